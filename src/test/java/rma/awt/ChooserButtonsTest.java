/*
 * Checks that RMAColorButton and RMAFontButton, placed in a DefaultJPanel shown in a frame, take
 * the value picked in their dialogs. choose presses the button from off the event thread, finds
 * the dialog by the chooser component it holds, sets the value through a Chooser callback and
 * clicks OK. The assertions that follow then read the button's value and the modified flags of
 * both the button and the panel.
 */
package rma.awt;

import static org.junit.Assert.*;

import hec.dssgui.ViewerTestSupport;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The colour and font buttons open their modal chooser; the chosen value is taken and the form
 * panel around the button is marked modified.
 */
public class ChooserButtonsTest
{
	/**
	 * Clicks button (the chooser blocks the event thread), then hands the showing dialog that
	 * holds a component of the given type to chooser, on the event thread.
	 */
	private static <T> void choose(final JButton button, final Class<T> type, final Chooser<T> chooser)
		throws Exception
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				button.doClick();
			}
		});
		final JDialog[] dlg = new JDialog[1];
		// Polls every 100 ms for at most 100 rounds, about ten seconds. A showing JDialog counts
		// only if it holds a component of the requested type, so other open dialogs are passed
		// over. A one-element array carries the result, because the anonymous Runnable below can
		// read it but not a reassigned local.
		for (int i = 0; i < 100 && dlg[0] == null; i++)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && ViewerTestSupport.find((JDialog)w, type, null) != null)
					dlg[0] = (JDialog)w;
			}
		}
		assertNotNull(dlg[0]);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				chooser.choose(type.cast(ViewerTestSupport.find(dlg[0], type, null)));
				((JButton) ViewerTestSupport.find(dlg[0], JButton.class, "OK")).doClick();
			}
		});
		// An empty task waits until the events that followed OK have run, so the new value and the
		// modified flags are set before the caller asserts.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	/**
	 * Callback that sets the wanted value on the chooser component found in the dialog.
	 */
	interface Chooser<T>
	{
		void choose(T t);
	}

	@Test
	public void colourAndFontButtonsTakeTheChoice() throws Exception
	{
		final DefaultJPanel form = new DefaultJPanel();
		RMAColorButton colorButton = new RMAColorButton();
		RMAFontButton fontButton = new RMAFontButton("Font");
		form.add(colorButton);
		form.add(fontButton);
		JFrame frame = new JFrame();
		frame.getContentPane().add(form);
		frame.pack();
		frame.setVisible(true);

		choose(colorButton, JColorChooser.class, new Chooser<JColorChooser>()
		{
			public void choose(JColorChooser c)
			{
				c.setColor(Color.red);
			}
		});
		assertEquals(Color.red, colorButton.getColor());
		assertTrue(colorButton.isModified());
		assertTrue(form.isModified());

		// Clearing the panel's flag first means the font check proves that the second choice marks
		// the panel modified again.
		form.setModified(false);
		choose(fontButton, FontChooserPanel.class, new Chooser<FontChooserPanel>()
		{
			public void choose(FontChooserPanel p)
			{
				p.setSelectedFont(new Font(Font.DIALOG, Font.BOLD, 20));
			}
		});
		assertEquals(20, fontButton.getFont().getSize());
		assertTrue(fontButton.getFont().isBold());
		assertTrue(fontButton.isModified());
		assertTrue(form.isModified());
		frame.dispose();
	}
}
