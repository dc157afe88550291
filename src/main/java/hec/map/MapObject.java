/*
 * Shared state for map layers backed by a file. Subclasses implement load, which is expected to
 * set _loaded and fill _extent. MapObjectFactory gives each new map the FileOpener it used to
 * reach the file, and the identifier supplies the name that getName and toString return.
 */
package hec.map;

import hec.appInterface.FileOpener;
import hec.io.HecFile;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Base of the map layers read from a file: identifier, extent, loaded flag and the file opener
 * that resolves the identifier to a file.
 */
public abstract class MapObject implements MapObjectInterface, Serializable {
	protected MapIdentifier _mapId;
	protected WorldRect _extent = new WorldRect();
	protected boolean _loaded = false;
	/**
	 * Transient, so after deserialization the opener is null until setFileOpener is called again.
	 */
	protected transient FileOpener _fileOpener;

	public MapObject() {
	}

	/** a map of the file at path; the file is set on the identifier when it exists */
	public MapObject(String path) {
		this(new MapIdentifier(path));
		// A HecFile is attached only for a path that exists; otherwise no file is set here, and
		// only the path is kept.
		if (new File(path).exists()) {
			_mapId.setFile(new HecFile(path));
		}
	}

	public MapObject(MapIdentifier id) {
		_mapId = id;
	}

	public WorldRect getExtent() {
		return _extent;
	}

	public void setExtent(WorldRect extent) {
		_extent = extent;
	}

	public MapIdentifier getMapIdentifier() {
		return _mapId;
	}

	public void setMapIdentifier(MapIdentifier id) {
		_mapId = id;
	}

	public FileOpener getFileOpener() {
		return _fileOpener;
	}

	public void setFileOpener(FileOpener opener) {
		_fileOpener = opener;
	}

	public String getName() {
		// An object without an identifier gives an empty name rather than throwing.
		return _mapId == null ? "" : _mapId.getName();
	}

	public boolean isLoaded() {
		return _loaded;
	}

	public abstract void load() throws IOException;

	public void unload() {
		// Only the flag is cleared here; the extent keeps its last value.
		_loaded = false;
	}

	public String toString() {
		return getName();
	}
}
