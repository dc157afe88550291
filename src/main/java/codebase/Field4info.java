package codebase;

import java.util.Vector;

/**
  * Provides information to a Data4 object on the fields that reside within a designated
  * Table.  User must add the field name, type of the field and length.  Optional 
  * information is the number of decimals and whether null values are allowed.
  **/
public class Field4info
{      
   /** constant for representing a binary field type */
   public static final char        BINARY = 'B';
   /** constants for representing character and unicode field types */
   public static final char    CHARACTER = 'C', UNICODE = 'W';
   /** constant for representing a date field type */
   public static final char        DATE = 'D';
   /** constant for representing a double field type */
   public static final char        FLOAT = 'F';
   /** constant for representing a logical field type */
   public static final char        LOGICAL = 'L';
   /** constant for representing a number field type */
   public static final char        NUMERIC = 'N';
   /** constant for representing a memo field type */
   public static final char        MEMO = 'M';
   /** constant for representing a general field type */
   public static final char        GENERAL = 'G';
   /** constant for the delete flag type */
   protected static final char     DELETE_FLAG = '*'; 

   /**
    * Holds Field4define objects in the order they were added. Duplicate names are not checked
    * here.
    */
   private Vector createFields = new Vector();

   /**
     * Returns vector containing creation fields.
     * @return vector of creation fields.
     */
   protected Vector getFields() { return createFields; }

   /**
     * Adds a field definition to the field information object.
     * @param name name of the field.
     * @param type field type; use the defines in Field4info.
     * @param length length of the field in bytes.
     * @param decimals number of digits after the implicit decimal point.
     * @param nullable specifies whether null field values are allowed.
    **/
   public synchronized void add( String name, char type, int length, int decimals, boolean nullable )
      throws Error4usage
   {
      // Field4define validates its input and throws Error4usage first, so invalid input adds
      // nothing to the vector.
      Field4define f = new Field4define( name, type, length, decimals, nullable );
      createFields.addElement( f );
   }

   /**
     * Adds a field to the field information object.
     * @param name name of the field.
     * @param type field type; use the defines in Field4info.
     * @param length length of the field in bytes.
     * @param decimals number of digits after the implicit decimal point.
    **/
   public void add( String name, char type, int length, int decimals )
      throws Error4usage
   {
      // Fields added this way do not allow nulls.
      add( name, type, length, decimals, false );
   }

}
