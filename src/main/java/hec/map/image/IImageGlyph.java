/*
 * Declares what the image tool needs from an adjustable image layer: handles to hit-test, a switch
 * for showing them, and calls that apply a drag, save the placement and end an adjustment.
 */
package hec.map.image;

import java.awt.Point;
import java.util.List;

/**
 * An image layer the image tool can adjust: with adjustment on it shows drag points; dragging one
 * moves, resizes or rotates the image, and the new placement is saved to its map file.
 */
public interface IImageGlyph {

	public List<DragPoint> getDragPoints();

	public void setAdjustmentEnabled(boolean enabled);

	public boolean isAdjustmentEnabled();

	/** applies the drag of point dragPoint from screen point pt0 to pt1 */
	public void adjustImage(DragPoint dragPoint, Point pt0, Point pt1);

	public void saveImageCoordinates();

	public void adjustFinished();
}
