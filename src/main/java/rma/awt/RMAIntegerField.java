package rma.awt;

import hec.data.DataSetException;
import hec.data.ParamInteger;
import hec.data.Parameter;
import hec.data.Units;

import java.awt.Font;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.text.Document;

import rma.awt.text.RmaIntegerVerifier;
import rma.util.RMAIO;

/**
 * Right-aligned integer field. _value caches the last set or parsed value, and Integer.MIN_VALUE
 * means undefined. Once a parameter id is set, the getters convert the text from display units to
 * data units.
 */
public class RMAIntegerField extends RmaJTextField implements UnitsComponent {
	
	//======================
	//Member Variables
	//======================
	
	private Toolkit toolkit;
	private DecimalFormat decimalFormatter;
	private IntegerDocument ind = new IntegerDocument();
	private int _minValue = Integer.MIN_VALUE;
	/**
	 * A minimum or maximum of Integer.MIN_VALUE means validateData applies no bound.
	 */
	private int _maxValue = Integer.MIN_VALUE;
	private int _value = Integer.MIN_VALUE;
	private int _displayUnitsType= 0;
	private int _displayUnitsSystem= 0;
	private int _paramId=Integer.MIN_VALUE;	
	private int _dataUnitsSystem=0;
	
	/**
	 * Default Constructor for the RMAIntegerField class.
	 */
	public RMAIntegerField() {
		super();
		toolkit = Toolkit.getDefaultToolkit();
		// Locale.US fixes '.' as the decimal separator. With grouping off, 12345 is shown as
		// "12345", not "12,345", and parse reads the text back.
		decimalFormatter = (DecimalFormat)DecimalFormat.getNumberInstance(Locale.US);
		// no grouping separators in the formatted value
		decimalFormatter.setGroupingUsed(false);
		setHorizontalAlignment(RmaJTextField.RIGHT);
		// Below this Java version, no verifier is installed and validateData checks the bounds
		// itself.
		if (RMAIO.getJavaVersion() >= 2)
			setInputVerifier(RmaIntegerVerifier.getVerifier());
		Font f = UIManager.getFont("NumericField.font");
		if (f != null) 
			setFont(f);
	}
	
	/**
	 * Constructs a new <code>RMAIntegerField</code> initialized with the specified value and with a column width
	 * suitable for the specified number of columns.
	 * 
	 * @param value an int to be displayed in the text field
	 * @param columns an int specifying the desired width in columns.
	 */
	public RMAIntegerField(int value, int columns) {
		super(columns);
		toolkit = Toolkit.getDefaultToolkit();
		decimalFormatter = (DecimalFormat)DecimalFormat.getNumberInstance(Locale.US);
		decimalFormatter.setGroupingUsed(false); 
		setHorizontalAlignment(RmaJTextField.RIGHT);
		if (RMAIO.getJavaVersion() >= 2)
			setInputVerifier(RmaIntegerVerifier.getVerifier());
		Font f = UIManager.getFont("NumericField.font");
		if (f != null) 
			setFont(f);
		setValue(value);
	}
	
	private double getNonParamValueAsDouble() {
		double retVal = 0.0D;
		// If the field is unmodified and defined, the cached value is used. Otherwise the text is
		// parsed: the cast truncates "12.9" to 12, parse stops at the first bad character ("12abc"
		// gives 12), and empty or unparseable text gives MIN_VALUE.
		if ((!isModified()) && (_value != Integer.MIN_VALUE))
			return (double)_value;
			try {
				_value = 
					(int)decimalFormatter.parse(getText()).doubleValue();
			}
			catch (ParseException e) {
				_value = Integer.MIN_VALUE;
			}
		return (double)_value;
	}

	/**
	 * Parses the value from unformatted text
	 * @param undefinedVal the integer value to use if the text cannot be converted.
	 */
	public int getValueUndefined(int undefinedVal) {
		double retVal = undefinedVal;
		try {
			retVal =
				decimalFormatter.parse(getText()).doubleValue();
				// The parse only decides whether undefinedVal is returned. On success the result
				// is getValue(), which re-reads the text and may convert units.
				retVal = getValue();
			}
		catch (ParseException e) { }
		return (int)retVal;
	}

	/**
	 * Parses the value from unformatted text. Returns MIN_VALUE (undefined)
	 * if text cannot be converted.
	 */
	public int getValueUndefined() {
		return getValueUndefined(Integer.MIN_VALUE);
	}

	private double getParamValueAsDouble() {
		double retVal = 0.0D;
		double[] x=new double[1];
		if ((!isModified()) && (_value != Integer.MIN_VALUE))  {
			retVal = (double) _value;
			// The cached value is converted from display units to data units. If the conversion
			// fails, the unconverted value is returned.
			if (_dataUnitsSystem != _displayUnitsSystem)  {
				// if the data units system and display units system are different -- convert
				x[0] = (double) _value; 
				String oldUnits=Parameter.getUnitsStringForSystem(_paramId, _displayUnitsSystem);
				String newUnits=Parameter.getUnitsStringForSystem(_paramId, _dataUnitsSystem);
				try {
					Units.convertUnits(x, oldUnits, newUnits);
					retVal=x[0];
				} catch (DataSetException e) {
					System.out.println("EXCEPTION <RMAIntegerField.getParamValueAsDouble()> : " + e. getMessage());
				}
		
			}
			return retVal; 
		}
		// Here a parse failure leaves retVal at 0.0, so _value becomes 0, not MIN_VALUE as on the
		// non-parameter path.
		try {
			retVal =
				decimalFormatter.parse(getText()).doubleValue();
				if (_dataUnitsSystem != _displayUnitsSystem)  {
					// if the data units system and display units system are different -- convert
					x[0] = retVal; 
					String oldUnits=Parameter.getUnitsStringForSystem(_paramId, _displayUnitsSystem);
					String newUnits=Parameter.getUnitsStringForSystem(_paramId, _dataUnitsSystem);
					try {
						Units.convertUnits(x, oldUnits, newUnits);
						retVal=x[0];
					} catch (DataSetException e) {
						System.out.println("EXCEPTION <RMAIntegerField.getParamValueAsDouble()> : " + e. getMessage());
					}
		
				}
			}
		catch (ParseException e) { }
		_value = (int)retVal;
		return retVal;
	}


	
	/**
	 * Returns the value of this RMAIntegerField as an int.
	 * @return The value of this RMAIntegerField converted to an int primitive.
	 */
	public int getValue() {
		return (int)getValueAsDbl();
	}
		
	/**
	 * Returns the value of this RMAIntegerField as a double.
	 * @return The value of this RMAIntegerField converted to a double primitive.
	 */
	public double getValueAsDbl() {
		// A parameter id of MIN_VALUE means no parameter, so no unit conversion is done.
		if (_paramId == Integer.MIN_VALUE)
			return getNonParamValueAsDouble();
		else
			return getParamValueAsDouble();
	}

	/**
	 * Returns the value of this RMAIntegerField text as a Double.
	 * @return a Double representation of the text
	 */
	public Double getTextAsDbl() {
		return new Double( getValueAsDbl());
	}

	/**
	 * Returns the value of this RMAIntegerField text as an Integer.
	 * @return an Integer representation of the text
	 */
	public Integer getTextAsInteger() {
		return new Integer( getValue());
	}

	public void setValue(ParamInteger param) {
		// The text is set from the raw value before the parameter id and unit system are stored,
		// so no conversion happens here.
		setValue(param.getValue());
		this._paramId=param.getParameterId();
		this._displayUnitsSystem=param.getUnitSystem();
	}
	
	/**
	 * Sets the value of this <code>RMAIntegerField</code>
	 * @param value The value to set as this field's value.
	 */
	public void setValue(int value) {
		_value = value;
		// MIN_VALUE is shown as empty text.
		if (value == Integer.MIN_VALUE) {
			setText("");
			return;
		}
		setText( decimalFormatter.format(value) );
		
	}
	
	public void setValue(double value) {
		// _value is truncated, but the text shows any fraction the formatter prints: 12.5 shows
		// "12.5" while _value is 12. NEGATIVE_INFINITY empties the text.
		_value = (int)value;
		if (value == Double.NEGATIVE_INFINITY) {
			setText("");
			return;
		}
		setText( decimalFormatter.format(value) );
	}
	
	protected Document createDefaultModel() {
		return new IntegerDocument();
	}
	
	/**
	 * Sets the minimum for this numeric value.
	 * <p>
	 * if min==Integer.MIN_VALUE the min value will be ignored
	 */
	public void setMinValue(int min) {
		_minValue = min;
	}
	
	/**
	 * Gets the minimum value
	 * @return the minimum value
	 */
	public int getMinValue(){
		return _minValue;
	}
	
	/**
	 * Sets the maximum for this numeric value.
	 * <p>
	 * if max==Integer.MIN_VALUE the max value will be ignored
	 */
	public void setMaxValue(int max) {
		_maxValue = max;
	}

	/**
	 * Gets the maximum value
	 * @return the maximum value
	 */
	public int getMaxValue(){
		return  _maxValue;
	}
	
	/**
	 * Validates the contents of the RMAIntegerField based on the state of the TextField,
	 * the minVal, maxVal, and the emptyOk values. This is a subroutine that can be used
	 * by users of RMAIntegerField to check the values without relying on OS-specific FocusEvents.
	 * @param showErrorMsg a boolean indicating if a dialog should be displayed to the user
	 * @return true if the values are valid false if the values are invalid
	 */
	protected boolean validateData(boolean showErrorMsg) {
		// On these versions the verifier alone decides: showErrorMsg is ignored and the bound
		// checks below are skipped.
		if (RMAIO.getJavaVersion() >= 2)
			return RmaIntegerVerifier.getVerifier().verify(this);
		// Empty text passes only when isEmptyOk() is true.
		if (getText().length() < 1 && isEmptyOk())  return true;
		StringBuffer errString = new StringBuffer();
		if (_minValue != Integer.MIN_VALUE) {
			if (getValue() < _minValue)
				errString.append("Value must be at least " + _minValue);
		}
		if (_maxValue != Integer.MIN_VALUE) {
			if (getValue() > _maxValue)
				errString.append("Value must be less than " + _maxValue);
		}
		if (errString.length() > 0) {
			if (getName() != null) errString.insert(0, getName() + " ");
			if (isEmptyOk())  errString.append(" or empty");
			if (showErrorMsg) {
				// The field stops listening to focus events while the message is displayed, then
				// listens again.
				removeFocusListener(this);
				errorMsg(errString.toString());
				addFocusListener(this);
			}
			return false;
		}
		return true;
	}  // end validateData(showErrorMsg)

	public String getDisplayUnitsString(int unitSystem) {
		if (_paramId == Integer.MIN_VALUE)
			return "";
		else
			return Parameter.getUnitsStringForSystem(_paramId, unitSystem);
	}

	public void setDisplayScaleFactor(int paramId, double scaleFactor) {
	}

	public void setDisplayUnitsSystem(int ut) {
		// The old system is kept as the source units for converting the shown value.
		int oldDisplayUnitSystem=_displayUnitsSystem;
		this._displayUnitsSystem=ut;
		if (_paramId == Integer.MIN_VALUE)
			return;
		else {
			// if parameter id is set
			int retVal=0;
			if (isModified()) {
				// If reading the text throws, retVal stays 0 and 0 is converted.
				try { retVal = (int)decimalFormatter.parse(getText()).doubleValue(); } catch (Exception e) {}
			}
			else {
				// if it is not modified, use the internal _value
				if (_value == Integer.MIN_VALUE)
					return;
				retVal = _value;
			}

			String oldUnits=Parameter.getUnitsStringForSystem(_paramId, oldDisplayUnitSystem);
			String newUnits=Parameter.getUnitsStringForSystem(_paramId, this._displayUnitsSystem);
			double[] valArry = new double[1];
			valArry[0]=(double)retVal;
			try {
				Units.convertUnits(valArry, oldUnits, newUnits);
				// The text is rewritten in the new units. If the conversion fails, the text keeps
				// the old units while _displayUnitsSystem already holds the new one.
				setValue(valArry[0]);
				return;
			} catch (DataSetException e) {
				System.out.println("EXCEPTION <RMAIntegerField.setDisplayUnitsSystem()> : " + e. getMessage());
			}
		}
	}
	
	public void setMaxLength(int length) {
		Document intDoc = getDocument();
		// An IntegerDocument enforces the length itself; any other document falls back to the
		// superclass limit.
		if (intDoc instanceof IntegerDocument)
			((IntegerDocument)intDoc).setLength(length);
		else
			super.setMaxLength(length);
	}
}  // end class RMAIntegerField
