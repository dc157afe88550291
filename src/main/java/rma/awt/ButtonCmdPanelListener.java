/*
 * Implemented by whoever acts on ButtonCmdPanel presses; one listener receives the presses of
 * every button.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Told which button of a ButtonCmdPanel was pressed: the event's id is the button's bit.
 */
public interface ButtonCmdPanelListener extends EventListener
{
	public void buttonCmdActionPerformed(ActionEvent e);
}
