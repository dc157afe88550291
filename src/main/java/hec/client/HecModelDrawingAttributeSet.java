/*
 * A default-constructed drawing attribute set whose behaviour all comes from
 * ModelDrawingAttributeSet.
 */
package hec.client;

import hec.map.ModelDrawingAttributeSet;

/**
 * The drawing attributes of the map layers of a client program's model objects (its managers);
 * a model type's set names itself and may name its drawing dialog.
 */
public class HecModelDrawingAttributeSet extends ModelDrawingAttributeSet
{
	public HecModelDrawingAttributeSet()
	{
		super();
	}
}
