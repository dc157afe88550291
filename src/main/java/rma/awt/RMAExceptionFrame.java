/*
 * Builds an AWT frame that shows an exception's message and its toString() in a read-only text
 * area above an Ok button. The exception constructor chains to the title constructor, which runs
 * the no-argument constructor first, so the widgets exist before any text is written. Closing the
 * window or clicking Ok disposes the frame. Each time the frame is shown it is first moved to
 * 50,50. addNotify then grows the frame and shifts its children by the frame insets, but only once
 * per frame.
 */
package rma.awt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

public class RMAExceptionFrame extends Frame
{

	public static void main(String[] args)
	{
		(new RMAExceptionFrame(new IOException("Stupid Error"))).setVisible(true);
	}

	public RMAExceptionFrame(Exception e)
	{
		// The text area is created further down this constructor chain, so it already exists when
		// the lines below write to it.
		this("An Error Occurred");
		// Clears the area, then writes the message, a newline and toString(), giving two lines of
		// text.
		textAreaError.setText("");
		textAreaError.append(e.getMessage());
		textAreaError.append("\n");
		textAreaError.append(e.toString());
	}
	public RMAExceptionFrame()
	{
		GridBagLayout gridBagLayout;
		gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		setVisible(false);
		// Adds the frame insets to a 430 by 270 client area so the borders do not take space from
		// the content.
		setSize(insets().left + insets().right + 430,insets().top + insets().bottom + 270);
		textAreaError = new TextArea("", 0, 0, 1);
		textAreaError.setEditable(false);
		textAreaError.setBounds(insets().left + 0,insets().top + 0,430,237);
		GridBagConstraints gbc = new GridBagConstraints();
		// REMAINDER ends the row after the text area, so the button goes on the next row; BOTH
		// fill with weighty 1.0 gives the text area all the extra height.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 4.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0,0,0,0);
		((GridBagLayout) getLayout()).setConstraints(textAreaError, gbc);
		add(textAreaError);
		buttonOk = new Button();
		buttonOk.setLabel("Ok");
		buttonOk.setBounds(insets().left + 20,insets().top + 242,390,23);
		buttonOk.setBackground(new Color(12632256));
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Leaves 20 pixels left and right and 5 above and below the button; HORIZONTAL fill with
		// no weight makes it stretch in width but keep its height.
		gbc.insets = new Insets(5,20,5,20);
		((GridBagLayout) getLayout()).setConstraints(buttonOk, gbc);
		add(buttonOk);
		setTitle("Untitled");

		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymMouse aSymMouse = new SymMouse();
		buttonOk.addMouseListener(aSymMouse);
	}

	public RMAExceptionFrame(String title)
	{
		this();
		setTitle(title);
	}

	/**
	 * Shows or hides the component depending on the boolean flag b.
	 * @param b  if true, show the component; otherwise, hide the component.
	 * @see java.awt.Component#isVisible
	 */
	public void setVisible(boolean b)
	{
		if(b)
		{
			// A frame has no parent, so this puts it at screen position 50,50 every time it is
			// shown.
			move(50, 50);
		}
		super.setVisible(b);
	}

	public void addNotify()
	{
		// Record the size of the window prior to calling parent's addNotify.
		Dimension d = getSize();

		// The size is read before the peer exists, so the insets that are real only after this
		// call are added on top of the requested size.
		super.addNotify();

		// addNotify can run more than once, and this flag stops the frame from growing and the
		// components from shifting a second time.
		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		 }
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	boolean fComponentsAdjusted = false;

	TextArea textAreaError;
	Button buttonOk;

	class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Reacts only to events from this frame.
			if (object == RMAExceptionFrame.this)
				Frame1_WindowClosing(event);
		}
	}

	void Frame1_WindowClosing(WindowEvent event)
	{
		dispose();
	}

	class SymMouse extends MouseAdapter
	{
		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			// Reacts only to clicks on the Ok button.
			if (object == buttonOk)
				buttonOk_MouseClick(event);
		}
	}

	void buttonOk_MouseClick(MouseEvent event)
	{
		dispose();
	}
}
