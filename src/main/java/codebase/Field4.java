package codebase;

import java.io.IOException;

/**
 * Base class for the fields of a data file.
 */
public abstract class Field4
{
   static final byte NULL_VALUE = 0;

   /**
    * the data file this field belongs to
    */
   protected Data4 d4;

   /**
    * The field definition
    */
   protected Field4define definition;

   /**
    * Constructs a Field4.
    *
    * @param data4 A data file to create a field in.
    */
   protected Field4(Data4 data4)
      throws IOException, Error4usage, Error4unexpected, Error4field,
             Error4message
   {
      // create a field for the given data4
      d4 = data4;
      // This constructor leaves definition null, so decimals, length, number, name and type cannot
      // be used on such a field.
      data4.addField();
   }

   /**
    * Constructs a Field4 with the specified properties.
    *
    * @param data4      A data file to create a field in.
    * @param fieldName  A string field name.
    * @param fieldType  The letters of the field types this field accepts.
    */
   protected Field4(Data4 data4, String fieldName, String fieldType)
      throws IOException, Error4usage, Error4unexpected, Error4field,
             Error4message {
      // All three arguments are checked before data4 is touched, so a null never reaches addField.
      if ((data4 == null) || (fieldName == null) || (fieldType == null)) {
         throw new NullPointerException();
      }

      new Field4define();
      // assign the data4
      d4 = data4;
      // The accepted type letters go to addField along with the name. The definition it returns
      // backs every accessor in this class.
      definition = data4.addField(fieldName, fieldType);
   }

   /**
    * Sets the value in the field to a blank value.
    */
   public abstract void setBlank() throws IOException, Error4unexpected,
                          Error4message;

   /**
    * Returns the decimal places available for the field.
    */
   public final int decimals()
   {
      return definition.getDecimals();
   }

   /**
    * Returns the maximum defined length of the field.
    */
   public final int length()
   {
      return definition.getLength();
   }

   // returns the field number of this field
   // note that this is not made public!
   protected final short number()
   {
      return definition.getNumber();
   }

   /**
    * Returns the field's name.
    */
   public final String name()
   {
      // A copy is returned rather than the definition's own string instance.
      return new String(definition.getName());
   }

   /**
    * Returns the field's type.
    */
   public char type()
   {
      return definition.getType();
   }
}
