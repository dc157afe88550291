/*
 * Raised by Parameter.setParameter when a name matches no known parameter or alias.
 */
package hec.data;

/**
 * Thrown when a data set is given an argument it does not know, such as an unknown parameter name.
 */
public class DataSetIllegalArgumentException extends DataSetException
{
	public DataSetIllegalArgumentException(String message)
	{
		super(message);
	}
}
