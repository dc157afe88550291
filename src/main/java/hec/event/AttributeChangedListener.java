/*
 * Callback for a show/hide toggle of a named attribute within a named set, with shown carrying the
 * new state.
 */
package hec.event;

import java.util.EventListener;

/**
 * Told when a drawing attribute of a set is switched on or off.
 */
public interface AttributeChangedListener extends EventListener
{
	public void attributeChanged(String setName, String attributeName, boolean shown);
}
