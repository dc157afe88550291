/*
 * Error naming a field that is missing or has an unsuitable type.
 */
package codebase;

/**
 * Thrown when a field does not exist or its type does not suit the Field4 class asked for.
 */
public class Error4field extends Error4
{
   /**
    * Data4.addField throws this when the type letter is not among the accepted ones.
    */
   public Error4field( String fieldName )
   {
      super( "Invalid field: " + fieldName );
   }
}
