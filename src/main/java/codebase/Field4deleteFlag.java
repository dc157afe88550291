package codebase;

import java.io.IOException;

/**
  * Provides access to the delete flag field of a Data4 object.
  **/

public class Field4deleteFlag extends Field4
{


   /**
     * Primary constructor.
     * 
     * @param d4 The Data4 object in which the delete flag resides.
     * @exception IOException Passes through any io exception encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4field Generated when a field exists, but is the wrong type.
     * @exception Error4usage Passes through any exception where a parameter does not reference a field.
     * @see Data4
     **/
   public Field4deleteFlag( Data4 d4 )
      throws IOException, Error4usage, Error4unexpected, Error4message, Error4field
   {
      // This uses the superclass constructor for the delete flag, not a named field.
      super( d4 );
   }

   /**
     * Blanks the deleted flag (by setting the value to a single space).
     * @exception IOException If an IOException is generated when trying to write value to the file.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public void setBlank() throws IOException, Error4unexpected, Error4message
   {
      set( false );
   }

   /**
     * Reads the status of the deleted flag.
     * @return true if the field is flagged as deleted from the database, or false if otherwise.
     * @exception IOException If an IOException is generated when trying to read value from the file.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     * @exception Error4unexpected Passes through any C4 run-time exception.
    **/
   public boolean isDeleted() throws IOException, Error4message, Error4unexpected
   {
      // Field number -1 addresses the delete flag. Only a leading space means not deleted, so any
      // other byte, such as '*', reads as deleted. At least one byte is expected.
      byte[] bytes = (byte[] ) d4.getContents( ( short ) -1 );
      if ( bytes[ 0 ] == ' ' )
         return false;
      return true;
   }
   
   /**
     * Primary method used to set the delete status record 
     * (delete the record or recall it).  Accepts a boolean argument
     * and sets the value of the deleted flag to true for the record if the 
     * argument is true and false if it is false.
     * @param deleted true to set the delete flag to deleted, and false if otherwise.
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public void set( boolean deleted ) throws IOException, Error4unexpected, Error4message
   {
      // '*' marks the record deleted and ' ' recalls it. These are the only two values this class
      // writes.
      if ( deleted )
         d4.setContents( ( short ) -1, new byte[]{ '*' } );
      else
         d4.setContents( ( short ) -1, new byte[]{ ' ' } );
   }

   /**
     * Calls isDeleted() and returns the String representation of the boolean
     * value obtained.  If isDeleted() throws an exception, toString() returns
     * an empty (zero-byte) string.
     **/
   public String toString()
   {
      // Any exception from isDeleted() becomes an empty string.
      try { return String.valueOf( isDeleted() ); }
      catch ( Exception e ) { return new String(); }
   }
}
