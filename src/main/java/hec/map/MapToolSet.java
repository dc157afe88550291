/*
 * Collects map tool descriptions in insertion order, holding at most one per adapter; addMapTools
 * merges another set through the same duplicate check.
 */
package hec.map;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapToolSet implements Serializable {
	private List _mapTools = new ArrayList();

	public MapToolSet() {} 

	public void addMapTool(ButtonGifStrings tool) {
		if (tool == null) {
			return;
		}

		// make sure we don't add the same thing twice
		for (int i=0 ; i < _mapTools.size() ; ++i) {
			ButtonGifStrings t = (ButtonGifStrings) _mapTools.get(i);
			// A tool whose adapter equals one already held is dropped, so the first one added is
			// kept.
			if (t.adapter.equals(tool.adapter)) {
				return;
			}
		}

		_mapTools.add(tool);
	}



	public void addMapTools(MapToolSet mti) {
		if (mti == null) {
			return;
		}

		List mts = mti.getMapTools();
		for (int i=0 ; i < mts.size() ; ++i) {
			ButtonGifStrings bgs = (ButtonGifStrings) mts.get(i);
			addMapTool(bgs);
		}

	}

	public List getMapTools() {
		return _mapTools;
	}
}
