/*
 * Exercises the plot dialog with two flow time series and a paired rating curve. It covers saving
 * to PNG, JPEG, PostScript and metafile, writing and applying a template, redrawing after property
 * edits, the point colour chooser, tabulation and error messages. Each test gets a fresh visible
 * non-modal dialog from openPlot, which close disposes. Drawn results are checked by rendering the
 * plot panel offscreen and counting pixels near a pure colour with count. Modal dialogs are opened
 * through invokeLater and found by polling Window.getWindows from the test thread.
 */
package hec.gfx2d;

import static org.junit.Assert.*;

import hec.dataTable.HecDataTableFrame;
import hec.dssgui.ViewerTestSupport;
import hec.gfx2d.components.LinePointPropertiesPanel;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rma.awt.RMAColorComboBox;

public class G2dDialogTest
{
	/**
	 * A folder that JUnit creates before each test and deletes after it, holding the saved files.
	 */
	@Rule
	public TemporaryFolder _dir = new TemporaryFolder();
	private G2dDialog _dlg;

	@Before
	public void openPlot()
	{
		// Each series has 48 points with times 60 apart. Adding k to the sine's phase keeps the
		// two curves apart, and one value is set to -901.
		Vector data = new Vector();
		for (int k = 0; k < 2; k++)
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			double[] v = new double[48];
			int[] t = new int[48];
			for (int i = 0; i < v.length; i++)
			{
				t[i] = 60000000 + 60 * i;
				v[i] = 100 + 50 * Math.sin(i / 5.0 + k);
			}
			v[10] = -901;
			tsc.set(v, t);
			tsc.fullName = "/A/LOC" + k + "/FLOW/01JAN2014/1HOUR/OBS/";
			tsc.parameter = "FLOW";
			tsc.units = "CFS";
			data.add(tsc);
		}
		PairedDataContainer pdc = new PairedDataContainer();
		// One paired curve of four points, 0,0 through 3,90. With it in the data, the plot is
		// expected to have two viewports.
		pdc.set(new double[] {0, 1, 2, 3}, new double[][] {{0, 10, 40, 90}});
		pdc.fullName = "/A/LOC0/STAGE-FLOW///RATING/";
		data.add(pdc);
		_dlg = new G2dDialog(null, "Plot", false, data);
		// Non-modal, so setVisible returns at once. validate gives the plot panel its size, which
		// render uses for the image dimensions.
		_dlg.setVisible(true);
		_dlg.validate();
	}

	@After
	public void close()
	{
		_dlg.dispose();
	}

	private BufferedImage render()
	{
		// Paints the plot panel at its current size into an offscreen RGB image.
		BufferedImage image = new BufferedImage(_dlg.getPlotpanel().getWidth(), _dlg.getPlotpanel().getHeight(), BufferedImage.TYPE_INT_RGB);
		_dlg.getPlotpanel().paintGfx(image.createGraphics());
		return image;
	}

	/**
	 * Pixels near a pure colour: channels at 255 above 150, channels at 0 below 120.
	 */
	private static int count(BufferedImage image, Color c)
	{
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
			{
				int p = image.getRGB(x, y), q = c.getRGB(), match = 0;
				// The three passes test the blue, green and red bytes at shifts 0, 8 and 16; alpha
				// is ignored. A pixel counts only when all three pass. For Color.blue, a pixel
				// 100,110,200 counts: red and green are below 120, and blue is above 150.
				for (int s = 0; s < 24; s += 8)
					match += ((q >> s) & 255) == 255 ? (((p >> s) & 255) > 150 ? 1 : 0) : (((p >> s) & 255) < 120 ? 1 : 0);
				n += match == 3 ? 1 : 0;
			}
		return n;
	}

	@Test
	public void savedFilesAreImagesOfThePlot() throws Exception
	{
		assertEquals(2, _dlg.getViewports().size());
		File png = new File(_dir.getRoot(), "plot");
		// Each save takes the base path without an extension, and the reads below expect .png,
		// .jpg, .ps and .wmf to be appended. 90 is passed to the JPEG save.
		_dlg.saveToPng(png);
		_dlg.saveToJpeg(png.getPath(), 90);
		_dlg.saveToPostscript(png);
		_dlg.saveToMetafile(png);
		for (String ext : new String[] {".png", ".jpg"})
		{
			BufferedImage image = ImageIO.read(new File(png.getPath() + ext));
			assertEquals(_dlg.getPlotpanel().getWidth(), image.getWidth());
			// The saved images match the panel's width but are 50 pixels taller.
			assertEquals(_dlg.getPlotpanel().getHeight() + 50, image.getHeight());
			//the first two curves are blue and red
			assertTrue(ext, count(image, Color.blue) > 50);
			assertTrue(ext, count(image, Color.red) > 50);
		}
		// Read as ISO-8859-1 so each byte maps to one char; the file must begin with %!PS.
		assertTrue(new String(Files.readAllBytes(new File(png.getPath() + ".ps").toPath()), "ISO-8859-1").startsWith("%!PS"));
		byte[] wmf = Files.readAllBytes(new File(png.getPath() + ".wmf").toPath());
		// The first four bytes, assembled little-endian, must equal this fixed header value.
		assertEquals(0x9AC6CDD7, (wmf[0] & 0xff) | (wmf[1] & 0xff) << 8 | (wmf[2] & 0xff) << 16 | (wmf[3] & 0xff) << 24);
		// Bytes 28 to 30, read little-endian, give a count of two-byte words. The file length less
		// 22 must be twice that count, and the unit text CFS must appear in the file.
		int words = (wmf[28] & 0xff) | (wmf[29] & 0xff) << 8 | (wmf[30] & 0xff) << 16;
		assertEquals(wmf.length - 22, 2 * words);
		assertTrue(new String(wmf, "ISO-8859-1").contains("CFS"));
	}

	@Test
	public void templateSavedAndApplied() throws Exception
	{
		Viewport vp = _dlg.getViewport(0);
		vp.getAxisTics(Viewport.Y).setShowMinorTics(false);
		vp.getAxisLabel(Viewport.X).setText("Date");
		_dlg.getCurve("/A/LOC1/FLOW/01JAN2014/1HOUR/OBS/").setLineColor(Color.green);
		String template = new File(_dir.getRoot(), "t").getPath();
		// The edits are saved to the template file, then the dialog is disposed and openPlot
		// builds a new one. The settings can therefore return only through applyTemplate; the
		// after method disposes the second dialog.
		_dlg.writeLocal(template);
		_dlg.dispose();
		openPlot();
		_dlg.applyTemplate(template);
		vp = _dlg.getViewport(0);
		assertFalse(vp.getAxisTics(Viewport.Y).showMinorTics());
		assertEquals("Date", vp.getAxisLabel(Viewport.X).getText());
		assertEquals(Color.green, _dlg.getCurve("/A/LOC1/FLOW/01JAN2014/1HOUR/OBS/").getLineColor());
	}

	@Test
	public void propertyChangesAreDrawn()
	{
		BufferedImage before = render();
		PlotPropertiesDialog props = new PlotPropertiesDialog(_dlg, false);
		props.setG2dPanel(_dlg.getPlotpanel());
		// Tab 1 is cast to the axis panel. Clicking its major-tic box turns off the X axis major
		// tics once apply succeeds.
		G2dAxisPropertiesPanel tics = (G2dAxisPropertiesPanel)props._tabs.getComponentAt(1);
		tics.jMajorTicMarkCheckBox.doClick();
		assertTrue(props.apply());
		BufferedImage after = render();
		assertFalse(_dlg.getViewport(0).getAxisTics(Viewport.X).showMajorTics());
		// Without the X major tics, fewer near-black pixels are drawn.
		assertTrue(count(after, Color.black) < count(before, Color.black));
		// Turning the first, blue, curve red should leave fewer than half as many blue pixels.
		_dlg.getCurve("/A/LOC0/FLOW/01JAN2014/1HOUR/OBS/").setLineColor(Color.red);
		assertTrue(count(render(), Color.blue) < count(after, Color.blue) / 2);
		props.dispose();
	}

	@Test
	public void customPointColorOpensItsChooserAfterTheCurveIsChanged() throws Exception
	{
		PlotPropertiesDialog props = new PlotPropertiesDialog(_dlg, false);
		props.setG2dPanel(_dlg.getPlotpanel());
		Container curves = (Container)props._tabs.getComponentAt(props._tabs.indexOfTab("Curves"));
		((JComboBox)ViewerTestSupport.find(curves, JComboBox.class, null)).setSelectedIndex(1);
		// Index 1 of the first combo in the Curves tab selects the second curve. Only then is the
		// point colour box found inside its line and point panel.
		final RMAColorComboBox pointColor = (RMAColorComboBox)ViewerTestSupport.find((Container)ViewerTestSupport.find(curves, LinePointPropertiesPanel.class, null), RMAColorComboBox.class, null);
		// The last colour entry opens a modal chooser, so it is picked later on the event thread.
		// Meanwhile the test thread polls up to 100 times at 50 ms for a showing dialog titled
		// Choose A Color.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				pointColor.setSelectedIndex(pointColor.getItemCount() - 1);
			}
		});
		JDialog chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && "Choose A Color".equals(((JDialog)w).getTitle()))
					chooser = (JDialog)w;
		}
		assertNotNull(chooser);
		chooser.dispose();
		props.dispose();
	}

	@Test
	public void tabulateMakesTheTableOfThePlot()
	{
		HecDataTableFrame table = _dlg.tabulate();
		assertNotNull(table);
		// tabulate returns the table frame without showing it.
		assertFalse(table.isVisible());
		table.dispose();
	}

	@Test
	public void messagesForBadLegendAndNothingToDraw() throws Exception
	{
		// An unknown legend location raises a modal message titled Legend Location Error. The call
		// is therefore queued, and the dialog is found by polling.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_dlg.setLegendLocation("middle");
			}
		});
		JDialog message = null;
		for (int i = 0; i < 100 && message == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && "Legend Location Error".equals(((JDialog)w).getTitle()))
					message = (JDialog)w;
		}
		assertNotNull(message);
		// The dialog's first content component is the option pane, whose text starts with the
		// rejected location in quotes.
		JOptionPane pane = (JOptionPane)message.getContentPane().getComponent(0);
		assertTrue(((String)pane.getMessage()).startsWith("Invalid legend location : \"middle\""));
		message.dispose();

		// System.out is swapped for a buffer so the empty dialog's printed line can be read.
		// finally restores it even if the assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b));
		G2dDialog empty = new G2dDialog();
		try
		{
			// With no plot objects, tabulate returns null and prints the length-0 line checked
			// after.
			assertNull(empty.tabulate());
		}
		finally
		{
			System.setOut(out);
			empty.dispose();
		}
		assertTrue(b.toString().contains("Plot objects vector length = 0"));
	}
}
