package hec.map.aishape;

import hec.map.MapPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** class for highlighting shapes in a map and then removing it after a user
 * specified amount of time. 
 */
public class ShapeHighlight implements Runnable {
   /**
    * Maps each shape index to the attribute it was highlighted through. Several shapes with the
    * same field value share one attribute object.
    */
   HashMap _attrHash = new HashMap();
   /**
    * Stays zero unless the delay constructor is used.
    */
   long _delay;
   MapPanel _mapPanel;
   int _fieldIdx;

   /** Create the ShapeHighlight object and highlight the shapes.
    * Highlight by adding the shape indices to the existing drawing
    * attributes and keeping those drawing attributes in a HashMap.
    * @param shapes list of shapes to highlight
    * @param fieldIdx idx in the field in which to look for a match
    * @param data the current data objects containing the drawing attributes.
    * @param mapPanel the map panel to repaint when done.
    * @param centerPointGraphic center point graphic type
    */
   public ShapeHighlight(List shapes, int fieldIdx, AiShapeGlyphDataRecord data, MapPanel mapPanel, 
         int centerPointGraphic) {
      _mapPanel = mapPanel;
      _fieldIdx = fieldIdx;
      highlightShapes(shapes, data, centerPointGraphic);
   }


   /** Create the ShapeHighlight object and highlight the shapes.
    * Highlight by adding the shape indices to the existing drawing
    * attributes and keeping those drawing attributes in a HashMap.
    * @param shapes list of shapes to highlight
    * @param fieldIdx idx in the field in which to look for a match
    * @param data the current data objects containing the drawing attributes.
    * @param mapPanel the map panel to repaint when done.
    * @param centerPointGraphic graphic to draw at the center point of the shape
    * @param delay number of ms before removing the highlighting.
    */
   public ShapeHighlight(List shapes, int fieldIdx, AiShapeGlyphDataRecord data, MapPanel mapPanel, 
         int centerPointGraphic, long delay) {
      this(shapes, fieldIdx, data, mapPanel, centerPointGraphic);
      // The highlight is already applied and painted before the delay is stored.
      _delay = delay;
   }

   private void highlightShapes(List shapes, AiShapeGlyphDataRecord data,
         int centerPointGraphic) {
      for(int ii=0; ii<shapes.size(); ++ii) {
         AiShapeObject shape = (AiShapeObject)shapes.get(ii);
         // The field at _fieldIdx selects the drawing attribute, so all shapes with an equal value
         // there are drawn through the same attribute.
         Object field = shape.getFields()[_fieldIdx];
         ShapeDrawingAttribute attr = data.getDrawingAttribute(field);
         Integer shapeInt = new Integer(shape.getIndex());
         attr.addHighlightedIndex(shapeInt);
         attr.setCenterPointGraphic(centerPointGraphic);
         // A duplicate shape index overwrites the earlier entry.
         _attrHash.put(shapeInt, attr);
      }
      // A single repaint covers the whole list.
      _mapPanel.paintMap();
   }

   /** Re add the highlighted key to the shape drawing attributes. */
   public void highlight() {
      Iterator keys = _attrHash.keySet().iterator();
      while(keys.hasNext()) {
         Integer shapeInt = (Integer)keys.next();
         ShapeDrawingAttribute attr = (ShapeDrawingAttribute) _attrHash.get(shapeInt);
         if(attr != null) {
            attr.addHighlightedIndex(shapeInt);
         }
      }
      _mapPanel.paintMap();
   }


   /** Clear the highlighting of the shapes. 
    * Reset centerPointGraphic to CENTER_POINT_GRAPHIC_NONE */
   public void clearHighlight() {
      Iterator keys = _attrHash.keySet().iterator();
      while(keys.hasNext()) {
         Integer shapeInt = (Integer)keys.next();
         ShapeDrawingAttribute attr = (ShapeDrawingAttribute) _attrHash.get(shapeInt);
         if(attr != null) {
            attr.clearHighlightedIndex(shapeInt);
            // The attribute may be shared, so resetting the graphic also removes it for other
            // shapes drawn through it.
            attr.setCenterPointGraphic(ShapeDrawingAttribute.CENTER_POINT_GRAPHIC_NONE);
         }
      }
      _mapPanel.paintMap();
   }

   /** true if the attached shapes contain the passed shape. */
   public boolean contains(AiShapeObject shape) {
      Integer shapeInt = new Integer(shape.getIndex());
      if(_attrHash.get(shapeInt) != null) {
         return true;
      }
      return false;
   }

   /** if run as a thread, it will wait for the specified number of ms and then
    * remove the highlight on the symbol.
    */
   public void run() {
      long startTime = System.currentTimeMillis();
      long curTime = startTime;
      // Sleeps again for the remaining time if woken early. For example, with a 2000 ms delay and
      // a wake after 500 ms, it sleeps 1500 ms more. Interrupts are swallowed.
      while(curTime - startTime <= _delay) {
         try {
            Thread.currentThread().sleep(_delay - (curTime - startTime));
         } catch(Exception e) {
         }
         curTime = System.currentTimeMillis();
      }
      // Waits for the pending paint first, so the highlight is shown before it is removed.
      _mapPanel.waitforPaintComplete();
      clearHighlight();
   }
}
