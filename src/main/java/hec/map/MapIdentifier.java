/*
 * An Identifier that also holds what is needed to rebuild one map layer: the map class name, the
 * glyph's drawing record, a display name and the shown and manager flags. MapGlyph reads the
 * record and the shown flag in setMap and writes them back when they change, so the identifier
 * carries the layer's state.
 */
package hec.map;

import hec.io.Identifier;

/**
 * Identifies one map layer of a workspace: its file, the class of map object that reads it, the
 * drawing record of its glyph, its display name and whether it is shown.
 */
public class MapIdentifier extends Identifier {
	protected String _className;
	protected GlyphDataRecord _glyphDataRecord;
	protected String _name;
	protected boolean _mapShown = true;
	protected boolean _isManager = false;

	public MapIdentifier(String path) {
		super(path);
	}

	public MapIdentifier(String path, String className) {
		super(path);
		_className = className;
	}

	/** a copy of id; a MapIdentifier's class, record, name and flags come with it */
	public MapIdentifier(Identifier id) {
		// From a plain Identifier the extra fields keep their defaults: no class or record, shown
		// true, manager false.
		super(id.getPath());
		setDescription(id.getDescription());
		setFile(id.getFile());
		if (id instanceof MapIdentifier) {
			MapIdentifier mid = (MapIdentifier) id;
			_className = mid._className;
			// The record reference is shared, not copied, so changes through either identifier
			// reach the same record.
			_glyphDataRecord = mid._glyphDataRecord;
			_name = mid._name;
			_mapShown = mid._mapShown;
			_isManager = mid._isManager;
		}
	}

	public String getClassName() {
		return _className;
	}

	public void setClassName(String className) {
		_className = className;
	}

	public GlyphDataRecord getGlyphDataRecord() {
		return _glyphDataRecord;
	}

	public void setGlyphDataRecord(GlyphDataRecord record) {
		_glyphDataRecord = record;
	}

	/** the name given, else the file name without directory and extension */
	public String getName() {
		// An empty name counts as unset and falls back to the Identifier's name.
		if (_name != null && _name.length() > 0) {
			return _name;
		}
		return super.getName();
	}

	public void setName(String name) {
		_name = name;
	}

	public boolean getMapShown() {
		return _mapShown;
	}

	public void setMapShown(boolean shown) {
		_mapShown = shown;
	}

	public boolean isManager() {
		return _isManager;
	}

	public void setIsManager(boolean isManager) {
		_isManager = isManager;
	}

	public String toString() {
		return getName();
	}
}
