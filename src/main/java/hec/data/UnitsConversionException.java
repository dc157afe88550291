/*
 * Raised by Units when units are unknown or belong to different kinds.
 */
package hec.data;

/**
 * Thrown when a value cannot be converted between two units (unknown units or different kinds).
 */
public class UnitsConversionException extends DataSetException
{
	public UnitsConversionException(String message)
	{
		super(message);
	}
}
