/*
 * Event whose only content is its source, the file chooser field that fired it.
 */
package hec.event;

import java.util.EventObject;

/**
 * A file was chosen in a file chooser field; the source is the field.
 */
public class FileSelectedEvent extends EventObject
{
	public FileSelectedEvent(Object source)
	{
		super(source);
	}
}
