/*
 * Lets a module add buttons to the program's tool bar and remove them again.
 */
package hec.appInterface;

import javax.swing.AbstractButton;

/**
 * Keeps the tool bar buttons a module puts on the program's tool bar while it is active.
 */
public interface ToolBarButtonManager {

	public void addToolBarButton(AbstractButton button);

	public void removeToolBarButton(AbstractButton button);

}
