/*
 * Collects tag definitions one by one through add, checking the name and the required arguments.
 * getTagArray then hands the whole list to the creation code as an array. Both methods are
 * synchronized, so adds from several threads are not lost.
 */
package codebase;

import java.util.Vector;

/**
 * Provides the tags to create with a data file or index. Each tag has a name of 1 to 10 characters,
 * a key expression such as FIELD or UPPER(FIELD), an optional filter such as .NOT. DELETED(), a
 * unique code and a sort direction.
 */
public class Tag4info
{
   private Vector createTags = new Vector();

   public synchronized void add( String name, String expression, String filter, short unique,
                                 boolean descending ) throws Error4usage
   {
      // The name and expression are required, but the filter may be null.
      if ( name == null || expression == null )
         throw new NullPointerException();
      // The length check counts characters: "" and an 11-character name are both refused before
      // anything is stored.
      if ( name.length() == 0 || name.length() > 10 )
         throw new Error4usage( "tag name must be 1 to 10 characters" );
      createTags.addElement( new Tag4define( name, expression, filter, unique, descending ) );
   }

   /**
    * Returns a new array filled from the current list. Later adds do not change an array already
    * returned.
    */
   protected synchronized Tag4define[] getTagArray()
   {
      Tag4define[] tags = new Tag4define[ createTags.size() ];
      createTags.copyInto( tags );
      return tags;
   }
}
