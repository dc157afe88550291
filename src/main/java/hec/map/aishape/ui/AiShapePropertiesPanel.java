/*
 * Contract for a properties tab: a title, setData to load the record and map, and saveData to
 * write the tab's edits back into the record.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

/**
 * A tab of the shapefile properties dialog: it shows the layer's record and map, and saves its
 * edits back into the record.
 */
public interface AiShapePropertiesPanel {

	/** the tab's title */
	public String getTitle();

	public void setData(AiShapeGlyphDataRecord record, AiShapeMap map);

	public void saveData();
}
