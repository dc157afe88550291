package hec.gridUtil.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.client.ClientApp;
import hec.client.LoginInfo;
import hec.client.StandInSupport;
import hec.dssgui.ViewerTestSupport;
import hec.gridUtil.model.ExtractOperationData;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridMath;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.TimeSeriesOperationData;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.RmiFileChooserField;
import hec.io.RmiFileDialog;
import hec.map.MapCanvas;
import hec.map.MapScale;
import hec.map.WorldPt3d;
import hec.map.WorldRect;

import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.util.ColorContour;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The grid program's window: a grid set over a record file of six hours of a storm (and one
 * grid of another set), shown, played, picked at points, cut and calculated, and kept with the
 * workspace.
 */
public class GriddedDataModeTest
{
	static final File DIR = new File("target/grid-mode");
	GriddedDataMode _mode;
	String _dss;

	@BeforeClass
	public static void keepFilesUnderTarget()
	{
		System.setProperty("hec.properties.dir", "target/test-props");
	}

	@Before
	public void startWithWorkspace() throws Exception
	{
		ViewerTestSupport.deleteAll(DIR);
		DIR.mkdirs();
		FileWriter w = new FileWriter(new File(DIR, "grid.wksp"));
		w.write("WorkspaceName=grid\nWorkspaceDescription=grid test\n");
		w.close();
		_dss = new File(DIR, "precip.dss").getAbsolutePath();
		HecDSSUtilitiesRemote dss = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
		dss.close(_dss);
		HecTime t = new HecTime("01Jan2000 0000");
		for (int h = 0; h < 7; h++)
		{
			HecTime e = new HecTime(t);
			e.setTimeInMillis(t.getTimeInMillis() + 3600000L);
			float[] v = new float[4 * 3];
			for (int c = 0; c < v.length; c++)
			{
				v[c] = (h + 1) * (c + 1);
			}
			AlbersInfo info = new AlbersInfo();
			info.setCellInfo(100, 200, 4, 3, 2000f);
			info.setParameterInfo("MM", 1);
			GridSetOperationData names = new GridSetOperationData();
			names.pathNames = h < 6 ? new String[] {"SHG", "BASIN", "PRECIP", "RADAR"} : new String[] {"SHG", "AAA", "FLOW", "ACC"};
			DSSIdentifier id = new DSSIdentifier(_dss, GridMath.getPathname(names, t, e));
			id.setTimeWindow(t, e);
			dss.storeGriddedData(id, info, new GridData(v, info));
			t = e;
		}
		GridUtil.setGridUtilApp(new GridUtil(new LoginInfo()));
		GridUtil.setGridUtilFrame(new GridUtilFrame());
		GridUtil.gridUtilFrame().setGridUtilApp(GridUtil.gridUtilApp());
		assertTrue(GridUtil.gridUtilApp().openWorkspace(new File(DIR, "grid.wksp").getPath()));
		_mode = (GriddedDataMode) GridUtil.gridUtilFrame().getCurrentMode();
	}

	@After
	public void closeFrame() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				if (ClientApp.frame() != null)
				{
					ClientApp.frame().dispose();
				}
			}
		});
	}

	GridDataManager showGridSet(String name)
	{
		GridDataManager mgr = _mode.newGridDataManager(name);
		Vector files = new Vector();
		files.add(_dss);
		mgr.setMapInfo(files, "/SHG/BASIN/PRECIP///RADAR/", (HecTime) null, (HecTime) null, "1 Hour");
		ClientApp.Workspace().saveManager("gridUtil", mgr);
		_mode.openGridSet(mgr);
		return mgr;
	}

	/** A grid set over the file is drawn from its first grid, all six hours in its window. */
	@Test
	public void gridSetDefinedAndDrawn()
	{
		GridDataManager mgr = showGridSet("Storm");
		assertEquals(6, mgr.getPlaySize());
		assertEquals(0, mgr.getCurrentPosition());
		assertEquals(12f, mgr.getData()[11], 0f);
		assertNotNull(GridUtil.gridUtilFrame().getMapPanel().findGlyphOfClass("hec.gridUtil.client.GridGlyph"));
	}

	/** Each cell is drawn in its value's colour, the lowest cell and the north-east one too. */
	@Test
	public void everyCellDrawnInItsColour() throws Exception
	{
		GridDataManager mgr = showGridSet("Storm");
		final MapCanvas canvas = GridUtil.gridUtilFrame().getMapPanel().viewport();
		final BufferedImage img = new BufferedImage(750, 550, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				GridUtil.gridUtilFrame().setVisible(true);
				canvas.paint(img.getGraphics());
			}
		});
		MapScale scale = GridUtil.gridUtilFrame().getMapPanel().scale();
		ColorContour cc = mgr.getDataRecord().getColorContour();
		for (int id = 0; id < 12; id++)
		{
			int x = scale.e2x(201000 + 2000 * (id % 4));
			int y = scale.n2y(401000 + 2000 * (id / 4));
			assertEquals("cell " + id, cc.getRGB(id + 1, 1.0), img.getRGB(x, y));
		}
	}

	/** Without their images the map tools show their names. */
	@Test
	public void mapToolsNamed()
	{
		String[] names = {"Select cells and regions", "Zoom In", "Zoom Out", "Pan"};
		for (int i = 0; i < names.length; i++)
		{
			assertEquals(names[i], _mode.mapTools().getToolButton(i).getText());
		}
	}

	/** The player bar: last, back, first, and play to the end. */
	@Test
	public void playPauseAndStep() throws Exception
	{
		GridDataManager mgr = showGridSet("Storm");
		_mode.playerAction(6);
		assertEquals(5, mgr.getCurrentPosition());
		_mode.playerAction(1);
		assertEquals(4, mgr.getCurrentPosition());
		assertEquals(5f * 12, mgr.getData()[11], 0f);
		_mode.playerAction(0);
		mgr.setDelay(10);
		mgr.play(0);
		for (int i = 0; i < 100 && mgr.getCurrentPosition() < 5; i++)
		{
			Thread.sleep(20);
		}
		assertEquals(5, mgr.getCurrentPosition());
	}

	/** A data point's values through the grid set are its summary plot. */
	@Test
	public void dataPointSummaryPlot()
	{
		showGridSet("Storm");
		_mode.addDataPoint(new WorldPt3d(100 * 2000 + 1000, 200 * 2000 + 1000, 1));
		SummaryPlot plot = _mode.getSummaryPlot();
		assertEquals(1, plot.getPointCount());
		for (int h = 0; h < 6; h++)
		{
			assertEquals("lower left cell, hour " + h, h + 1, plot.getValue(0, h), 0);
		}
		_mode.clearDataPoints();
		assertEquals(0, plot.getPointCount());
	}

	/** The extract window cuts the rectangle drawn on the map (two columns, one row) out of every grid. */
	@Test
	public void extractRegion() throws Exception
	{
		showGridSet("Storm");
		_mode.setExtractRect(new WorldRect(202500, 401500, 205500, 400500));
		_mode.showExtractDialog();
		ExtractOperationData data = (ExtractOperationData) _mode._extractDialog.getData();
		assertEquals(101, data.outExtents[0], 0);
		assertEquals(200, data.outExtents[1], 0);
		assertEquals(2, data.outExtents[2], 0);
		assertEquals(1, data.outExtents[3], 0);
	}

	/** Choosing an archive that exists and answering Yes to Overwrite keeps it until the export writes over it. */
	@Test
	public void exportOverAnArchiveKeepsItUntilWritten() throws Exception
	{
		final File gda = new File(DIR, "old.gda").getAbsoluteFile();
		FileWriter w = new FileWriter(gda);
		w.write("old archive");
		w.close();
		GridDataManager storm = showGridSet("Storm");
		ExportGridSetDialog export = new ExportGridSetDialog(GridUtil.gridUtilFrame());
		export.setSelectedGridSet(storm);
		Thread choose = new Thread()
		{
			public void run()
			{
				try
				{
					final RmiFileDialog dlg = (RmiFileDialog) StandInSupport.waitForWindow(RmiFileDialog.class);
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							dlg.getFileChooser().setSelectedFile(gda);
							dlg.getFileChooser().approveSelection();
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		choose.start();
		Thread answer = ViewerTestSupport.answer(null, 0);
		((RmiFileChooserField) ViewerTestSupport.find(export.getContentPane(), RmiFileChooserField.class, null)).displayFileChooserDialog();
		answer.join();
		assertTrue(answer.getName().endsWith("already exists. Overwrite?"));
		assertTrue(gda.exists());
		answer = ViewerTestSupport.answer(null, 0);
		assertTrue(export.saveForm());
		answer.join();
		assertEquals(2, new ZipFile(gda).size());
		export.dispose();
	}

	/** The extract window opens in a workspace that has no grid sets yet. */
	@Test
	public void extractWindowWithoutGridSets()
	{
		_mode.showExtractDialog();
		assertTrue(_mode._extractDialog.isVisible());
	}

	/** Edit Grid Set over a set without display limits of its own leaves them not overridden. */
	@Test
	public void editGridSetKeepsLimitsNotOverridden()
	{
		GridDataManager mgr = showGridSet("Storm");
		GridDataSelector selector = new GridDataSelector(GridUtil.gridUtilFrame(), true);
		selector.set(mgr);
		assertFalse("display limits overridden", selector.isMinMaxValuesOverridden());
		selector.dispose();
	}

	/**
	 * Time Series over the whole window, and by calendar month: each output grid set shows the
	 * grids written.
	 */
	@Test
	public void timeSeriesOverWholeWindowAndByMonth()
	{
		GridDataManager mgr = showGridSet("Storm");
		TimeSeriesOperationData tsod = new TimeSeriesOperationData();
		tsod.function = GridMath.TS_ACCUMULATION;
		tsod.absStartTime = new HecTime("01Jan2000 0000");
		tsod.absEndTime = new HecTime("01Jan2000 0200");
		tsod.dssFile = "acc.dss";
		tsod.pathNames = new String[] {"SHG", "BASIN", "PRECIP", "ACC"};
		tsod.units = "MM";
		GridDataManager out = _mode.newGridDataManager("Acc");
		assertEquals(GridMath.SUCCESS, mgr.timeSeries(tsod, out));
		_mode.openGridSet(out);
		assertEquals(1, out.getPlaySize());
		assertEquals("/SHG/BASIN/PRECIP/01JAN2000:0000/01JAN2000:0200/ACC/", out.getPathName());
		assertEquals("hours 1 and 2 of cell 12", 12f + 24f, out.getData()[11], 0f);

		tsod.outputInterval = "Month";
		tsod.absEndTime = new HecTime("01May2000 0000");
		tsod.pathNames[3] = "MONTH";
		out = _mode.newGridDataManager("Monthly");
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
		try
		{
			assertEquals(GridMath.SUCCESS, mgr.timeSeries(tsod, out));
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
		_mode.openGridSet(out);
		assertEquals(4, out.getPlaySize());
		assertEquals("/SHG/BASIN/PRECIP/01JAN2000:0000/31JAN2000:2400/MONTH/", out.getPathName());
		assertEquals("the six hours of cell 12", 12f * 21, out.getData()[11], 0f);
		out.setCurrentPosition(3);
		assertEquals("/SHG/BASIN/PRECIP/01APR2000:0000/30APR2000:2400/MONTH/", out.getPathName());
		assertTrue("April written, in any zone", out.hasData());
		out.setMapInfo(out.getFileList(), out.getDSSPath(), (HecTime) null, (HecTime) null, out.getTimeStep());
		_mode.openGridSet(out);
		assertEquals("without a window of its own, every month shown", 4, out.getPlaySize());

		GridDataSelector selector = new GridDataSelector(GridUtil.gridUtilFrame(), true);
		selector.set(out);
		assertEquals("Edit shows the set's own step", "1 Month", selector.getTimeStep());
		selector.dispose();
	}

	/** The calculator's names are the workspace's grid sets; an unknown name stays a name. */
	@Test
	public void calculatorNamesGridSets()
	{
		GridDataManager a = showGridSet("Storm");
		showGridSet("Storm2");
		Vector rpn = _mode.rpnList("[Storm] * 2 + [Storm2] - [None]", new ArrayList());
		assertEquals("Storm", ((GridDataManager) rpn.get(0)).getName());
		assertEquals(2.0, rpn.get(1));
		assertEquals("Storm2", ((GridDataManager) rpn.get(3)).getName());
		assertEquals("[None]", rpn.get(5));
	}

	/**
	 * A saved workspace opens again showing the grid set it showed, drawn as it was drawn when
	 * saved, however often it was drawn and saved.
	 */
	@Test
	public void workspaceReopensWithGridSet()
	{
		showGridSet("Storm");
		for (int i = 1; i <= 2; i++)
		{
			GridDataManager mgr = _mode.getGridSet();
			mgr.getDataRecord().setAutoContour(false);
			mgr.getDataRecord().getColorContour().setMaxValue(40 + i);
			assertTrue(ClientApp.Workspace().saveManager("gridUtil", mgr));
			assertTrue(ClientApp.app().saveWorkspace());
			assertTrue(GridUtil.gridUtilApp().openWorkspace(new File(DIR, "grid.wksp").getPath()));
			assertEquals("Storm", _mode.getGridSet().getName());
			assertEquals(40 + i, _mode.getGridSet().getDataRecord().getColorContour().getMaxValue(), 0);
		}
	}

	/**
	 * New Grid Set over a file of two sets: picking A and B fills the parts that the search
	 * leaves one value of, for either set.
	 */
	@Test
	public void newGridSetFillsThePartsOfThePickedSet()
	{
		String[] picked = {"/SHG/BASIN/////", "/SHG/AAA/////"};
		String[] filled = {"/SHG/BASIN/PRECIP///RADAR/", "/SHG/AAA/FLOW///ACC/"};
		for (int i = 0; i < picked.length; i++)
		{
			GridDataSelector selector = new GridDataSelector(GridUtil.gridUtilFrame(), true);
			Vector files = new Vector();
			files.add(_dss);
			selector.setFileList(files);
			selector.setDSSPath(picked[i]);
			assertEquals(filled[i], selector.getDSSPath());
			selector.dispose();
		}
	}

	/**
	 * Edit Grid Set over a set whose file is kept relative to the workspace, and holds another set
	 * too, shows the set's parts.
	 */
	@Test
	public void editGridSetShowsThePartsOfARelativeFile() throws Exception
	{
		GridDataManager mgr = showGridSet("Storm");
		Vector files = new Vector();
		files.add("precip.dss");
		mgr.setMapInfo(files, "/SHG/BASIN/PRECIP///RADAR/", (HecTime) null, (HecTime) null, "1 Hour");
		GridDataSelector selector = new GridDataSelector(GridUtil.gridUtilFrame(), true);
		selector.set(mgr);
		assertEquals("/SHG/BASIN/PRECIP///RADAR/", selector.getDSSPath());
		// Its Pathname List searches the file in the workspace too.
		final JButton list = (JButton) ViewerTestSupport.find(selector.getContentPane(), JButton.class, "Pathname List");
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				list.doClick();
			}
		});
		Window dialog = StandInSupport.waitForWindow(DSSGridListJDialog.class);
		JLabel summary = (JLabel) ViewerTestSupport.find(dialog, JLabel.class, null);
		dialog.dispose();
		assertEquals("6 grids found", summary.getText());
		selector.dispose();
	}

	/**
	 * The HDP import window takes only SHG or HRAP as the grid type; the ArcInfo ASCII import
	 * window needs a begin date.
	 */
	@Test
	public void importWindowsCheckTheirFields() throws Exception
	{
		GridImportJDialog dlg = new GridImportJDialog(GridUtil.gridUtilFrame(), true);
		dlg.setImportType(1);
		OutputPanel panel = (OutputPanel) ViewerTestSupport.find(dlg.getContentPane(), OutputPanel.class, null);
		((RmiFileChooserField) ViewerTestSupport.find(panel, RmiFileChooserField.class, null)).setText("hdp.dss");
		panel.setAPart("ALL");
		Thread answer = ViewerTestSupport.answer(null, 0);
		assertFalse(panel.isValidData());
		answer.join();
		assertEquals("Invalid Grid Type. Must be either SHG or HRAP", answer.getName());
		dlg.setImportType(3);
		Component[] parts = ViewerTestSupport.find(panel, RmaJComboBox.class, null).getParent().getComponents();
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i] instanceof JTextField)
			{
				((JTextField) parts[i]).setText("SHG");
			}
		}
		((RMAListModel) dlg.filesList.getModel()).addElement("rain.asc");
		dlg.pack();
		answer = ViewerTestSupport.answer(null, 0);
		assertFalse(dlg.isValidData());
		answer.join();
		assertEquals("Invalid start date/time", answer.getName());
		dlg.dispose();
	}
}
