/*
 * Mouse handler that reads elevations off the map's ElevationGlyph layers. A button-1 click
 * without a drag looks up the elevation under the pointer and writes it beside the cursor. A
 * button-1 drag traces a freehand polygon into _region, and releasing the button closes it and
 * asks each shown elevation glyph to draw statistics for that region. mousePressed must record the
 * start point first, because the drag seeds the region with it, and all drawing goes straight onto
 * the canvas graphics, with region lines in XOR mode.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class ElevationAdapter extends MapMouseAdapter
{
    boolean _zoomIn = false;
    boolean _drawDragRect = false;
    LocalPt _beginPt = new LocalPt();
    LocalPt _endPt = new LocalPt();
    LocalRect _dragRect = new LocalRect();
    LocalRect _oldDragRect = new LocalRect();

    /**
     * Set by the first qualifying drag and cleared on release; it decides between the click path
     * and the region path in mouseReleased.
     */
    boolean _drawingRegion = false;
    /**
     * Polygon vertices in canvas pixels, reset at the start of each drag.
     */
    LocalRegion _region = new LocalRegion();

    public ElevationAdapter(MapPanel panel, MapCanvas canvas)
    {
        super(panel, canvas);
    }

    public List getElevationGlyphs()
    {
        List glyphList = new ArrayList();
        for (int i = 0; i < _mapPanel.glyphList().size(); i++)
        {
            MapGlyph glyph = (MapGlyph)_mapPanel.glyphList().get(i);
            // Keeps only ElevationGlyph entries; null entries fail the instanceof test and are
            // skipped.
            if (glyph == null || !(glyph instanceof ElevationGlyph))
                continue;
            glyphList.add(glyph);
        }

        return glyphList;
    }

    public void mouseReleased(MouseEvent e)
    {
        if (pressedButton1(e) && !_drawingRegion)
        {
            MapGlyph glyph = null;
            List glyphList = getElevationGlyphs();
            // The first shown glyph with a valid elevation at the click wins; its value is printed
            // to two decimals on a white box raised by the max ascent, because drawString puts the
            // baseline at the click point.
            for (int i = 0; i < glyphList.size(); i++)
            {
                glyph = (MapGlyph)glyphList.get(i);
                if (!glyph.isShown())
                    continue;
                float depth = ((ElevationGlyph)glyph).getElevationAt(e.getX(), e.getY());
                if (RMAConst.isValidValue(depth))
                {
                    String str = RMAIO.setPrecision(depth, 2);
                    Graphics gfx = _mapCanvas.getGraphics();
                    gfx.setPaintMode();
                    gfx.setFont(new Font("SansSerif", Font.PLAIN, 12));
                    FontMetrics fm = gfx.getFontMetrics();
                    int h = fm.getHeight();
                    int w = fm.stringWidth(str);
                    gfx.setColor(Color.white);
                    gfx.fillRect(e.getX() - 1, e.getY() - fm.getMaxAscent() - 1, w + 2, h + 2);
                    gfx.setColor(Color.black);
                    gfx.drawString(str, e.getX(), e.getY());
                    gfx.setPaintMode();
                    return;
                }
            }
        }
        else if (pressedButton1(e) && _drawingRegion)
        {
            Graphics gfx = _mapCanvas.getGraphics();
            gfx.setColor(Color.black);
            gfx.setXORMode(Color.white);
            // Joins the last point back to the start so the polygon appears closed.
            gfx.drawLine(_endPt.x, _endPt.y, _beginPt.x, _beginPt.y);
            for (int i = 0; i < _mapPanel.glyphList().size(); i++)
            {
                MapGlyph glyph = (MapGlyph)_mapPanel.glyphList().get(i);
                if (glyph == null || !(glyph instanceof ElevationGlyph))
                    continue;
                if (glyph.isShown())
                    ((ElevationGlyph)glyph).drawElevationStats(gfx, _region);
            }
            gfx.setPaintMode();
            _drawingRegion = false;
        }
    }

    public void mousePressed(MouseEvent e)
    {
        _beginPt.init(e.getX(), e.getY());
    }

    public void mouseDragged(MouseEvent e)
    {
        // Drag steps of 2 pixels or less on both axes are ignored, which thins out the vertex
        // list.
        if (pressedButton1(e) &&
           ((Math.abs(_endPt.x - e.getX()) > 2) || (Math.abs(_endPt.y - e.getY()) > 2)))
        {
            Graphics gfx = _mapCanvas.getGraphics();
            gfx.setColor(Color.black);
            gfx.setXORMode(Color.white);
            // The first qualifying drag restarts the region at the press point, discarding any
            // earlier polygon.
            if (!_drawingRegion)
            {
                _drawingRegion = true;
                _region.pts.removeAllElements();
                _region.pts.addElement(new LocalPt(_beginPt));
                _endPt.init(_beginPt);
            }
            gfx.drawLine(_endPt.x, _endPt.y,
                e.getX(), e.getY());
            _endPt.init(e.getX(), e.getY());
            _region.pts.addElement(new LocalPt(_endPt));
        }
    }
}
