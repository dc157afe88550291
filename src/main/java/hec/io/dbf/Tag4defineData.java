/*
 * Plain holder of one tag definition; the constructor sets its public fields, and callers can
 * change them directly afterwards.
 */
package hec.io.dbf;

import java.io.Serializable;

/**
 * One tag of a DBF file: name, key expression, filter, unique code and sort direction.
 */
public class Tag4defineData implements Serializable
{
	public String name;
	public String expression;
	public String filter;
	public byte unique;
	public boolean descending;

	public Tag4defineData(String name, String expression, String filter, byte unique, boolean descending)
	{
		this.name = name;
		this.expression = expression;
		this.filter = filter;
		this.unique = unique;
		this.descending = descending;
	}
}
