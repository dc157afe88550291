/*
 * Error carrying the text of an engine message the library could not interpret.
 */
package codebase;

/**
 * Thrown when the engine sends a message the library does not understand.
 */
public class Error4message extends Error4
{
   public Error4message( String message )
   {
      super( message );
   }
}
