/*
 * Unchecked, so code that rebuilds objects can throw it without declaring it.
 */
package hec.lang;

/**
 * Thrown when a stored object cannot be rebuilt, e.g. because its class cannot be found or built.
 */
public class DeserializeObjectException extends RuntimeException
{
	public DeserializeObjectException(String message)
	{
		super(message);
	}
}
