/*
 * MapPanel.addMap calls load right after MapObjectFactory builds the object and before it makes a
 * glyph for it.
 */
package hec.map;

import java.io.IOException;

/**
 * The data behind a map layer: its world extent, its identifier, and loading.
 */
public interface MapObjectInterface {

	/** the live extent (changes to it move the map) */
	public WorldRect getExtent();

	public void setExtent(WorldRect extent);

	public MapIdentifier getMapIdentifier();

	public void setMapIdentifier(MapIdentifier id);

	public void load() throws IOException;

	public void unload();
}
