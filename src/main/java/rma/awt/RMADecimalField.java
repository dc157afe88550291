/*
 * Keeps a double in data units and shows it in display units. setValue stores the value in _value
 * and writes the text through toDisplay. While the field is unmodified, getValue returns the
 * stored _value. Once the user edits, getValue parses the text back through toDisplay, so rounding
 * applied for display never loses the stored digits. Converting units or a scale factor applies
 * only when a parameter ID is set. Changing precision, scale or display units re-reads the value
 * under the old settings and shows it again under the new ones.
 */
package rma.awt;

import hec.data.DataSetException;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;

import java.awt.Font;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.text.Document;

import rma.awt.text.RMADocument;
import rma.awt.text.RmaDecimalVerifier;

/**
 * Right-aligned field for a double. The value is kept in data units; when it belongs to a
 * parameter (setValue(ParamDouble)), the text shows it in the display unit system and scale
 * factor, and getValue()/getParamValue() convert the text back to data units.
 * NEGATIVE_INFINITY means undefined (empty text) and, as a bound, no bound.
 */
public class RMADecimalField extends RmaJTextField implements UnitsComponent
{
	private DecimalFormat _format;
	/**
	 * The last value given, in data units; NEGATIVE_INFINITY means none.
	 */
	private double _value = Double.NEGATIVE_INFINITY;
	private double _minValue = Double.NEGATIVE_INFINITY;
	private double _maxValue = Double.NEGATIVE_INFINITY;
	private int _precision = -1;
	/**
	 * MIN_VALUE means the value has no parameter, so it is never converted.
	 */
	private int _paramId = Integer.MIN_VALUE;
	private int _dataUnitsSystem = Units.UNDEFINED_ID;
	private int _displayUnitsSystem = Units.UNDEFINED_ID;
	/**
	 * The scale factor applies only when this matches _paramId.
	 */
	private int _scaleParamId = Integer.MIN_VALUE;
	private double _scaleFactor = 1.0;
	private boolean _useDecimalFormatForParameters;

	public RMADecimalField()
	{
		super();
		// US symbols make '.' the decimal point in every locale. Up to 10 decimals are shown and
		// trailing zeros are dropped, so 3.0 shows as "3".
		_format = new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.US));
		setHorizontalAlignment(RIGHT);
		setInputVerifier(RmaDecimalVerifier.getVerifier());
		Font f = UIManager.getFont("NumericField.font");
		if (f != null)
			setFont(f);
	}

	public RMADecimalField(double value)
	{
		this();
		setValue(value);
	}

	/**
	 * Digits, sign, decimal point, exponent and blanks (a cleared spin box) only.
	 */
	protected Document createDefaultModel()
	{
		return new RMADocument()
		{
			protected boolean isValidChar(char c, int offs)
			{
				// The characters are checked only one at a time, so misplaced text such as "1-2"
				// can be typed and fails to parse later.
				return Character.isDigit(c) || "-+.eE ".indexOf(c) >= 0;
			}
		};
	}

	/**
	 * @return the number of decimals shown; -1 shows as many as the value needs
	 */
	public int getPrecision()
	{
		return _precision;
	}

	public void setPrecision(int precision)
	{
		// The value is read before the format changes, so it is the stored value rather than the
		// old rounded text.
		double value = getValueUndefined();
		_precision = precision;
		if (precision >= 0)
		{
			// With precision 2, 3.14159 shows as "3.14"; getValue still returns 3.14159 until the
			// text is edited.
			_format.setMinimumFractionDigits(precision);
			_format.setMaximumFractionDigits(precision);
		}
		else
		{
			_format.setMinimumFractionDigits(0);
			_format.setMaximumFractionDigits(10);
		}
		showValue(value);
	}

	public boolean useDecimalFormatForParameters()
	{
		return _useDecimalFormatForParameters;
	}

	/**
	 * @param use true: parameter values keep this field's own precision (a table's precision is
	 * not applied)
	 */
	public void setUseDecimalFormatForParameters(boolean use)
	{
		_useDecimalFormatForParameters = use;
	}

	public void setValue(double value)
	{
		showValue(value);
	}

	/**
	 * Takes the value with its parameter and unit system (the data units).
	 */
	public void setValue(ParamDouble value)
	{
		_paramId = value.getParameterId();
		_dataUnitsSystem = value.getUnitSystem();
		showValue(value.getValue());
	}

	/**
	 * Shows value (data units) in display units.
	 */
	private void showValue(double value)
	{
		_value = value;
		if (value == Double.NEGATIVE_INFINITY || Double.isNaN(value))
			setText("");
		else
			setText(_format.format(toDisplay(value, true)));
		// Marking the field unmodified is what lets getValue return the exact stored _value.
		setModified(false);
	}

	private boolean isParameter()
	{
		return _paramId != Integer.MIN_VALUE;
	}

	/**
	 * Converts between data units and display units (with the scale factor).
	 */
	private double toDisplay(double value, boolean toDisplay)
	{
		// A value without a parameter is never converted.
		if (!isParameter())
			return value;
		double scale = _scaleParamId == _paramId ? _scaleFactor : 1.0;
		// The direction is reversed for the trip back: divide by the scale, then convert units.
		// With scale 1000 and no unit change, 2.5 shows as 2500, and 2500 typed reads back as 2.5.
		if (!toDisplay)
			value /= scale;
		// Units are converted only when both unit systems are valid and differ.
		if (Units.isValidUnitsSystem(_displayUnitsSystem) && Units.isValidUnitsSystem(_dataUnitsSystem)
			&& _displayUnitsSystem != _dataUnitsSystem)
		{
			try
			{
				value = toDisplay ? Units.convertUnits(value, _paramId, _dataUnitsSystem, _displayUnitsSystem)
					: Units.convertUnits(value, _paramId, _displayUnitsSystem, _dataUnitsSystem);
			}
			catch (DataSetException e)
			{
				// On a conversion error the value goes on unconverted.
				System.out.println("EXCEPTION <RMADecimalField.toDisplay()> : " + e.getMessage());
			}
		}
		return toDisplay ? value * scale : value;
	}

	/**
	 * @return the value in data units; NEGATIVE_INFINITY when the text is empty or not a number
	 */
	public double getValue()
	{
		// An unedited field returns the stored value at full precision.
		if (!isModified() && _value != Double.NEGATIVE_INFINITY)
			return _value;
		String text = getText().trim();
		if (text.length() == 0)
			return Double.NEGATIVE_INFINITY;
		try
		{
			// The '+' signs are removed and 'e' becomes 'E', so the text matches the format's
			// symbols before parsing. The parsed number is in display units and is converted back
			// to data units.
			return toDisplay(_format.parse(text.replace("+", "").replace('e', 'E')).doubleValue(), false);
		}
		catch (ParseException e)
		{
			return Double.NEGATIVE_INFINITY;
		}
	}

	/**
	 * @return the value, or NEGATIVE_INFINITY when nothing (valid) is entered
	 */
	public double getValueUndefined()
	{
		return getValue();
	}

	/**
	 * @return the value in data units, with its parameter, unit system and the precision of the
	 * shown text
	 */
	public ParamDouble getParamValue()
	{
		String text = getText().trim();
		int dot = text.indexOf('.');
		// The precision is the number of digits after the point in the shown text: "12.340" gives
		// 3, "12" gives 0.
		int precision = dot < 0 ? 0 : text.length() - dot - 1;
		// The unit system returned is the data system, not the display system.
		return new ParamDouble(getValue(), isParameter() ? _paramId : Parameter.PARAMID_UNDEF, _dataUnitsSystem,
			precision);
	}

	public double getMinValue()
	{
		return _minValue;
	}

	public void setMinValue(double min)
	{
		_minValue = min;
	}

	public double getMaxValue()
	{
		return _maxValue;
	}

	public void setMaxValue(double max)
	{
		_maxValue = max;
	}

	/**
	 * Called by the verifier before the bounds are read; the bounds are set directly, so there is
	 * nothing to update here.
	 */
	public void getTableMinMax()
	{
	}

	public String getDisplayUnitsString(int unitSystem)
	{
		if (!isParameter())
			return "";
		String units = Parameter.getUnitsStringForSystem(_paramId, unitSystem);
		return units == null ? "" : units;
	}

	public void setDisplayScaleFactor(int paramId, double scaleFactor)
	{
		// The value is read under the old scale before the scale changes, then shown under the new
		// one; reversing these steps would convert with the wrong factor.
		double value = getValue();
		_scaleParamId = paramId;
		_scaleFactor = scaleFactor;
		showValue(value);
	}

	/**
	 * Shows the value in the given unit system from now on.
	 */
	public void setDisplayUnitsSystem(int unitSystem)
	{
		// Same order as setDisplayScaleFactor: read in the old units, switch, show in the new
		// ones.
		double value = getValue();
		_displayUnitsSystem = unitSystem;
		showValue(value);
	}

	public void clearPerformed()
	{
		// The stored value is dropped first, so getValue can never return the value that was there
		// before clearing.
		_value = Double.NEGATIVE_INFINITY;
		super.clearPerformed();
	}
}
