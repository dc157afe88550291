package codebase;

import java.io.IOException;

/**
  * Allows access to a Field4 object as a Double object.
  **/
public class Field4double extends Field4
{
   /**
     * Primary constructor.
     * 
     * @param d4 The Data4 object in which the desired field resides.
     * @param name The alias of the desired field to access as a Double object.
     * @exception IOException Passes through any io exception encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4field Generated when a field exists, but is the wrong type.
     * @exception Error4usage Passes through any exception where a parameter does not reference a field.
     * @see Data4
     **/
   public Field4double( Data4 d4, String name )
      throws IOException, Error4usage, Error4unexpected, Error4field, Error4message
   {
      // Character, numeric and float fields are accepted.
      super( d4, name, "CNF" );
   }

   /**
     * Reads the field as a Double object.
     * @return the field value as a Double object.
     * @exception IOException If an IOException is generated when trying to read value from the file.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     * @exception Error4unexpected Passes through any C4 run-time exception.
    **/
   public Double get() throws IOException, Error4message, Error4unexpected
   {
      // The cast requires the contents for this field number to be a Double or null.
      return ( Double ) d4.getContents( definition.getNumber() );
   }
   
   /**
     * Primary method used to modify the double field.  If null is passed,
     * a null value is placed in the field.
     * @param newValue the double value to set to the field.
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public void set( Double newValue ) throws IOException, Error4unexpected, Error4message
   {
      // A new Double is stored, so the caller's object is not the one placed in the record. Null
      // clears the field.
      if ( newValue == null )
         d4.setContents( definition.getNumber(), null );
      else
         d4.setContents( definition.getNumber(), new Double( newValue.doubleValue() ) );
   }

   /**
     * Sets the double's value to zero, in the table.
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public void setBlank() throws IOException, Error4unexpected, Error4message
   {
      set( new Double( 0 ) );
   }

   /**
     * Calls get() and returns the String representation of the double
     * value present in the field (the result of get() ).  If anything
     * goes wrong in get(), toString() returns an empty (zero-byte) string.
     **/
   public String toString()
   {
      // A null from get() throws inside the try and yields an empty string.
      try { return get().toString(); }
      catch ( Exception e ) { return new String(); }
   }

}
