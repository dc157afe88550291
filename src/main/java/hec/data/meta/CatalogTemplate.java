/*
 * Names the catalog a query reads and carries an optional Conditional; Catalog.executeQuery keeps
 * every row when the condition is null. The condition may be set after construction.
 */
package hec.data.meta;

import java.io.Serializable;

/**
 * What a catalog query asks for: the catalog (table) it reads and the condition its rows must meet
 * (null for all rows).
 */
public class CatalogTemplate implements Serializable
{
	protected String _catalogName;
	protected Conditional _conditional;

	public CatalogTemplate(String catalogName)
	{
		_catalogName = catalogName;
	}

	public String getCatalogName()
	{
		return _catalogName;
	}

	public Conditional getConditional()
	{
		return _conditional;
	}

	public void setConditional(Conditional conditional)
	{
		_conditional = conditional;
	}
}
