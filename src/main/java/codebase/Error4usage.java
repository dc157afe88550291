/*
 * Error for a call made in a state or with arguments the library forbids.
 */
package codebase;

/**
 * Thrown when a method is called in a way the library does not allow, such as on a closed data file.
 */
public class Error4usage extends Error4
{
   public Error4usage( String message )
   {
      super( message );
   }
}
