/*
 * Wraps a mutable int that a callee can set for its caller; equality and hash follow the current
 * value.
 */
package hec.heclib.util;

/**
 * An int handed back through a method argument. Equal to another holding the same value.
 */
public class intContainer
{
	public int value;

	public intContainer()
	{
	}

	public intContainer(int value)
	{
		this.value = value;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof intContainer && ((intContainer)obj).value == value;
	}

	public int hashCode()
	{
		// The value itself is the hash, consistent with equals.
		return value;
	}

	public String toString()
	{
		return Integer.toString(value);
	}
}
