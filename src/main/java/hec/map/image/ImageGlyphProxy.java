/*
 * Wraps a map image layer in a glyph that picks its concrete renderer when it is built: a
 * MrSidMapGlyph when the resolved image path contains ".sid" after its first character, otherwise
 * a plain ImageGlyph. Nearly every public method, including drawing, selection, listeners, scale
 * limits and the drag-adjustment calls made by ImageMouseAdapter, is forwarded to the one delegate
 * held in mImageGlyph. createProxyGlyph builds that delegate, called either from the two-argument
 * constructor or from setMap when no delegate exists yet. setMapPanel only records the panel and
 * passes it on if a delegate already exists. After the no-arg constructor, setMapPanel should run
 * before setMap so the delegate gets a panel, and forwarding calls need the delegate to exist.
 */
package hec.map.image;

import hec.event.GlyphSelectionListener;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.GlyphDataRecord;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.mrsid.MrSidMap;
import hec.map.mrsid.MrSidMapGlyph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeListener;

/**
 *  Proxy for an ImageGlyph. This glyph decides whether to create a new
 * ImageGlyph or a MrSidMapGlyph.
 *
 */
public class ImageGlyphProxy extends ImageGlyph implements IImageGlyph {

    /**
     * This is one of the IImageGlyph calls ImageMouseAdapter makes during a handle drag, along
     * with adjustImage, getDragPoints, saveImageCoordinates and isAdjustmentEnabled. Forwarding
     * them keeps drag state and image bounds in the delegate rather than in this proxy's inherited
     * ImageGlyph fields.
     */
    public void adjustFinished() {
        mImageGlyph.adjustFinished();
    }

    public void adjustImage(DragPoint selectedPoint, Point pt0, Point pt1) {
        mImageGlyph.adjustImage(selectedPoint, pt0, pt1);
    }

    public List<DragPoint> getDragPoints() {
        return mImageGlyph.getDragPoints();
    }

    /**
     * AWT image-loading callback whose answer comes unchanged from the delegate; a false result
     * tells the producer no more updates are needed, which matters for images that
     * ImageMap.loadImage builds asynchronously with Toolkit.createImage.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        return mImageGlyph.imageUpdate(img, infoflags, x, y, width, height);
    }

    protected ImageGlyphDataRecord getImageGlyphDataRecord() {
        return mImageGlyph.getImageGlyphDataRecord();
    }

    /**
     * Ordering against other glyphs is taken from the delegate, so a proxy sorts where its
     * concrete glyph would.
     */
    public int compareTo(MapGlyph o) {
        return mImageGlyph.compareTo(o);
    }

    @Override
    public MapGlyph getParentGlyph() {
        return mImageGlyph.getParentGlyph();
    }

    public void setParentGlyph(MapGlyph actualGlyph) {
        mImageGlyph.setParentGlyph(actualGlyph);
    }

    public void saveImageCoordinates() {
        mImageGlyph.saveImageCoordinates();
    }

    /**
     * Unlike the surrounding overrides, this runs the inherited ImageGlyph code on the proxy
     * itself rather than on mImageGlyph, so it works on the proxy's own fields.
     */
    @Override
    protected void scaleTransform(AffineTransform af, MapScale scl) {
        super.scaleTransform(af, scl);
    }

    /**
     * Concrete glyph that the forwarding methods call; it stays null after the no-arg constructor
     * until setMap builds it, and a forwarding call before then throws NullPointerException.
     */
    ImageGlyph mImageGlyph = null;

    public ImageGlyphProxy() {
    }

    /**
     * The delegate is built first, so the setMapPanel call that follows forwards the panel to it,
     * and setMap then finds a delegate and does nothing.
     */
    public ImageGlyphProxy(MapPanel mapPanel, ImageMap map) {
        //create the concrete glyph (ImageGlyph or MrSidMapGlyph) this proxy delegates to
        createProxyGlyph(mapPanel, map);
        setMapPanel(mapPanel);
        setMap(map);
    }

    /**
     * Listeners are registered on the delegate, so they hear events raised by the concrete glyph;
     * the proxy keeps no listener list of its own.
     */
    public void addChangeListener(ChangeListener changeListener) {
        mImageGlyph.addChangeListener(changeListener);
    }

    public void addGlyphSelectionListener(GlyphSelectionListener listener) {
        mImageGlyph.addGlyphSelectionListener(listener);
    }

    public void clearSelection() {
        mImageGlyph.clearSelection();
    }

    public void clearSelection(String str) {
        mImageGlyph.clearSelection(str);
    }

    public void close() {
        mImageGlyph.close();
    }

    public boolean containsSelection(Object object) {
        return mImageGlyph.containsSelection(object);
    }

    public void drawConformingString(Graphics g, MapScale _scl, WorldLine segment,
            String label, double distAlongSegment, int baseoffset, Font labelFont,
            Color labelColor, int bank, float depth) {
        mImageGlyph.drawConformingString(g, _scl, segment, label, distAlongSegment,
                baseoffset, labelFont, labelColor, bank, depth);
    }

    public void drawConformingString2(Graphics g, MapScale _scl, WorldLine segment,
            String label, double distAlongSegment, Font labelFont,
            Color labelColor, int bank) {
        mImageGlyph.drawConformingString2(g, _scl, segment, label, distAlongSegment, labelFont,
                labelColor, bank);
    }

    public void drawLine(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
            Color lineColor, Color endPtColor) {
        mImageGlyph.drawLine(g, wline, scl, lineWidth, lineColor, endPtColor);
    }

    public void drawLine(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
            Color lineColor, Color endPtColor, boolean fade, Color fadeColor, int fadeRange) {
        mImageGlyph.drawLine(g, wline, scl, lineWidth, lineColor, endPtColor, fade, fadeColor, fadeRange);
    }

    public void drawLine(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
            Color lineColor, Color endPtColor, boolean fade, Color fadeColor, int fadeRange, boolean autoFadeDirection) {
        mImageGlyph.drawLine(g, wline, scl, lineWidth, lineColor, endPtColor, fade, fadeColor, fadeRange, autoFadeDirection);
    }

    public void drawLine(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
            Color lineColor, Color endPtColor, boolean fade, Color fadeColor, int fadeRange, boolean autoFadeDirection, float depth) {
        mImageGlyph.drawLine(g, wline, scl, lineWidth, lineColor, endPtColor, fade, fadeColor, fadeRange, autoFadeDirection, depth);
    }

    public void drawLine2D(Graphics g, WorldLine wline, MapScale scl, double lineWidth,
            Color lineColor, Color endPtColor, boolean autoFadeDirection, Color fadeColor, int fadeRange, boolean fade) {
        mImageGlyph.drawLine2D(g, wline, scl, lineWidth, lineColor, endPtColor, autoFadeDirection, fadeColor, fadeRange, fade);
    }

    public void drawRegion(Graphics g, MapScale _scl, WorldRegion wregion, boolean fill,
            Color lineColor, Color fillColor) {
        mImageGlyph.drawRegion(g, _scl, wregion, fill, lineColor, fillColor);
    }

    public void fillMap(boolean load) {
        mImageGlyph.fillMap(load);
    }

    public MapGlyph findGlyphOfClass(String className) {
        return mImageGlyph.findGlyphOfClass(className);
    }

    public NamedType findObject(LocalPt pt) {
        return mImageGlyph.findObject(pt);
    }

    public ModelDrawingAttributeSet getAttributeSet() {
        return mImageGlyph.getAttributeSet();
    }

    public WorldRect getBounds() {
        return mImageGlyph.getBounds();
    }

    public GlyphDataRecord getDataRecord() {
        return mImageGlyph.getDataRecord();
    }

    public GlyphDataRecord getDefaultDataRecord() {
        return mImageGlyph.getDefaultDataRecord();
    }

    public float getGlyphLevel() {
        return mImageGlyph.getGlyphLevel();
    }

    /**
     * For a MrSID image this returns the MrSidMap created in createProxyGlyph, not the ImageMap
     * handed to the constructor or to setMap.
     */
    public MapObjectInterface getMap() {
        return mImageGlyph.getMap();
    }

    public MapPanel getMapPanel() {
        return mImageGlyph.getMapPanel();
    }

    public int getMaximumScale() {
        return mImageGlyph.getMaximumScale();
    }

    public int getMinimumScale() {
        return mImageGlyph.getMinimumScale();
    }

    public String getName() {
        return mImageGlyph.getName();
    }

    public NamedType getSelectedObject() {
        return mImageGlyph.getSelectedObject();
    }

    public NamedType[] getSelections() {
        return mImageGlyph.getSelections();
    }

    public String getToolTipText(WorldPt wpt, MouseEvent evt) {
        return mImageGlyph.getToolTipText(wpt, evt);
    }

    public Vector glyphVector() {
        return mImageGlyph.glyphVector();
    }

    public boolean hasChildGlyphs() {
        return mImageGlyph.hasChildGlyphs();
    }

    public boolean hasMap() {
        return mImageGlyph.hasMap();
    }

    public boolean intersects(Graphics2D g, MapScale _scl, int[] xs, int[] ys, int npts) {
        return mImageGlyph.intersects(g, _scl, xs, ys, npts);
    }

    public boolean isAttributeAvailable(String attributeName) {
        return mImageGlyph.isAttributeAvailable(attributeName);
    }

    public boolean isShown() {
        return mImageGlyph.isShown();
    }

    public boolean isWriteLocked() {
        return mImageGlyph.isWriteLocked();
    }

    public boolean objectDoubleClick(LocalPt pt, int mask) {
        return mImageGlyph.objectDoubleClick(pt, mask);
    }

    public boolean objectPopupMenu(LocalPt pt, int mask) {
        return mImageGlyph.objectPopupMenu(pt, mask);
    }

    public NamedType objectSelect(LocalPt pt, int mask) {
        return mImageGlyph.objectSelect(pt, mask);
    }

    public void removeChangeListener(ChangeListener changeListener) {
        mImageGlyph.removeChangeListener(changeListener);
    }

    public void removeGlyphSelectionListener(GlyphSelectionListener listener) {
        mImageGlyph.removeGlyphSelectionListener(listener);
    }

    public void setDataRecord(GlyphDataRecord dataRecord) {
        mImageGlyph.setDataRecord(dataRecord);
    }

    public void setGlyphLevel(float displayOrder) {
        mImageGlyph.setGlyphLevel(displayOrder);
    }

    /**
     * Builds a delegate only when none exists, casting the argument to ImageMap, so another map
     * type raises ClassCastException; once a delegate exists the call changes nothing. It uses the
     * panel stored by setMapPanel, so that call must come first for the delegate to receive a
     * panel.
     */
    public void setMap(MapObjectInterface mapInterface) {
        if (mImageGlyph == null) {
            createProxyGlyph(mMapPanel, (ImageMap) mapInterface);
        }
    }
    /**
     * Panel kept so that a delegate built later by setMap receives it.
     */
    MapPanel mMapPanel = null;

    public void setMapPanel(MapPanel mapPanel) {
        mMapPanel = mapPanel;
        if (mImageGlyph != null) {
            mImageGlyph.setMapPanel(mapPanel);
        }
    }

    public void setMaximumScale(int scale) {
        mImageGlyph.setMaximumScale(scale);
    }

    public void setMinimumScale(int scale) {
        mImageGlyph.setMinimumScale(scale);
    }

    public void setShown(boolean isShown) {
        mImageGlyph.setShown(isShown);
    }

    public void showMapElement(String layerName, String elementName, boolean show) {
        mImageGlyph.showMapElement(layerName, elementName, show);
    }

    public String toString() {
        return mImageGlyph.toString();
    }

    public void draw(Graphics g, MapScale scale) {
        mImageGlyph.draw(g, scale);
    }

    /**
     * Loads the descriptor to learn the image path, then chooses the delegate from that path. A
     * null image ID, or a path where ".sid" is absent or found only at index 0, gives a plain
     * ImageGlyph. Otherwise a MrSidMap is made through MapObjectFactory from a copy of the
     * descriptor's identifier, loaded, and wrapped in a MrSidMapGlyph.
     */
    private void createProxyGlyph(MapPanel mapPanel, ImageMap map) {
        // Load errors are ignored here. ImageMap.load already logs and swallows most read
        // failures, and when the image file cannot be opened getImageID returns null, which sends
        // control to the plain ImageGlyph branch.
        try {
            map.load();
        } catch (IOException ex) {
        }
        Identifier imageFileId = map.getImageID();
        MapIdentifier mapId = map.getMapIdentifier();
        if (imageFileId == null || imageFileId.getPath().indexOf(".sid") <= 0) {
            mImageGlyph = new ImageGlyph(mapPanel, map);
        } else {
            //need to create new Identifier for a MrSid file
            MapIdentifier newMapId = new MapIdentifier(map.getMapIdentifier());
            // Path, file and glyph data record are copied onto the new identifier and only the
            // class name changes, so the factory builds a MrSidMap over the same descriptor file.
            newMapId.setPath(mapId.getPath());
            newMapId.setFile(mapId.getFile());
            newMapId.setClassName(MrSidMap.class.getName());
            newMapId.setGlyphDataRecord(mapId.getGlyphDataRecord());
            // The result is cast to MrSidMap, so the factory must create the class named in the
            // identifier; the original map's file opener is reused to open it.
            MrSidMap newMap = (MrSidMap) MapObjectFactory.newMapObject(map.getFileOpener(), newMapId);
            try {
                // Any load exception is dropped, and the glyph is still created over whatever the
                // MrSidMap managed to read.
                newMap.load();
            } catch (Exception ex) {
            }
            mImageGlyph = new MrSidMapGlyph(mapPanel, newMap);
        }
    }

    public boolean isAdjustmentEnabled() {
        return mImageGlyph.isAdjustmentEnabled();
    }

    public void setAdjustmentEnabled(boolean isEnabled) {
        mImageGlyph.setAdjustmentEnabled(isEnabled);
    }
}
