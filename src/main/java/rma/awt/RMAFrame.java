/*
 * Provides a Swing frame with null layout, a modified flag and a minimum size that it enforces
 * through resize events it receives from itself. setDefaultSize stores the minimum and registers
 * the frame as its own ComponentListener. componentResized grows the frame back when it falls
 * below that minimum, and repaint does nothing while the frame is smaller than it. The unit system
 * comes from a static method on RmaJFrame.
 */
package rma.awt;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;

public class RMAFrame extends JFrame
	implements ComponentListener {

	protected boolean _isModified;

public void rebuildChoices() {
	}

	/**
	 * Zero means no minimum until setDefaultSize is called.
	 */
	private int defaultX = 0;
	private int defaultY = 0;
	private boolean printLocation = false;

	public RMAFrame() {

		// With null layout, each child needs explicit bounds.
		getContentPane().setLayout( null );
		setSize( getInsets().left + getInsets().right + 430, getInsets().top + getInsets().bottom + 270 );
		setTitle("Untitled");
	}
	
	public void setModified(boolean mod) {
		_isModified = mod;
	}
	
	public boolean isModified() {
		return _isModified;
	}

	// Maintain the default width and height of this form.
	public void setDefaultSize(int x, int y) {
		defaultX = x;
		defaultY = y;

		// Removing before adding means repeated calls register the listener only once.
		removeComponentListener(this);
        addComponentListener(this);
	}

	// Flag for printing the coordinates of the contained components.
	public void setPrintLocations(boolean yesNo) {
		printLocation = yesNo;
	}

	public void componentHidden(ComponentEvent event) { return; }
	
	public void componentMoved(ComponentEvent event) { return; }

	public void componentResized(ComponentEvent event)
		{
		Object object = event.getComponent();
		boolean needMin = false;
		// Get the original size
    		Dimension csize = getSize();
		Dimension thisSize = getSize();
		if(printLocation)
		{
		}

		int newWidth = thisSize.width;
		int newHeight = thisSize.height;

		// Example: with a 400 by 300 minimum and a resize to 350 by 320, the width is raised to
		// 400, the height stays 320, and the frame is resized to 400 by 320.
		if(csize.width < defaultX)
		{
			newWidth = defaultX;
			needMin = true;
		}

		if(csize.height < defaultY)
		{
			newHeight = defaultY;
			needMin = true;
		}

		if(needMin)
		{
			super.resize( newWidth, newHeight );
		}
	}

	public void componentShown(ComponentEvent event) { return; }

	public void repaint()
	{
		boolean needMin = false;
		// Get the original size
		Dimension csize = getSize();
		Dimension thisSize = getSize();
		if(printLocation)
		{
		}

		int newWidth = thisSize.width;
		int newHeight = thisSize.height;

		if(csize.width < defaultX)
		{
			newWidth = defaultX;
			needMin = true;
		}

		if(csize.height < defaultY)
		{
			newHeight = defaultY;
			needMin = true;
		}

		// Skips painting while the frame is smaller than the minimum.
		if(needMin)
		{
			return;
		}
		else
		{
			super.repaint();
		}
	}

	public int getDisplayUnitSystem() {
		return RmaJFrame.getUnitSystem(); 
	}
}
