/*
 * Error carrying the engine's message for a file that would not create or open.
 */
package codebase;

/**
 * Thrown when a data or index file cannot be created or opened.
 */
public class Error4file extends Error4
{
   public Error4file( String message )
   {
      super( message );
   }
}
