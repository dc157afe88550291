/*
 * Receives a FileSelectedEvent each time a file is chosen in a field it listens to.
 */
package hec.event;

import java.util.EventListener;

/**
 * Told when a file was chosen in a file chooser field.
 */
public interface FileSelectedListener extends EventListener
{
	public void fileSelected(FileSelectedEvent event);
}
