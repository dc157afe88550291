/*
 * Builds map objects and their glyphs by reflection from two static string tables: file extension
 * to map class, and map class to glyph class. MapPanel.addMap uses getMapClassName to fill in a
 * missing class name, then calls newMapObject, then newMapGlyph. The static block fills the
 * tables, and the add methods can extend them at run time; a later mapping for the same key
 * replaces the earlier one.
 */
package hec.map;

import hec.appInterface.FileOpener;
import hec.io.Identifier;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Makes the map object of a MapIdentifier (its class name names the class, which has a
 * constructor taking the MapIdentifier) and the glyph that draws a map.
 */
public class MapObjectFactory {
	/** map class name to glyph class name */
	private static Hashtable _glyphClasses = new Hashtable();
	/** file extension (lower case, with its dot) to map class name */
	private static Hashtable _mapClasses = new Hashtable();

	static {
		// Both image map kinds share one glyph class; newMapGlyph picks the constructor whose
		// second parameter accepts the particular map.
		addGlyphMapping("hec.map.aishape.AiShapeMap", "hec.map.aishape.AiShapeGlyph");
		addGlyphMapping("hec.map.aidem.AiDemFltMap", "hec.map.aidem.AiDemGlyph");
		addGlyphMapping("hec.map.image.ImageMap", "hec.map.image.ImageGlyphProxy");
		addGlyphMapping("hec.map.mrsid.MrSidMap", "hec.map.image.ImageGlyphProxy");
		addExtensionMapping(".shp", "hec.map.aishape.AiShapeMap");
		addExtensionMapping(".flt", "hec.map.aidem.AiDemFltMap");
		addExtensionMapping(".map", "hec.map.image.ImageMap");
		addExtensionMapping(".sid", "hec.map.mrsid.MrSidMap");
	}

	private MapObjectFactory() {
	}

	public static void addGlyphMapping(String mapClassName, String glyphClassName) {
		_glyphClasses.put(mapClassName, glyphClassName);
	}

	public static void addExtensionMapping(String extension, String mapClassName) {
		// Keys are stored lower case, so getMapClassName matches regardless of case, e.g.
		// "Dem.FLT" finds ".flt".
		_mapClasses.put(extension.toLowerCase(), mapClassName);
	}

	/** the map class for a file, from its extension, or null when no map reads it */
	public static String getMapClassName(String path) {
		// Uses the last dot, so "a.b.shp" gives ".shp"; a dot only in a directory name, as in
		// "/x.y/file", gives ".y/file", which normally matches nothing and yields null.
		int dot = path.lastIndexOf('.');
		if (dot < 0) {
			return null;
		}
		return (String) _mapClasses.get(path.substring(dot).toLowerCase());
	}

	/**
	 * A new map object for id, or null when its class cannot be made. The file opener is handed
	 * to the map and opens id's file when it is not open yet.
	 */
	public static MapObjectInterface newMapObject(FileOpener opener, MapIdentifier id) {
		try {
			// The file is opened before construction so the map's constructor already finds it on
			// the identifier; with no opener the identifier is used as it stands.
			if (id.getFile() == null && opener != null) {
				Identifier opened = opener.openFile(id, true);
				if (opened != null) {
					id.setFile(opened.getFile());
				}
			}
			// Any failure here is caught below and turns into null: an unknown or null class name,
			// no MapIdentifier constructor, an exception inside it, or a class not implementing
			// MapObjectInterface.
			Class c = Class.forName(id.getClassName());
			Constructor ctor = c.getConstructor(new Class[] {MapIdentifier.class});
			MapObjectInterface map = (MapObjectInterface) ctor.newInstance(new Object[] {id});
			if (map instanceof MapObject) {
				((MapObject) map).setFileOpener(opener);
			}
			return map;
		} catch (Exception e) {
			System.out.println("MapObjectFactory.newMapObject: " + id.getClassName() + " " + e);
			return null;
		}
	}

	/** a new glyph drawing map on mapPanel, or null when no glyph is known for its class */
	public static MapGlyph newMapGlyph(MapPanel mapPanel, MapObjectInterface map) {
		Class mc = map.getClass();
		// Walks up the map's class chain, so a subclass of a registered map class uses its
		// parent's glyph; a class that has an entry but no fitting constructor lets the search
		// continue to its superclass.
		while (mc != null) {
			String glyphName = (String) _glyphClasses.get(mc.getName());
			if (glyphName != null) {
				try {
					Class gc = Class.forName(glyphName);
					Constructor[] ctors = gc.getConstructors();
					for (int i = 0; i < ctors.length; i++) {
						Class[] types = ctors[i].getParameterTypes();
						// Matches public constructors by shape: the first parameter must be
						// exactly MapPanel and the second any type the map is an instance of.
						if (types.length == 2 && types[0] == MapPanel.class && types[1].isInstance(map)) {
							return (MapGlyph) ctors[i].newInstance(new Object[] {mapPanel, map});
						}
					}
				} catch (Exception e) {
					System.out.println("MapObjectFactory.newMapGlyph: " + glyphName + " " + e);
					return null;
				}
			}
			mc = mc.getSuperclass();
		}
		return null;
	}
}
