/*
 * Keeps the drawing settings of a shapefile layer and saves them through GlyphDataRecord's text
 * write and setField read. Most members are plain accessors. The logic lies in _drawingAttributes,
 * which maps attribute values to a colour and brush size: write flattens the map into one
 * tab-separated line, setField rebuilds it with String keys, and getDrawingAttribute moves an
 * entry to its typed key when asked for it.
 */
package hec.map.aishape;

import hec.map.GlyphDataRecord;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import rma.util.RMAIO;

/**
 * The drawing settings of a shapefile layer: one style for every shape (drawUsingDefaultColor), or
 * a colour per value of the attribute field fieldIndex; point symbol and size; polygon fill,
 * border and opacity (alpha in percent); labels from the field labelFieldIndex (-1 for none) at
 * one of eight positions around the shape.
 */
public class AiShapeGlyphDataRecord extends GlyphDataRecord {
	/** the colours of the first values of an attribute field, in the order they are met */
	static final Color[] VALUE_COLORS = {
		new Color(31, 119, 180), new Color(255, 127, 14), new Color(44, 160, 44),
		new Color(214, 39, 40), new Color(148, 103, 189), new Color(140, 86, 75),
		new Color(227, 119, 194), new Color(127, 127, 127), new Color(188, 189, 34),
		new Color(23, 190, 207)
	};

	public boolean drawUsingDefaultColor = true;
	public boolean drawAreas = true;
	public boolean drawLines = true;

	Color _defaultColor = new Color(0, 128, 0);
	Color _highlightColor = Color.yellow;
	Color _borderLineColor = Color.black;
	Color _colorContourStart = Color.blue;
	Color _colorContourEnd = Color.red;
	int _fieldIndex = 0;
	int _labelFieldIndex = -1;
	int _symbolIndex = 1;
	int _pointSize = 8;
	int _labelPosition = 0;
	int _fillStyle = 0;
	double _labelRotation = 0.0;
	Font _labelFont = null;
	float _borderWidth = 1.0f;
	/**
	 * Transient, so a dash pattern is not kept by Java serialization.
	 */
	transient float[] _borderLineStyle = null;
	/**
	 * Opacity as a percentage, where 100 is fully opaque.
	 */
	int _alpha = 100;
	/** field value to its drawing attribute (a value read back with the record is keyed by its text until asked for) */
	Hashtable _drawingAttributes = new Hashtable();

	public AiShapeGlyphDataRecord() {
	}

	/** writes the fields, and the drawing attributes as "_drawingAttributes=value TAB rgb TAB brush size TAB ..." */
	public void write(BufferedWriter out) throws IOException {
		super.write(out);
		StringBuffer text = new StringBuffer();
		Iterator it = _drawingAttributes.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			ShapeDrawingAttribute attr = (ShapeDrawingAttribute) e.getValue();
			// Each entry adds three tab-terminated cells: the key's toString, the colour as a
			// packed ARGB int and the brush size. Hashtable iteration order is unspecified, so
			// entries are written in no fixed order.
			text.append(e.getKey()).append('\t').append(attr.getColor().getRGB()).append('\t').append(attr.getBrushSize()).append('\t');
		}
		out.write("_drawingAttributes=" + text);
		out.newLine();
	}

	protected void setField(String name, String value) {
		if (!name.equals("_drawingAttributes")) {
			super.setField(name, value);
			return;
		}
		// Reads the cells in threes, so a trailing group of fewer than three cells is dropped.
		// Every key comes back as a String.
		String[] parts = value.split("\t");
		for (int i = 0; i + 2 < parts.length; i += 3) {
			// The true flag keeps the alpha byte that getRGB wrote.
			ShapeDrawingAttribute attr = new ShapeDrawingAttribute(new Color(RMAIO.parseInt(parts[i + 1]), true));
			attr.setBrushSize(RMAIO.parseFloat(parts[i + 2]));
			_drawingAttributes.put(parts[i], attr);
		}
	}

	/** the drawing attribute of shapes whose field has this value; made (with a colour of its own) when first asked for */
	public ShapeDrawingAttribute getDrawingAttribute(Object fieldValue) {
		// Hashtable rejects null keys, so a null value is kept under an empty text key.
		Object key = fieldValue == null ? "" : fieldValue;
		ShapeDrawingAttribute attr = (ShapeDrawingAttribute) _drawingAttributes.get(key);
		if (attr == null) {
			// Moves a String key left by setField to the typed key. For example, after reading, an
			// Integer 5 first misses, then removes the "5" entry and is stored under Integer 5.
			attr = (ShapeDrawingAttribute) _drawingAttributes.remove(key.toString());
			if (attr == null) {
				// The colour index is the current map size modulo the palette length, so the
				// eleventh new value reuses the first colour. Entries read back also count toward
				// the size.
				attr = new ShapeDrawingAttribute(VALUE_COLORS[_drawingAttributes.size() % VALUE_COLORS.length]);
			}
			_drawingAttributes.put(key, attr);
		}
		return attr;
	}

	/** forgets the per-value attributes (after the field they are of changes) */
	public void clearDrawingAttributes() {
		_drawingAttributes.clear();
	}

	/** 0 draws every shape in one style, 1 each attribute value in its own colour */
	public int getSymbolDrawType() {
		return drawUsingDefaultColor ? 0 : 1;
	}

	public void setSymbolDrawType(int type) {
		drawUsingDefaultColor = type == 0;
	}

	public Color getDefaultColor() {
		return _defaultColor;
	}

	public void setDefaultColor(Color c) {
		_defaultColor = c;
	}

	public Color getHighlightColor() {
		return _highlightColor;
	}

	public void setHighlightColor(Color c) {
		_highlightColor = c;
	}

	public Color getBorderLineColor() {
		return _borderLineColor;
	}

	public void setBorderLineColor(Color c) {
		_borderLineColor = c;
	}

	public Color getColorContourStart() {
		return _colorContourStart;
	}

	public Color getColorContourEnd() {
		return _colorContourEnd;
	}

	public int getFieldIndex() {
		return _fieldIndex;
	}

	public void setFieldIndex(int idx) {
		// Changing the field drops the per-value attributes, which belonged to the old field's
		// values; setting the same index keeps them.
		if (idx != _fieldIndex) {
			_drawingAttributes.clear();
		}
		_fieldIndex = idx;
	}

	public int getLabelFieldIndex() {
		return _labelFieldIndex;
	}

	public void setLabelFieldIndex(int idx) {
		_labelFieldIndex = idx;
	}

	public int getSymbolIndex() {
		return _symbolIndex;
	}

	public void setSymbolIndex(int idx) {
		_symbolIndex = idx;
	}

	public int getPointSize() {
		return _pointSize;
	}

	public void setPointSize(int size) {
		_pointSize = size;
	}

	/** 0 right, then counter-clockwise: 1 above right, 2 above, 3 above left, 4 left, 5 below left, 6 below, 7 below right */
	public int getLabelPosition() {
		return _labelPosition;
	}

	public void setLabelPosition(int pos) {
		_labelPosition = pos;
	}

	/** the polygon fill (rma.util.FillPatternFactory style) */
	public int getFillStyle() {
		return _fillStyle;
	}

	public void setFillStyle(int style) {
		_fillStyle = style;
	}

	/** degrees */
	public double getLabelRotation() {
		return _labelRotation;
	}

	public void setLabelRotation(double degrees) {
		_labelRotation = degrees;
	}

	public Font getLabelFont() {
		return _labelFont;
	}

	public void setLabelFont(Font font) {
		_labelFont = font;
	}

	public float getBorderWidth() {
		return _borderWidth;
	}

	public void setBorderWidth(float width) {
		_borderWidth = width;
	}

	/** the dash pattern of lines and borders, null for solid */
	public float[] getBorderLineStyle() {
		return _borderLineStyle;
	}

	public void setBorderLineStyle(float[] dash) {
		_borderLineStyle = dash;
	}

	/** the opacity of polygon fills, in percent */
	public int getAlpha() {
		return _alpha;
	}

	public void setAlpha(int percent) {
		_alpha = percent;
	}
}
