/*
 * Draws a vertical color legend for a ColorContourRecord: a left strip filled with the contour's
 * colors from the maximum at the top to the minimum at the bottom, crossed by black tick lines,
 * and a right strip with short tick marks and numeric labels. The panel observes the record, and
 * each change rebuilds both images through paintScale and then repaints. ImageJPanel.paint also
 * rebuilds the images lazily when the regenerate flag is set or the strip's size has changed. The
 * images, the label value and row arrays, _height and the shared formatter are written by
 * paintScale and read by the values panel's paint. When the record has a nonzero unit system,
 * label values are converted to the client's unit system before formatting.
 */
package hec.map;

import hec.appInterface.AppDaddy;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import rma.awt.UnitsComponent;
import rma.util.ColorContour;
import rma.util.RMAIO;

/**
 * Implements Observer so that record changes trigger regeneration; the UnitsComponent methods only
 * repaint, and only when the record's unit system is nonzero.
 */
public class ColorContourJPanel extends JPanel implements Observer, UnitsComponent
{
  /**
   * Record being shown; while it is null, paintScale returns at once and nothing is drawn over the
   * cleared backgrounds.
   */
  ColorContourRecord _data = null;
  /**
   * Color strip image built by paintScale, sized _width by _height.
   */
  Image _img = null;
  /**
   * Tick-mark image for the values panel; untouched entries of its pixel array stay 0, which the
   * default ARGB model renders fully transparent.
   */
  Image _valImg = null;
  /**
   * Color strip size at the last paintScale; ImageJPanel.paint compares it with the current size
   * to decide whether to rebuild, and label placement clamps to _height.
   */
  int _height = 0;
  int _width = 0;
  /**
   * Number of fraction digits in labels, derived from the tick interval in paintScale.
   */
  int _precision = 1;
  /**
   * Set by setDataRecord and cleared by ImageJPanel.paint after it regenerates.
   */
  boolean _needToGenerateScale = true;
  /**
   * When false, the values panel is hidden and its paint draws nothing.
   */
  boolean _drawTics = true;

  /**
   * Shared label formatter; paintScale sets its fraction digits, so labels formatted before the
   * first paintScale use the default settings.
   */
  DecimalFormat dFormat = new DecimalFormat();
  /**
   * Used only by paintScale_old, where it ends up as the pixel spacing between tick rows.
   */
  int ticDivisor = 100;
  /**
   * Tick values in data units, parallel to labelY, which holds each tick's pixel row; both arrays
   * are indexed together when labels are painted.
   */
  double [] labelVals = null;
  int [] labelX = null;
  int [] labelY = null;

  /**
   * Copied from the record in setDataRecord; 0 skips unit conversion of labels and turns the
   * setDisplay methods into no-ops.
   */
  int _unitSystem = 0;
  /**
   * Reused holder for conversions; convertValue replaces it with the result of Units.convertUnits.
   */
  ParamDouble _paramDouble = new ParamDouble();
  int _paramId = -1;
  Parameter _param = new hec.data.Parameter();

  ImageJPanel jPanelColorSample;
  JPanel jPanelValues;
  JLabel jLabelSampleMax;
  JLabel jLabelSampleMin;

  /**
   * Default Constructor
   */
  public ColorContourJPanel()
  {
    // Font style 0 is plain.
    this.setFont(new Font("Dialog", 0, 12));
    this.setLayout(new GridBagLayout());
    EtchedBorder eBorder = new EtchedBorder();
    TitledBorder tBorder = new TitledBorder(eBorder,"Scale");
    this.setBorder(tBorder);

    jLabelSampleMax = new JLabel();
    jLabelSampleMax.setText("0000");
    jLabelSampleMax.setHorizontalAlignment(SwingConstants.RIGHT);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    // Color strip in the first column; the weights let it grow with the panel, and ipady 60 adds
    // to its minimum height.
    jPanelColorSample = new ImageJPanel();
    gbc = new GridBagConstraints();
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.ipadx = 20;
    gbc.ipady = 60;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.BOTH;
    this.add(jPanelColorSample, gbc);

    jLabelSampleMin = new JLabel();
    jLabelSampleMin.setText("0000");
    jLabelSampleMin.setHorizontalAlignment(SwingConstants.RIGHT);
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    // Values panel: clears to the outer panel's background, draws the tick image with the record's
    // alpha, then draws labels. Labels are stored lowest value first, so the loop walks upward
    // from the bottom row.
    jPanelValues = new ImageJPanel()
    {
      public void paint(Graphics g)
      {
        int lastDrawnLabelIndex = -1;
        if(_drawTics)
        {
          // clear the background
          g.setColor(ColorContourJPanel.this.getBackground());
          g.fillRect(0,0, getWidth(), getHeight());
          if(_valImg != null)
          {
            Composite oldac = null;
            // Alpha applies only while the image is drawn; the old composite is restored so the
            // labels draw opaque.
            if(g instanceof Graphics2D && _data != null)
            {
              Graphics2D g2 = (Graphics2D)g;
              oldac = g2.getComposite();
              AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _data.getAlpha());
              g2.setComposite(ac);
            }

            g.drawImage(_valImg, 0, 0, this);

            if(g instanceof Graphics2D)
            {
              Graphics2D g2 = (Graphics2D)g;
              if(oldac != null)
              {
                g2.setComposite(oldac);
              }
            }
            FontMetrics fm = g.getFontMetrics();
            int fontHeight = fm.getHeight();
            int fontAscent = fm.getAscent();
            int fontDescent = fm.getDescent();
            if(labelVals != null)
            {
              g.setColor(Color.black);
              int width = getWidth();
              for(int ii = 0; ii < labelVals.length; ii++)
              {
                String val = convertValueToString(labelVals[ii]);
                int stringWidth = fm.stringWidth(val);
                // Right-aligns each label, clamped to 0 so a label wider than the panel starts at
                // the left edge.
                int x = width - stringWidth;
                if(x < 0)
                  x = 0;
                if(lastDrawnLabelIndex >= 0)
                {
                  // Going upward, a label must sit at least one font height above the last drawn
                  // one. Example: last label at row 199 and fontHeight 15; a tick at row 190 gives
                  // 205 > 199 and is skipped, while one at row 180 gives 195 and is drawn.
                  if(labelY[ii] + fontHeight > labelY[lastDrawnLabelIndex])
                  {
                    continue;
                  }
                  else if(labelY[lastDrawnLabelIndex] == _height &&
                     labelY[ii] + fontHeight > labelY[ii] + fontHeight/2)
                  {
                    continue;
                  }
                }

                // A tick near the top moves its baseline down by the ascent so the text is not
                // clipped.
                if(labelY[ii] - fontAscent < 0)
                {
                  g.drawString(val, x, labelY[ii] + fontAscent);
                  lastDrawnLabelIndex = ii;
                }
                else if(labelY[ii] + fontHeight/2 > _height)
                {
                  // Shifts a label that would spill past the strip bottom up so its baseline lands
                  // on _height. Example: row 199, fontHeight 16, _height 200 gives diff 7 and
                  // baseline 200.
                  int diff = labelY[ii] + fontHeight/2 - _height;
                  g.drawString(val, x, labelY[ii] + fontHeight/2 - diff);
                  lastDrawnLabelIndex = ii;
                }
                else if(labelY[ii] - fontDescent > 0)
                {
                  // Otherwise the baseline sits half a font height below the tick row, roughly
                  // centering the text on the tick.
                  g.drawString(val, x, labelY[ii] + fontHeight/2);
                  lastDrawnLabelIndex = ii;
                }
              }
            }
          }
        }
      }
    };
    // gridx 1 places the values panel to the right of the color strip.
    gbc = new GridBagConstraints();
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridx = 1;
    gbc.ipadx = 20;
    gbc.ipady = 60;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.fill = GridBagConstraints.BOTH;
    this.add(jPanelValues, gbc);

  }

  /**
   * Sets the color/data record that this panel displays.
   * @param data
   */
  public void setDataRecord(ColorContourRecord data)
  {
    // Detaches from the previous record so its changes no longer rebuild this panel.
    if(_data != null)
    {
      _data.deleteObserver(this);
    }
    _data = data;
    if(_data == null)
      return;
    _data.addObserver(this);
    // Range text uses the widened min and max, so a record whose min equals max still shows a
    // spread.
    ColorContour cc = _data.getColorContour();
    double min = cc.getMinValue();
    double max = cc.getMaxValue();
    double [] aMax = {max};
    double [] aMin = {min};
    computeNiceMinMax(aMin, aMax);
    max = aMax[0];
    min = aMin[0];
    jLabelSampleMin.setText(RMAIO.setPrecision2(min, 2));
    jLabelSampleMax.setText(RMAIO.setPrecision2(max, 2));
    // Forces regeneration on the next paint, because the existing images belong to the previous
    // record.
    _needToGenerateScale = true;
    _unitSystem = _data.getUnitSystem();
  }

  /**
   * Called when the observed record notifies; rebuilds the images synchronously, then repaints.
   */
  public void update(Observable o, Object arg)
  {
    paintScale();
    repaint();
  }

  /**
   * Returns the color/data object that this panel uses.
   * @return the current data record
   */
  public ColorContourRecord getDataRecord()
  {
    return _data;
  }

  /**
   * Arrays serve as in-out parameters. Only a degenerate range is widened by half its magnitude
   * each way, for example 10..10 becomes 5..15; 0..0 stays 0..0, so paintScale later draws
   * nothing.
   */
  private void computeNiceMinMax(double [] min, double [] max)
  {
    if(min[0] == max[0])
    {
      double v = min[0];
      min[0] = min[0] - Math.abs(v)/2;
      max[0] = max[0] + Math.abs(v)/2;
    }
  }

  /**
   * Rebuilds the color strip image, the tick image and the label arrays from the record's contour
   * and tick interval.
   */
  public void paintScale()
  {
    if(_data == null)
      return;

    FontMetrics fm = jPanelValues.getFontMetrics(jPanelValues.getFont());
    int fontHeight = fm.getHeight();

    _width = jPanelColorSample.getWidth();
    _height = jPanelColorSample.getHeight();
    // Before layout the sizes are 0; returning leaves _width or _height at 0, so the size check in
    // ImageJPanel.paint retries once the panel is laid out.
    if(_width < 1 || _height < 1)
      return;

    int valuesWidth = jPanelValues.getWidth();
    int valuesHeight = jPanelValues.getHeight();

    ColorContour cc = _data.getColorContour();
    double max = cc.getMaxValue();
    double min = cc.getMinValue();
    double [] aMax = {max};
    double [] aMin = {min};
    computeNiceMinMax(aMin, aMax);
    max = aMax[0];
    min = aMin[0];

    double ticInterval = _data.getTicInterval();

    // A zero or negative interval yields no tick count; returning keeps the previous images and
    // labels.
    if(ticInterval <= 0)
    {
      return;
    }

    // Converted to display units so the label precision matches what is shown; narrowing to float
    // trims binary noise from the digits.
    float convertedTicValue = (float)convertValue(ticInterval);

    // Negative infinity is the sentinel convertValue returns when no record is set.
    if(convertedTicValue == Double.NEGATIVE_INFINITY)
    {
      return;
    }

    String s = "";
    try
    {
      s = Float.toString(convertedTicValue);
    }
    catch(Exception e)
    {
      return;
    }

    // Precision is the number of characters after the decimal point, for example 0.25 gives ".25"
    // and precision 2. When a run of 9999 follows the point, the value is first rounded at that
    // run: "0.49999" has idx 1 and repeatIdx 3, so it formats to "0.5" and gives precision 1.
    int idx = s.indexOf(".");
    if(idx > -1)
    {
      String repeated = "9999";
      int repeatIdx = s.indexOf(repeated);
      if(repeatIdx - idx >= 0)
      {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(repeatIdx - idx);
        df.setMinimumFractionDigits(0);
        s = df.format(convertedTicValue);
      }

      s = s.substring(idx);
      _precision = s.length() - 1;
    }
    else
    {
      _precision = 1;
    }

    // Minimum and maximum are set equal so every label shows the same digits, such as 1.50 and
    // 2.00.
    dFormat.setMaximumFractionDigits(_precision);
    dFormat.setMinimumFractionDigits(_precision);

    double valHeight = max - min;
    if(valHeight > 0)
    {
      // Clamping the interval to the range guarantees ticks at both min and max. numtics is
      // floor(range/interval)+1, so 0..10 with interval 3 gives ticks at 0, 3, 6 and 9, while
      // interval 20 is clamped to 10 and gives 0 and 10.
      if(ticInterval > valHeight)
        ticInterval = valHeight;

      int numtics = (int)(Math.floor(valHeight / ticInterval)) + 1;
      if(numtics < 0) numtics = 0;

      int blackRgb = Color.black.getRGB();
      int backRgb = getBackground().getRGB();

      double ticValue = min;
      // The tick image is sized from the values panel, which can differ from the strip.
      int [] pix = new int[_width * _height];
      int [] vals = new int[valuesWidth * valuesHeight];
      double [] tmpLabelVals = new double[numtics];
      labelX = new int[numtics];
      labelY = new int[numtics];

      // Data units per pixel row: row 0 maps to max and the last row to just above min.
      double scl = (max - min)/_height;
      int ii, jj;
      for(ii = 0; ii < _height; ii++)
      {
        double val = max - ii * scl;
        int rgb = cc.getRGB(val, 1.0);
        for(jj = 0; jj < _width; jj++)
          pix[ii * _width + jj] = rgb;
      }

      for(ii = 0; ii < numtics; ii++)
      {
        // Maps max to row 0 and min to row _height-1. Example: _height 200, range 0..10 and tick 3
        // give 199*0.7 = 139.3, so row 139.
        double pixelPos = (_height - 1)*((max - ticValue)/valHeight);
        labelX[ii] = 0;
        labelY[ii] = (int)pixelPos;
        tmpLabelVals[ii] = ticValue;

        int rgb = blackRgb;
        for(jj = 0; (int)pixelPos * _width + jj < pix.length && jj < _width; jj ++)
        {
          pix[(int)pixelPos *_width + jj] = rgb;
        }
        if(vals != null && vals.length > 0)
        {
          // Draws a 5-pixel tick at the left of the values image; the length check skips ticks
          // whose row lies beyond that image's height.
          for(jj = 0; (int)pixelPos * valuesWidth + jj < vals.length && jj < 5; jj ++)
          {
            vals[(int)pixelPos * valuesWidth + jj] = rgb;
          }
        }

        ticValue += ticInterval;
      }

      // labelVals ends up holding the tick values in ascending order, matching labelY.
      if(numtics != tmpLabelVals.length)
      {
        labelVals = new double[numtics];
        System.arraycopy(tmpLabelVals, 0, labelVals, 0, labelVals.length);
      }
      else
      {
        labelVals = tmpLabelVals;
      }
      // Wraps each pixel array as an image, with a scan width equal to its row width.
      MemoryImageSource mis = new MemoryImageSource(_width, _height, pix, 0, _width);
      _img = Toolkit.getDefaultToolkit().createImage(mis);

      mis = new MemoryImageSource(valuesWidth, valuesHeight, vals, 0, valuesWidth);
      _valImg = Toolkit.getDefaultToolkit().createImage(mis);

      // Waits for both images to be produced before repainting; interruptions are ignored.
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(_img, 0);
      tracker.addImage(_valImg, 1);
      try { tracker.waitForID(0); } catch(Exception e) {}
      try { tracker.waitForID(1); } catch(Exception e) {}
      jPanelColorSample.repaint();
      if(_drawTics)
        jPanelValues.repaint();
    }
  }

  /**
   * Alternative builder that walks every pixel row and decides per row whether it is a tick,
   * counting spacing up from the bottom. Max labels the top, min the bottom, and intermediate
   * labels step down from max.
   */
  public void paintScale_old()
  {
    if(_data == null)
      return;

    FontMetrics fm = jPanelValues.getFontMetrics(jPanelValues.getFont());
    int fontHeight = fm.getHeight();

    _width = jPanelColorSample.getWidth();
    _height = jPanelColorSample.getHeight();
    if(_width < 1 || _height < 1)
      return;

    int valuesWidth = jPanelValues.getWidth();
    int valuesHeight = jPanelValues.getHeight();

    ColorContour cc = _data.getColorContour();
    double max = cc.getMaxValue();
    double min = cc.getMinValue();
    double [] aMax = {max};
    double [] aMin = {min};
    computeNiceMinMax(aMin, aMax);
    max = aMax[0];
    min = aMin[0];

    double scl = (max - min)/_height;
    double sat = 1.0 - cc.getSaturation();
    double bright = cc.getBrightness();
    double alpha = _data.getAlpha();

    double ticDistance = _data.getTicInterval();
    if(ticDistance <= 0)
    {
      return;
    }
    String s = String.valueOf(ticDistance);
    int idx = s.indexOf(".");
    if(idx > -1)
    {
      String repeated = "9999";
      int repeatIdx = s.indexOf(repeated);
      if(repeatIdx - idx >= 0)
      {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(repeatIdx - idx);
        df.setMinimumFractionDigits(0);
        s = df.format(ticDistance);
      }

      s = s.substring(idx);
      _precision = s.length() - idx;
    }
    else
    {
      _precision = 1;
    }

    double valHeight = max - min;
    if(valHeight > 0)
    {
      if(ticDistance > valHeight)
        ticDistance = valHeight;
      // First the number of intervals in the range, then converted to pixel rows per interval; for
      // example, 200 rows, range 10 and interval 2 give 5 intervals, so 40 rows.
      ticDivisor = (int)(valHeight/ticDistance);
    }
    else
      ticDivisor = _height;

    ticDivisor = _height / ticDivisor;
    if(ticDivisor < 1) ticDivisor = 1;

    // Capacity covers one tick per spacing plus both endpoints.
    int numLabels = _height/ticDivisor + 2;

    double [] tmpLabelVals = new double[numLabels];
    labelX = new int[numLabels];
    labelY = new int[numLabels];
    int ticCount = 0;
    int [] pix = new int[_width * _height];
    int [] vals = new int[valuesWidth * valuesHeight];
    int blackRgb = Color.black.getRGB();
    int backRgb = getBackground().getRGB();
    int lastII = 0;
    double lastTicLabel = max;
    int halfTextHeight = fontHeight/3;
    for(int ii = 0; ii < _height; ii++)
    {
      int valRgb, rgb;
      if(ii == _height - 1 && _drawTics)
      {
        labelX[ticCount] = 0;
        labelY[ticCount] = ii;
        tmpLabelVals[ticCount++] = min;
        valRgb = blackRgb;
        rgb = blackRgb;
        lastII = ii;
      }
      else if(ii == 0 && _drawTics)
      {
        labelX[ticCount] = 0;
        labelY[ticCount] = ii - 1;
        tmpLabelVals[ticCount++] = max;
        rgb = blackRgb;
        valRgb = blackRgb;
        lastII = ii;
      }
      else if((_height - (ii+1))%ticDivisor == 0  && _drawTics)
      {
        // An intermediate tick gets a label only when more than one font height has passed since
        // the last one, or when it is near the bottom.
        if(ii - lastII > fontHeight || ii + fontHeight >= _height)
        {
          labelX[ticCount] = 0;
          labelY[ticCount] = ii + halfTextHeight;
          lastTicLabel -= ticDistance;
          tmpLabelVals[ticCount++] = lastTicLabel;
          rgb = blackRgb;
          valRgb = blackRgb;
          lastII = ii;
        }
        else
        {
          double val = max - ii * scl;
          rgb = cc.getRGB(val, 1.0);
          valRgb = backRgb;
        }
      }
      else
      {
        double val = max - ii * scl;
        rgb = cc.getRGB(val, 1.0);
        valRgb = backRgb;
      }

      for(int jj = 0; jj < _width; jj++)
        pix[ii * _width + jj] = rgb;

      if(vals != null && vals.length > 0)
      {
        for(int jj = 0; jj < 5; jj++)
          vals[ii * valuesWidth + jj] = valRgb;
      }
    }
    if(ticCount != tmpLabelVals.length)
    {
      labelVals = new double[ticCount];
      System.arraycopy(tmpLabelVals, 0, labelVals, 0, labelVals.length);
    }
    else
    {
      labelVals = tmpLabelVals;
    }
    MemoryImageSource mis = new MemoryImageSource(_width, _height, pix, 0, _width);
    _img = Toolkit.getDefaultToolkit().createImage(mis);

    mis = new MemoryImageSource(valuesWidth, valuesHeight, vals, 0, valuesWidth);
    _valImg = Toolkit.getDefaultToolkit().createImage(mis);

    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(_img, 0);
    tracker.addImage(_valImg, 1);
    try { tracker.waitForID(0); } catch(Exception e) {}
    try { tracker.waitForID(1); } catch(Exception e) {}
    jPanelColorSample.repaint();
    if(_drawTics)
      jPanelValues.repaint();
  }

  /**
   * Hides or shows the values panel along with the flag that its paint checks.
   */
  public void setDrawTics(boolean b)
  {
    _drawTics = b;
    jPanelValues.setVisible(b);
  }

  /**
   * Serves both panels; the values panel overrides paint without calling this one, so only the
   * color strip triggers regeneration.
   */
  class ImageJPanel extends JPanel
  {
    public void paint(Graphics g)
    {
      if(g == null)
        return;

      // Comparing this panel's size with _width and _height works because paintScale takes them
      // from the color strip.
      if(_needToGenerateScale ||
         _height != getHeight() ||
         _width != getWidth())
      {
        paintScale();
        // Cleared even if paintScale returned early; the size check then retries on later paints.
        _needToGenerateScale = false;
      }

      // clear the background
      g.setColor(Color.white);
      g.fillRect(0,0, getWidth(), getHeight());

      if(_img != null)
      {
        Composite oldac = null;
        if(g instanceof Graphics2D && _data != null)
        {
          Graphics2D g2 = (Graphics2D)g;
          oldac = g2.getComposite();
          AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _data.getAlpha());
          g2.setComposite(ac);
        }

        g.drawImage(_img, 0, 0, this);

        if(g instanceof Graphics2D)
        {
          Graphics2D g2 = (Graphics2D)g;
          if(oldac != null)
          {
            g2.setComposite(oldac);
          }
        }
      }
    }
  }

  /**
   * Repaints the color strip only when a unit system is set and paramId matches _paramId.
   */
  public void setDisplayScaleFactor(int paramId, double scaleValue)
  {
    if(_unitSystem == 0)
      return;

    if(paramId != _paramId)
      return;

    jPanelColorSample.repaint();
  }

  public void setDisplayUnitsSystem(int unitSys)
  {
    if(_unitSystem == 0)
      return;

  	jPanelColorSample.repaint();
  }

  public String getDisplayUnitsString(int unitSys)
  {
    // Always returns an empty string.
    return "";
  }

  /**
   * Returns d unchanged when the client unit system equals the record's. Otherwise it converts d
   * from the record's units, resolved through their alias, to the parameter's units for the client
   * system. If the conversion throws, _paramDouble still holds d, so the unconverted value is
   * returned.
   */
  private double convertValue(double d)
  {
    if(_data == null)
      return Double.NEGATIVE_INFINITY;

    String units = _data.getUnits();
    String newUnits = Units.getUnitsForAlias(units);
    if(newUnits != null)
      units = newUnits;
    else newUnits = units;
    _paramDouble.setValue(d);

    int paramId = _data.getParamId();
    int displayUnitsSys = AppDaddy.getApp().getClientUnitSystem();
    // Short-circuits when no conversion is needed.
    if(displayUnitsSys == _data.getUnitSystem()) return _paramDouble.getValue();
    String displayUnits = Parameter.getUnitsStringForSystem(paramId, displayUnitsSys);
    try
    {
      _paramDouble = Units.convertUnits(_paramDouble, newUnits, displayUnits);
    }
    catch(Exception e)
    {
      return _paramDouble.getValue();
    }
    return _paramDouble.getValue();
  }

  private String convertValueToString(double d)
  {
    // Unit system 0 formats the raw value without conversion.
    if(_unitSystem == 0)
    {
      return dFormat.format(d);
    }
    double newVal = convertValue(d);
    // An empty label results when convertValue reports no record.
    if(newVal == Double.NEGATIVE_INFINITY)
      return "";
    return dFormat.format(newVal);
  }

  /**
   * @return Returns the jPanelValues.
   */
  public JPanel getPanelValues()
  {
    // Exposes the values panel so callers can reach the label strip.
    return jPanelValues;
  }

}
