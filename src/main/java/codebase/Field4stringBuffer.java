package codebase;

import java.io.IOException;

/**
  * Allows access to a Field4 object through a StringBuffer value.
  * Type must be one of: (C)haracter, (D)ate, (B)inary, (G)eneral,
  * (M)emo or (L)ogical.
  **/
public class Field4stringBuffer extends Field4
{
   /**
     * Primary constructor.
     * 
     * @param d4 The Data4 object in which the desired field resides.
     * @param name The alias of the desired field to access as a StringBuffer Object.
     * @exception IOException Passes through any io exception encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4field Generated when a field exists, but is the wrong type.
     * @exception Error4usage Passes through any exception where a parameter does not reference a field.
     * @see Data4
     **/
   public Field4stringBuffer( Data4 d4, String name )
      throws IOException, Error4usage, Error4unexpected, Error4field, Error4message
   {
      // Character, date, binary, general, memo and logical fields are accepted.
      super( d4, name, "CDBGML" );
   }

   /**
     * Protected constructor that allows the setting of the acceptable
     * types by the child classes (namely Field4stringBufferUnicode).
     * 
     * @param d4 The Data4 object in which the desired field resides.
     * @param name The alias of the desired field to access as a StringBuffer Object.
     * @param acceptableTypes the types of fields that this field can reference.  
     *        Pass in a string consisting of the characters of the field types, 
     *        for instance "CDBGML".  See the class Field4info for definitions
     *        of the field types.
     * @exception IOException Passes through any io exception encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4field Generated when a field exists, but is the wrong type.
     * @exception Error4usage Passes through any exception where a parameter does not reference a field.
     * @see Data4
     * @see Field4info
     **/
   protected Field4stringBuffer( Data4 d4, String name, String acceptableTypes )
      throws IOException, Error4usage, Error4unexpected, Error4field, Error4message
   {
      // Subclasses pass their own type codes, e.g. Field4stringBufferUnicode passes "CWBGML".
      super( d4, name, acceptableTypes );
   }

   /**
     * Blanks the field (by setting the value to an empty StringBuffer).
     * @exception IOException If an IOException is generated when trying to read value from the file.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public void setBlank() throws IOException, Error4unexpected, Error4message
   {
      set( new StringBuffer() );
   }

   /**
     * Reads the field as a string.  The contents are read from 
     * a byte[] obtained from Data4, as specified in the Field4 constructor call.
     * @return the characters contained in the field as a StringBuffer.
     * @exception IOException If an IOException is generated when trying to read value from the file.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
    **/
   public StringBuffer get() throws IOException, Error4unexpected, Error4message
   {
      // Bytes are decoded with the platform default charset. Null contents return null, while
      // empty contents return an empty buffer.
      byte[] data = ( byte[] ) d4.getContents( definition.getNumber() );
      if ( data == null )
         return null;
      return new StringBuffer( new String( data ) );
   }

   /**
     * Method used to modify the String in the field.
     * @param newValue the StringBuffer object to write to the database.
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public void set( StringBuffer newValue ) throws IOException, Error4unexpected, Error4message
   {
      // Text is encoded with the platform default charset. Nothing here pads or truncates it to
      // the field length, and null clears the field.
      if ( newValue == null )
         d4.setContents( definition.getNumber(), null );
      else
         d4.setContents( definition.getNumber(), newValue.toString().getBytes() );
   }

   /**
     * Calls get(), and returns a copy of the contents of the field as a String.
     * If anything goes wrong in get(), toString() returns an empty
     * (zero-byte) string.
     **/
   public String toString()
   {
      // A null from get() throws inside the try and yields an empty string.
      try { return get().toString(); }
      catch ( Exception e ) { return new String(); }
   }
}
