/*
 * Error for an engine status with no specific meaning, keeping the numeric status for getCode.
 */
package codebase;

/**
 * Thrown for an engine status that the calling method has no meaning for; the status is kept as the
 * error code.
 */
public class Error4unexpected extends Error4
{
   private int code;

   public Error4unexpected( int code )
   {
      super( "Unexpected error " + code );
      // Kept apart from the message, so callers can test the number without parsing text.
      this.code = code;
   }

   public int getCode()
   {
      return code;
   }
}
