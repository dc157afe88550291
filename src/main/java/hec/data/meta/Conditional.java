package hec.data.meta;

import java.io.Serializable;

/**
 * A condition on the rows of a catalog.
 */
public abstract class Conditional implements Serializable
{
	/**
	 * Whether the row of the catalog meets the condition.
	 */
	public abstract boolean isTrue(Catalog catalog, Object[] row);
}
