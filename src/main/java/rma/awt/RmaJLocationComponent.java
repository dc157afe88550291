/*
 * Edits an angle as degrees, minutes and seconds in three spin boxes: integer degrees bounded by
 * the caller's range, integer minutes 0–59 and seconds 0–59.99 with two decimals. Text such as
 * "12d30m15.5s" and decimal degrees are the two ways in and out: setValue builds that text and
 * hands it to setRMAText, which parses it into the boxes, while getRMAText and doubleValue read
 * the boxes back. The sign is held only by the degrees box, so a "-0" there marks a negative angle
 * under one degree. A blank degrees box means undefined, and a non-null change color makes the
 * panel recolor on any edit.
 */
package rma.awt;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.lang.Modifiable;
import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Extended JPanel class for all Location Components
 *
 * @see RmaJLongitudeComponent
 */
public abstract class RmaJLocationComponent extends JPanel implements DocumentListener,
  Modifiable {
  protected RmaIntegerJSpinBox jSpinBoxDeg = null;
  protected RmaIntegerJSpinBox jSpinBoxMin = null;
  protected RmaDoubleJSpinBox jSpinBoxSec = null;
  /**
   * Both limits stay 0 under the no-argument constructor; only the three-argument constructor sets
   * them and applies them to the degrees box.
   */
  protected int _minDeg;
  protected int _maxDeg;
  protected boolean _enabled = true;
  protected String componentName = null;
  private boolean _modified = false;
  /**
   * Null until setChangeColor gets a non-null color; while null, the next non-null color also
   * attaches this panel to the three documents.
   */
  Color _changeColor = null;
  /**
   * Represents an Undefined Location String
   */
  public static final String UNDEFINED = "UNDEFINED";

  /**
   * @param text initial location text, or UNDEFINED
   * @param minDegrees lowest allowed degrees value
   * @param maxDegrees highest allowed degrees value
   */
  public RmaJLocationComponent(String text, int minDegrees, int maxDegrees) {
    // this() must run first so the three boxes exist before their limits and text are set.
    this();
    _minDeg = minDegrees;
    _maxDeg = maxDegrees;
    jSpinBoxDeg.setMaximum(_maxDeg);
    jSpinBoxDeg.setMinimum(_minDeg);
    setRMAText(text);
  }

  public RmaJLocationComponent() {
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints gbc;
    this.setLayout(gridBagLayout);
    jSpinBoxDeg = new RmaIntegerJSpinBox();
    jSpinBoxDeg.setColumns(5);
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 0, 2);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    ( (GridBagLayout) this.getLayout()).setConstraints(jSpinBoxDeg, gbc);
    this.add(jSpinBoxDeg);
    jSpinBoxMin = new RmaIntegerJSpinBox();
    jSpinBoxMin.setColumns(3);
    jSpinBoxMin.setMaximum(59);
    jSpinBoxMin.setMinimum(0);
    gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 0, 0, 2);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    ( (GridBagLayout) this.getLayout()).setConstraints(jSpinBoxMin, gbc);
    this.add(jSpinBoxMin);
    jSpinBoxSec = new RmaDoubleJSpinBox();
    jSpinBoxSec.setPrecision(2);
    jSpinBoxSec.setColumns(6);
    jSpinBoxSec.setMaximum(59.99);
    jSpinBoxSec.setMinimum(0.0);
    gbc = new GridBagConstraints();
    // Only the seconds column has weight, so any spare width goes to it and the degrees and
    // minutes boxes keep their column widths.
    gbc.weightx = 1;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    ( (GridBagLayout) this.getLayout()).setConstraints(jSpinBoxSec, gbc);
    this.add(jSpinBoxSec);
  }

  /**
   * @return the location in decimal degrees, or -Float.MAX_VALUE if undefined
   */
  public double doubleValue() {
    // Undefined is judged by the degrees box alone; blank minutes or seconds below count as zero.
    if (this.jSpinBoxDeg.isUndefined())
      return -Float.MAX_VALUE;
    double deg = this.jSpinBoxDeg.getValue();
    double min = 0.0;
    if (this.jSpinBoxMin.isDefined())
       min = this.jSpinBoxMin.getValue();
    else
       min = 0.0;
    double sec = 0.0;
    if (this.jSpinBoxSec.isDefined())
        sec = this.jSpinBoxSec.getValue();
    else
        sec = 0.0;
    // Minutes and seconds take the sign of the degrees; at 0 degrees the sign is read from the
    // text, so "-0" with 30 minutes gives -0.5 while "0" with 30 minutes gives 0.5.
    if(deg > 0.0 || (deg == 0.0 && !jSpinBoxDeg._valueField.getText().trim().startsWith("-")))
       return deg + min / 60.0 + sec / 3600.0;
    else
        return deg - min/60.0 -sec/3600.0;
  }

  /**
   * Set the location from decimal degrees; values outside the allowed range clear the component.
   *
   * @param value decimal degrees
   */
  public void setValue(double value) {
    StringBuffer rmaText = new StringBuffer(10);

    // Out-of-range input clears the boxes rather than being clamped.
    if ( (value > this._maxDeg) ||
         (value < this._minDeg))
      this.setRMAText(RmaJLocationComponent.UNDEFINED);
    else {
      if (value < 0.0)
        rmaText.append("-");
      // The sign is already written, so only the magnitude is split; e.g. -12.5125 gives deg 12,
      // dmin 30.75, min 30, sec 45.0 and the text "-12D30M45.0S".
      value = Math.abs(value);
      int deg = (int) Math.abs(value);
      double dmin = (value - deg) * 60.0;
      int min = (int) dmin;
      double sec = ( (dmin - min) * 60.0);
      sec = RMAIO.round(sec, 2);

      // Rounding to two decimals can reach 60.0, e.g. 59.996 seconds, so the carry moves into
      // minutes and, if they reach 60, into degrees.
      if (sec >= 60.0)
      { sec = 0.0;
        min++;
        if (min >= 60)
        { min = 0;
          deg++;
          // A carried degree at or above _maxDeg is replaced by _minDeg.
          if (deg >= this._maxDeg)
            deg = this._minDeg;
        }
          	
      }
      // Upper-case markers are accepted because setRMAText lower-cases the text before searching
      // for them.
      rmaText.append( (String.valueOf(deg)));
      rmaText.append("D");
      rmaText.append( (String.valueOf(min)));
      rmaText.append("M");
      rmaText.append( (String.valueOf(sec)));
      rmaText.append("S");

      this.setRMAText(rmaText.toString());
    }
  }

  /**
   * Set the location from text of the form "DDdMMmSS.SSs", or UNDEFINED.
   *
   * @param text location text
   */
  public void setRMAText(String text) {
    // text must be non-null; the comparison runs before trimming, so only the exact UNDEFINED
    // string clears the boxes.
    if (text.equals(RmaJLocationComponent.UNDEFINED)) {
      // need to clear components.
      this.jSpinBoxDeg.clear();
      this.jSpinBoxMin.clear();
      this.jSpinBoxSec.clear();
    }
    else {
      text = text.trim().toLowerCase();
      int deg = 0, min = 0, indexd, indexm, indexs;
      double sec = 0.0;
      // The first d, m and s delimit the three fields, so the text must contain all three in that
      // order; the substring calls run outside the try block.
      indexd = text.indexOf("d");
      indexm = text.indexOf("m");
      indexs = text.indexOf("s");
      String textd = text.substring(0, indexd);
      String textm = text.substring(indexd + 1, indexm);
      String texts = text.substring(indexm + 1, indexs);
      // On a parse failure the error is printed and fields not yet parsed stay 0, yet the boxes
      // are still set; e.g. "10dxxm5s" gives 10, 0 and 0.
      try {
        deg = Integer.parseInt(textd);
        min = Integer.parseInt(textm);
        sec = Double.parseDouble(texts);
      }
      catch (Exception e) {
        System.out.println("Error parsing " + text);
        System.out.println(e);
        e.printStackTrace();
      }

      jSpinBoxDeg.setValue(deg);
      // The integer 0 drops the sign of "-0", so the degrees text is rewritten to keep the sign
      // that doubleValue reads.
      if (deg == 0 && textd.trim().startsWith("-"))
        jSpinBoxDeg._valueField.setText("-0");
      jSpinBoxMin.setValue(min);
      jSpinBoxSec.setValue(sec);
    }
  }

  /**
   * @return the location as "DDdMMmSS.SSs", or UNDEFINED
   */
  public String getRMAText() {
    // A blank degrees box alone decides UNDEFINED, matching doubleValue.
    if (this.jSpinBoxDeg.isUndefined()) {
      return RmaJLocationComponent.UNDEFINED;
    }
    else {
      int deg = this.jSpinBoxDeg.getValue();
      int min = this.jSpinBoxMin.getValue();
      double sec = this.jSpinBoxSec.getValue();
      String textd = Integer.toString(deg);
      String textm = Integer.toString(min);
      String texts = Double.toString(sec);
      // Minutes are padded to two digits, e.g. 5 becomes "05"; Double.toString always yields at
      // least three characters, so the seconds loop leaves them as they are.
      while (textm.length() <= 1)
        textm = "0" + textm;
      while (texts.length() <= 1)
        texts = "0" + texts;
      StringBuffer text = new StringBuffer(textd);
      text.append("d" + textm);
      text.append("m" + texts);
      text.append("s");
      return text.toString();
    }
  }

  public String getComponentName() {
    return this.componentName;
  }

  public void setComponentName(String name) {
    this.componentName = name;
  }

  /**
   * Enables or disables the three boxes and records the flag for getEnabled.
   */
  public void setEnabled(boolean i) {
    this._enabled= i;
    this.jSpinBoxDeg.setEnabled(i);
    this.jSpinBoxMin.setEnabled(i);
    this.jSpinBoxSec.setEnabled(i);

  }

  public boolean getEnabled()
  {   return this._enabled;
  }

  public boolean isModified() {
    return _modified;
  }

  /**
   * Set the modified status of this component
   * 
   * @param modified boolean
   */
  public void setModified(boolean modified) {
        // Setting modified marks the parents through RMAUtil; clearing it resets the children
        // instead.
        _modified = modified;
        if(modified)
            RMAUtil.setParentModified(this);
        else
            RMAUtil.setChildrenUnmodified(this);
  }

  public void setChangeColor(Color changeColor) {
    // A null color only removes this panel as a listener of the three documents; _changeColor and
    // the boxes' colors are left as they were.
    if (changeColor == null) {
        
        jSpinBoxDeg.getDocument().removeDocumentListener(this);
        jSpinBoxMin.getDocument().removeDocumentListener(this);
        jSpinBoxSec.getDocument().removeDocumentListener(this);
        
    } else {
        
        // Listeners are attached only when no color was set before, so repeated calls do not
        // register this panel twice on a document.
        if(_changeColor == null)
        { jSpinBoxDeg.getDocument().addDocumentListener(this);
          jSpinBoxMin.getDocument().addDocumentListener(this);
          jSpinBoxSec.getDocument().addDocumentListener(this);
        }
        
        _changeColor = changeColor;
        jSpinBoxDeg.setChangeColor(_changeColor);
        jSpinBoxMin.setChangeColor(_changeColor);
        jSpinBoxSec.setChangeColor(_changeColor);
    }
  }


  public void changedUpdate(DocumentEvent e) {
  }

  public void insertUpdate(DocumentEvent e) {
    // Any insertion or removal in any of the three boxes sets the panel foreground to the change
    // color.
    setForeground(_changeColor);
  }

  public void removeUpdate(DocumentEvent e) {
    setForeground(_changeColor);
  }
  
  public void setSpinnerIcons(ImageIcon up, ImageIcon dn)
  {
  
    // The same up and down icons go to every box.
    this.jSpinBoxDeg.setSpinnerIcons(up,dn);
    this.jSpinBoxMin.setSpinnerIcons(up,dn);
    this.jSpinBoxSec.setSpinnerIcons(up,dn);

  }


}
