/*
 * Double-clicks a FileChooserFld so that it opens its file chooser, selects a file in that
 * chooser, and checks that the field fires its listener and takes the path. The setup and the
 * click run on the event thread. The test thread polls the open windows for the chooser and drives
 * it through invokeAndWait. Finally it flushes the event queue before asserting.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FileChooserFldTest
{
	/**
	 * Depth-first search of the component tree for the first JFileChooser; null when there is
	 * none.
	 */
	static JFileChooser chooser(Container c)
	{
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof JFileChooser)
				return (JFileChooser)children[i];
			if (children[i] instanceof Container)
			{
				JFileChooser fc = chooser((Container)children[i]);
				if (fc != null)
					return fc;
			}
		}
		return null;
	}

	@Test
	public void doubleClickOpensTheChooserAndFiresTheSelection() throws Exception
	{
		final File dss = new File("target/gage/gages1.dss").getAbsoluteFile();
		dss.getParentFile().mkdirs();
		// An empty file is enough; it has to exist so the chooser has a real file to select and
		// the filter has a real file to test.
		dss.createNewFile();
		final FileChooserFld field = new FileChooserFld();
		final Object[] selected = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Vector filters = new Vector();
				filters.add("*.dss");
				field.setFilters(filters);
				field.setChooserTitle("DSS File");
				field.addFileSelectedListener(new FileSelectedListener()
				{
					public void fileSelected(FileSelectedEvent e)
					{
						selected[0] = e.getSource();
					}
				});
			}
		});
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// A MOUSE_CLICKED at (5,5) with a click count of 2. It is posted with invokeLater,
				// not invokeAndWait, because the chooser it opens is modal and would block until
				// it closes.
				field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			}
		});
		JFileChooser fc = null;
		// Up to 100 tries 50 ms apart, about 5 seconds, for the chooser dialog to show.
		for (int tries = 0; tries < 100 && fc == null; tries++)
		{
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
			{
				if (windows[i] instanceof JDialog && windows[i].isShowing())
					fc = chooser(((JDialog)windows[i]).getContentPane());
			}
		}
		assertNotNull(fc);
		final JFileChooser shown = fc;
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				assertEquals("DSS File", shown.getDialogTitle());
				assertEquals(true, shown.getFileFilter().accept(dss));
				shown.setSelectedFile(dss);
				shown.approveSelection();
			}
		});
		// An empty task on the event thread returns only after the events queued by
		// approveSelection have run, so the listener has fired before the asserts.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
		assertEquals(field, selected[0]);
		assertEquals(dss.getPath(), field.getPath());
	}
}
