package codebase;

import java.io.IOException;

/**
  * Allows access to a Unicode Field4 object through a StringBuffer value.
  **/
public class Field4stringBufferUnicode extends Field4stringBuffer
{
   /**
     * Primary constructor.
     * 
     * @param d4 The Data4 object in which the desired field resides.
     * @param name The alias of the desired field to access as a Unicode Object.
     * @exception IOException Passes through any io exception encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4field Generated when a field exists, but is the wrong type.
     * @exception Error4usage Passes through any exception where a parameter does not reference a field.
     * @see Data4
     **/
   public Field4stringBufferUnicode( Data4 d4, String name )
      throws IOException, Error4usage, Error4unexpected, Error4field, Error4message
   {
      // Unlike the parent class, this type list omits date fields and takes Unicode ones.
      super( d4, name, "CWBGML" );
   }

   /**
     * Reads a Unicode field as a StringBuffer.  The contents are read from 
     * a byte[] obtained from Data4, as specified in the Field4 constructor call.
     * Double-byte unicode character encodings are assumed, and are read using
     * UTF-16 (Big Endian) encoding scheme.
     * @return the characters contained in the field as a StringBuffer.
     * @exception IOException If an IOException is generated when trying to read value from the file.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
    **/
   public StringBuffer get() throws IOException, Error4message, Error4unexpected
   {
      byte[] raw = ( byte[] ) d4.getContents( definition.getNumber() );
      if ( raw == null )
         return null;
      // Empty contents read as an empty buffer, not as null.
      if ( raw.length < 1 )
         return new StringBuffer();
      // Each character takes two bytes, and an odd trailing byte is ignored. For example, 5 bytes
      // give 2 characters.
      int charLen = raw.length / 2;
      StringBuffer stringBuffer = new StringBuffer( charLen );
      for ( int i = 0; i < charLen * 2; i++ )
      {
          // A zero byte pair ends the text, so the zero padding written by set() is dropped when
          // reading.
          if ( raw[ i ] == 0 && raw[ i + 1 ] == 0 )
            break; // this will break on any null character
         // i advances twice per character, once here and once in the loop header. The high byte
         // comes first, and the low byte is masked so sign extension does not change the
         // character.
         stringBuffer.append( (char)(( raw[ i++ ] << 8 ) | ( raw[ i ] & 0xff ) ) );
      }
      return stringBuffer;
   }

   /**
     * Method used to modify the String in the field.
     * Double-byte unicode character encodings are assumed, and are written
     * using the UTF-16 (Big Endian) encoding scheme.
     * @param newValue The StringBuffer object to write to the database.
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
    public void set( StringBuffer newValue ) throws IOException, Error4message, Error4unexpected
   {
      if ( newValue == null )
         d4.setContents( definition.getNumber(), null );
      else if ( newValue.length() < 1 )
         d4.setContents( definition.getNumber(), new byte[ 0 ] );
      else
      {
          // The output is at least length() bytes. For example, "ab" in a 10-byte field gives 4
          // character bytes and 6 zero bytes. Longer text is not truncated here.
          int towrite = 2 * newValue.length(), i;
         if ( towrite < length() )
            towrite = length();
         char[] chars = new char[ newValue.length() ];
         newValue.getChars( 0, newValue.length(), chars, 0 );
         byte[] data = new byte[ towrite ];
         for ( i = 0; i < newValue.length(); i++ )
         {
            data[ 2 * i ] = ( byte ) ( ( chars[ i ] >>> 8 ) & 0xff );
            data[ 2 * i + 1 ] = ( byte ) ( chars[ i ] & 0xff );
         }
         // i counts characters, so doubling it gives the byte offset where padding starts.
         i *= 2;
         while ( i < towrite )
            data[ i++ ] = 0;
         d4.setContents( definition.getNumber(), data );
      }
   }
   
   /**
     * Calls get(), and returns a copy of the contents of the field as a String.
     * If anything goes wrong in get(), toString() returns an empty
     * (zero-byte) string.
     **/
   public String toString()
   {
      try { return get().toString(); }
      catch ( Exception e ) { return new String(); }
   }
}
