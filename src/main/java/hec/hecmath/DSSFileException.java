/*
 * A checked exception that carries only a message describing the failed file operation.
 */
package hec.hecmath;

/**
 * Raised when a record cannot be read from or written to a DSS file.
 */
public class DSSFileException extends Exception
{
	public DSSFileException(String message)
	{
		super(message);
	}
}
