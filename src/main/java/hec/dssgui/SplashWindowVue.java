/*
 * Builds and shows a splash window entirely in its constructor. It looks up the image on the class
 * path and falls back to a centred title label, then adds the optional text line below it. It
 * sizes the window, centres it on screen and keeps it on top. A one-shot Swing timer and a mouse
 * press both dispose the window, whichever comes first.
 */
package hec.dssgui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The window shown while the program starts: an image from the class path (or the title when
 * there is none), with a line of text under it, closed after a time or by a click.
 */
@SuppressWarnings("serial")
public class SplashWindowVue extends JWindow
{
	/**
	 * @param title shown when the image cannot be found
	 * @param owner the owner frame, or null
	 * @param millis how long the window stays
	 * @param imageResource the image, a class path resource
	 * @param text a line under the image, or null
	 */
	public SplashWindowVue(String title, Frame owner, int millis, String imageResource, String text, int width, int height)
	{
		super(owner);
		// The name is resolved by the class loader, so it is taken from the class path root; a
		// missing resource gives a null URL and the title label is used instead.
		URL url = SplashWindowVue.class.getClassLoader().getResource(imageResource);
		JLabel image = url != null ? new JLabel(new ImageIcon(url)) : new JLabel(title, SwingConstants.CENTER);
		getContentPane().add(image, BorderLayout.CENTER);
		if (text != null)
		{
			getContentPane().add(new JLabel(text, SwingConstants.CENTER), BorderLayout.SOUTH);
		}
		setSize(width, height);
		// A null argument centres the window on the screen rather than on the owner.
		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				dispose();
			}
		});
		Timer timer = new Timer(millis, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		// Without this the timer would fire again every millis milliseconds; a single firing is
		// enough to close the window.
		timer.setRepeats(false);
		timer.start();
		// Shown only after it is sized, placed and the timer started, so it first appears
		// complete.
		setVisible(true);
	}
}
