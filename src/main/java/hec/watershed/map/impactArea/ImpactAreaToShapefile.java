/*
 * Gives the default pairing of impact area attribute names with shapefile field names.
 */
package hec.watershed.map.impactArea;

import java.util.HashMap;
import java.util.Map;

/**
 * The shapefile fields of impact areas.
 */
public class ImpactAreaToShapefile
{
	/**
	 * @return the shapefile field name that holds each impact area attribute, the fields an
	 * import maps unless the user maps others
	 */
	public static Map getDefaultAttrToFieldMap()
	{
		// A new map is built on each call, so a caller may change it; keys are attribute names and
		// values are field names.
		Map map = new HashMap();
		map.put("Description", "DESCRIPTN");
		map.put("Color", "COLOR");
		map.put("Stream Name", "STREAM");
		map.put("Beginning stream station", "BEG_STA");
		map.put("Ending stream station", "END_STA");
		map.put("Index stream station", "INDEX_STA");
		map.put("Stream bank", "BANK");
		return map;
	}
}
