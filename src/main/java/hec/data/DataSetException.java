/*
 * Checked exception at the root of this package's data set errors; its subclasses narrow the
 * cause.
 */
package hec.data;

/**
 * Thrown when a data set (values, units, parameter) cannot be handled as asked.
 */
public class DataSetException extends Exception
{
	public DataSetException()
	{
		super();
	}

	public DataSetException(String message)
	{
		super(message);
	}
}
