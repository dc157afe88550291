/*
 * Controls tab for a GIGrid: start and end date-times, time step, interpolation method and gage
 * search radius. fillPanel keeps the grid and maps its stored codes onto combo items, with a
 * fallback item when nothing matches; savePanel writes the selections back into that grid. Times
 * are shown and read in UTC. The grid keeps the range as an integer that is shown divided by 1000
 * in kilometres; miles are converted through Units.convertUnits. savePanel needs fillPanel to have
 * been given a GIGrid first.
 */
package hec.gageInterp;

import hec.data.Parameter;
import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.heclib.util.HecTimeArray;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.TimeZone;

import javax.swing.JLabel;

import rma.awt.DateTimePanel;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class GIControlsPanel extends GageInterpPanel
{
	private AbstractGIFrame _parent;
	private DateTimePanel _startDate;
	private DateTimePanel _endDate;  
	private RmaJComboBox  _timeStepCombo;
	private RmaJComboBox  _interpMethodCombo;
	private RMADecimalField _gageSearchRadiusAmtFld;
	private RmaJComboBox  _gageSearchRadiusIncrementCombo;
	/**
	 * Each item pairs a label with its step in minutes, as a string; getTimeStep matches the
	 * grid's step against these strings exactly.
	 */
	private ComboBoxItem[] _timeStepItems =
	{
		new ComboBoxItem(" 1 Minute", "1"),
		new ComboBoxItem(" 5 Minutes", "5"),
		new ComboBoxItem("10 Minutes", "10"),
		new ComboBoxItem("15 Minutes", "15"),
		new ComboBoxItem("20 Minutes", "20"),
		new ComboBoxItem("30 Minutes", "30"),
		new ComboBoxItem(" 1 Hour", "60"),
		new ComboBoxItem(" 2 Hours", "120"),
		new ComboBoxItem(" 3 Hours", "180"),
		new ComboBoxItem(" 4 Hours", "240"),
		new ComboBoxItem(" 6 Hours", "360"),
		new ComboBoxItem(" 8 Hours", "480"),
		new ComboBoxItem("12 Hours", "720"),
		new ComboBoxItem(" 1 Day", "1440")
	};
	
	private int[] _timeSteps = { 1, 5, 10, 15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440};
	
	/**
	 * The data value is the code stored on the grid; getInterpMethod matches it ignoring case.
	 */
	private ComboBoxItem[] _interpTypes =
	{
		new ComboBoxItem("Inverse Distance Squared", "ID2W"),
		new ComboBoxItem("Inverse Distance", "IDW"),
		new ComboBoxItem("Nearest Gage", "NEAR"),
		new ComboBoxItem("Average", "AVG")
	};
	
	/**
	 * savePanel treats "Kilometers" (any case) as kilometres and every other selection as miles.
	 */
	private String[] _searchRadiusTypes = { "Miles", "Kilometers" }; 
	private GIGrid _grid;
	
	public GIControlsPanel(AbstractGIFrame frame)
	{
		super(new GridBagLayout());
		_parent = frame;

		buildControls();
	}

	private void buildControls()
	{
		_startDate = new DateTimePanel(1, "Start Date:", "Time:", "DDMMMYYYY");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(_startDate, gbc);

		_endDate   = new DateTimePanel(1, "End Date:  ", "Time:", "DDMMMYYYY");
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(_endDate, gbc);

		JLabel label = new JLabel("Time Step:");
		label.setDisplayedMnemonic('T');
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		add(label, gbc);

		_timeStepCombo = new RmaJComboBox(_timeStepItems);
		label.setLabelFor(_timeStepCombo);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(_timeStepCombo, gbc);
		// Starts with no selection; fillPanel always chooses an item, so it has a value before
		// savePanel reads it.
		_timeStepCombo.setSelectedIndex(-1);

		label = new JLabel("Interpolation Method:");
		label.setDisplayedMnemonic('I');
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 0.0;
		gbc.weighty = 0.;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		// The 40-pixel top inset sets the interpolation row apart from the time settings.
		gbc.insets = RMAInsets.insets(40, 5, 0, 5);
		add(label, gbc);

		_interpMethodCombo = new RmaJComboBox(_interpTypes);
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(40, 5, 0, 5);
		add(_interpMethodCombo, gbc);
		_interpMethodCombo.setSelectedIndex(-1);
		
		label = new JLabel("Gage Search Radius:");
		label.setDisplayedMnemonic('S');
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 0.0;
		gbc.weighty = 0.;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RMAInsets.INSETS5505;
		add(label, gbc);

		_gageSearchRadiusAmtFld = new RMADecimalField();
		label.setLabelFor(_gageSearchRadiusAmtFld);
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(_gageSearchRadiusAmtFld, gbc);

		_gageSearchRadiusIncrementCombo = new RmaJComboBox(_searchRadiusTypes);
		gbc.gridx = 2;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		// The only nonzero weighty, so this last row takes the spare height and the rows stay at
		// the top.
		gbc.weighty = 0.0001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.INSETS5505;
		add(_gageSearchRadiusIncrementCombo, gbc);
		_gageSearchRadiusIncrementCombo.setSelectedIndex(-1);

	}

	/*
	 * @see hec.gageInterp.GageInterpPanel#getTabname()
	 */
	public String getTabname()
	{
		return "Controls";
	}

	/*
	 * @see hec.gageInterp.GageInterpPanel#fillPanel(hec.lang.NamedType)
	 */
	public void fillPanel(NamedType dobj)
	{
		// Input that is not a GIGrid is ignored, and the previously kept grid and the displayed
		// values stay as they are.
		if (!(dobj instanceof GIGrid))
			return;
		
		_grid = (GIGrid)dobj;
		// Data and display time zones are both UTC, so the grid's times appear without any shift.
		TimeZone tz = TimeZone.getTimeZone("UTC");
		_endDate.setDataTimeZone(tz);
		_endDate.setTimeZone(tz);
		_endDate.setDateTime(_grid.getEndTime(), tz);
		_startDate.setDataTimeZone(tz);
		_startDate.setTimeZone(tz);
		_startDate.setDateTime(_grid.getStartTime(), tz);

		ComboBoxItem interpMethod = getInterpMethod(_grid);
		_interpMethodCombo.setSelectedItem(interpMethod);
		
		_timeStepCombo.setSelectedItem(getTimeStep(_grid));

		setRange(_grid);
	}
	
	private ComboBoxItem getInterpMethod(GIGrid grid)
	{
		// If no code matches, including when the grid's method is null (equalsIgnoreCase(null) is
		// false), it falls back to the first item, "Inverse Distance Squared".
		String interp = grid.getInterpMethod();
		for (int i = 0; i < _interpTypes.length; ++i)
		{
			if (_interpTypes[i].getDataValue().equalsIgnoreCase(interp))
				return _interpTypes[i];
		}
		return _interpTypes[0];
	}
	
	private void setRange(GIGrid grid)
	{
		// For example, a range of 16093 shows as 16.093. An invalid range leaves the field as it
		// was, but the units are still set to Kilometers to match that scaling.
		int range = grid.getRange();
		if (RMAConst.isValidValue(range))
			_gageSearchRadiusAmtFld.setValue(range/1000.0);
		_gageSearchRadiusIncrementCombo.setSelectedItem("Kilometers");
	}
	
	private ComboBoxItem getTimeStep(GIGrid grid)
	{
		// The grid's minutes go through String.valueOf. For example, 15 matches "15", while 45
		// matches nothing and falls back to item 6, " 1 Hour".
		String ts = String.valueOf(grid.getTimeStep());
		for (int i = 0; i < _timeStepItems.length; ++i)
		{
			if (_timeStepItems[i].getDataValue().equals(ts))
				return _timeStepItems[i];
		}
		return _timeStepItems[6];
	}

	/**
	 * Store the control settings into the grid.
	 */
	public boolean savePanel(NamedType dobj)
	{
		// Returns false when no grid has been loaded; otherwise it returns true, even if the unit
		// conversion fails.
		if (_grid == null)
			return false;
		
		HecTimeArray dateArray = _endDate.getDateTime();
		// The first element of each panel's time array is taken as that date-time.
		_grid.setEndTime(dateArray.element(0));
		dateArray = _startDate.getDateTime();
		_grid.setStartTime(dateArray.element(0));
		ComboBoxItem interpMethod = (ComboBoxItem)_interpMethodCombo.getSelectedItem();
		_grid.setInterpMethod(interpMethod.getDataValue());
		
		ComboBoxItem ts = (ComboBoxItem)_timeStepCombo.getSelectedItem();
		// A data value that won't parse falls back to 60 minutes.
		_grid.setTimeStep(RMAIO.parseInt(ts.getDataValue(), 60));
		
		double searchAmt = _gageSearchRadiusAmtFld.getValueUndefined();
		String searchAmtType = (String)_gageSearchRadiusIncrementCombo.getSelectedItem();
		// If the amount is not valid, the grid's existing range is left unchanged.
		if (RMAConst.isValidValue(searchAmt))
		{
			// The cast truncates toward zero: 2.5 km becomes 2500, and 2.0005 km becomes 2000.
			if ("kilometers".equalsIgnoreCase(searchAmtType))
				_grid.setRange((int)(searchAmt * 1000));
			else
			{
				try
				{
					// On a conversion failure the error is printed and the range is left
					// unchanged.
					searchAmt = Units.convertUnits(searchAmt, Parameter.PARAMID_DISTANCE, 1, 2);
					_grid.setRange((int)searchAmt);
				}
				catch (UnitsConversionException e)
				{
					System.out.println("savePanel: UnitsConversionException " + e);
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
