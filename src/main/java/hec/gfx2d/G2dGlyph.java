/*
 * Binds one curve of a plot object to the line that draws it and to its legend label. For data
 * sets the label text comes from the data's curve name, and for other objects from their string
 * form.
 */
package hec.gfx2d;

/**
 * One curve of a plot object in a viewport, with its line and legend label.
 */
public class G2dGlyph
{
	private G2dObject _object;
	private int _curve;
	private G2dLine _line;
	private G2dLabel _label;

	public G2dGlyph(G2dObject object, int curve, G2dLineProperties props)
	{
		_object = object;
		_curve = curve;
		_line = new G2dLine(props);
		// The text is taken once here, so a later rename of the data does not reach the label.
		_label = new G2dLabel(getName());
		_label.align = LabelLayoutConstants.ALIGN_LEFT;
	}

	public G2dObject getG2dObject()
	{
		return _object;
	}

	public int getCurve()
	{
		return _curve;
	}

	public G2dLine getLine()
	{
		return _line;
	}

	public G2dLabel getLabel()
	{
		return _label;
	}

	/**
	 * @return the name the legend knows the curve by
	 */
	public String getName()
	{
		if (_object instanceof G2dData)
			return ((G2dData)_object).getCurveName(_curve);
		// Non-data objects use their string form, and "null" for a null object.
		return String.valueOf(_object);
	}
}
