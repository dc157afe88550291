/*
 * Error raised when a write would break the uniqueness of a tag's keys.
 */
package codebase;

/**
 * Thrown when a write would put a duplicate key into a unique tag (status -340 or 20).
 */
public class Error4unique extends Error4
{
   public Error4unique()
   {
      super( "Unique key violation" );
   }
}
