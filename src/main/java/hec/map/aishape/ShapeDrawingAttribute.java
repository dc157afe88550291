package hec.map.aishape;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashSet;

/** Class for drawing one or a class of shapes. */
public class ShapeDrawingAttribute implements AiShapeConst, AsciiSerializable, Serializable {
   static public final int CENTER_POINT_GRAPHIC_NONE = 0;
   static public final int CENTER_POINT_GRAPHIC_FORWARD_ARROW = 1;
   static public final int CENTER_POINT_GRAPHIC_REVERSE_ARROW = 2;
   static public final int[] CENTER_POINT_GRAPHIC_TYPES = new int[] {CENTER_POINT_GRAPHIC_NONE, 
                                                    CENTER_POINT_GRAPHIC_FORWARD_ARROW, 
                                                    CENTER_POINT_GRAPHIC_REVERSE_ARROW};

   /**
    * Only the RGB value is serialized. drawingColor is transient and is rebuilt from this value in
    * getColor after deserialization.
    */
   int drawingRGB;
   transient Color drawingColor;
   float brushSize = 1.0f;
   transient boolean highlighted;
   /**
    * Holds the Integer indexes of highlighted shapes. It is created on the first add and is not
    * saved, so highlights are lost when the object is serialized.
    */
   transient HashSet highlightedIndexes;
   transient int centerPointGraphic = CENTER_POINT_GRAPHIC_NONE;

   public ShapeDrawingAttribute() {
   }
   
   /**
    * @param c Color to use as the drawing color.
    */
   public ShapeDrawingAttribute(Color c) {
      setColor(c);
   }

   /** 
    * set the drawing color.
    * @param c The new color to use for drawing.
    */
   public void setColor(Color c) {
      this.drawingColor = c;
      // The RGB copy keeps the color through serialization. c must not be null: getRGB would
      // throw.
      this.drawingRGB = c.getRGB();
   }

   /** return the drawing color. */
   public Color getColor() {
      if(drawingColor == null) {
         // This rebuild happens after deserialization. new Color(int) ignores the alpha bits, so
         // the rebuilt color is opaque.
         drawingColor = new Color(drawingRGB);
      }
      return drawingColor;
   }

   /** Returns true if shape is currently highlighted.
    * Highlights are not saved after program end.
    */
   public synchronized boolean isHighlighted(int shapeIdx) {
      return isHighlighted(new Integer(shapeIdx));
   }

   /** Returns true if shape is currently highlighted.
    * Highlights are not saved after program end.
    */
   public synchronized boolean isHighlighted(Integer shapeInt) {
      if(highlightedIndexes == null) {
         return false;
      } else {
         return highlightedIndexes.contains(shapeInt);
      }
   }

   public synchronized void addHighlightedIndex(Integer shapeInt) {
      // highlighted becomes false again only when clearHighlightedIndex empties the set.
      highlighted = true;
      if(highlightedIndexes == null) {
         highlightedIndexes = new HashSet();
      }
      highlightedIndexes.add(shapeInt);
   }

   public synchronized void clearHighlightedIndex(Integer shapeInt) {
      if(highlightedIndexes == null) {
         return;
      }
      highlightedIndexes.remove(shapeInt);
      if(highlightedIndexes.size() < 1) {
         this.highlighted = false;
      }
   }

   /**
    * Only certain types can be used.
    * see CENTER_POINT_GRAPHIC_TYPES[] for allowed values.
    */
   public void setCenterPointGraphic(int type) {
      // Unknown codes are ignored, and the previous graphic stays in place.
      boolean valid = false;
      for(int ii=0; ii<CENTER_POINT_GRAPHIC_TYPES.length; ++ii) {
         if(type == CENTER_POINT_GRAPHIC_TYPES[ii]) {
            valid = true;
            break;
         }
      }
      if(valid) {
         this.centerPointGraphic = type;
      }
   }

   /** get the center point graphic code. */
   public int getCenterPointGraphic() {
      return centerPointGraphic;
   }

   /** set the brush size used for drawing */
   public void setBrushSize(float f) {
      brushSize = f;
   }

   /** get the brush size used for drawing */
   public float getBrushSize() { return brushSize; }

   /** get the value in the given field.
    @param fld The field to get.
    @return A field object.  Return null if an error occurs.
   */
   public Object getFieldObject(Field fld) { 
      try {
         // A null return is also what an IllegalAccessException gives, so null does not tell an
         // error from a null field.
         Object obj = fld.get(this);
         return  obj;
      } catch(IllegalAccessException e) {
         return null;
      }
   }

   /** set the value of the given field.
    @param fld The field to set.
    @param fobj The new value of the field.
    @return True of the set was successful, false if an error occured.
   */
   public boolean setFieldObject(Field fld, Object fobj) { 
      try {
         // IllegalArgumentException covers a Field not declared by this class and a value of the
         // wrong type.
         fld.set(this, fobj); 
         return true;
      } catch(IllegalAccessException e) {
         return false;
      } catch(IllegalArgumentException e) {
         return false;
      }
   }
}
