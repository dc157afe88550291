/*
 * Lets the user drag handles on image glyphs to move or reshape them on a map panel. A mouse move
 * scans the panel's glyphs that have adjustment enabled and sets the cursor from the handle under
 * the pointer. It also records that handle, its glyph and the pointer position in fields shared
 * with the other handlers. A drag passes the previous and current points to the glyph's
 * adjustImage. A release tells the glyph to save its coordinates and finish adjusting.
 */
package hec.map.image;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Class implements functionality to work with draggable DragPoints on
 * adjustable image glyphs.
 */
public class ImageMouseAdapter extends MapMouseAdapter {

    public ImageMouseAdapter(MapPanel p, MapCanvas c) {
        super(p, c);
    }
    /**
     * Built once and shared by every adapter, so any change made to the returned instance is seen
     * by all callers.
     */
    private static ButtonGifStrings BGS = null;

    public static ButtonGifStrings createButtonGifStrings() {
        if (BGS == null) {
            BGS = new ButtonGifStrings();
            BGS.up = "Images/GeoPoint.gif";
            BGS.down = "Images/GeoPoint.gif";
            BGS.over = "Images/GeoPoint.gif";
            BGS.on = "Images/GeoPoint.gif";
            BGS.adapter = "hec.map.image.ImageMouseAdapter";
            BGS.toolTipText = "Image Tool";
            BGS.borderPainted = true;
        }
        return BGS;
    }

    /**
     * Collects, in panel order, the IImageGlyph glyphs with adjustment enabled; mouseMoved
     * searches them in this order.
     */
    private List<IImageGlyph> getAdjustableImageGlyphs() {
        List<IImageGlyph> list = new ArrayList<>();
        for (int i = 0; i < _mapPanel.glyphList().size(); i++) {
            MapGlyph glyph = (MapGlyph) _mapPanel.glyphList().get(i);
            if (glyph != null && glyph instanceof IImageGlyph) {
                if (((IImageGlyph) glyph).isAdjustmentEnabled()) {
                    list.add((IImageGlyph) glyph);
                }
            }
        }
        return list;
    }

    private List<IImageGlyph> getImageGlyphs() {
        List<IImageGlyph> list = new ArrayList<>();
        for (int i = _mapPanel.glyphList().size() - 1; i >= 0; i--) {
            MapGlyph glyph = (MapGlyph) _mapPanel.glyphList().get(i);
            if (glyph != null && glyph instanceof IImageGlyph) {
                list.add((IImageGlyph) glyph);
            }
        }
        return list;
    }
    /**
     * State handed from mouseMoved to the drag and release handlers: the handle and glyph under
     * the pointer, the last pointer position, and that position mapped through the handle's
     * inverse transform.
     */
    DragPoint SELECTED_DRAG_POINT = null;
    Point PT0;
    Point PT1;
    Point DRAG_POINT_PT = new Point();
    IImageGlyph ADJUSTABLE_GLYPH = null;
    Point2D.Double TRANSFORM_PT = new Point2D.Double();

    /**
     * The selection is cleared and rebuilt on each move. AWT sends dragged events instead of moved
     * events while a button is held, so the handle found here stays fixed for the whole drag.
     */
    public void mouseMoved(MouseEvent evt) {
        List<IImageGlyph> glyphList = getAdjustableImageGlyphs();
        SELECTED_DRAG_POINT = null;
        Point mousePt = evt.getPoint();
        boolean foundDragPoint = false;
        ADJUSTABLE_GLYPH = null;
        for (int z = 0; z < glyphList.size(); z++) {
            IImageGlyph glyph = glyphList.get(z);
            List<DragPoint> dragPoints = glyph.getDragPoints();
            Cursor cursor = Cursor.getDefaultCursor();
            for (int i = 0; dragPoints != null && i < dragPoints.size(); i++) {
                DragPoint dp = dragPoints.get(i);
                // The loop does not stop at a hit, so when handles of one glyph overlap, the last
                // one in the list is selected.
                if (dp.contains(mousePt)) {
                    cursor = dp.getCursor();
                    SELECTED_DRAG_POINT = dp;
                    PT0 = mousePt;
                    TRANSFORM_PT.x = mousePt.x;
                    TRANSFORM_PT.y = mousePt.y;
                    // The pointer is mapped back through the handle's inverse transform; if that
                    // throws, the untransformed screen coordinates are kept.
                    if (dp.TRANSFORM != null) {
                        try {
                            dp.INV_TRANSFORM.transform(TRANSFORM_PT, TRANSFORM_PT);
                        } catch (Exception e) {
                        }
                    }
                    DRAG_POINT_PT.x = (int) TRANSFORM_PT.x;
                    DRAG_POINT_PT.y = (int) TRANSFORM_PT.y;
                    foundDragPoint = true;
                    ADJUSTABLE_GLYPH = glyph;
                }
            }
            // The cursor is set for each glyph examined, so after a full pass with no hit it ends
            // as the default cursor; the scan stops at the first glyph with a hit.
            _mapCanvas.setCursor(cursor);
            if (foundDragPoint) {
                break;
            }
        }
    }

    public void mouseDragged(MouseEvent evt) {
        if (SELECTED_DRAG_POINT == null) {
            return;
        }
        IImageGlyph glyph = ADJUSTABLE_GLYPH;
        if (glyph == null) {
            return;
        }

        PT1 = evt.getPoint();

        //position 9 drags from the untransformed drag point location
        if (SELECTED_DRAG_POINT.getPosition() == 9) {
            glyph.adjustImage(SELECTED_DRAG_POINT, DRAG_POINT_PT, PT1);
        } else {
            glyph.adjustImage(SELECTED_DRAG_POINT, PT0, PT1);
        }
        // Other handles move incrementally. After moving at (100,100) and dragging to (103,100)
        // then (105,100), the glyph receives (100,100) to (103,100) and then (103,100) to
        // (105,100).
        PT0 = new Point(PT1);
    }

    public void mouseReleased(MouseEvent e) {

        if (SELECTED_DRAG_POINT == null) {
            return;
        }
        IImageGlyph glyph = ADJUSTABLE_GLYPH;
        if (glyph == null) {
            return;
        }
        // The selection is not cleared on release, so it stays until the next mouse move rebuilds
        // it.
        glyph.saveImageCoordinates();
        glyph.adjustFinished();
    }
}
