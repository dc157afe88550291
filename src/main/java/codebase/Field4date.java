package codebase;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
  * Allows access to a Field4 object as a Date (java.util.Date) object.
  **/
public class Field4date extends Field4
{
   /**
    * These are character offsets into the ccYYmmDD text, with exclusive end offsets. For
    * "19991231" the century is 0-2, the year 2-4, the month 4-6 and the day 6-8.
    */
   protected static final short CENTURY_START = 0;
   protected static final short YEAR_START = 2;
   protected static final short YEAR_END = 4;
   protected static final short MONTH_START = 4;
   protected static final short MONTH_END = 6;
   protected static final short DAY_START = 6;
   protected static final short DAY_END = 8;

   /**
    * The year is an offset from 1900 and the month is zero-based, so 70 and 0 mean 1970 and
    * January.
    */
   protected static final int OLD_DAY = 1;
   protected static final int OLD_MONTH = 0;
   protected static final int OLD_YEAR = 70;

   protected static final int BLANK_DAY = 2;
   protected static final int BLANK_MONTH = 0;
   protected static final int BLANK_YEAR = 70;

   /**
    * These are shared by every instance, and each constructor call sets them again.
    */
   protected static Calendar OLD_CAL = Calendar.getInstance();
   protected static Calendar BLANK_CAL = Calendar.getInstance();

   protected static Date OLD_DATE;
   protected static Date BLANK_DATE;

   /**
     * Primary constructor.
     * 
     * @param data The Data4 object in which the desired field resides.
     * @param name The alias of the desired field to access as a String object.
     * @exception IOException Passes through any io exception encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4field Generated when a field exists, but is the wrong type.
     * @exception Error4usage Passes through any exception where a parameter does not reference a field.
     * @see Data4
     **/
   public Field4date( Data4 data, String name )
      throws IOException, Error4usage, Error4unexpected, Error4field, Error4message
   {
      // Only character and date fields are accepted.
      super( data, name, "CD" );
      
      // Calendar.set with three arguments changes only the date fields, so clear() first resets
      // the time of day to midnight.
      OLD_CAL.clear();
      OLD_CAL.set( 1900 + Field4date.OLD_YEAR, Field4date.OLD_MONTH, Field4date.OLD_DAY );
      OLD_DATE = OLD_CAL.getTime();
      
      BLANK_CAL.clear();
      BLANK_CAL.set( 1900 + Field4date.BLANK_YEAR, Field4date.BLANK_MONTH, Field4date.BLANK_DAY );
      BLANK_DATE = BLANK_CAL.getTime();
   }

   /**
     * Sets the date to Jan 1, 1970 (the "old" date).
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public void setBlank() throws IOException, Error4unexpected, Error4message
   {
      set( Field4date.OLD_CAL.getTime() );
   }

   /**
     * Reads the field as a Date object, converted from a dBASE date (ccYYmmDD format)
     * to a java.util.Date object.
     * @return the field value as a Date object, or null if the field is empty or cannot be parsed.
     * @exception IOException If an IOException is generated when trying to read the file.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     * @exception Error4unexpected Passes through any C4 run-time exception.
    **/
   public Date get() throws IOException, Error4message, Error4unexpected
   {
      byte[] bytes = (byte[] ) d4.getContents( definition.getNumber() );
      // A missing or empty field reads as null, not as a blank date.
      if ( bytes == null || bytes.length < 1 )
         return null;
      try
      {
         // Code4 converts the ccYYmmDD text into a Date.
         return Code4.stringToDate( new String( bytes ) );
      }
      catch( Error4usage err )
      {
         // an unparsable date is read as null
         return null;
      }
   }
   
   /**
     * Primary method used to modify the field value of a date field.  Accepts a 
     * Date argument and sets the field to that value.  If null
     * is passed, a null value is placed in the field.
     * @param date a java.util.Date object to populate the date field with
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public void set( Date date ) throws IOException, Error4message, Error4unexpected
   {
      // Passing null stores null rather than any date text.
      if ( date == null )
         d4.setContents( definition.getNumber(), null );
      else
      {
         // The Date is written as Code4 text, encoded as bytes in the platform default charset.
         d4.setContents( definition.getNumber(), Code4.dateToString( date ).getBytes() );
      }
   }

   /**
     * Determines if a Field4date object is blank.  A Field4date is blank if its
     * value equals BLANK_DATE (January 2nd, 1970).
     * @return true if the field Object has a blank date.
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public boolean isBlank() throws IOException, Error4unexpected, Error4message
   {
      Date date = get();
      if ( date != null && date.equals( Field4date.BLANK_DATE ) )
         return true;
      return false;
   }

   /**
     * Determines if a Field4date object is "old."  A Field4date is old if its
     * value equals OLD_DATE (January 1st, 1970).
     * @return true if the field Object has an "old" date.
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public boolean isOld() throws IOException, Error4unexpected, Error4message
   {
      Date date = get();
      if ( date != null && date.equals( Field4date.OLD_DATE ) )
         return true;
      return false;
   }

   /**
     * Determines if a Field4date object is valid.  For this purpose,
     * a Field4date is valid if its date is after BLANK_DATE (January 2nd, 1970).
     * @return true if the field Object has a valid date.
     * @exception IOException If an IOException is encountered.
     * @exception Error4unexpected Passes through any C4 run-time exception.
     * @exception Error4message Passes through any IO error generated when trying to send the data back to the caller.
     */
   public boolean isValid() throws IOException, Error4unexpected, Error4message
   {
      Date date = get();
      // Valid means strictly after BLANK_DATE. Together the two tests exclude BLANK_DATE itself
      // and every earlier date.
      if ( date != null && !date.before( Field4date.BLANK_DATE ) && !date.equals( Field4date.BLANK_DATE ) )
         return true;
      return false;
   }

   /**
     * Calls get() and returns the String representation of the java.util.Date
     * object returned.  If anything goes wrong in get(), toString() returns
     * an empty (zero-byte) string.
     **/
   public String toString()
   {
      try
      {
         // Any exception, including one caused by get() returning null, yields an empty string.
         return get().toString();
      }
      catch ( Exception e )
      {
          return new String();
      }
   }

}
