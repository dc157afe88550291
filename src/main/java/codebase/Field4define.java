package codebase;

/**
 * Describes one field: its name, type code, length, decimals, nullability and field number.
 */
final class Field4define
{
   private String      name;    // String Object containing the field name
   private char        type;    // field type; see class Field4info for defines
   private int         length;  // field length
   private int         decimals;// field decimal place (for float and numeric fields)
   private boolean     allowNulls;// can the field contain null values
   private short       number;

   Field4define()
   {
   }
   
   /**
    * Null names throw NullPointerException. Names must be 1 to 10 characters, and the type must be
    * one of the listed codes, or Error4usage is thrown.
    */
   Field4define( String name, char type, int length, int decimals, boolean allowNulls ) throws Error4usage
   {
      if ( name == null )
         throw new NullPointerException();
      if ( name.length() == 0 )
         throw new Error4usage( "fieldName is empty" );
      if ( name.length() > 10 )
         throw new Error4usage( "fieldName is too large; maximum is 10 characters" );
      
      // The name is copied into a new String.
      this.name = new String( name );
      switch ( type )
      {
         case Field4info.BINARY  :
         case Field4info.CHARACTER  :
         case Field4info.DATE    :
         case Field4info.FLOAT   :
         case Field4info.GENERAL :
         case Field4info.LOGICAL :
         case Field4info.MEMO    :
         case Field4info.NUMERIC :
         // 'T' is accepted even though Field4info has no constant for it.
         case 'T' :
         case Field4info.UNICODE :
            this.type = type;
            switch( type )
            {
               // There is no break here. Float and numeric fields fall through, so their length is
               // also checked to be at least 1.
               case Field4info.FLOAT  :
               case Field4info.NUMERIC :
                  if ( decimals < 0 )
                     throw new Error4usage( "Number of decimal places cannot be less than 0." );
                  this.decimals = decimals;
                  
               case Field4info.CHARACTER  :
               case Field4info.UNICODE :
                  if ( length < 1 )
                     throw new Error4usage( "Field length cannot be less than 1." );
                  this.length = length;
                  break;
                  
               // Date and logical lengths are fixed at 8 and 1, whatever the caller passes.
               // Binary, general, memo and 'T' fields keep length 0.
               case Field4info.DATE :
                  this.length = 8;
                  break;

               case Field4info.LOGICAL :
                  this.length = 1;
                  break;
            }
            this.allowNulls = allowNulls;
            
            break;
            
         default : throw new Error4usage( "Invalid field type" );
      }
   }
   
   // GETTERS, SETTERS
   
   /**
     * Returns the name of the field.
     * @return the name of the field.
     **/
   final String getName() { return name; }

   /**
     * Sets the name of the field.
     * @param name the name of the field.
     **/
   protected void setName( String name ) { this.name = new String( name ); }
   
   /**
     * Returns the type of the field.
     * @return the type of the field.
     **/
   final char getType() { return type; }

   /**
     * Sets the type of the field.
     * @param type the type of the field.
     **/
   void setType( char type )  { this.type = type; }

   /**
     * Returns the length of the field.
     * @return the length of the field.
     **/
   final int getLength() { return length; }

   /**
     * Sets the length of the field.
     * @param length the length of the field.
     **/
   void setLength(int length) { this.length = length; }

   /**
     * Returns the number of decimal places for the field.
     * @return the number of decimal places for the field.
     **/
   final int getDecimals() { return decimals; }

   /**
     * Sets the number of decimals of the field.
     * @param decimals the number of decimals of the field.
     **/
   void setDecimals(int decimals) { this.decimals = decimals; }

   /**
     * Returns true if the field can take null values, false otherwise.
     **/
   final boolean getNulls() { return allowNulls; }

   /**
    * The number stays 0 until setNumber is called.
    */
   final short getNumber() { return number; }
   void setNumber( short num ) { number = num; }
   
}
