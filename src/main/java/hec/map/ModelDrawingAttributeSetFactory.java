/*
 * Maps model names, compared without regard to case, to attribute set class names and builds those
 * sets by reflection; an unknown name or a failed creation yields a plain ModelDrawingAttributeSet
 * carrying the given name.
 */
package hec.map;

import java.util.Hashtable;

/**
  * This class should be filled in with your extension attribute sets.
  * Populate the map in the static initializer

  */

public class ModelDrawingAttributeSetFactory {
	private static Hashtable _attributeSets = new Hashtable();

	static {
		// Keys are stored lowercased so that lookups for "RESSIM" and "ResSim" both find this
		// entry.
		_attributeSets.put("ResSim".toLowerCase(), "hec.rss.client.RssDrawingAttributeSet");
		_attributeSets.put("ResPRM".toLowerCase(), "hec.res.client.ResDrawingAttributeSet");
		_attributeSets.put("FIA".toLowerCase(), "hec.fia.client.FiaDrawingAttributeSet");
		_attributeSets.put("RAS".toLowerCase(), "hec.ras.client.RasDrawingAttributeSet");
		_attributeSets.put("Gridded Data".toLowerCase(), "hec.gridUtil.client.GridDrawingAttributeSet");
		_attributeSets.put("Single Grid".toLowerCase(), "hec.gridUtil.client.SingleGridDrawingAttributeSet");
		_attributeSets.put("Stream Alignment".toLowerCase(), "hec.map.streamAlignment.StreamAlignmentAttributeSet");
		_attributeSets.put("Time Series Icons".toLowerCase(), "hec.dssmapgui.client.DmgTsLocationAttributeSet");
		_attributeSets.put("Study".toLowerCase(), "hec.watershed.client.StudyDrawingAttributeSet");
		_attributeSets.put("Great Lakes".toLowerCase(), "hec.glm.client.GlmDrawingAttributeSet");

	}

	public static void addMapping(String modelName, String drawingAttributeSetClassName) {
		if (modelName == null || drawingAttributeSetClassName == null)
			return;
		// Null arguments are ignored; a name already mapped, in any case, has its class replaced.
		_attributeSets.put(modelName.toLowerCase(), drawingAttributeSetClassName);
	}

	public static ModelDrawingAttributeSet newAttributeSet(String modelName) {
		// A null modelName throws NullPointerException here rather than returning a default.
		String attClassName = (String) _attributeSets.get(modelName.toLowerCase());
		if (attClassName == null) {
			return new ModelDrawingAttributeSet(modelName);
		}

		try {
			Class attClass = Class.forName(attClassName);
			// The class needs an accessible no-argument constructor; any failure, including a
			// class that is not a ModelDrawingAttributeSet, is caught below.
			Object obj = attClass.newInstance();
			return (ModelDrawingAttributeSet) obj;
		} catch (Exception e) {
			System.out.println("newAttributeSet: Exception creating " + attClassName +
				" error " + e);
		}
		return new ModelDrawingAttributeSet(modelName);
	}
}
