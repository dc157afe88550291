/*
 * Converts between java.util.Date and the 8-digit date text of the data files, in both directions,
 * for the subclasses and the rest of the package.
 */
package codebase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the engine interface objects; holds the date conversions shared by the fields and seeks.
 * Dates are kept in the data files as the 8 characters CCYYMMDD.
 */
public abstract class Code4
{
   /**
    * Returns the date as CCYYMMDD text, e.g. 20240131.
    */
   public static String dateToString( Date date )
   {
      // A new format is made on each call, so calls from different threads never share one
      // SimpleDateFormat.
      return new SimpleDateFormat( "yyyyMMdd" ).format( date );
   }

   /**
    * Parses CCYYMMDD text. Blank or unparsable text throws Error4usage.
    */
   public static Date stringToDate( String date ) throws Error4usage
   {
      SimpleDateFormat format = new SimpleDateFormat( "yyyyMMdd" );
      // Non-lenient parsing rejects impossible dates: 20240230 fails instead of rolling over to 1
      // March.
      format.setLenient( false );
      try
      {
         // Text that trims to anything other than 8 characters, such as 2024131, fails here. Every
         // ParseException leaves the method as Error4usage.
         if ( date == null || date.trim().length() != 8 )
            throw new ParseException( date, 0 );
         return format.parse( date.trim() );
      }
      catch ( ParseException e )
      {
         throw new Error4usage( "Invalid date: \"" + date + "\"" );
      }
   }
}
