/*
 * Every frame disposes itself on close, and its closing listener ends the program when no other
 * frame is visible. The unit system and the default icon are static, shared by all frames and read
 * by other classes such as RmaJLabel.
 */
package rma.awt;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import hec.data.Units;

/**
 * Base frame. The close box disposes the frame; closing a system-closable frame (the default)
 * that is the last one showing also ends the program. The display unit system of the application is kept
 * here.
 */
public class RmaJFrame extends JFrame
{
	/**
	 * Shared by the whole program; RmaJLabel reads it when each label is made.
	 */
	private static int _unitSystem = Units.ENGLISH_ID;
	/**
	 * Used only when a frame is made, so setting it later leaves existing frames alone.
	 */
	private static Image _defaultIconImage;

	private boolean _systemClosable = true;

	public RmaJFrame()
	{
		this("");
	}

	public RmaJFrame(String title)
	{
		super(title);
		if (_defaultIconImage != null)
			setIconImage(_defaultIconImage);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Listeners run before DISPOSE_ON_CLOSE, so this frame is still visible here and
				// is skipped by identity. Any visible Frame, RmaJFrame or not, keeps the program
				// running.
				if (!_systemClosable)
					return;
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++)
				{
					if (frames[i] != RmaJFrame.this && frames[i].isVisible())
						return;
				}
				System.exit(0);
			}
		});
	}

	/**
	 * @param closable false: closing this frame never ends the program
	 */
	public void setSystemClosable(boolean closable)
	{
		_systemClosable = closable;
	}

	/**
	 * @return the application's display unit system (hec.data.Units ENGLISH_ID or SI_ID)
	 */
	public static int getUnitSystem()
	{
		return _unitSystem;
	}

	public static void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	/**
	 * The icon given to every RmaJFrame made afterwards.
	 */
	public static void setDefaultIconImage(Image image)
	{
		_defaultIconImage = image;
	}
}
