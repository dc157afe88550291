/*
 * Draws one shape layer (points, arcs or polygons) on a map panel and finds shapes near a screen
 * or world point. draw returns early when no map is attached, when _paintOk is false or when the
 * layer's extent misses the view; otherwise it sends the work to the point, arc or polygon routine
 * by the map's type code. Each routine reads its styling from the glyph's AiShapeGlyphDataRecord
 * and converts world coordinates to pixels with the MapScale. Each routine picks a color per
 * shape: the highlight color, the per-field attribute color, or the default color; polygons and
 * arcs fall back to a two-color contour indexed by shape position. Polygons and arcs copy their
 * screen coordinates into two static int arrays that every instance shares, and checkArraySize
 * must grow those arrays before each region or line is converted.
 */
package hec.map.aishape;

import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

import rma.util.ColorContour;
import rma.util.FillPatternFactory;
import rma.util.RmaSymbol;
import rma.util.TwoColorColorContour;

/**
 * AiShapeGlyph class extends MapGlyph to handle drawing shape points, polygons, and arcs.
 */

public class AiShapeGlyph extends MapGlyph implements AiShapeConst
{

    /**
     * The methods below read the map back through _map and cast it to AiShapeMap, so the map given
     * here should be an AiShapeMap.
     */
    public AiShapeGlyph(MapPanel mpPanel, AiShapeMap mapDat)
    {
        super(mpPanel, mapDat);
    }

    /**
     * Each call builds a new AiShapeGlyphDataRecord; the drawing routines cast getDataRecord() to
     * this type, so the record in use must be one.
     */
    @Override
    public GlyphDataRecord getDefaultDataRecord()
    {
        AiShapeGlyphDataRecord defaultDataRecord;
        defaultDataRecord = new AiShapeGlyphDataRecord();
        return defaultDataRecord;
    }

    /**
     * Returns 0 when no map is attached; otherwise returns the map's type code, which draw
     * compares against the SHAPE_* constants.
     */
    public int getMapType()
    {
        AiShapeMap aiShape = (AiShapeMap)_map;
        if (aiShape == null)
        {
            return 0;
        }
        else
        {
            return aiShape.getType();
        }
    }

    /**
     * Returns a list of the shape objects located at the given screen point
     * @param iMousex int screen x
     * @param iMousey int screen y
     * @return List of shape objects at given screen point
     */
    public List getShapeObjects(int iMousex, int iMousey)
    {
        // Converts the mouse pixel to world easting and northing, and turns a fixed five-pixel
        // pick tolerance into world units before searching.
        MapScale scale = _mapPanel.scale();
        double mousee = scale.x2e(iMousex);
        double mousen = scale.y2n(iMousey);
        // The tolerance is 5 divided by the average scale, so if getAvgW2LScale returns 2.0 the
        // search radius is 2.5 world units; zooming in shrinks the world radius while it stays
        // five pixels on screen.
        double wdist = 5.0 * (1.0/ scale.getAvgW2LScale());
        WorldPt mousePt = new WorldPt(mousee, mousen);
        List shapePoints = getShapeObjects(wdist, mousePt);
        return shapePoints;
    }

    /**
     * Hands the search to the attached map; wdist is a distance in world units around pt, not in
     * pixels.
     */
    public List getShapeObjects(double wdist, WorldPt pt)
    {
        AiShapeMap aiShape = (AiShapeMap)_map;
        List shapePoints = aiShape.getShapeObjects(wdist, pt);
        return shapePoints;
    }

    /**
     * Returns the map's whole shape list, not filtered by view or distance.
     */
    public List getShapeObjects()
    {
        AiShapeMap aiShape = (AiShapeMap)_map;
        List shapePoints = aiShape.getShapes();
        return shapePoints;
    }

    /**
     * Returns null when no map is attached; otherwise returns the map's attribute rows.
     */
    public Vector getAttributeVector()
    {
        if (_map == null)
        {
            return null;
        }
        else
        {

            return ( (AiShapeMap) _map).getAttributes();
        }
    }

    /**
     * Returns null when no map is attached; otherwise returns the map's field descriptors.
     */
    public Vector getFieldDescriptors()
    {
        if (_map == null)
        {
            return null;
        }
        else
        {

            return ( (AiShapeMap) _map).getFieldDescriptors();
        }
    }

    /**
     * Paints the layer with the given scale: it skips the work when no map is attached, when
     * painting is switched off, or when the layer's extent neither intersects nor lies inside the
     * view rectangle.
     */
    @Override
    public void draw(Graphics g, MapScale scl)
    {
        try
        {
            if (_map == null)
            {
                return;
            }

            if (!_paintOk)
            {
                return;
            }

            AiShapeMap aiShape = (AiShapeMap)_map;

            WorldRect sclRect = scl.getWorldRect();
            // The layer's whole extent is tested first, so a layer entirely off screen costs no
            // per-shape work.
            WorldRect mapRect = aiShape.getExtent();
            // no need to paint if the map is not within the current view
            if (sclRect.intersects(mapRect) ||
                sclRect.contains(mapRect))
            {
                // Only the point, arc (plain, Z, M) and polygon (plain, Z) type codes draw
                // anything; any other type code leaves the panel unchanged.
                int mapType = aiShape.getType();
                // point shapes
                if (mapType == SHAPE_POINT)
                {
                    drawPoints(g, scl);
                }
                // arc shapes
                else if (mapType == SHAPE_ARC ||
                         mapType == SHAPE_ARCZ || mapType == SHAPE_ARCM)
                {
                    drawArcs(g, scl);
                }
                // polygon shapes
                else if (mapType == SHAPE_POLYGON ||
                         mapType == SHAPE_POLYGONZ)
                {
                    drawPolygons(g, scl);
                }
            }

        }
        catch (Exception x)
        {
            // Any exception stops the rest of this layer's drawing and is printed; it is not
            // passed on to the caller, so the panel keeps painting its other glyphs.
            x.printStackTrace();
        }
    }

    /**
     * Initial length of the shared coordinate buffers; checkArraySize enlarges them when a region
     * or line has more points.
     */
    public static final int DEFAULT_NUM_POINTS = 10000;
    /**
     * Static screen-x buffer shared by every glyph instance; the polygon and arc routines fill it
     * from index 0 for each region or line before drawing.
     */
    public static int[] shapeXArray = new int[DEFAULT_NUM_POINTS];
    public static int[] shapeYArray = new int[DEFAULT_NUM_POINTS];

    /**
     * Grows both shared buffers to exactly arraySize when they are shorter, copying their old
     * contents; they never shrink. Returns true only when it grew them. The callers ignore the
     * result.
     */
    private boolean checkArraySize(int arraySize)
    {
        if (shapeXArray.length < arraySize)
        {
            int[] tmpX = new int[arraySize];
            System.arraycopy(shapeXArray, 0, tmpX, 0, shapeXArray.length);
            shapeXArray = tmpX;

            int[] tmpY = new int[arraySize];
            System.arraycopy(shapeYArray, 0, tmpY, 0, shapeYArray.length);
            shapeYArray = tmpY;
            return true;
        }
        return false;
    }

    /**
     * Draws every visible point as a symbol, then in a second pass draws the labels. Both passes
     * skip points whose extent misses the view rectangle.
     */
    private void drawPoints(Graphics g, MapScale scl)
    {
        AiShapeMap aiShape = (AiShapeMap) _map;
        WorldRect sclRect = scl.getWorldRect();
        AiShapeGlyphDataRecord shDataRec = (AiShapeGlyphDataRecord)
            getDataRecord();
        Color defaultColor = shDataRec.getDefaultColor();
        List contentVec = aiShape.getShapes();
        int i, x, y;
        Graphics2D g2d = (Graphics2D)g;

        // Saved so that the wider stroke used for a highlighted point can be undone right after
        // that symbol is drawn.
        Stroke oldStroke = g2d.getStroke();

        int labelFieldIndex = shDataRec.getLabelFieldIndex();

        // used to draw each point with different color
         Color ccStartColor = shDataRec.getColorContourStart();
         Color ccEndColor = shDataRec.getColorContourEnd();

         TwoColorColorContour colorContour = new TwoColorColorContour();
         colorContour.setStartColor(ccStartColor);
         colorContour.setEndColor(ccEndColor);
         colorContour.setMinValue(0);
         colorContour.setMaxValue(contentVec.size());


        // Each list entry is cast to AiShapePoint, so a point layer's list must hold only that
        // type.
        for (i = 0; i < contentVec.size(); i++)
        {
            AiShapePoint aipt = (AiShapePoint) contentVec.get(i);
            // Per-point culling repeats the view test used in draw, this time against each point's
            // own extent.
            WorldRect shapeRect = aipt.getExtent();
            if (sclRect.intersects(shapeRect) ||
                sclRect.contains(shapeRect))
            {
                Color clr=null;
                BasicStroke theStroke=null;
                int fieldIndex = shDataRec.getFieldIndex();
                Object fieldName = aipt.getAttribute().getField(shDataRec.
                    getFieldIndex());
                ShapeDrawingAttribute fda = shDataRec.getDrawingAttribute(
                    fieldName);

                // A highlighted shape gets the highlight color and a stroke three times the
                // attribute's brush size. For example, a brush size of 2 gives a 6-pixel stroke.
                if (fda != null && fda.isHighlighted(aipt.getIndex()))
                {
                    clr = shDataRec.getHighlightColor();
                    float brushSize = fda.getBrushSize() * 3;
                    theStroke = new BasicStroke(brushSize);
                     g2d.setStroke(theStroke);
                }
                else if (fda != null && !shDataRec.drawUsingDefaultColor)
                {
                    // With drawUsingDefaultColor off, the color assigned to the shape's field
                    // value is used; when no attribute matches the value, the branch below picks
                    // the default color.
                    clr = fda.getColor();
                }
                else
                {
                    clr = defaultColor;
                }
                // An attribute may carry no color, so the layer default is used then.
                if (clr==null)
                {
                    clr = defaultColor;
                }
                int symbolType = shDataRec.getSymbolIndex();
                int size = shDataRec.getPointSize();
                WorldPt pt = aipt.getWorldPt();
                // The symbol is centred on the point's world location converted to pixels; symbol
                // type and size are the same for the whole layer.
                x = scl.e2x(pt.e);
                y = scl.n2y(pt.n);
                RmaSymbol.draw(g2d, x, y, symbolType, clr, clr, size);

                // The stroke is restored only when this point was highlighted, so the next point
                // is not drawn with the wide stroke.
                if (theStroke!=null)
                {
                    g2d.setStroke(oldStroke);
                }
            }
        }
        // draw labels from the selected label field
        if (labelFieldIndex >= 0)
        {

            // Labels are drawn in black after all symbols, so no later symbol covers them; SPACER
            // is the pixel gap between symbol edge and text.
            int SPACER = 3;
            g2d.setColor(Color.black);
            Font f = shDataRec.getLabelFont();
            AffineTransform at = ( (Graphics2D) g).getTransform();
            // The label rotation is kept in degrees and converted to radians, so 90 becomes about
            // 1.5708; deriving the font with this transform rotates each glyph.
            AffineTransform rotate = AffineTransform.
                getRotateInstance( (Math.PI / 180) *
                shDataRec.getLabelRotation());
            // Without a label font in the record, the current graphics font is used, rotated the
            // same way.
            if (f == null)
            {
                f = g2d.getFont();
            }
            f = f.deriveFont(rotate);
            g2d.setFont(f);
            FontMetrics fm = g2d.getFontMetrics();
            int ptSize = shDataRec.getPointSize();
            // Label position codes place text around the point: 0 right, 1 above-right, 2 above, 3
            // above-left, 4 left, 5 below-left, 6 below, 7 below-right, as traced through the
            // offsets below.
            int labelPos = shDataRec.getLabelPosition();

            for (int ii=0; ii<contentVec.size(); ii++)
            {
                AiShapePoint aipt = (AiShapePoint) contentVec.get(ii);
                WorldRect shapeRect = aipt.getExtent();
                if (sclRect.intersects(shapeRect) ||
                    sclRect.contains(shapeRect))
                {
                    // Labels are anchored at the shape's reference point, which may differ from
                    // the world point used for the symbol.
                    WorldPt pt = aipt.getReferencePt();
                    x = scl.e2x(pt.e);
                    y = scl.n2y(pt.n);
                    String label = aipt.getAttribute().
                        getField(labelFieldIndex).toString();

                    // The text width in pixels is needed to shift left-side and centred labels. A
                    // label that is 40 pixels wide at position 2 moves 20 pixels left.
                    int width = fm.stringWidth(label);
                    if (labelPos == 2 ||
                        labelPos == 3 ||
                        labelPos == 1)
                    {
                        // For example, with point size 8, SPACER 3 and descent 3, a label above
                        // the point has its baseline 4 + 3 + 3 = 10 pixels above the centre, so
                        // descenders clear the symbol.
                        y -= (ptSize / 2 + SPACER + fm.getDescent());
                    }
                    if (labelPos == 6 ||
                        labelPos == 5 ||
                        labelPos == 7)
                    {
                        // Below the point, the baseline drops by half the symbol, the spacer and
                        // the ascent, so the tops of the letters start just under the symbol.
                        y += (ptSize / 2 + SPACER + fm.getAscent());
                    }
                    if (labelPos == 0 ||
                        labelPos == 4)
                    {
                        // For side positions, dropping the baseline by half the ascent roughly
                        // centres the text on the point vertically.
                        y += (fm.getAscent() / 2);
                    }
                    if (labelPos == 0 ||
                        labelPos == 1 ||
                        labelPos == 7)
                    {
                        // Right-side labels start just past the symbol's right edge plus the
                        // spacer.
                        x += (ptSize / 2 + SPACER);
                    }
                    if (labelPos == 4 ||
                        labelPos == 3 ||
                        labelPos == 5)
                    {
                        // Left-side labels end just before the symbol: with point size 8, width 40
                        // and SPACER 3, x moves 4 + 40 + 3 = 47 pixels left.
                        x -= (ptSize / 2 + width + SPACER);
                    }
                    if (labelPos == 2 ||
                        labelPos == 6)
                    {
                        // Above and below positions are centred horizontally on the point.
                        x -= (width / 2);
                    }
                    g2d.drawString(label, x, y);

                }
            }
        }

    }

    /**
     * Draws every visible polygon ring into an off-screen transparent image, then blends that
     * image onto the panel once at the layer's alpha, and finally draws labels directly on top.
     */
    private void drawPolygons(Graphics g, MapScale scl)
    {
        AiShapeMap aiShape = (AiShapeMap) _map;
        WorldRect sclRect = scl.getWorldRect();
        AiShapeGlyphDataRecord shDataRec =
            (AiShapeGlyphDataRecord) getDataRecord();
        // set fill color to background color
        Color clrInterior = _mapPanel.viewport().getBackground();

        // The field whose value selects each polygon's drawing attribute.
        int fieldIdx = shDataRec.getFieldIndex();
        List contentVec = aiShape.getShapes();
        Color defaultColor = shDataRec.getDefaultColor();
        Graphics2D g2d = (Graphics2D)g;


        // draw to a buffered image
        Dimension dim = getMapPanel().viewport().getSize();
        // The off-screen image matches the viewport size because the scale maps world points to
        // viewport pixel coordinates, and the image is drawn back at 0,0.
        int w = dim.width;
        int h = dim.height;
        int type = java.awt.image.BufferedImage.TYPE_INT_ARGB;
        BufferedImage bi = new BufferedImage(w, h, type);
        Graphics2D big = bi.createGraphics();
        // Clearing to fully transparent black leaves pixels that no polygon touches see-through
        // when the image is blended onto the panel.
        Color trans = new Color(0.0f,0.0f,0.0f,0.0f);
        big.setColor(trans);
        big.setPaintMode();
        big.fillRect(0, 0, w, h);

        // Saved so a highlight stroke on the off-screen graphics can be undone after each
        // highlighted polygon.
        Stroke oldStroke = big.getStroke();

        // used to decide of color of polygons if
        // drawUsingDefaultColor is not checked
        Color ccStart = shDataRec.getColorContourStart();
        Color ccEnd = shDataRec.getColorContourEnd();
        // Gives a fallback color for a polygon with no resolved color; its value range is 0 to the
        // polygon count, and each polygon is looked up by its list index.
        ColorContour colorContour = new TwoColorColorContour();
        ((TwoColorColorContour)colorContour).setStartColor(ccStart);
        ((TwoColorColorContour)colorContour).setEndColor(ccEnd);
        ((TwoColorColorContour)colorContour).setMinValue(0);
        ((TwoColorColorContour)colorContour).setMaxValue(contentVec.size());

        for (int ii = 0; ii < contentVec.size(); ii++) // loop thru polygons
        {
            AiShapePolygon poly = (AiShapePolygon) contentVec.get(ii);

            WorldRect shapeRect = poly.getExtent();
            if (sclRect.intersects(shapeRect) ||
                sclRect.contains(shapeRect))
            {

                Color fieldColor=null;
                BasicStroke theStroke=null;
                Object fieldName = poly.getAttribute().getField(fieldIdx);
                ShapeDrawingAttribute fda = shDataRec.getDrawingAttribute(fieldName);

                // Same color choice as for points: highlight with a tripled stroke, otherwise the
                // attribute color, otherwise the default.
                if (fda != null && fda.isHighlighted(poly.getIndex()))
                {
                    fieldColor = shDataRec.getHighlightColor();
                    float brushSize = fda.getBrushSize() * 3;
                    theStroke = new BasicStroke(brushSize);
                    big.setStroke(theStroke);
                }
                else if (fda != null && !shDataRec.drawUsingDefaultColor)
                {
                    fieldColor = fda.getColor();
                }
                else {
                    fieldColor = defaultColor;
                }

                if (fieldColor==null)
                {
                    // When no color resolved, the contour color for this polygon's index is used.
                    // In a list of 10 polygons, the one at index 3 takes the contour's color for 3
                    // within the range 0 to 10.
                    fieldColor = colorContour.getColor(ii);
                }

                Color fieldLineColor = shDataRec.getBorderLineColor();
                // A polygon holds one or more rings; each is converted and filled or outlined on
                // its own.
                Vector regions = poly.getRegions();


                Paint op = big.getPaint();


                Stroke os = big.getStroke();

                // The fill paint pattern comes from the layer's fill style in the polygon's color.
                // The border stroke uses the layer border width, butt caps, mitre joins with limit
                // 10, and the dash pattern from the border line style with phase 0.
                Paint tp = FillPatternFactory.createFillPattern(shDataRec.getFillStyle(),
                    fieldColor);
                BasicStroke bs = new BasicStroke(shDataRec.getBorderWidth(),
                                                 BasicStroke.CAP_BUTT,
                                                 BasicStroke.JOIN_MITER,
                                                 10.0f,
                                                 shDataRec.getBorderLineStyle(),
                    0);
                for (int j = 0; j < regions.size(); j++)
                {
                    int x, y, i = 0;
                    WorldRegion reg = (WorldRegion) regions.elementAt(j);

                    if (reg != null)
                    {
                        // The buffers must hold the whole ring before conversion, or the writes
                        // below would run past their end.
                        checkArraySize(reg.pts.size());

                        // Conversion stops at the first null point, or when painting is switched
                        // off, so i ends as the number of points actually converted, and only
                        // those are drawn.
                        for (i = 0; _paintOk && i < reg.pts.size(); i++)
                        {
                            WorldPt pt = (WorldPt) reg.pts.elementAt(i);
                            if (pt == null)
                            {
                                break;
                            }
                            shapeXArray[i] = scl.e2x(pt.e);
                            shapeYArray[i] = scl.n2y(pt.n);
                            }
                            // A ring with no converted points is skipped, because filling or
                            // outlining needs at least one point.
                            if (i > 0)
                            {
                                if (shDataRec.drawAreas)
                                {
                                    big.setColor(fieldColor);
                                    // Rings that isClockwise reports as counter-clockwise are
                                    // filled in XOR mode against the viewport background, so they
                                    // combine with pixels already painted instead of simply
                                    // covering them; clockwise rings paint normally.
                                    if (!reg.isClockwise())
                                    {
                                        // draw to buffered image as xor
                                        big.setXORMode(clrInterior);
                                    }
                                    else
                                    {
                                        big.setPaintMode();
                                    }
                                    // The pattern paint set here is what the fill uses, in place
                                    // of the plain color set above.
                                    big.setPaint(tp);

                                    // Only the first i entries of the shared buffers belong to
                                    // this ring; entries past i may hold points from an earlier
                                    // ring.
                                    big.fillPolygon(shapeXArray, shapeYArray, i);
                                    if (op != null)
                                    {
                                        big.setPaint(op);
                                    }

                                   // XOR mode is switched off after every fill so outlines and
                                   // later rings are not XORed by mistake.
                                   big.setPaintMode();
                                }

                                if (shDataRec.drawLines)
                                {
                                    // Outlines are always drawn in paint mode with the layer
                                    // border color and stroke, on top of any fill, and the
                                    // previous stroke is restored afterwards.
                                    big.setPaintMode();
                                    big.setColor(fieldLineColor);
                                    big.setStroke(bs);

                                    big.drawPolygon(shapeXArray, shapeYArray, i);

                                    if (os != null)
                                    {
                                        big.setStroke(os);
                                    }
                                }
                            }
                    }
                } // end for --outer ring and inner rings for polygon
                // Restores the stroke that was in use before this polygon's highlight.
                if (theStroke !=null)
                {
                    big.setStroke(oldStroke);
                }
            }

        } // end of for to loop through polygons in polygon vector


        // The whole layer is blended once, so overlapping polygons in the same layer do not darken
        // each other through repeated transparency.
        Composite oldac = g2d.getComposite();
        // The stored alpha is a percentage: 60 gives an opacity of 0.6, and 100 draws the image
        // fully opaque.
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
            (float) (shDataRec.getAlpha() / 100.0));
        g2d.setComposite(ac);
        g2d.drawImage(bi, 0, 0, getMapPanel().viewport() );
        g2d.setComposite(oldac);

        // draw labels from the selected label field
        int labelFieldIndex = shDataRec.getLabelFieldIndex();
        // Polygon labels are drawn straight on the panel after the blend, so they are not faded by
        // the layer alpha.
        if (labelFieldIndex >= 0)
        {
            int x, y;
            Font f = shDataRec.getLabelFont();
            AffineTransform rotate = AffineTransform.
                getRotateInstance( (Math.PI / 180) *
                                  shDataRec.getLabelRotation());
            if (f == null)
            {
                f = g2d.getFont();
            }
            f = f.deriveFont(rotate);
            g2d.setFont(f);
            FontMetrics fm = g2d.getFontMetrics();
            int ptSize = shDataRec.getPointSize();
            int labelPos = shDataRec.getLabelPosition();

            // Polygon labels use a 1-pixel spacer, and their vertical offsets leave out the point
            // size because no symbol is drawn at the reference point.
            final int SPACER = 1;
            g2d.setColor(Color.black);

            for (int ii=0; ii<contentVec.size(); ii++)
            {
                AiShapePolygon aipt = (AiShapePolygon) contentVec.get(ii);
                WorldRect shapeRect = aipt.getExtent();
                if (sclRect.intersects(shapeRect) ||
                    sclRect.contains(shapeRect))
                {
                    WorldPt pt = aipt.getReferencePt();
                    x = scl.e2x(pt.e);
                    y = scl.n2y(pt.n);
                    String label = aipt.getAttribute().
                        getField(labelFieldIndex).toString();

                    int width = fm.stringWidth(label);
                    if (labelPos == 2 ||
                        labelPos == 3 ||
                        labelPos == 1)
                    {
                        // For example, with descent 3, a label above the reference point has its
                        // baseline moved up by 3 pixels only.
                        y -= (fm.getDescent());
                    }
                    if (labelPos == 6 ||
                        labelPos == 5 ||
                        labelPos == 7)
                    {
                        y += (fm.getAscent());
                    }
                    if (labelPos == 0 ||
                        labelPos == 4)
                    {
                        y += (fm.getAscent() / 2);
                    }
                    if (labelPos == 0 ||
                        labelPos == 1 ||
                        labelPos == 7)
                    {
                        // The right-side offset still adds half the point size; with point size 8,
                        // x moves 4 + 1 = 5 pixels right.
                        x += (ptSize / 2 + SPACER);
                    }
                    if (labelPos == 4 ||
                        labelPos == 3 ||
                        labelPos == 5)
                    {
                        // Left-side polygon labels move left by the text width only, so their text
                        // ends at the reference point.
                        x -= (width);
                    }
                    if (labelPos == 2 ||
                        labelPos == 6)
                    {
                        x -= (width / 2);
                    }
                    g2d.drawString(label, x, y);
                }
            }
        }

    }

    /**
     * Draws each visible arc as open polylines, one per part, and draws its label during the same
     * pass. A single layer stroke is set at the start, swapped for a wider one on highlighted
     * arcs, and the caller's stroke is restored at the end.
     */
    private void drawArcs(Graphics g, MapScale scl)
    {
        AiShapeGlyphDataRecord shDataRec =
            (AiShapeGlyphDataRecord) getDataRecord();
        int fieldIdx = shDataRec.getFieldIndex();
        AiShapeMap aiShape = (AiShapeMap)_map;
        WorldRect sclRect = scl.getWorldRect();
        Vector contentVec = aiShape.getShapes();
        Color defaultColor = shDataRec.getDefaultColor();
        Graphics2D g2d = (Graphics2D)g;

                Stroke oldStroke = g2d.getStroke();

        double factor = 1;

        // Arrow Length is 10 pixels
        double arrowLength = (10 / factor);

        // The layer stroke uses the border width and dash pattern, butt caps, mitre joins with
        // limit 10 and dash phase 0; it applies to every arc that is not highlighted.
        BasicStroke bs = new BasicStroke(shDataRec.getBorderWidth(),
                                         BasicStroke.CAP_BUTT,
                                         BasicStroke.JOIN_MITER,
            10,
            shDataRec.getBorderLineStyle(), 0);
        g2d.setStroke(bs);

         // The label font and metrics are prepared before the loop because labels are drawn inside
         // it, after each line part.
         final int SPACER = 1;
         g2d.setColor(Color.black);
         Font f = shDataRec.getLabelFont();
         AffineTransform at = ((Graphics2D)g).getTransform();
         AffineTransform rotate = AffineTransform.
             getRotateInstance( (Math.PI / 180) *
             shDataRec.getLabelRotation());
         if (f==null)
         {
             f = g2d.getFont();
         }
         f = f.deriveFont(rotate);
         g2d.setFont(f);
         FontMetrics fm = g2d.getFontMetrics();
         int ptSize = shDataRec.getPointSize();
         int labelPos = shDataRec.getLabelPosition();


        // The same rotated font is set through the plain Graphics reference, which the label
        // drawing below uses.
        g.setFont(f);

        // used to decide of color of arc lines if
        // drawUsingDefaultColor is not checked
         Color ccStartColor = shDataRec.getColorContourStart();
         Color ccEndColor = shDataRec.getColorContourEnd();

         // Fallback colors for arcs with no resolved color, indexed by the arc's position in the
         // list, over the range 0 to the arc count.
         TwoColorColorContour colorContour = new TwoColorColorContour();
         colorContour.setStartColor(ccStartColor);
         colorContour.setEndColor(ccEndColor);
         colorContour.setMinValue(0);
         colorContour.setMaxValue(contentVec.size());



        for (int ii = 0; ii < contentVec.size(); ii++)
        {


            AiShapeArc arcLine = (AiShapeArc) contentVec.get(ii);
            WorldRect shapeRect = arcLine.getExtent();
            if (sclRect.intersects(shapeRect) ||
                sclRect.contains(shapeRect))
            {
                Color color = null;
                BasicStroke theStroke=null;

                Object fieldName = arcLine.getAttribute().getField(fieldIdx);
                ShapeDrawingAttribute fda = shDataRec.getDrawingAttribute(fieldName);
                // A highlighted arc gets the highlight color and a stroke three times the
                // attribute's brush size, replacing the layer stroke until the end of this arc.
                if (fda != null && fda.isHighlighted(arcLine.getIndex()))
                {
                    color = shDataRec.getHighlightColor();
                    float brushSize = fda.getBrushSize() * 3;
                    theStroke = new BasicStroke(brushSize);
                    g2d.setStroke(theStroke);
                }
                else if (fda != null && !shDataRec.drawUsingDefaultColor)
                {
                    color = fda.getColor();
                }
                else {
                    color = defaultColor;
                }
                // With no color from the attribute or the default, the contour supplies a color
                // from the arc's index.
                if (color==null) // if not using fixed color then use color contouring
                {
                        color = colorContour.getColor(ii);
                }

                    // An arc can hold several line parts; each part is converted and drawn on its
                    // own.
                    Vector lineList = arcLine.getArcLines();

                    for (int j = 0; j < lineList.size(); j++)
                    {

                            int x, y, i = 0;

                            WorldLine wline = (WorldLine) lineList.elementAt(j);

                            if (wline != null)
                            {
                                // The buffers are grown to fit this part before any point is
                                // written into them.
                                checkArraySize(wline.pts.size());

                                // As with polygons, conversion stops at a null point or when
                                // painting is switched off, and i counts the points converted.
                                for (i = 0; _paintOk && i < wline.pts.size();
                                    i++)
                                {
                                        WorldPt pt = (WorldPt) wline.pts.elementAt(i);
                                        if (pt == null)
                                        {
                                            break;
                                        }
                                        shapeXArray[i] = scl.e2x(pt.e);
                                        shapeYArray[i] = scl.n2y(pt.n);
                                }
                                // drawPolyline leaves the line open, unlike drawPolygon for rings,
                                // and uses only the first i buffered points.
                                if (i>0)
                                {
                                    g.setPaintMode();
                                    g.setColor(color);
                                    g.drawPolyline(shapeXArray, shapeYArray, i);

                                    // The label is placed at the arc's reference point, not on the
                                    // line part, with the same position codes and offsets as point
                                    // labels but with a 1-pixel spacer.
                                    if (shDataRec.getLabelFieldIndex() >= 0)
                                    {
                                        WorldPt pt = arcLine.getReferencePt();
                                        int x2 = scl.e2x(pt.e);
                                        int y2 = scl.n2y(pt.n);
                                        g.setColor(Color.black);
                                        String label = arcLine.getAttribute().
                                            getField(shDataRec.getLabelFieldIndex()).toString();

                                        int width = fm.stringWidth(label);
                                        if (labelPos == 2 ||
                                            labelPos == 3 ||
                                            labelPos == 1)
                                        {
                                            y2 -= (ptSize / 2 + SPACER + fm.getDescent());
                                        }
                                        if (labelPos == 6 ||
                                            labelPos == 5 ||
                                            labelPos == 7)
                                        {
                                            y2 += (ptSize / 2 + SPACER + fm.getAscent());
                                        }
                                        if (labelPos == 0 ||
                                            labelPos == 4)
                                        {
                                            y2 += (fm.getAscent() / 2);
                                        }
                                        if (labelPos == 0 ||
                                            labelPos == 1 ||
                                            labelPos == 7)
                                        {
                                            x2 += (ptSize / 2 + SPACER);
                                        }
                                        if (labelPos == 4 ||
                                            labelPos == 3 ||
                                            labelPos == 5)
                                        {
                                            // With point size 8, width 30 and SPACER 1, a
                                            // left-side label moves 4 + 30 + 1 = 35 pixels left of
                                            // the reference point.
                                            x2 -= (ptSize / 2 + width + SPACER);
                                        }
                                        if (labelPos == 2 ||
                                            labelPos == 6)
                                        {
                                            x2 -= (width / 2);
                                        }

                                        g.drawString(label, x2, y2);
                                    }
                                }
                            }
                    }
                // back to the layer's stroke after a highlighted arc
                g2d.setStroke(bs);
            }
        }
        // Gives back the stroke the caller had before this routine set the layer stroke.
        g2d.setStroke(oldStroke);
    }

}
