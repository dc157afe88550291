/*
 * Drives the gage interpolation window on the Swing event thread. Each test opens a gage file
 * written from the reader test's three-gage sample, then reads and edits the Controls, Adjustments
 * and Output tabs by walking the component tree. It saves, then reopens or parses the saved file
 * to confirm the edits persisted. The static helpers find widgets by exact class and tab index, so
 * each assertion depends on the order in which the tabs lay out their components. A third test
 * triggers the time field's input verifier and captures the message dialog it raises.
 */
package hec.gageInterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import hec.client.FileChooserFld;
import rma.awt.RMADecimalField;
import rma.awt.RMAMiltaryTimeField;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextField;

public class GageInterpFrameTest
{
	/**
	 * Depth-first search that keeps components whose class equals cls exactly, so subclasses are
	 * skipped. Results come in container order, a parent before its own children, and an empty
	 * list means no match.
	 */
	static <T> List<T> find(Container c, Class<T> cls)
	{
		List<T> found = new ArrayList<T>();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i].getClass() == cls)
				found.add(cls.cast(children[i]));
			// Every Swing component is a Container, so this recursion visits the whole subtree,
			// not just panels.
			if (children[i] instanceof Container)
				found.addAll(find((Container)children[i], cls));
		}
		return found;
	}

	static Container tab(GageInterpFrame frame, int i)
	{
		// Uses the first tabbed pane found in the content pane; an index past the tab count
		// throws.
		return (Container)find(frame.getContentPane(), JTabbedPane.class).get(0).getComponentAt(i);
	}

	static File sample(String name, String text) throws IOException
	{
		// Files go under target/gage relative to the working directory. mkdirs creates the folder
		// on the first call and does nothing once it exists.
		File dir = new File("target/gage");
		dir.mkdirs();
		File f = new File(dir, name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f;
	}

	static GIGrid readFile(File f) throws IOException
	{
		BufferedReader in = new BufferedReader(new FileReader(f));
		// Parses with the same reader the frame's open uses, so the assertions check what a later
		// open would see.
		GIGrid grid = GageInterpReader.read(in);
		in.close();
		return grid;
	}

	@Test
	public void editedTabsAreSavedAndReopened() throws Exception
	{
		final File in = sample("elkhorn.gi", GageInterpReaderTest.THREE_GAGES);
		final File out = new File("target/gage/saved.gi");
		// Construction, edits and save all run on the event thread. invokeAndWait rethrows an
		// assertion failure from run wrapped in an InvocationTargetException, so the test still
		// fails.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				GageInterpFrame frame = new GageInterpFrame();
				assertTrue(frame.open(in.getPath()));
				JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class).get(0);
				assertEquals("Controls", tabs.getTitleAt(0));
				assertEquals("Adjustments", tabs.getTitleAt(1));
				assertEquals("Output", tabs.getTitleAt(2));

				List<RmaJComboBox> controls = find(tab(frame, 0), RmaJComboBox.class);
				assertEquals("15 Minutes", controls.get(0).getSelectedItem().toString());
				assertEquals("Inverse Distance", controls.get(1).getSelectedItem().toString());
				RMADecimalField radius = find(tab(frame, 0), RMADecimalField.class).get(0);
				assertEquals(50.0, radius.getValue(), 0);
				// Index 7 of the time-step list is the entry read back below as 2 Hours and stored
				// as a step of 120. The radius of 25 is saved as a range of 25000, just as the 50
				// shown came from Range:50000.
				controls.get(0).setSelectedIndex(7);
				controls.get(1).setSelectedIndex(2);
				radius.setValue(25);

				Container adjust = tab(frame, 1);
				assertTrue(find(adjust, RmaJRadioButton.class).get(1).isSelected());
				assertEquals("/data/adjust.dss", find(adjust, FileChooserFld.class).get(1).getText());
				// Selecting the first radio button switches the adjustment from the loaded lapse
				// method to the one saved as bias. The first chooser and first text field then
				// hold its grid file and pathname.
				find(adjust, RmaJRadioButton.class).get(0).doClick(0);
				find(adjust, FileChooserFld.class).get(0).setText("/data/bias.dss");
				find(adjust, RmaJTextField.class).get(0).setText("/SHG/ELKHORN/BIAS///GRID/");

				List<RmaJComboBox> output = find(tab(frame, 2), RmaJComboBox.class);
				assertEquals("SHG", output.get(3).getSelectedItem());
				assertEquals("2000 Meters", output.get(4).getSelectedItem());
				output.get(4).setSelectedItem("1000 Meters");

				assertTrue(frame.save(out.getPath()));
				frame.dispose();

				GageInterpFrame again = new GageInterpFrame();
				assertTrue(again.open(out.getPath()));
				// Trimmed before comparing, unlike the read at open, so spacing around the entry
				// does not matter.
				assertEquals("2 Hours", find(tab(again, 0), RmaJComboBox.class).get(0).getSelectedItem().toString().trim());
				assertEquals("Nearest Gage", find(tab(again, 0), RmaJComboBox.class).get(1).getSelectedItem().toString());
				assertTrue(find(tab(again, 1), RmaJRadioButton.class).get(0).isSelected());
				assertEquals("1000 Meters", find(tab(again, 2), RmaJComboBox.class).get(4).getSelectedItem());
				again.dispose();
			}
		});
		// Read after the event-thread work has finished. Bounds and gage latitude were never
		// touched, so they show that the save kept the loaded file's other lines.
		GIGrid grid = readFile(out);
		assertEquals(120, grid.getTimeStep());
		assertEquals("NEAR", grid.getInterpMethod());
		assertEquals(25000, grid.getRange());
		assertEquals("bias", grid.getAdjustMethod());
		assertEquals("/data/bias.dss", grid.getDssFile());
		assertEquals("/SHG/ELKHORN/BIAS///GRID/", grid.getDssPath());
		assertEquals(1000, grid.getCellSize());
		// Units come back as MM although the source file said mm.
		assertEquals("MM", grid.getOutUnits());
		assertEquals("-97.5", grid.getLongBoundsMin());
		assertEquals("42.5", grid.getLatBoundsMax());
		assertEquals(3, grid.getGages().size());
		assertEquals("42.06", grid.getGages().get(1).getLatitude());
	}

	@Test
	public void gridCellFileImportsIntoOutputTab() throws Exception
	{
		final File in = sample("elkhorn.gi", GageInterpReaderTest.THREE_GAGES);
		final File mod = sample("elkhorn.mod", "Parameter Order: Xcoord Ycoord TravelLength Area\nEnd:\n\n"
			+ "Subbasin: 85\n     GridCell: 633 359 88.38 3.76\n     GridCell: 631 360 90.02 16.00\nEnd:\n\n"
			+ "Subbasin: 86\n     GridCell: 640 362 70.10 16.00\n     GridCell: 636 355 65.44 12.03\nEnd:\n");
		final File out = new File("target/gage/imported.gi");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// getFile is overridden to always return the grid-cell file, so the import runs
				// without a file dialog.
				GageInterpFrame frame = new GageInterpFrame()
				{
					public File getFile(String extension)
					{
						return mod;
					}
				};
				assertTrue(frame.open(in.getPath()));
				List<JButton> buttons = find(tab(frame, 2), JButton.class);
				// Clicks every button with this label. If none matches, nothing is imported and
				// the extent assertions fail.
				for (int i = 0; i < buttons.size(); i++)
				{
					if ("Import From HMS".equals(buttons.get(i).getText()))
						buttons.get(i).doClick(0);
				}
				assertTrue(frame.save(out.getPath()));
				frame.dispose();
			}
		});
		GIGrid grid = readFile(out);
		// The cells span x 631 to 640 and y 355 to 362. The origin is therefore the minimum corner
		// 631,355, with 10 and 8 cells along the two axes. Extent type 1 is the cell-origin kind,
		// as opposed to the bounds kind.
		assertEquals(1, grid.getExtentType());
		assertEquals(631, grid.getOriginX());
		assertEquals(355, grid.getOriginY());
		assertEquals(10, grid.getGridRows());
		assertEquals(8, grid.getGridCols());
	}

	@Test
	public void badTimeEntryGivesTheFieldsMessage() throws Exception
	{
		// One-element arrays let the anonymous runnables hand values back to the test thread.
		// verified starts true, so the last assertion fails if verify never ran.
		final RMAMiltaryTimeField[] field = new RMAMiltaryTimeField[1];
		final boolean[] verified = { true };
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				GageInterpFrame frame = new GageInterpFrame();
				field[0] = find(tab(frame, 0), RMAMiltaryTimeField.class).get(0);
				field[0].setText("25");
			}
		});
		// Queued with invokeLater because the verifier's message dialog blocks the call inside run
		// until it is closed. invokeAndWait would leave the test thread stuck and unable to close
		// it.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				verified[0] = field[0].getInputVerifier().verify(field[0]);
			}
		});
		String message = null;
		// Polls the windows every 50 ms for up to about five seconds. It disposes the first
		// showing dialog that holds an option pane, which lets the blocked verify call return.
		for (int tries = 0; tries < 100 && message == null; tries++)
		{
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
			{
				if (windows[i] instanceof JDialog && windows[i].isShowing())
				{
					List<JOptionPane> panes = find(((JDialog)windows[i]).getContentPane(), JOptionPane.class);
					if (panes.size() > 0)
					{
						message = String.valueOf(panes.get(0).getMessage());
						windows[i].dispose();
					}
				}
			}
		}
		// An empty task queued behind the verify call runs only once that call has returned, so
		// verified[0] is set before it is checked.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});
		assertEquals("Time Field must be 4 digits long", message);
		assertFalse(verified[0]);
	}
}
