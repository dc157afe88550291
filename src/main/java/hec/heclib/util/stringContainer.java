/*
 * Wraps a String that a callee can set; toString returns it, or null when it is unset.
 */
package hec.heclib.util;

/**
 * A String handed back through a method argument.
 */
public class stringContainer
{
	public String string;

	public stringContainer()
	{
	}

	public stringContainer(String string)
	{
		this.string = string;
	}

	public String toString()
	{
		return string;
	}
}
