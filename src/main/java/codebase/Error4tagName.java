/*
 * Error raised when the tag name given does not exist.
 */
package codebase;

/**
 * Thrown when the tag to select does not exist (status -330).
 */
public class Error4tagName extends Error4
{
   public Error4tagName()
   {
      super( "Invalid tag name" );
   }
}
