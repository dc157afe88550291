/*
 * Callback carrying the object whose modified flag changed and the flag's new value.
 */
package hec.event;

import java.util.EventListener;

/**
 * Told when an object's modified flag changes.
 */
public interface ModifiableListener extends EventListener
{
	public void modifiedChanged(Object source, boolean modified);
}
