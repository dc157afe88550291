/*
 * Error for a lock request the engine refused.
 */
package codebase;

/**
 * Thrown when a record or file could not be locked (status 50).
 */
public class Error4locked extends Error4
{
   public Error4locked()
   {
      super( "Record or file is locked" );
   }
}
