/*
 * Gathers the settings for one of three grid-set operations, chosen by the type given to the
 * constructor, on top of the time-window and output panels inherited from GridSetDialog. The
 * caller fills the choices with setMaps, preselects with setSelectedGridSet and shows the dialog
 * modally. It then reads isCanceled and, when the dialog was accepted, getData and the input and
 * mosaic names. Choosing an input grid set opens its manager and seeds the output pathname parts
 * and the time window from it. OK closes only when isValidData passes.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridMath;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.HrapToShgOperationData;
import hec.gridUtil.model.MosaicOperationData;
import hec.gridUtil.model.TimeSeriesOperationData;
import hec.heclib.dss.DSSPathname;
import hec.io.Identifier;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The window of a grid-set operation other than extract: a time series of grids (0: accumulation,
 * range, maximum, minimum or mean, over the whole window or by day, month or year), a mosaic of
 * grid sets (1) or HRAP grids written again on the SHG grid (2). It holds the input grid set, the
 * operation's own choices, the time window and the output.
 */
public class GridOperationJDialog extends GridSetDialog
{
	/**
	 * GriddedDataMode creates the dialog with its menu command minus 11, so commands 11, 12 and 13
	 * give these three types.
	 */
	public static final int TIME_SERIES = 0;
	public static final int MOSAIC = 1;
	public static final int HRAP_TO_SHG = 2;

	private static final String[] FUNCTIONS = {"Accumulation", "Range", "Maximum", "Minimum", "Mean"};
	private static final String WHOLE_WINDOW = "Whole Time Window";

	private int _type;
	/**
	 * Starts as canceled, so a dialog closed by any means other than OK counts as canceled.
	 */
	private boolean _canceled = true;
	private JComboBox _inputCombo = new JComboBox();
	private JComboBox _functionCombo = new JComboBox(FUNCTIONS);
	private JComboBox _intervalCombo = new JComboBox();
	private JComboBox _ruleCombo = new JComboBox(GridMath.MOSAIC_RULES);
	private JList _mosaicList = new JList();
	/**
	 * The input grid set's manager, opened by fillForm; getData's HRAP to SHG case reads its time
	 * step, so fillForm must have run first.
	 */
	private GridDataManager _input;

	public GridOperationJDialog(Frame owner, int type)
	{
		super(owner, true);
		_type = type;
		setTitle(type == TIME_SERIES ? "Grid Time Series" : type == MOSAIC ? "Mosaic Grid Sets" : "HRAP to SHG");
		getContentPane().setLayout(new GridBagLayout());
		Insets insets = new Insets(5, 5, 0, 5);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = insets;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		getContentPane().add(new JLabel(type == MOSAIC ? "First Grid Set:" : "Input Grid Set:"), gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(_inputCombo, gbc);

		JPanel options = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = insets;
		c.anchor = GridBagConstraints.NORTHWEST;
		if (type == TIME_SERIES)
		{
			// The first interval entry stands for the whole window; getData turns it into a null
			// output interval.
			_intervalCombo.addItem(WHOLE_WINDOW);
			for (int i = 0; i < GridMath.TS_INTERVALS.length; i++)
			{
				_intervalCombo.addItem(GridMath.TS_INTERVALS[i]);
			}
			c.gridx = 0;
			c.gridy = 0;
			options.add(new JLabel("Function:"), c);
			c.gridx = 1;
			options.add(_functionCombo, c);
			c.gridx = 0;
			c.gridy = 1;
			options.add(new JLabel("Output Interval:"), c);
			c.gridx = 1;
			options.add(_intervalCombo, c);
		}
		else if (type == MOSAIC)
		{
			c.gridx = 0;
			c.gridy = 0;
			options.add(new JLabel("Grid Sets to Add:"), c);
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			JScrollPane sp = new JScrollPane(_mosaicList);
			sp.setPreferredSize(new java.awt.Dimension(200, 80));
			options.add(sp, c);
			c.gridx = 0;
			c.gridy = 1;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			options.add(new JLabel("Overlap Rule:"), c);
			c.gridx = 1;
			options.add(_ruleCombo, c);
		}
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		getContentPane().add(options, gbc);
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.BOTH;
		// The output panel goes in row 3, leaving row 2 for the time-window panel that setVisible
		// adds.
		getContentPane().add(outputPanel, gbc);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		gbc.gridy = 4;
		getContentPane().add(buttons, gbc);

		_inputCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					// Every new input selection opens that grid set and reseeds the output and
					// time window from it.
					fillForm((Identifier) e.getItem());
				}
			}
		});
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isValidData())
				{
					_canceled = false;
					setVisible(false);
				}
			}
		});
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = true;
				setVisible(false);
			}
		});
		setSize(520, 620);
		setLocation();
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public void setMaps(Vector list)
	{
		super.setMaps(list);
		_inputCombo.removeAllItems();
		// The mosaic list offers the same grid sets as the input box; getMosaicGridSetNames drops
		// the one chosen as input.
		_mosaicList.setListData(list == null ? new Vector() : list);
		for (int i = 0; list != null && i < list.size(); i++)
		{
			_inputCombo.addItem(list.get(i));
		}
	}

	public void setSelectedGridSet(GridDataManager mgr)
	{
		// Matched by name; when nothing matches, the current selection is left as it is.
		for (int i = 0; mgr != null && i < _inputCombo.getItemCount(); i++)
		{
			if (((Identifier) _inputCombo.getItemAt(i)).getName().equals(mgr.getName()))
			{
				_inputCombo.setSelectedIndex(i);
			}
		}
		// Fills the form here only if no selection event has already done so, which would have set
		// _input.
		if (_inputCombo.getSelectedItem() != null && _input == null)
		{
			fillForm((Identifier) _inputCombo.getSelectedItem());
		}
	}

	/** Takes the output defaults and the time window from the input grid set. */
	void fillForm(Identifier id)
	{
		// fillForm loads the catalog before reading the pathname, so the time-window panel is set
		// from a manager whose grids are listed.
		_input = (GridDataManager) ClientApp.Workspace().openManager(GriddedDataMode.APP_TYPE, id);
		_input.loadCatalog();
		// The input pathname's parts by index: 0 is A, 1 is B, 2 is C and 5 is F. D and E, the
		// times, are not carried over.
		Vector v = DSSPathname.parseDssPath(_input.getPathName());
		if (v != null)
		{
			String a = v.get(0).toString();
			String b = v.get(1).toString();
			String cPart = v.get(2).toString();
			String f = v.get(5).toString();
			if (_type == TIME_SERIES)
			{
				outputPanel.setupForTimeSeries(a, b, cPart, f);
			}
			else if (_type == MOSAIC)
			{
				outputPanel.setupForMosaic(a, b, cPart, f);
			}
			else
			{
				// HRAP to SHG seeds the output from B, C and F only; the A part is left to the
				// output panel.
				outputPanel.setupForConversion(b, cPart, f);
			}
		}
		timeWindowPanel.set(_input);
	}

	public void setVisible(boolean b)
	{
		// The time-window panel is placed in row 2 each time the dialog is shown and taken out
		// when it is hidden.
		if (b)
		{
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.gridwidth = 2;
			gbc.insets = new Insets(5, 5, 0, 5);
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			getContentPane().add(timeWindowPanel, gbc);
		}
		else
		{
			getContentPane().remove(timeWindowPanel);
		}
		super.setVisible(b);
	}

	public String getInputGridSetName()
	{
		return ((Identifier) _inputCombo.getSelectedItem()).getName();
	}

	/** The grid sets chosen to mosaic with the first, in list order. */
	public Vector getMosaicGridSetNames()
	{
		Vector names = new Vector();
		// Kept in list order, so the mosaic inputs follow the order of the list and not the order
		// of clicking.
		List chosen = _mosaicList.getSelectedValuesList();
		for (int i = 0; i < chosen.size(); i++)
		{
			String name = ((Identifier) chosen.get(i)).getName();
			// The first grid set is always inputs[0] of the mosaic, so choosing it again in the
			// list adds nothing.
			if (!name.equals(getInputGridSetName()))
			{
				names.add(name);
			}
		}
		return names;
	}

	public GridSetOperationData getData()
	{
		GridSetOperationData data;
		if (_type == TIME_SERIES)
		{
			TimeSeriesOperationData tsod = new TimeSeriesOperationData();
			tsod.function = _functionCombo.getSelectedIndex();
			tsod.outputInterval = WHOLE_WINDOW.equals(_intervalCombo.getSelectedItem()) ? null
					: (String) _intervalCombo.getSelectedItem();
			data = tsod;
		}
		else if (_type == MOSAIC)
		{
			MosaicOperationData mod = new MosaicOperationData();
			mod.overLapRule = (String) _ruleCombo.getSelectedItem();
			data = mod;
		}
		else
		{
			HrapToShgOperationData hsod = new HrapToShgOperationData();
			// The converted grids keep the input's time step.
			hsod.interval = _input.getTimeStep();
			data = hsod;
		}
		// The base class fills the common fields, such as the output and time window, on the
		// object built above.
		super.getData(data);
		return data;
	}

	protected boolean isValidData()
	{
		if (_inputCombo.getSelectedItem() == null)
		{
			JOptionPane.showMessageDialog(this, "Select an input grid set.");
			return false;
		}
		// A mosaic needs at least one grid set besides the first, so choosing only the input is
		// refused.
		if (_type == MOSAIC && getMosaicGridSetNames().size() == 0)
		{
			JOptionPane.showMessageDialog(this, "Select the grid sets to add to the mosaic.");
			return false;
		}
		// The time window is checked before the output; if it fails, the output is not checked.
		return timeWindowPanel.isValidData() && outputPanel.isValidData();
	}
}
