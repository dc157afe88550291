/*
 * A checked exception with only a message, used when a math object's data is invalid or absent.
 */
package hec.hecmath;

/**
 * Raised when a math object cannot be built from, or give back, its data.
 */
public class HecMathException extends Exception
{
	public HecMathException(String message)
	{
		super(message);
	}
}
