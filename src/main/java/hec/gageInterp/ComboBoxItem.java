/*
 * JComboBox displays an entry through toString, so the label is shown while getDataValue gives the
 * stored value.
 */
package hec.gageInterp;

/**
 * A combo box entry that shows a label and carries the value stored for it.
 */
public class ComboBoxItem
{
	private String _label;
	private String _dataValue;

	public ComboBoxItem(String label, String dataValue)
	{
		_label = label;
		_dataValue = dataValue;
	}

	public String getDataValue()
	{
		return _dataValue;
	}

	public String toString()
	{
		return _label;
	}
}
