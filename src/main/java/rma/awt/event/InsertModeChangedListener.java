/*
 * Callback told when a ToggleInsertDocument switches between insert and overwrite, with the new
 * mode.
 */
package rma.awt.event;

import java.util.EventListener;

import rma.awt.text.ToggleInsertDocument;

/**
 * Told when a ToggleInsertDocument switches between insert and overwrite.
 */
public interface InsertModeChangedListener extends EventListener
{
	public void insertModeChanged(ToggleInsertDocument doc, boolean insertMode);
}
