/*
 * Read-only view of a layer's contour settings plus observer hooks in the Observable style.
 * Legends can draw from it and hear of changes without knowing the record class.
 */
package hec.map;

import java.util.Observer;

import rma.util.ColorContour;

/**
 * The colour contour of a layer as its legends show it: the contour, its tic interval, the units
 * and unit system of its values, the parameter they are of and the layer's opacity. Legends
 * observe the record and redraw when it changes.
 */
public interface ColorContourRecord {

	public float getAlpha();

	public void addObserver(Observer o);

	public void deleteObserver(Observer o);

	public ColorContour getColorContour();

	/** the unit system of the values (0 for none: shown as stored) */
	public int getUnitSystem();

	public double getTicInterval();

	public String getUnits();

	/** the hec.data.Parameter id of the values (-1 for none) */
	public int getParamId();
}
