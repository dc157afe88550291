package hec.map.aishape;

import java.util.ArrayList;
import java.util.List;

/** Abstract class for pairing shapes together to import into the map pane.
 * Example: you would want to find all of the shapes that belong to the 
 * same feature and pair them together rather than import each shape
 * separately.
 */
public abstract class ShapeImport {
   private String _shapeName; /** name of the shape to import. */
   /**
    * Shapes grouped under one name, in the order they were added. getShapes returns this live
    * list.
    */
   private List _shapes = new ArrayList();
   private boolean _importShapes = true;
   private List _errors = new ArrayList();

   /** Constructor.
    * @param shapeName The name of the shape to import.
    */
   public ShapeImport(String shapeName) {
      _shapeName = shapeName;
   }

   /** Return the name of the shapes to pair together. */
   public String getName() {
      return _shapeName;
   }

   /** Add the shape to the set of shapes that are already paired together.  */
   public void addShape(AiShapeObject shape) {
      _shapes.add(shape);
   }

   /** number of shapes in this set.
    @return shapeCount The number of shapes to import into the map.
    */
   public int getShapeCount() {
      return _shapes.size();
   }

   /** set the flag whether or not to import or highlight these shapes or not.
    @param tf If true, this set of shapes will be imported into the map.
    */
   public void setImportShapes(boolean tf) {
      _importShapes = tf;
   }

   /** get the import or highlight shapes flag. 
    * If there are any errors with the shape, then the getImportShapes
    * function always returns false.
    * @return true if this set of shapes should be added to the map.
    */
   public boolean getImportShapes() {
      // Errors override the user's choice without changing it, so clearing the errors brings back
      // the earlier flag.
      if(hasErrors()) {
         return false;
      }
      return _importShapes;
   }

   /** Shapes this ShapeImport object represents will have a 
    * center point graphic drawn at their visual center or centroid.
    */
   public abstract int getShapeGraphicType();

   /**
    * for the given shapeImport, check to see if there are 
    * some geometrical shape errors.
    * @return true if validate error does not occur.
    */
   public abstract boolean validate();

   /** Add an error to the list of errors. */
   public abstract void addExistsError();

   /** Remove an error from the list of errors. */
   public abstract void removeExistsError();

   /** clear the errors. */
   public void clearErrors() {
      _errors.clear();
   }

   /** test whether errors exist for this import. */
   public boolean hasErrors() {
      return _errors.size() > 0;
   }

   /** add an error to the list.  Will only be added if it is not already on it. */
   public void addError(String error) {
      // Duplicates are skipped, so each error text appears at most once, and one removeError
      // removes it fully.
      if(!_errors.contains(error)) {
         _errors.add(error);
      }
   }

   /** remove an error to the list.  No exceptions are thrown if 
    * item does not exist.
    */
   public void removeError(String error) {
      _errors.remove(error);
   }

   /** turn error list into a tooltip text formatted string. */
   public String getErrorString() {
      StringBuffer sb = new StringBuffer();
      for(int ii=0; ii<_errors.size(); ++ii) {
         // Entries are joined with no separator, so each error string must carry its own spacing
         // or markup.
         sb.append(_errors.get(ii));
      }
      return sb.toString();
   }

   public List getShapes() {
      return _shapes;
   }
}
