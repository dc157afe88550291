/*
 * Callback for attribute sets, with one method per kind of change, each given the set's name and
 * the attribute object itself.
 */
package hec.event;

import java.util.EventListener;

/**
 * Told when a drawing attribute is added to or removed from a set.
 */
public interface AttributeAddRemoveListener extends EventListener
{
	public void attributeAdded(String setName, Object attribute);

	public void attributeRemoved(String setName, Object attribute);
}
