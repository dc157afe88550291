/*
 * Swing tab that edits how a GIGrid's values are adjusted. An "Adjust Grid Values" checkbox gates
 * a nested panel in which the user picks bias (a DSS file and path) or lapse (a file, a path, and
 * either a constant rate or an estimate from data). fillPanel clears the controls, keeps the grid
 * it was given and copies that grid's settings in; savePanel later writes the controls back into
 * the same grid. Enabling runs down a chain: adjustGridValuesAction calls biasLapseRadioAction,
 * which calls lapseRateRadioAction. Any code that changes a selection with setSelected must call
 * that chain itself, because setSelected fires no action listeners.
 */
package hec.gageInterp;

import hec.client.FileChooserFld;
import hec.lang.NamedType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;

import rma.awt.EnabledJPanel;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextField;

/**
 * 
 * The GIAdjustmentsPanel panel handles the information on the grid Adjustments tab
 *
 */
public class GIAdjustmentsPanel extends GageInterpPanel
{
	private AbstractGIFrame _parent;
	private EnabledJPanel _panel;
	private RmaJCheckBox _adjustGridValuesCheck;
	private RmaJRadioButton _biasRadio;
	private RmaJRadioButton _lapseRadio;
	private FileChooserFld _biasFileFld;
	private RmaJTextField  _biasPathFld;
	private FileChooserFld _lapseFileFld;
	private RmaJRadioButton _lapseRateRadio;
	private RMADecimalField _lapseRateFld;
	private RmaJRadioButton _estimateLapseRateRadio;
	private RmaJTextField _lapsePathFld;
	/**
	 * The grid last passed to fillPanel, or null if that object was not a GIGrid; while it is
	 * null, savePanel writes nothing.
	 */
	private GIGrid _grid;
	
	/**
	 * Create a GIAdjustmentsPanel
	 * @param frame the parent frame
	 */
	public GIAdjustmentsPanel(AbstractGIFrame frame)
	{
		// buildControls must run before addListeners, because the listeners attach to the controls
		// it creates.
		super(new GridBagLayout());
		_parent = frame;
		buildControls();
		addListeners();
	}
	
	private void buildControls()
	{
		_adjustGridValuesCheck = new RmaJCheckBox("Adjust Grid Values");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        add(_adjustGridValuesCheck, gbc);
        
        // Holds every bias and lapse control; adjustGridValuesAction enables or disables this
        // panel from the checkbox.
        _panel = new EnabledJPanel(new GridBagLayout());
        gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.INSETS5505;
        add(_panel, gbc);
        
        // Bias starts selected, so the first call to biasLapseRadioAction enables the bias fields
        // and disables the lapse group.
        _biasRadio = new RmaJRadioButton("Bias", true);
        _biasRadio.setMnemonic('B');
        gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 20, 0, 5);
        _panel.add(_biasRadio, gbc);
        
        _biasFileFld = new FileChooserFld();
        gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		// Spans columns 1–3 to line up with the lapse-rate row (radio, value, units label); the
		// same gbc is reused, so this width carries forward until it is reset.
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _panel.add(_biasFileFld, gbc);
        
        _biasPathFld = new RmaJTextField();
        gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _panel.add(_biasPathFld, gbc);
        
        _lapseRadio = new RmaJRadioButton("Lapse");
        _lapseRadio.setMnemonic('L');
        gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		// Resets the width that the bias rows left at 3, so the radio takes only column 0.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 20, 0, 5);
        _panel.add(_lapseRadio, gbc);
        
        _lapseFileFld = new FileChooserFld();
        gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _panel.add(_lapseFileFld, gbc);
        
        // Row 4 is skipped; GridBagLayout gives an empty row no height, so the gap is not visible.
        _lapsePathFld = new RmaJTextField();
        gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _panel.add(_lapsePathFld, gbc);
        
        _lapseRateRadio = new RmaJRadioButton("Lapse Rate:", true);
        gbc.gridx = 1;
		gbc.gridy = 6;
		gbc.weightx = 0.0;
		gbc.weighty = 0.;
		// Narrows back to one column so the rate field and units label fit in columns 2 and 3.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _panel.add(_lapseRateRadio, gbc);
        
        _lapseRateFld = new RMADecimalField();
        gbc.gridx = 2;
		gbc.gridy = 6;
		gbc.weightx = 1.0;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _panel.add(_lapseRateFld, gbc);
        
        JLabel label = new JLabel("Deg C/1000 m");
        gbc.gridx = 3;
		gbc.gridy = 6;
		gbc.weightx = 0.0;
		gbc.weighty = 0.;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.INSETS5505;
        _panel.add(label, gbc);
        
        _estimateLapseRateRadio = new RmaJRadioButton("Estimate Lapse Rate from Data");
        gbc.gridx = 1;
		gbc.gridy = 7;
		gbc.weightx = 1.0;
		// The last row is the only one with a nonzero weighty, so it takes all spare vertical
		// space and the rows above stay packed at the top.
		gbc.weighty = 0.0001;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.INSETS5505;
        _panel.add(_estimateLapseRateRadio, gbc);
        
        // Applies the starting enabled states, then disables the whole group because the checkbox
        // starts unchecked.
        biasLapseRadioAction();
        _panel.setEnabled(false);
	}
	
	/**
	 * Add the select listeners
	 */
	protected void addListeners()
	{
		// Groups make bias/lapse mutually exclusive, and constant rate/estimate mutually
		// exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_biasRadio);
		bg.add(_lapseRadio);
		
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(_lapseRateRadio);
		bg2.add(_estimateLapseRateRadio);
		
		_adjustGridValuesCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				adjustGridValuesAction();
			}
		});
		_biasRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				biasLapseRadioAction();
			}
		});
		_lapseRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				biasLapseRadioAction();
			}
		});
		_lapseRateRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				lapseRateRadioAction();
			}
		});
		_estimateLapseRateRadio.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				lapseRateRadioAction();
			}
		});
	}
	
	/*
	 * Event callback
	 */
	protected void adjustGridValuesAction()
	{
		// Disabling leaves the inner selections alone; enabling re-runs the bias/lapse logic so
		// only the fields that match the chosen mode end up enabled.
		boolean enabled = _adjustGridValuesCheck.isSelected();
		_panel.setEnabled(enabled);
		if (enabled)
			biasLapseRadioAction();
	}
	
	/*
	 * Event callback
	 */
	protected void biasLapseRadioAction()
	{
		// Enables the bias pair and disables the whole lapse group, or the reverse. It then hands
		// off to lapseRateRadioAction, which can disable the rate field again when estimate is
		// chosen.
		boolean isBias = _biasRadio.isSelected();
		_biasFileFld.setEnabled(isBias);
		_biasPathFld.setEnabled(isBias);
		
		_lapseFileFld.setEnabled(!isBias);
		_lapsePathFld.setEnabled(!isBias);
		_lapseRateRadio.setEnabled(!isBias);
		_lapseRateFld.setEnabled(!isBias);
		_estimateLapseRateRadio.setEnabled(!isBias);
		
		lapseRateRadioAction();
	}
	
	/*
	 * Event callback
	 */
	protected void lapseRateRadioAction()
	{
		// In bias mode it returns early, so the rate field stays disabled as biasLapseRadioAction
		// left it.
		if (_biasRadio.isSelected())
			return;
		
		boolean isLapseRate = _lapseRateRadio.isSelected();
		_lapseRateFld.setEnabled(isLapseRate);
	}
	
	/*
	 * @see hec.gageInterp.GageInterpPanel#getTabname()
	 */
	public String getTabname()
	{
		return "Adjustments";
	}
	
	/*
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		// After the superclass call, the inner panel's state is taken from the checkbox, not from
		// the argument.
		super.setEnabled(enabled);
		adjustGridValuesAction();
	}
	
	/*
	 * Reset all fields to their defaults
	 */
	public void clearPanel()
	{
		// Returns the panel to unchecked, empty fields and bias mode; the constant/estimate choice
		// is not reset here.
		_adjustGridValuesCheck.setSelected(false);
		_biasFileFld.clearPerformed();
		_biasPathFld.clearPerformed();
		_lapseFileFld.clearPerformed();
		_lapsePathFld.clearPerformed();
		_lapseRateFld.clearPerformed();
		_biasRadio.setSelected(true);
		
		// setSelected fires no action listeners, so the enabling chain is run directly.
		adjustGridValuesAction();
	}
	
	/*
	 * @see hec.gageInterp.GageInterpPanel#fillPanel(hec.lang.NamedType)
	 */
	public void fillPanel(NamedType dobj)
	{
		// Clears first, so input that is not a GIGrid, or a grid with no adjust method, leaves
		// default controls.
		clearPanel();
		if (!(dobj instanceof GIGrid))
		{
			_grid = null;
			return;
		}
		_grid = (GIGrid)dobj;
		
		String method  = _grid.getAdjustMethod();
		// A null or empty method means no adjustment; the checkbox stays off.
		if ((method == null) || (method.length() == 0))
		{
			_adjustGridValuesCheck.setSelected(false);
			adjustGridValuesAction();
			return;
		}
		_adjustGridValuesCheck.setSelected(true);
		adjustGridValuesAction();
		
		String file = _grid.getDssFile();
		String path = _grid.getDssPath();
		// Methods are matched ignoring case; any other value leaves the box checked with bias
		// selected and empty fields from clearPanel.
		if ("bias".equalsIgnoreCase(method))
		{
			// doClick(0) fires the action listeners immediately, so the enabling callbacks run,
			// unlike setSelected.
			_biasRadio.doClick(0);
			_biasFileFld.setText(file);
			_biasPathFld.setText(path);
		}
		else
		if ("lapse".equalsIgnoreCase(method))
		{
			_lapseRadio.doClick(0);
			_lapseFileFld.setText(file);
			_lapsePathFld.setText(path);
			
			String lapseMethod = _grid.getLapseMethod();
			// Any lapse method other than "constant", including null, selects estimate.
			if ("constant".equalsIgnoreCase(lapseMethod))
			{
				_lapseRateRadio.doClick(0);
				_lapseRateFld.setValue(_grid.getLapseRate());
			}
			else
				_estimateLapseRateRadio.doClick(0);
		}
	}
	
	/*
	 * @see hec.gageInterp.GageInterpPanel#savePanel(hec.lang.NamedType)
	 */
	public boolean savePanel(NamedType dobj)
	{
		// Always returns true. The dobj argument is not read; values go into the grid kept by
		// fillPanel.
		if (_grid == null)
			return true;
		
		if (!_adjustGridValuesCheck.isSelected())
		{
			// A null method is the same "off" state that fillPanel detects; the grid's file, path
			// and lapse settings are left as they were.
			_grid.setAdjustMethod(null);
			return true;
		}
		
		if (_biasRadio.isSelected())
		{
			_grid.setAdjustMethod("bias");
			// The file comes from the chooser's getPath, while the pathname is the raw text of the
			// field.
			_grid.setDssFile(_biasFileFld.getPath());
			_grid.setDssPath(_biasPathFld.getText());
		}
		else
		{
			_grid.setAdjustMethod("lapse");
			_grid.setDssFile(_lapseFileFld.getPath());
			_grid.setDssPath(_lapsePathFld.getText());
			// "constant" stores the rate from the field; "calculated" leaves any previously stored
			// lapse rate unchanged.
			if (_lapseRateRadio.isSelected())
			{
				_grid.setLapseMethod("constant");
				_grid.setLapseRate(_lapseRateFld.getValue());
			}
			else
				_grid.setLapseMethod("calculated");
		}

		return true;
	}
}
