/*
 * Draws a vertical color-bar legend for a ColorContour, with a rotated title on the left, a
 * gradient bar in the middle and numeric tic labels on the right. draw keeps the whole legend in
 * _legendImage and rebuilds it only when the item is dirty or has no image yet, by calling
 * paintContour. paintContour sizes the bar and calls paintScale, which fills _contourImage row by
 * row and stores the tic values and label offsets in _labelVals and _ticLabelYPos. paintContour
 * then reads those arrays back, so the two must run in that order. A plain ColorContour is wrapped
 * in CCDataRecord, which supplies full opacity and derives a tic interval from the value range.
 */
package hec.map;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.WritableRaster;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Observer;

import rma.util.ColorContour;

public class ColorContourLegendItem extends AbstractLegendItem 
{
    /**
     * Source of the contour, alpha and tic interval; while it is null, draw paints nothing.
     */
    ColorContourRecord _colorContourRecord = null;
    /**
     * Cached rendering of the whole legend at item size, reused by draw until the item is dirty.
     */
    BufferedImage _legendImage = null;
    
    /**
     * Bar built by paintScale with one pixel row per bar row, later stretched to the bar's width;
     * null when the tic interval is not positive.
     */
    BufferedImage _contourImage = null;
    /**
     * Tic values from top to bottom, parallel to _ticLabelYPos, trimmed to the number of tics
     * actually placed.
     */
    double[] _labelVals = null;
    /**
     * Label y offsets relative to the bar top; slots still at Integer.MIN_VALUE mark tics that
     * were never placed and are skipped when labels are drawn.
     */
    int[] _ticLabelYPos = null;
    int[] _ticLabelXPos = null;
    /**
     * Fraction digits for labels, counted from the characters after the decimal point of the tic
     * interval.
     */
    int _precision = 1;
    /**
     * Tic interval after paintScale clamps it, used to detect a maximum that is not a whole
     * multiple of the interval.
     */
    double _ticDistance = 1.0;
    
    public void setColorContour(ColorContour cc)
    {
        // Wraps the plain contour so it is handled like any other record, with full opacity and a
        // tic interval derived from its range.
        setColorContour(new CCDataRecord(cc));
    }
    
    public void setColorContour(ColorContourRecord ccRecord)
    {
        _colorContourRecord = ccRecord;
    }
    
    public void draw(Graphics g, MapScale scl)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        
        // Without a contour there is nothing to show; a zero-sized item also returns, because an
        // image with a zero dimension cannot be created.
        if(_colorContourRecord == null)
        {
            return;
        }
        if(getWidth() == 0 || getHeight() == 0) return;
        if(isDirty() || _legendImage == null)
        {
            _legendImage = g2.getDeviceConfiguration().createCompatibleImage(
                getWidth(), getHeight());
            Graphics2D imagesGfx = (Graphics2D) _legendImage.getGraphics();
            
            imagesGfx.setColor(Color.WHITE);
            // The translation by -_x,-_y lets painting code use legend coordinates that include _x
            // and _y while still landing at the image origin.
            imagesGfx.translate(-_x, -_y);
            imagesGfx.fillRect(_x, _y, _width-1, _height-1);
            
            updateLabels();
            paintContour(imagesGfx);
            drawBorder(imagesGfx);
            
            // Cleared only after a full rebuild, so the next draw reuses _legendImage.
            _dirty = false;
        }
        
        g2.drawImage(_legendImage, _x, _y, _legendImage.getWidth(), _legendImage.getHeight(), null);
        g2.dispose();
    }
    
    /*
|------------RIGHT_MARGIN--------------|
|--LEFT_MARGIN--T--colorbarspacer--TIC_LABEL_GAP--(max_value.length*stringWidth)----
               I  C                   C          V
----TOP_MARGIN-T--                    B          a
|                |                    B          l
|                |                    B          u|
|                |   COLOR            B          e|
|                |    BAR             B          *||
|                |                    B          W||I|d
|     title      |                    B          i||D|t
h                |                    B          d||T|h
|                |                    B          t||H|
a                |                    B          h|
g----BOTTOM_MARGIN---                 V          *
h--------BOTTOMMARGIN-----------------------------|
t

     */
    public void paintContour(Graphics g)
    {
        // Lays the legend out left to right as title, bar and labels; the bar width is what
        // remains after margins, title and the width of the formatted maximum, and its height
        // leaves half a text line above the bar.
        if(g == null) return;
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        Font baseFont = g.getFont();
        FontMetrics fm = g.getFontMetrics(baseFont);
        Font boldFont = new Font(baseFont.getName(),Font.BOLD, baseFont.getSize());
        FontMetrics boldFontMetrics = g.getFontMetrics(boldFont);
        int RIGHT_MARGIN = 5;
        int LEFT_MARGIN = 5;
        int TOP_MARGIN = 5;
        int BOTTOM_MARGIN = 5;
        int TITLE_COLORBAR_SPACER = 5;
        int TIC_LABEL_COLORBAR_SPACER = 3;
        // The rotated title's horizontal extent equals the bold font's line height.
        int TITLE_WIDTH = boldFontMetrics.getHeight();
        
        ColorContour colorContor = _colorContourRecord.getColorContour();
        double maxValue = colorContor.getMaxValue();
        String sMaxValue = convertValueToString(maxValue);

        // A 3π/2 rotation makes text run bottom to top; the baseline start is placed half the
        // title length below the vertical centre so the string ends up centred.
        AffineTransform rotate = AffineTransform.getRotateInstance(Math.PI*3/2);
        Font ROTATED_FONT = boldFont.deriveFont(rotate);
        
        String title = getLegendTitle();
        int TITLE_LENGTH = boldFontMetrics.stringWidth(title);
        g.setFont(ROTATED_FONT);

        int TITLE_Y_LOCATION = _y + (_height/2+TITLE_LENGTH/2);
        int TITLE_X_LOCATION = _x + LEFT_MARGIN + boldFontMetrics.getAscent();
        g.setColor(Color.black);
        g.drawString(title,
                     TITLE_X_LOCATION,
                     TITLE_Y_LOCATION);
        
        g.setFont(baseFont);
        int maxValueHeight = fm.getHeight();
        int colorBarYLocation = _y + maxValueHeight/2 + TOP_MARGIN;
        int colorBarXLocation = _x + RIGHT_MARGIN + TITLE_WIDTH + TITLE_COLORBAR_SPACER;
        int maxValueWidth = fm.stringWidth(sMaxValue);
        int colorBarWidth = _width - maxValueWidth
                                   - LEFT_MARGIN - RIGHT_MARGIN
                                   - TITLE_COLORBAR_SPACER - TITLE_WIDTH
                                   - TIC_LABEL_COLORBAR_SPACER;

        // Example: a height of 200 and a font height of 15 give a bar 180 pixels tall.
        int colorBarHeight = _height - fm.getHeight() - TOP_MARGIN - BOTTOM_MARGIN;
        if(colorBarWidth < 0) colorBarWidth = 0;
        // Refreshes _contourImage and the label arrays that are read below.
        paintScale(colorBarWidth, colorBarHeight);
        
        // compute offset of our largest label
        int offset = 0;
        // If any label is wider than the maximum's label, the bar is narrowed by the extra width
        // so that label still fits; for example, a 30-pixel maximum label and a 42-pixel label
        // give an offset of 12.
        if(_labelVals != null)
        {
            for(int zz = 0; zz < _labelVals.length; ++zz)
            {
                String val;
                // The maximum gets one extra fraction digit when it is not a multiple of the tic
                // interval, so max 97.35 with interval 10 prints 97.35 instead of being rounded to
                // one digit; the drawing loop repeats this rule so the widths match.
                if(_labelVals[zz] == _colorContourRecord.getColorContour().getMaxValue() &&
                   _labelVals[zz] % _ticDistance != 0)
                {
                    val = convertValueToString(_labelVals[zz], _precision+1);
                }
                else
                {
                    val = convertValueToString(_labelVals[zz]);
                }
                  
                int w = fm.stringWidth(val); 
                if(w > maxValueWidth)
                {
                    offset += (w-maxValueWidth);
                    maxValueWidth = w;
                }
            }
        }
        // The bar is skipped when paintScale left no image or the narrowed width is not positive;
        // otherwise the contour image is stretched into a compatible image of bar size, drawn with
        // the record's alpha, and the previous composite is restored.
        if(_contourImage != null && colorBarWidth - offset > 0 && colorBarHeight > 0)
        {
            Composite oldac = null;
            if(g instanceof Graphics2D)
            {
                Graphics2D g2 = (Graphics2D)g;
                oldac = g2.getComposite();
                AlphaComposite ac = 
                    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _colorContourRecord.getAlpha());
                g2.setComposite(ac);
            }
            BufferedImage bImage = 
                ((Graphics2D)g).getDeviceConfiguration().createCompatibleImage(
                    colorBarWidth - offset, colorBarHeight);
            bImage.getGraphics().drawImage(_contourImage, 0, 0, 
                colorBarWidth - offset, colorBarHeight, null);
            g.drawImage(bImage, colorBarXLocation,
                        colorBarYLocation, this);
            if(g instanceof Graphics2D)
            {
                Graphics2D g2 = (Graphics2D)g;
                if(oldac != null)
                {
                  g2.setComposite(oldac);                  
                }
            }
        }

        AffineTransform transform = ((Graphics2D)g).getTransform();
        
        Graphics g2d = g.create();
        
        
        g2d.setFont(baseFont);

        int fontHeight = fm.getHeight();
        int fontAscent = fm.getAscent();
        if(_labelVals != null)
        {
            g.setColor(Color.black);
            int width = getWidth();
            for(int ii = 0; ii < _labelVals.length; ++ii)
            {
                if(_ticLabelYPos[ii] == Integer.MIN_VALUE)
                {
                    continue;
                }
                String val = "";
                if(_labelVals[ii] == _colorContourRecord.getColorContour().getMaxValue() &&
                   _labelVals[ii] % _ticDistance != 0)
                {
                    val = convertValueToString(_labelVals[ii],_precision+1);
                }
                else
                {
                    val = convertValueToString(_labelVals[ii]);
                }
                
                int stringWidth = fm.stringWidth(val);
                // Labels are right-aligned against the legend's right margin and clamped to the
                // left edge when wider than the legend.
                int x = _width - stringWidth - RIGHT_MARGIN;
                if(x < 0)
                {
                    x = 0;
                }
                // A label sits just above its tic when its offset exceeds one text line; otherwise
                // its baseline drops by the ascent so it hangs below, which is always the case for
                // the top tic at offset -3.
                if(_ticLabelYPos[ii] - fontHeight > 0) // room on first line:
                { // draw above tic
                      g.drawString(
                        val, _x+x,
                        colorBarYLocation + _ticLabelYPos[ii]-1);
                }
                else // draw below
                {
                    g.drawString(
                        val, _x + x,
                        colorBarYLocation + _ticLabelYPos[ii]
                        + fontAscent);
                }
            }
        }
    }

    /**
     * Called by draw before painting; it has no body, so the labels come only from paintScale.
     */
    public void updateLabels()
    {
    }
    
    public void paintScale(int width, int height)
    {
        int fontHeight = 10; // HACK! fix this
	    int valuesWidth, valuesHeight;
    	// A bar with no rows or columns leaves the previous image and labels in place.
    	if (width < 1 || height < 1) return;

    	valuesWidth  = width;
    	valuesHeight = height;

        ColorContour cc = _colorContourRecord.getColorContour();
        double max = cc.getMaxValue();
        double min = cc.getMinValue();
        
        // Value drop per pixel row; for example, a range of 0..100 over 200 rows gives 0.5.
        double scl = (max-min)/height;
        double sat = 1-cc.getSaturation();
        double val = 1-cc.getBrightness();
        double alpha = _colorContourRecord.getAlpha();
    	double ticDistance = _colorContourRecord.getTicInterval();

    	// A non-positive interval clears the bar and labels, so paintContour draws neither.
    	if(ticDistance <= 0)
    	{
    	    _contourImage = null;
    	    _labelVals = null;
    	    return;
    	}

        // Precision is counted from the interval's string form; for example, 0.25 gives 2 and 10.0
        // gives 1.
        String s = String.valueOf(ticDistance);
        int idx = s.indexOf(".");
        if(idx > -1)
        {
            s = s.substring(idx);
            _precision = s.length() - 1;
        }
        else
        {
            _precision = 1;
        }

    	int numberTics;
    	double valHeight = max - min;
    	// The interval is clamped to the range so that at least one tic fits; a flat range gets
    	// one tic per row.
    	if (valHeight > 0) 
        {
    	    if(ticDistance > valHeight)
                ticDistance = valHeight;
    	    numberTics = (int)(valHeight/ticDistance);
    	} 
        else 
        {
    	    numberTics = height;
    	}
        
        _ticDistance = ticDistance;
    	// Example: a height of 200 with 10 tics puts a tic every 20 rows; fewer rows than tics
    	// would give 0, which is raised to 1.
    	int numPixelsPerTic = height / numberTics;
        if(numPixelsPerTic == 0)
        {
            numPixelsPerTic = 1;
        }
    	if (numberTics < 1) 
        {
            numberTics = 1;
    	}
    	int numLabels = numberTics + 1;
    	double[] tmpLabelVals = new double[numLabels];
        
        _ticLabelXPos = new int[numLabels];
        _ticLabelYPos = new int[numLabels];
        Arrays.fill(_ticLabelYPos, Integer.MIN_VALUE);
    	int ticCount = 0;
        boolean _drawTics = true;
        
        // The image is _width pixels wide and is filled directly through its int pixel array, with
        // row ii starting at ii*_width.
        _contourImage = new BufferedImage(_width, height, 
            BufferedImage.TYPE_INT_ARGB);
        WritableRaster working = _contourImage.getRaster();
        DataBufferInt rasterDB = (DataBufferInt)working.getDataBuffer();
        int[] pix = rasterDB.getData();
        int blackRgb = Color.black.getRGB();
        int backRgb = Color.white.getRGB();
        int rgb = backRgb;
        int lastII = 0;
        double lastTicLabel = max;
        // With fontHeight fixed at 10, this is 3, so tic labels sit 3 pixels from their row and
        // intermediate tics need more than 20 rows since the last tic.
        int halfTextHeight = fontHeight/3;

        for(int ii = 0; ii < height; ++ii) 
        {
            rgb = backRgb;
            // The bottom row is the minimum tic and the top row the maximum tic, and both are
            // painted black.
            if(ii == height -1 && _drawTics)
            {
                _ticLabelXPos[ticCount] = 0;
                _ticLabelYPos[ticCount] = ii + halfTextHeight;
                tmpLabelVals[ticCount++] = min;
                rgb = blackRgb;
                lastII = ii;
            }
            else if (ii == 0 && _drawTics)
            {
                _ticLabelXPos[ticCount] = 0;
                _ticLabelYPos[ticCount] = ii - halfTextHeight;
                tmpLabelVals[ticCount++] = max;
                rgb = blackRgb;
                lastII = ii;
            }
            else if((height - (ii+1))%numPixelsPerTic == 0 && _drawTics &&
                   (ii - lastII) > 2*fontHeight) 
            {
                // An intermediate tic falls where the rows below it form a whole number of
                // spacings, and it is kept only if more than 20 rows separate it from the last
                // tic. For example, with height 200, spacing 20 and range 0..100 by 10, rows 19
                // and 59 are too close, so tics land on rows 39, 79, 119 and 159 with values 80,
                // 60, 40 and 20.
                int numTicsCounted = (height-(ii+1))/numPixelsPerTic;
                _ticLabelXPos[ticCount] = 0;
                _ticLabelYPos[ticCount] = ii + halfTextHeight;
                tmpLabelVals[ticCount++] = min + ticDistance*numTicsCounted;
                rgb = blackRgb;
                lastII = ii;
            }
            else
            {
                // Every other row takes the contour colour for the value at that row, with the top
                // row at the maximum.
                val = max - ii*scl;
                rgb = cc.getRGB(val, 1.0);
            }
            for(int jj = 0; jj < _width; ++jj)
            {
                pix[ii*_width + jj] = rgb;
            }
        }
        // Label values are trimmed to the tics actually placed, while _ticLabelYPos keeps its full
        // length with MIN_VALUE in the unused tail.
        if(ticCount != tmpLabelVals.length)
        {
            _labelVals = new double[ticCount];
            System.arraycopy(tmpLabelVals, 0, _labelVals, 0, _labelVals.length);
        }
        else
        {
            _labelVals = tmpLabelVals;
        }
    }

    /**
     * Shared formatter, created on first use and reconfigured on every call.
     */
    DecimalFormat _df = null; 

    private String convertValueToString(double d)
    {
        return convertValueToString(d, _precision);
    }
    
    private String convertValueToString(double d, int precision)
    {
       if(_df == null)
       {
           _df = new DecimalFormat(); 
       }
       // Setting equal minimum and maximum fraction digits pads or rounds to exactly precision
       // digits; for example, 5 at precision 2 prints 5.00.
       _df.setMaximumFractionDigits(precision);
       _df.setMinimumFractionDigits(precision);
        return _df.format(d);
        
    }

    // creates a ColorContourRecord from a ColorContour
    private class CCDataRecord implements ColorContourRecord
    {
        private ColorContour _cc = null;
        public CCDataRecord(ColorContour cc)
        {
            _cc = cc;
        }
        public float getAlpha()
        {
            return 1.0f;
        }
        /**
         * Observer registration does nothing, so changes to the wrapped contour are not announced
         * through this record.
         */
        public void deleteObserver(Observer observer) {}
        public void addObserver(Observer observer){}
        public ColorContour getColorContour()
        {
            return _cc;
        }
        public int getUnitSystem()
        {
            return 1;
        }
        public double getTicInterval()
        {
            // The interval is one tenth of the range's power of ten: a range of 350 has log10 2.54
            // and gives 10. Ranges whose log10 is not above 1 get 2, and a zero range gives 0,
            // which makes paintScale clear the bar.
            double max = _cc.getMaxValue();
             double min = _cc.getMinValue();
             double difference = max - min;
             if(difference == 0)
                 return 0;
             double exp = Math.log(difference)/Math.log(10);
             if(exp > 1)
             {
                  return Math.pow(10.0,Math.floor(exp) - 1);
             }
             return 2;
        }
        
        public String getUnits()
        {
            return "";
        }

        public int getParamId()
        {
            return -1;
        }
    }

}
