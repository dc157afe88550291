/*
 * Holds one field's current value, keeping it as a Double for 'F' and 'N' definitions and as raw
 * bytes otherwise, with raw bytes also used when there is no definition. parseByteArray and
 * setBlank both pick the form from the definition's type. getType lazily caches an empty sample of
 * that form. A user count starts at one and is raised by add and lowered by delete.
 */
package codebase;

class Field4contents
{
   protected Field4define definition;
   /**
    * Starts at 1 for the creator; add and delete return the updated count.
    */
   private int numUsers = 1;
   private boolean uni;
   Object contents, type;

   Field4contents(Field4define field)
   {
      definition = field;
   }

   final int add() { return ++numUsers; }

   final int delete() { return --numUsers; }

   final int getNumUsers() { return numUsers; }

   /**
    * -1 stands for contents that have no definition.
    */
   final short getNumber() { return definition == null ? -1 : definition.getNumber(); }

   protected Object getType()
   {
      if ( type == null )
      {
         if ( definition == null )
            type = new byte[ 0 ];
         else
            switch ( definition.getType() )
            {
               case 'F' :
               case 'N' : type = new Double( 0 ); break;
               default  : type = new byte[ 0 ];
            }
      }
      return type;
   }

   final boolean isUnicode() { return uni; }

   protected void parseByteArray( byte[] value )
   {
      if ( value == null )
         contents = null;
      else if ( definition == null )
         contents = value;
      else
         switch ( definition.getType() )
         {
            case 'F' :
            case 'N' :
               try
               {
                  // The bytes are read as decimal text, so "12.50" gives 12.5; unparsable text
                  // leaves contents null instead of throwing.
                  contents = new Double( new Double( new String( value ) ).doubleValue() );
               }
               catch ( NumberFormatException e )
               {
                  contents = null;
               }
               break;
            default  : contents = value;
         }
   }

   protected void setBlank()
   {
      // Without a definition, a blank is one space byte rather than an empty array.
      if ( definition == null )
         contents = new byte[] { ' ' };
      else
         switch ( definition.getType() )
         {
            case 'F' :
            case 'N' : contents = new Double( 0 ); break;
            default  : contents = new byte[ 0 ];
         }
   }
}
