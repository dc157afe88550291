/*
 * The main window mode of the grid program. Menu commands are numbered and dispatched by
 * menuAction to handlers that open the grid-set, operation, import and export dialogs, run the
 * chosen operation on managers found by name, and report the result or offer to open the output.
 * The grid set on display is held in _gridSet with its layer in _gridGlyph; openGridSet and
 * resetWorkspace replace them and record the name in the workspace. The player bar, the summary
 * plot and the overlay of the extract rectangle and picked points all read that shown grid set.
 * The time window comes from the workspace when it has one, else from the grid set.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.csinterface.DSSManager;
import hec.gridUtil.GridUtilRmiWorkspace;
import hec.gridUtil.model.ExpressionOperationData;
import hec.gridUtil.model.ExtractOperationData;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridImport;
import hec.gridUtil.model.GridMath;
import hec.gridUtil.model.GridSet;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.HrapToShgOperationData;
import hec.gridUtil.model.ImportOperationData;
import hec.gridUtil.model.MosaicOperationData;
import hec.gridUtil.model.SingleGridManager;
import hec.gridUtil.model.TimeSeriesOperationData;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.map.ButtonGifStrings;
import hec.map.MapGlyph;
import hec.map.MapScale;
import hec.map.MapToolSet;
import hec.map.PanAdapter;
import hec.map.WorldPt3d;
import hec.map.WorldRect;
import hec.map.ZoomInAdapter;
import hec.map.ZoomOutAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.text.ColorFormatter;
import rma.util.RMAIO;

/**
 * The grid program's main window mode: the map with the grid set and single grid layers, the
 * Grids menu that opens the grid-set, operation, import, export, information and single-grid
 * dialogs, the player bar of the grid set on display, the extract rectangle, the data points
 * picked on the map and their summary plot.
 */
public class GriddedDataMode extends ClientMode
{
	public static final String MODE_NAME = "Gridded Data";
	/**
	 * The application type under which every grid set and single grid of the workspace is created,
	 * saved, opened and listed.
	 */
	static final String APP_TYPE = "gridUtil";

	private GridUtilFrame _gridFrame;
	private GridDataManager _gridSet;
	private GridDataManagerGlyph _gridGlyph;
	private SingleGridManager _singleGrid;
	private GridGlyph _singleGlyph;
	private WorldRect _extractRect;
	/**
	 * Points picked on the map, in map coordinates; the overlay numbers them from 1 in this order,
	 * and the summary plot gets them turned into grid coordinates.
	 */
	private Vector<WorldPt3d> _dataPoints = new Vector<WorldPt3d>();
	/**
	 * Created on first use and then kept, so a rectangle changed later can be pushed into it while
	 * it is visible.
	 */
	ExtractRegionJDialog _extractDialog;
	private SummaryPlot _plot;
	private JDialog _plotDialog;

	private JLabel _timeLabel = new JLabel(" ");
	private JSlider _slider = new JSlider(0, 0, 0);
	/**
	 * True while the code itself moves the slider, so the slider's listener does not send that
	 * position back to the grid set.
	 */
	private boolean _settingSlider;

	public GriddedDataMode(GridUtilFrame frame)
	{
		super(frame, MODE_NAME);
		_gridFrame = frame;
		MapToolSet tools = new MapToolSet();
		tools.addMapTool(new ButtonGifStrings("hec.gridUtil.client.GridSelectAdapter", "Select cells and regions",
				"Images/Select.gif"));
		tools.addMapTool(ZoomInAdapter.createButtonGifStrings());
		tools.addMapTool(ZoomOutAdapter.createButtonGifStrings());
		tools.addMapTool(PanAdapter.createButtonGifStrings());
		mapTools().addMapTools(tools);
		// The select tool, first in the set, starts active, matching the mouse adapter set on the
		// next line.
		mapTools().selectButton(0);
		getMapPanel().setMouseAdapter("hec.gridUtil.client.GridSelectAdapter");
		getMapPanel().addGlyph(new OverlayGlyph());
		add(buildPlayerBar(), BorderLayout.SOUTH);
		buildMenu(frame.getJMenuBar());
	}

	// ------------------------------------------------------------------ player bar

	private JPanel buildPlayerBar()
	{
		JPanel bar = new JPanel(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		// A button's index in these arrays is the command number it passes to playerAction.
		String[] labels = {"|<", "<", ">", "||", "[]", ">>", ">|"};
		String[] tips = {"First grid", "Step back", "Play", "Pause", "Stop", "Fast forward", "Last grid"};
		for (int i = 0; i < labels.length; i++)
		{
			final int cmd = i;
			JButton b = new JButton(labels[i]);
			b.setToolTipText(tips[i]);
			b.setMargin(new java.awt.Insets(1, 4, 1, 4));
			b.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					playerAction(cmd);
				}
			});
			buttons.add(b);
		}
		bar.add(buttons, BorderLayout.WEST);
		_slider.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// Acts only on the value where a drag ends and only on moves made by the user;
				// either change of position then refreshes the label and the map.
				if (!_settingSlider && _gridSet != null && !_slider.getValueIsAdjusting())
				{
					_gridSet.setMapPosition(_slider.getValue());
					setPanelInfo();
				}
			}
		});
		bar.add(_slider, BorderLayout.CENTER);
		_timeLabel.setPreferredSize(new Dimension(190, 20));
		bar.add(_timeLabel, BorderLayout.EAST);
		return bar;
	}

	/** 0 first, 1 back, 2 play, 3 pause (again to resume), 4 stop, 5 fast forward, 6 last */
	void playerAction(int cmd)
	{
		if (_gridSet == null)
		{
			return;
		}
		// For example, with 10 grids and position 9, play and fast forward start again from 0;
		// from position 4 they carry on from 4.
		int pos = _gridSet.getCurrentPosition();
		switch (cmd)
		{
			case 0:
				_gridSet.stop();
				_gridSet.setMapPosition(0);
				break;
			case 1:
				_gridSet.stop();
				_gridSet.setMapPosition(Math.max(0, pos - 1));
				break;
			case 2:
				_gridSet.setDelay(1000);
				_gridSet.play(pos + 1 < _gridSet.getPlaySize() ? pos : 0);
				break;
			case 3:
				// Pause toggles and returns early, so it is the only command that leaves the pause
				// state set; every other command clears it below.
				_paused = !_paused;
				_gridSet.setPaused(_paused);
				return;
			case 4:
				_gridSet.stop();
				break;
			case 5:
				_gridSet.fastForward(pos + 1 < _gridSet.getPlaySize() ? pos : 0);
				break;
			default:
				_gridSet.stop();
				_gridSet.setMapPosition(Math.max(0, _gridSet.getPlaySize() - 1));
		}
		_paused = false;
		setPanelInfo();
	}

	/**
	 * Pause state of the player, toggled by the pause button and cleared by every other player
	 * command.
	 */
	private boolean _paused;

	/** Shows the grid set's current time and position, and draws the map again. */
	public void setPanelInfo()
	{
		if (_gridSet == null)
		{
			_timeLabel.setText(" ");
			_settingSlider = true;
			_slider.setMaximum(0);
			_settingSlider = false;
		}
		else
		{
			String loc = _gridSet.getCurrentLocation();
			_timeLabel.setText(loc == null ? "No data" : loc);
			_settingSlider = true;
			// The slider runs from 0 to the play size minus 1, and never below 0; 24 grids give
			// positions 0 to 23.
			_slider.setMaximum(Math.max(0, _gridSet.getPlaySize() - 1));
			_slider.setValue(_gridSet.getCurrentPosition());
			_settingSlider = false;
		}
		getMapPanel().paintMap();
	}

	// ------------------------------------------------------------------ menus

	private void buildMenu(JMenuBar menuBar)
	{
		// Without a menu bar the mode still works but has no Grids menu.
		if (menuBar == null)
		{
			return;
		}
		JMenu menu = new JMenu("Grids");
		menu.setMnemonic('G');
		// Command numbers are grouped by tens: 0 to 4 grid sets, 10 to 15 operations, 20 to 24
		// import, 30 export and 40 to 41 the summary plot. menuAction dispatches on these numbers,
		// so they must stay in step with it.
		addItem(menu, "New Grid Set...", 0);
		addItem(menu, "Open Grid Set...", 1);
		addItem(menu, "Edit Grid Set...", 2);
		addItem(menu, "Grid Information...", 3);
		addItem(menu, "Single Grid...", 4);
		menu.addSeparator();
		JMenu ops = new JMenu("Operations");
		addItem(ops, "Extract Region...", 10);
		addItem(ops, "Time Series...", 11);
		addItem(ops, "Mosaic...", 12);
		addItem(ops, "HRAP to SHG...", 13);
		addItem(ops, "Calculator...", 14);
		addItem(ops, "Mean Areal Values...", 15);
		menu.add(ops);
		JMenu imp = new JMenu("Import");
		addItem(imp, "NetCDF...", 20);
		addItem(imp, "HDP...", 21);
		addItem(imp, "XMRG...", 22);
		addItem(imp, "ArcInfo ASCII...", 23);
		addItem(imp, "Grid Set Archive...", 24);
		menu.add(imp);
		JMenu exp = new JMenu("Export");
		addItem(exp, "Grid Set Archive...", 30);
		menu.add(exp);
		menu.addSeparator();
		addItem(menu, "Summary Plot...", 40);
		addItem(menu, "Summary Plot Colors...", 41);
		menuBar.add(menu);
	}

	private void addItem(JMenu menu, String label, final int cmd)
	{
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				menuAction(cmd);
			}
		});
		menu.add(item);
	}

	void menuAction(int cmd)
	{
		// Every command except 41, the plot colours, needs an open workspace.
		if (ClientApp.Workspace() == null && cmd != 41)
		{
			JOptionPane.showMessageDialog(_gridFrame, "Open or create a workspace first.", MODE_NAME,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		switch (cmd)
		{
			case 0:
				newGridSet();
				break;
			case 1:
				chooseGridSet();
				break;
			case 2:
				editGridSet(_gridSet);
				break;
			case 3:
				gridInfo();
				break;
			case 4:
				singleGrid();
				break;
			case 10:
				showExtractDialog();
				break;
			case 11:
			case 12:
			case 13:
				// Commands 11 to 13 map to the operation dialog's types 0 to 2 by subtraction
				// inside operationDialog.
				operationDialog(cmd);
				break;
			case 14:
				calculator();
				break;
			case 15:
				MeanArealValueDialog mav = new MeanArealValueDialog(_gridFrame);
				mav.setSelectedGridSet(_gridSet);
				mav.setVisible(true);
				break;
			case 20:
			case 21:
			case 22:
			case 23:
				// Commands 20 to 23 become import types 0 to 3 for the import dialog and
				// GridImport.
				importGrids(cmd - 20);
				break;
			case 24:
				new ImportGridSetDialog(_gridFrame).setVisible(true);
				break;
			case 30:
				ExportGridSetDialog export = new ExportGridSetDialog(_gridFrame);
				export.setSelectedGridSet(_gridSet);
				export.setVisible(true);
				break;
			case 40:
				selectPlotDataAction();
				showPlot();
				break;
			// Only command 41 reaches this branch, since no other number is given to addItem.
			default:
				plotColors();
		}
	}

	private Vector getGridSetIds()
	{
		return ClientApp.Workspace().getManagerIDList(APP_TYPE, GridDataManager.class.getName());
	}

	// ------------------------------------------------------------------ grid sets

	void newGridSet()
	{
		String name = JOptionPane.showInputDialog(_gridFrame, "Name of the new grid set:", "New Grid Set",
				JOptionPane.QUESTION_MESSAGE);
		if (name == null || name.trim().length() == 0)
		{
			return;
		}
		name = name.trim();
		Vector ids = getGridSetIds();
		// The new name is refused if it equals an existing grid set's name ignoring case, so
		// "Rain" clashes with "rain".
		for (int i = 0; i < ids.size(); i++)
		{
			if (((Identifier) ids.get(i)).getName().equalsIgnoreCase(name))
			{
				JOptionPane.showMessageDialog(_gridFrame, "A grid set named " + name + " already exists.",
						"New Grid Set", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		GridDataSelector selector = new GridDataSelector(_gridFrame, true);
		selector.setGridSetName(name);
		selector.setVisible(true);
		if (selector.isCanceled())
		{
			return;
		}
		// The manager is created only after the selector is accepted, so cancelling leaves the
		// workspace unchanged.
		GridDataManager mgr = newGridDataManager(name);
		applySelector(selector, mgr);
		ClientApp.Workspace().saveManager(APP_TYPE, mgr);
		openGridSet(mgr);
	}

	GridDataManager newGridDataManager(String name)
	{
		GridDataManager mgr = (GridDataManager) ClientApp.Workspace().newManager(APP_TYPE,
				GridDataManager.class.getName());
		mgr.setName(name);
		mgr.setDescription("Grid set " + name);
		return mgr;
	}

	/** Takes what the grid set window holds into the manager. */
	void applySelector(GridDataSelector selector, GridDataManager mgr)
	{
		mgr.setCoordinateInfo(selector.getCoordinateInfo());
		mgr.setInstantaneous(selector.isInstantaneous());
		mgr.setIsCWMSGridSet(selector.isCWMSGridSet());
		// The file prefix is stored only for a CWMS grid set, and the minimum and maximum only
		// when overridden; otherwise the manager keeps its earlier values.
		if (selector.isCWMSGridSet())
		{
			mgr.setCWMSFilePrefix(selector.getCWMSFilePrefix());
		}
		mgr.setMinMaxOverridden(selector.isMinMaxValuesOverridden());
		if (selector.isMinMaxValuesOverridden())
		{
			mgr.setMinimumValue(selector.getMinDataValue());
			mgr.setMaximumValue(selector.getMaxDataValue());
		}
		Vector files = selector.getFileList();
		String path = selector.getDSSPath();
		String step = selector.getTimeStep();
		// Three time forms: no override passes null times, an absolute window passes both dates,
		// and a relative window passes the relative start with an empty end.
		if (!selector.isOverridedTime())
		{
			mgr.setMapInfo(files, path, (HecTime) null, (HecTime) null, step);
		}
		else if (selector.isAbsoluteTimeWindow())
		{
			mgr.setMapInfo(files, path, selector.getStartTime(), selector.getEndTime(), step);
		}
		else
		{
			mgr.setMapInfo(files, path, selector.getRelStartTime(), "", step);
		}
	}

	void chooseGridSet()
	{
		Vector ids = getGridSetIds();
		if (ids.size() == 0)
		{
			JOptionPane.showMessageDialog(_gridFrame, "The workspace has no grid sets.", "Open Grid Set",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Object id = JOptionPane.showInputDialog(_gridFrame, "Grid set:", "Open Grid Set",
				JOptionPane.QUESTION_MESSAGE, null, ids.toArray(), ids.get(0));
		if (id != null)
		{
			openGridSet((GridDataManager) ClientApp.Workspace().openManager(APP_TYPE, (Identifier) id));
		}
	}

	void editGridSet(GridDataManager mgr)
	{
		if (mgr == null)
		{
			JOptionPane.showMessageDialog(_gridFrame, "No grid set is open.", "Edit Grid Set",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		GridDataSelector selector = new GridDataSelector(_gridFrame, true);
		// The selector opens already filled from the manager being edited; applySelector then
		// writes everything back into that same manager.
		selector.set(mgr);
		selector.setVisible(true);
		if (selector.isCanceled())
		{
			return;
		}
		applySelector(selector, mgr);
		ClientApp.Workspace().saveManager(APP_TYPE, mgr);
		openGridSet(mgr);
	}

	/** Shows a grid set on the map in place of the one shown, and makes it the workspace's displayed set. */
	public void openGridSet(GridDataManager mgr)
	{
		if (mgr == null)
		{
			return;
		}
		// The old set's playback is stopped and its layer removed, so at most one grid-set layer
		// is on the map.
		if (_gridSet != null)
		{
			_gridSet.stop();
		}
		if (_gridGlyph != null)
		{
			getMapPanel().removeGlyph(_gridGlyph);
		}
		_gridSet = mgr;
		if (mgr.isUndefinedTimeWindow())
		{
			// Kept with the set, so the operation windows, which read the set anew, see it too.
			defaultTimeWindow(mgr);
			ClientApp.Workspace().saveManager(APP_TYPE, mgr);
		}
		// The manager is initialised and put at position 0 before its layer is built, so the first
		// grid draws straight away.
		mgr.init();
		mgr.setMapPosition(0);
		_gridGlyph = new GridDataManagerGlyph(getMapPanel(), mgr);
		getMapPanel().addGlyph(_gridGlyph);
		zoomToGrid(_gridGlyph.getBounds());
		GridUtilRmiWorkspace ws = gridWorkspace();
		if (ws != null)
		{
			try
			{
				// Recording the name lets resetWorkspace reopen this set; the workspace is then
				// flagged modified so the change is saved with it.
				ws.setDisplayedGridSet(ClientApp.Workspace().getName(), mgr.getName());
				ClientApp.Workspace().setModified(true);
			}
			catch (RemoteException e)
			{
				_gridFrame.printMessage("Cannot set the displayed grid set: " + e);
			}
		}
		// The plot and the player bar are refreshed so they show the new set and not the old one.
		selectPlotDataAction();
		setPanelInfo();
	}

	/**
	 * A grid set without a time window of its own shows the workspace's, else all its grids: from
	 * the first grid's start to one step past the last grid's start.
	 */
	private void defaultTimeWindow(GridDataManager mgr)
	{
		// The workspace's window is taken only when it is absolute; a relative workspace window
		// falls through to the set's own grid times.
		HecTime[] window = isAbsoluteTimeWindow() ? workspaceTimeWindow() : null;
		if (window == null)
		{
			window = mgr.getCatalogTimes();
			// With no catalog times, or an undefined end, nothing is set and the set keeps an
			// undefined window.
			if (window == null || !window[0].isDefined() || !window[1].isDefined())
			{
				return;
			}
			// Months and years differ in length, so the step is added on a UTC calendar.
			String[] step = mgr.getTimeStep().split(" ");
			// The step has the form "count unit", read with 1 as the count's fallback; a unit
			// getCalField does not know gives -1, leaving the end at the last grid's start. For a
			// one-month step, a last start of 31 January ends at the last day of February, since
			// Calendar.add clamps the day.
			int field = step.length < 2 ? -1 : GridMath.getCalField(step[1]);
			if (field != -1)
			{
				Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				cal.setTimeInMillis(window[1].getTimeInMillis());
				cal.add(field, RMAIO.parseInt(step[0], 1));
				// The shifted end goes on a new HecTime, so the time object that came from
				// getCatalogTimes is not changed.
				window[1] = new HecTime(window[1]);
				window[1].setTimeInMillis(cal.getTimeInMillis());
			}
		}
		mgr.setDefaultAbsTimeWindow(window[0], window[1]);
	}

	private void zoomToGrid(WorldRect bounds)
	{
		WorldRect extents = getMapPanel().getExtents();
		// Zooms only when the current view is invalid or misses the grid, so a view that already
		// overlaps the grid is kept.
		if (bounds != null && bounds.isValid() && (extents == null || !extents.isValid() || !extents.intersects(bounds)))
		{
			getMapPanel().setExtents(bounds);
		}
	}

	public GridDataManager getGridSet()
	{
		return _gridSet;
	}

	public SingleGridManager getSingleGrid()
	{
		return _singleGrid;
	}

	private GridUtilRmiWorkspace gridWorkspace()
	{
		ClientWorkspace ws = ClientApp.Workspace();
		// Null when no workspace is open or when its data is not a GridUtilRmiWorkspace; callers
		// then skip the remote calls.
		return ws != null && ws.getData() instanceof GridUtilRmiWorkspace ? (GridUtilRmiWorkspace) ws.getData() : null;
	}

	/** Shows the workspace's displayed grid set again once a workspace is opened. */
	public void resetWorkspace()
	{
		if (_gridSet != null)
		{
			_gridSet.stop();
		}
		// Everything tied to the old workspace is dropped before the base reset, and a new overlay
		// is added after it.
		_gridSet = null;
		_gridGlyph = null;
		_singleGrid = null;
		_singleGlyph = null;
		_dataPoints.clear();
		_extractRect = null;
		super.resetWorkspace();
		getMapPanel().addGlyph(new OverlayGlyph());
		GridUtilRmiWorkspace ws = gridWorkspace();
		if (ws != null)
		{
			try
			{
				String name = ws.getDisplayedGridSet();
				Vector ids = getGridSetIds();
				// A null name skips the loop; names are matched with case.
				for (int i = 0; name != null && i < ids.size(); i++)
				{
					Identifier id = (Identifier) ids.get(i);
					if (id.getName().equals(name))
					{
						openGridSet((GridDataManager) ClientApp.Workspace().openManager(APP_TYPE, id));
					}
				}
			}
			catch (RemoteException e)
			{
				_gridFrame.printMessage("Cannot read the displayed grid set: " + e);
			}
		}
		setPanelInfo();
	}

	// ------------------------------------------------------------------ time window

	public boolean isAbsoluteTimeWindow()
	{
		GridUtilRmiWorkspace ws = gridWorkspace();
		try
		{
			// No grid workspace, or a remote failure, counts as an absolute window.
			return ws == null || ws.isAbsoluteTimeWindow();
		}
		catch (RemoteException e)
		{
			return true;
		}
	}

	/** The workspace's absolute time window, or the shown grid set's when the workspace has none. */
	public HecTime[] getAbsTimeWindow()
	{
		HecTime[] window = workspaceTimeWindow();
		if (window != null)
		{
			return window;
		}
		// The grid set's window is used only when the workspace has none; with no set shown
		// either, the result is null.
		return _gridSet == null ? null : new HecTime[] {_gridSet.getStartTime(), _gridSet.getEndTime()};
	}

	/** The workspace's time window, or null when it has none. */
	private HecTime[] workspaceTimeWindow()
	{
		GridUtilRmiWorkspace ws = gridWorkspace();
		try
		{
			String[] tw = ws == null ? null : ws.getTimeWindow();
			// "undefined" in the start marks a workspace without a window.
			if (tw != null && !"undefined".equals(tw[0]))
			{
				return new HecTime[] {new HecTime(tw[0]), new HecTime(tw[1])};
			}
		}
		catch (RemoteException e)
		{
			_gridFrame.printMessage("Cannot read the time window: " + e);
		}
		return null;
	}

	public String getRelTimeWindow()
	{
		GridUtilRmiWorkspace ws = gridWorkspace();
		try
		{
			String[] tw = ws == null ? null : ws.getTimeWindow();
			// For a relative window the start string is the relative start; the end is not used.
			return tw == null || "undefined".equals(tw[0]) ? null : tw[0];
		}
		catch (RemoteException e)
		{
			return null;
		}
	}

	// ------------------------------------------------------------------ map interaction

	public void addDataPoint(WorldPt3d pt)
	{
		_dataPoints.add(pt);
		// Every change to the points reads the plot data again through the whole grid set.
		selectPlotDataAction();
	}

	public void clearDataPoints()
	{
		_dataPoints.clear();
		selectPlotDataAction();
	}

	public Vector<WorldPt3d> getDataPoints()
	{
		return _dataPoints;
	}

	public void setExtractRect(WorldRect rect)
	{
		setExtractRect(rect, true);
	}

	/** @param updateDialog also shows the rectangle in the extract window when it is open */
	public void setExtractRect(WorldRect rect, boolean updateDialog)
	{
		// A WorldRect of its own is kept, so later changes to the caller's rectangle do not move
		// the drawn one.
		_extractRect = rect == null ? null : new WorldRect(rect);
		// With updateDialog false, the extract window keeps the rectangle it already has.
		if (updateDialog && _extractDialog != null && _extractDialog.isVisible())
		{
			_extractDialog.setExtractRect(_extractRect);
		}
		getMapPanel().paintMap();
	}

	public WorldRect getExtractRect()
	{
		return _extractRect;
	}

	public void updateColorRamp()
	{
		getMapPanel().paintMap();
	}

	public void setDisplayUnitSystem(int unitSystem)
	{
		getMapPanel().paintMap();
		if (_plot != null)
		{
			_plot.repaint();
		}
	}

	// ------------------------------------------------------------------ dialogs

	void gridInfo()
	{
		// When both are shown, the grid set's information is given, not the single grid's.
		if (_gridSet == null && _singleGrid == null)
		{
			JOptionPane.showMessageDialog(_gridFrame, "No grid is shown.", "Grid Information",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		GridInfoDialog dlg = new GridInfoDialog(_gridFrame, false);
		if (_gridSet != null)
		{
			dlg.fillForm(_gridSet);
		}
		else
		{
			dlg.fillForm(_singleGrid);
		}
		dlg.setVisible(true);
	}

	void singleGrid()
	{
		SingleGridSelector selector = new SingleGridSelector(_gridFrame, this, false);
		// An existing single grid is reused; only when there is none is a name asked for and a
		// manager made.
		SingleGridManager mgr = _singleGrid;
		if (mgr == null)
		{
			String name = JOptionPane.showInputDialog(_gridFrame, "Name of the single grid:", "Single Grid",
					JOptionPane.QUESTION_MESSAGE);
			if (name == null || name.trim().length() == 0)
			{
				return;
			}
			mgr = (SingleGridManager) ClientApp.Workspace().newManager(APP_TYPE, SingleGridManager.class.getName());
			mgr.setName(name.trim());
			// The window describes the grid through the manager's identifier, so it gets one now.
			ClientApp.Workspace().saveManagerAs(APP_TYPE, mgr, ClientApp.Workspace().getManagerIdentifier(APP_TYPE,
					SingleGridManager.class.getName(), mgr.getName(), "sgm"));
		}
		selector.fillForm(mgr);
		selector.setVisible(true);
	}

	/** The single-grid window was hidden: an accepted grid is saved and shown. */
	public void singleGridSelectorClosed(SingleGridSelector selector)
	{
		// A canceled window saves and shows nothing.
		if (selector.wasCanceled())
		{
			return;
		}
		SingleGridManager mgr = selector.getSingleGrid();
		ClientApp.Workspace().saveManager(APP_TYPE, mgr);
		// The new single grid replaces the old one's layer, so only one single-grid layer is on
		// the map.
		if (_singleGlyph != null)
		{
			getMapPanel().removeGlyph(_singleGlyph);
		}
		_singleGrid = mgr;
		mgr.load();
		_singleGlyph = new GridGlyph(getMapPanel(), mgr);
		getMapPanel().addGlyph(_singleGlyph);
		zoomToGrid(_singleGlyph.getBounds());
		getMapPanel().paintMap();
	}

	void showExtractDialog()
	{
		if (_extractDialog == null)
		{
			_extractDialog = new ExtractRegionJDialog(_gridFrame, false, this);
		}
		Vector ids = getGridSetIds();
		_extractDialog.setMaps(ids);
		// The window fills itself when its grid set choice changes; the first one is already
		// chosen, so it is filled here.
		int shown = _gridSet == null ? 0 : ids.indexOf(_gridSet.getIdentifier());
		// indexOf gives -1 when the shown set is not listed and 0 when it is first; in both cases
		// the first set fills the form. For example, index 2 selects the shown set instead.
		if (shown <= 0 && ids.size() > 0)
		{
			_extractDialog.fillForm((Identifier) ids.get(0));
		}
		else
		{
			_extractDialog.setSelectedGridSet(_gridSet);
		}
		_extractDialog.setExtractRect(_extractRect);
		_extractDialog.setVisible(true);
	}

	/** Runs the extract the extract window was accepted with. */
	public void extract()
	{
		// The extract window must have been created and accepted, since its data is read as an
		// ExtractOperationData.
		ExtractOperationData data = (ExtractOperationData) _extractDialog.getData();
		GridDataManager input = openByName(data.inputGridSetName);
		GridDataManager output = outputManager(data);
		// A missing input is reported with INPUT_GRID_SET_NULL, with no output to open.
		report("Extract", input == null ? GridMath.INPUT_GRID_SET_NULL : input.extract(data, output), output);
	}

	/** The time-series, mosaic and HRAP to SHG windows. */
	void operationDialog(int cmd)
	{
		GridOperationJDialog dlg = new GridOperationJDialog(_gridFrame, cmd - 11);
		dlg.setMaps(getGridSetIds());
		dlg.setSelectedGridSet(_gridSet);
		dlg.setVisible(true);
		if (dlg.isCanceled())
		{
			return;
		}
		GridSetOperationData data = dlg.getData();
		GridDataManager input = openByName(dlg.getInputGridSetName());
		if (input == null)
		{
			report(dlg.getTitle(), GridMath.INPUT_GRID_SET_NULL, null);
			return;
		}
		GridDataManager output = outputManager(data);
		if (data instanceof TimeSeriesOperationData)
		{
			report("Time Series", input.timeSeries((TimeSeriesOperationData) data, output), output);
		}
		else if (data instanceof MosaicOperationData)
		{
			Vector names = dlg.getMosaicGridSetNames();
			// inputs[0] is the first grid set and the rest follow the chosen names in list order;
			// a name not found leaves its entry null.
			GridDataManager[] inputs = new GridDataManager[names.size() + 1];
			inputs[0] = input;
			for (int i = 1; i < inputs.length; i++)
			{
				inputs[i] = openByName(names.get(i - 1).toString());
			}
			report("Mosaic", input.mosaic((MosaicOperationData) data, inputs, output), output);
		}
		else
		{
			input.convertToShg((HrapToShgOperationData) data, output);
		}
	}

	void calculator()
	{
		ExpressionBuilderJDialog dlg = new ExpressionBuilderJDialog(_gridFrame, true);
		dlg.setMaps(getGridSetIds());
		dlg.setVisible(true);
		if (dlg.isCanceled())
		{
			return;
		}
		ExpressionOperationData data = (ExpressionOperationData) dlg.getData();
		// An empty or blank expression ends the calculator without a message.
		if (data.expressionList == null || data.expressionList.trim().length() == 0)
		{
			return;
		}
		Vector rpn = rpnList(data.expressionList, dlg.getGrids());
		for (int i = 0; i < rpn.size(); i++)
		{
			String token = rpn.get(i).toString();
			// A name that rpnList could not resolve stays a bracketed string; the first one met
			// stops the calculation with a warning.
			if (rpn.get(i) instanceof String && (token.startsWith("[") || token.startsWith("{")))
			{
				JOptionPane.showMessageDialog(_gridFrame, "There is no grid named " + token + ".", "Calculator",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		GridDataManager first = null;
		// Every grid-set operand must share the first one's grid info, so all are on the same
		// cells. Single grids are not checked here, and first is the earliest grid set in postfix
		// order.
		for (int i = 0; i < rpn.size(); i++)
		{
			if (rpn.get(i) instanceof GridDataManager)
			{
				GridDataManager g = (GridDataManager) rpn.get(i);
				if (first == null)
				{
					first = g;
				}
				else if (first.getGridInfo() == null || !first.getGridInfo().equals(g.getGridInfo()))
				{
					JOptionPane.showMessageDialog(_gridFrame, first.getName() + " and " + g.getName()
							+ " are not on the same cells.", "Calculator", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		}
		GridDataManager output = outputManager(data);
		// The calculation runs on the first grid set; an expression of numbers and single grids
		// alone gives INPUT_GRID_SET_NULL.
		int rv = first == null ? GridMath.INPUT_GRID_SET_NULL : first.expression(data, rpn);
		if (rv == GridMath.SUCCESS && output != null)
		{
			// The output grid set points at the calculator's record file and pathname, takes the
			// time window as entered, and takes its step from the first grid set.
			Vector files = new Vector();
			files.add(data.dssFile);
			if (data.isAbsoluteTime)
			{
				output.setMapInfo(files, GridSet.getPathnameFromParts(data.pathNames), data.absStartTime,
						data.absEndTime, first.getTimeStep());
			}
			else
			{
				output.setMapInfo(files, GridSet.getPathnameFromParts(data.pathNames), data.relStartTime, "",
						first.getTimeStep());
			}
			ClientApp.Workspace().saveManager(APP_TYPE, output);
		}
		report("Calculator", rv, output);
	}

	/**
	 * The calculator's expression in postfix order, grid set names ([name]) and single grid names
	 * ({name}) replaced by their managers (those the window picked, else the workspace's), numbers
	 * by Doubles; operators stay as they are.
	 */
	Vector rpnList(String expression, ArrayList grids)
	{
		Vector tokens = GridMath.getRpnExpression(expression);
		Vector list = new Vector();
		for (int i = 0; i < tokens.size(); i++)
		{
			String token = tokens.get(i).toString();
			Object item = token;
			// Square brackets mark a grid set and braces a single grid; only grid-set names are
			// searched in the workspace afterwards.
			boolean set = token.startsWith("[") && token.endsWith("]");
			if (set || (token.startsWith("{") && token.endsWith("}")))
			{
				String name = token.substring(1, token.length() - 1);
				// If several picked grids have the name, the last one in the list wins.
				for (int j = 0; j < grids.size(); j++)
				{
					Object g = grids.get(j);
					String gname = g instanceof GridDataManager ? ((GridDataManager) g).getName()
							: ((SingleGridManager) g).getName();
					if (gname.equals(name))
					{
						item = g;
					}
				}
				// An unresolved name falls back in order to the workspace grid set (for square
				// brackets only) and then to the single grid shown, if the name matches.
				GridDataManager named = item == token && set ? openByName(name) : null;
				if (named != null)
				{
					item = named;
				}
				else if (item == token && _singleGrid != null && _singleGrid.getName().equals(name))
				{
					item = _singleGrid;
				}
			}
			else if (!GridMath.isOperator(token) || token.length() > 1)
			{
				try
				{
					// Tokens other than one-character operators are tried as numbers, so "2.5"
					// becomes the Double 2.5; a token that does not parse stays a string.
					item = Double.valueOf(token);
				}
				catch (NumberFormatException e)
				{
					item = token;
				}
			}
			list.add(item);
		}
		return list;
	}

	void importGrids(int type)
	{
		GridImportJDialog dlg = new GridImportJDialog(_gridFrame, true);
		dlg.setImportType(type);
		dlg.setVisible(true);
		if (dlg.isCanceled())
		{
			return;
		}
		ImportOperationData data = (ImportOperationData) dlg.getData();
		GridDataManager output = outputManager(data);
		DSSManager dssManager = ClientApp.Workspace().getDssFileManager();
		GridImport importer = new GridImport(dssManager, ClientApp.Workspace().getWorkspacePath());
		// n is the number of grids imported; the output grid set is filled and saved only when at
		// least one came in.
		int n = importer.importFiles(type, data);
		if (n > 0 && output != null)
		{
			importer.fillOutputGridSet(data, output);
			ClientApp.Workspace().saveManager(APP_TYPE, output);
		}
		String msg = n + " grid(s) imported into " + data.dssFile;
		// Import errors are appended to the count message rather than shown on their own.
		if (importer.getErrors().length() > 0)
		{
			msg += "\n" + importer.getErrors();
		}
		JOptionPane.showMessageDialog(_gridFrame, msg, dlg.getTitle(),
				n > 0 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
		if (n > 0 && output != null)
		{
			offerToOpen(output);
		}
	}

	/** A grid set of the workspace by name; the shown one when it has that name. */
	GridDataManager openByName(String name)
	{
		// The shown set is returned as it is; any other set is opened and initialised anew on each
		// call.
		if (_gridSet != null && _gridSet.getName().equals(name))
		{
			return _gridSet;
		}
		Vector ids = getGridSetIds();
		for (int i = 0; i < ids.size(); i++)
		{
			Identifier id = (Identifier) ids.get(i);
			if (id.getName().equals(name))
			{
				GridDataManager mgr = (GridDataManager) ClientApp.Workspace().openManager(APP_TYPE, id);
				mgr.init();
				return mgr;
			}
		}
		return null;
	}

	/** A new grid set for the operation's output, when the window asked for one. */
	GridDataManager outputManager(GridSetOperationData data)
	{
		// Null unless the window asked for an output grid set and gave it a non-empty name;
		// callers treat null as no output.
		if (!data.createOutputGridSet || data.outputGridSet == null || data.outputGridSet.length() == 0)
		{
			return null;
		}
		return newGridDataManager(data.outputGridSet);
	}

	private void report(String operation, int rv, GridDataManager output)
	{
		// Any return value other than SUCCESS is shown with its code and nothing is offered to
		// open.
		if (rv != GridMath.SUCCESS)
		{
			JOptionPane.showMessageDialog(_gridFrame, operation + " failed (" + rv + ").", operation,
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (output == null)
		{
			JOptionPane.showMessageDialog(_gridFrame, operation + " done.", operation,
					JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			offerToOpen(output);
		}
	}

	private void offerToOpen(GridDataManager output)
	{
		int opt = JOptionPane.showConfirmDialog(_gridFrame, "Grid set " + output.getName()
				+ " was made.\nDo you want to open it?", "Open Grid Set", JOptionPane.YES_NO_OPTION);
		if (opt == JOptionPane.YES_OPTION)
		{
			openGridSet(output);
		}
	}

	// ------------------------------------------------------------------ summary plot

	/** Reads the values at the data points through the whole grid set and draws them again. */
	public void selectPlotDataAction()
	{
		if (_plot == null)
		{
			_plot = new SummaryPlot();
		}
		_plot.setColors(color("SummaryPlot.MissingColor", Color.red), color("SummaryPlot.DataColor", Color.green),
				color("SummaryPlot.MarkerColor", Color.black));
		Vector points = new Vector();
		for (int i = 0; i < _dataPoints.size(); i++)
		{
			// When a grid set is shown, each point is turned into its grid's coordinates;
			// otherwise the map coordinates are passed on.
			points.add(_gridGlyph == null ? _dataPoints.get(i) : _gridGlyph.getGridGlyph().convertPointToGridCoord(_dataPoints.get(i)));
		}
		_plot.setData(_gridSet, points);
	}

	private Color color(String prop, Color def)
	{
		String name = ClientApp.app().getAppProp(prop);
		// The property value is matched ignoring case against ColorFormatter's names; a missing or
		// unknown name gives the default.
		for (int i = 0; name != null && i < ColorFormatter.colorNames.length; i++)
		{
			if (ColorFormatter.colorNames[i].equalsIgnoreCase(name))
			{
				return ColorFormatter.colors[i];
			}
		}
		return def;
	}

	void showPlot()
	{
		// The plot dialog is built once around the same _plot, so later calls only show it, and
		// data set on _plot shows there.
		if (_plotDialog == null)
		{
			_plotDialog = new JDialog(_gridFrame, "Summary Plot", false);
			_plotDialog.getContentPane().add(_plot);
			_plotDialog.setSize(500, 300);
			_plotDialog.setLocationRelativeTo(_gridFrame);
		}
		_plotDialog.setVisible(true);
	}

	public SummaryPlot getSummaryPlot()
	{
		return _plot;
	}

	void plotColors()
	{
		final GridSetPlotColorPanel panel = new GridSetPlotColorPanel();
		panel.fillPanel();
		int opt = JOptionPane.showConfirmDialog(_gridFrame, panel, "Summary Plot", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (opt == JOptionPane.OK_OPTION)
		{
			panel.savePanel();
		}
	}

	/**
	 * Draws the extract rectangle and the data points over the grids.
	 */
	class OverlayGlyph extends MapGlyph
	{
		OverlayGlyph()
		{
			super();
			setMapPanel(getMapPanel());
			setGlyphLevel(100f);
		}

		public String getName()
		{
			return "Extract Region";
		}

		public void draw(Graphics g, MapScale scale)
		{
			if (_extractRect != null)
			{
				// Both corners are turned to screen coordinates and ordered with min and abs, so
				// the rectangle draws the same way whichever direction the screen y axis runs.
				int x0 = scale.e2x(_extractRect.w);
				int x1 = scale.e2x(_extractRect.e);
				int y0 = scale.n2y(_extractRect.n);
				int y1 = scale.n2y(_extractRect.s);
				g.setColor(Color.red);
				g.drawRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
			}
			for (int i = 0; i < _dataPoints.size(); i++)
			{
				WorldPt3d pt = _dataPoints.get(i);
				int x = scale.e2x(pt.e);
				int y = scale.n2y(pt.n);
				g.setColor(Color.black);
				// Each point is a 9-pixel cross labelled with its 1-based number.
				g.drawLine(x - 4, y, x + 4, y);
				g.drawLine(x, y - 4, x, y + 4);
				g.drawString(Integer.toString(i + 1), x + 5, y - 5);
			}
		}
	}
}
