/*
 * Error for a record number the engine cannot find.
 */
package codebase;

/**
 * Thrown when a record number does not exist (status -300).
 */
public class Error4entry extends Error4
{
   public Error4entry()
   {
      // The fixed message is passed on to Error4.
      super( "Record entry not found" );
   }
}
