package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.data.Parameter;
import hec.data.Units;
import hec.gridUtil.model.SingleGridManager;
import hec.map.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.JLayerSelectionParent;
import hec.map.ManagerGlyphSelection;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.UnitsComponent;
import rma.util.RMAIO;

/**
 *  <p>Title: SingleGridGlyphSelection </p>
 *  
 *  <p>Description: Implements a checkbox dialog for grid glyph layer data selection and legend
 *  </p>
 *  
 */

public class SingleGridGlyphSelection extends ManagerGlyphSelection
{

	LegendPanel _legendPanel;

	/**
	 * Constructor
	 * 
	 * @param parent JLayerSelectionParent parent this object is a child of
	 * @param parentFrame JFrame top level container that parent is in
	 * @param mapPanel MapPanel the MapPanel container that glyph is in
	 * @param glyph SingleGridManager to query
	 */
	public SingleGridGlyphSelection(JLayerSelectionParent parent,
		JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	{
		super(parent, parentFrame, mapPanel, glyph, "Single Grid");
		ClientApp.app();
		// The attribute set comes from whichever mode is current when this selection is built; a
		// later mode change does not re-point _modelDas.
		ModeDrawingAttributeSet modeDas = ModeDrawingAttributeSet
			.getModeAttributeSet(ClientApp.frame().getCurrentMode().toString());

		// With no mode set, the layer checkbox is disabled, _modelDas stays unset and no attribute
		// listener is registered.
		if (modeDas == null)
		{
			System.out.println("SingleGridGlyphSelection: Failed to find the "
				+ "module drawing attribute set");
			_layerShown.setEnabled(false);
			return;
		}
		_modelDas = modeDas.getModelAttributeSet("Single Grid");
		// Registering here lets drawing-attribute changes for "Single Grid" reach this selection.
		_modelDas.addAttributeChangedListener(this);
	}

	/**
	 * method is true if this class implements getLegendPanel()
	 * 
	 * @return boolean true
	 */
	public boolean hasLegend()
	{
		return true;
	}

	/**
	 * Method draws the legend by using a private JPanel
	 * 
	 * @return JPanel LegendPanel
	 */
	public JPanel getLegendPanel()
	{
		// The panel is built once and reused. The data record is refreshed on every call, so the
		// legend follows the manager's current grid.
		if (_legendPanel == null)
		{
			_legendPanel = new LegendPanel();
		}
		// Assumes the glyph's map is a SingleGridManager; any other map type throws
		// ClassCastException.
		_legendPanel.setDataRecord(((SingleGridManager) _glyph.getMap())
			.getDataRecord());
		return _legendPanel;
	}

	/**
	 * Method used to display units string on popups
	 * 
	 * @param unitSystem int the measurement system
	 * @return String the display units
	 */
	public String getDisplayUnitsString(int unitSystem)
	{
		return "";
	}

	/**
	 * Method to set the display unit system of a unit component
	 * 
	 * @param unitSystem int the measurement system
	 */
	public void setDisplayUnitsSystem(int unitSystem)
	{

		// Until getLegendPanel has been called there is no panel, and a unit system change is
		// dropped.
		if (_legendPanel != null)
		{
			_legendPanel.setDisplayUnitsSystem(unitSystem);
			_legendPanel.repaint();
		}
	}

	/**
	 * Method to set the display scale factor on UnitsComponent
	 * 
	 * @param paramId int the parameter id of the data
	 * @param scale double the scale
	 */
	public void setDisplayScaleFactor(int paramId, double scale)
	{
	}

	/**
	 * <p>Title: LegendPanel</p>
	 * 
	 * <p>Description: Panel inserted into the dialog to show the legend
	 * with the max and min values and implements UnitsComponent </p>
	 *
	 */
	public class LegendPanel extends JPanel implements UnitsComponent
	{
		ColorContourJPanel _legend = new ColorContourJPanel();
		JLabel _maxLabel;
		JLabel _minLabel;
		ElevationGlyphDataRecord _data;

		/**
		 * Constructor
		 */
		public LegendPanel()
		{
			_legend.setBorder(null);
			_legend.setDrawTics(false);
			setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			// The color bar spans both label rows, so the max label sits at its top and the min
			// label at its bottom.
			gbc.gridheight = 2;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.VERTICAL;
			gbc.insets = RMAInsets.insets(5, 0, 5, 0);
			add(_legend, gbc);
			_maxLabel = new JLabel();
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RMAInsets.insets(0, 0, 0, 0);
			add(_maxLabel, gbc);
			_minLabel = new JLabel();
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.anchor = GridBagConstraints.SOUTHWEST;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = RMAInsets.insets(0, 0, 0, 0);
			add(_minLabel, gbc);
		}

		/**
		 * Method to return if this component is opaque (fill background).  This
		 * component implements returning false to enable color behind components
		 * 
		 * @return boolean false
		 */
		public boolean isOpaque()
		{
			return false;
		}

		/**
		 * Method to set the data record to paint
		 * 
		 * @param data ElevationGlyphDataRecord the data to paint
		 */
		public void setDataRecord(ElevationGlyphDataRecord data)
		{
			_data = data;
			_legend.setDataRecord(data);
			// The labels always start in unit system 2 with the contour values as stored, whatever
			// system is currently displayed; setDisplayUnitsSystem replaces them.
			String unitsStr = Parameter
				.getUnitsStringForSystem(Parameter.PARAMID_PRECIP, 2);

			_maxLabel.setText("" + data.getColorContour().getMaxValue() + " "
				+ unitsStr);
			_minLabel.setText("" + data.getColorContour().getMinValue() + " "
				+ unitsStr);
		}

		/**
		 * Method to return the current units String
		 * 
		 * @return String the units identifier
		 */
		public String getDisplayUnitsString(int system)
		{
			return "";
		}

		/**
		 * Method to set the display unit system
		 * 
		 * @param unitSystem the unit system
		 */
		public void setDisplayUnitsSystem(int unitSystem)
		{
			// There is nothing to relabel until setDataRecord has supplied a record.
			if (_data == null)
			{
				return;
			}
			String unitsStr = Parameter
				.getUnitsStringForSystem(Parameter.PARAMID_PRECIP, unitSystem);

			// the stored values are in unit system 2; convert for any other system
			if (unitSystem == 2)
			{
				_maxLabel.setText("" + _data.getColorContour().getMaxValue()
					+ " " + unitsStr);
				_minLabel.setText("" + _data.getColorContour().getMinValue()
					+ " " + unitsStr);
			}
			else
			{
				// If a conversion throws, the labels keep their old text. If only the min
				// conversion fails, the max label is already updated.
				try
				{
					double value = Units.convertUnits(_data.getColorContour()
						.getMaxValue(), Parameter.PARAMID_PRECIP,
						2, unitSystem);
					// Converted values are rounded to two decimals. In system 2 the values are
					// shown exactly as stored.
					_maxLabel.setText("" + RMAIO.setPrecision2(value, 2) + " "
						+ unitsStr);
					_maxLabel.repaint();

					value = Units.convertUnits(_data.getColorContour()
						.getMinValue(), Parameter.PARAMID_PRECIP,
						2, unitSystem);
					_minLabel.setText("" + RMAIO.setPrecision2(value, 2) + " "
						+ unitsStr);
					_minLabel.repaint();
				}
				catch(Exception e)
				{

				}
			}
		}

		/**
		 * Method to set the display scale factor
		 * 
		 * @param parameterid int the parameter id
		 * @param scale double the scale
		 */
		public void setDisplayScaleFactor(int parameterid, double scale)
		{

		}
	}

}
