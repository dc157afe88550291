package codebase;

import java.io.IOException;

/**
 * This class extends the Field4 class for Boolean fields.
 */
public class Field4boolean extends Field4
{
  /**
   * T indicator
   */
  protected static final char TRUE_FLAG = 'T';
  /**
   * t indicator
   */
  protected static final char TRUE_FLAG_LOWER = 't';
  /**
   * Y indicator
   */
  protected static final char YES_FLAG = 'Y';
  /**
   * y indicator
   */
  protected static final char YES_FLAG_LOWER = 'y';
  /**
   * false indicator
   */
  protected static final char FALSE_FLAG = 'F';

  /**
   * The true value as stored in the dbf
   */
  protected static byte trueValue[] = new byte[1];

  static {
    trueValue[0] = TRUE_FLAG;
  }

  /**
   * The false value as stored in the dbf
   */
  protected static byte falseValue[] = new byte[1];

  static {
    falseValue[0] = FALSE_FLAG;
  }

  /**
   * @param     data4  A data file to create a new field in.
   * @param     fieldName A string field name.
   * @exception Error4field If there is a problem with the field.
   */
  public Field4boolean(Data4 data4, String fieldName)
    throws IOException, Error4usage, Error4unexpected, Error4field,
           Error4message
  {
    // C, L and W fields are accepted.
    super(data4, fieldName, "CLW");
  }

  /**
   * Sets the value in the field to a blank value
   */
public void setBlank() throws IOException, Error4unexpected, Error4message
  {
    set( new Boolean( false ));
  }

  /**
   * Gets the boolean value.
   */
  public Boolean get() throws IOException, Error4message, Error4unexpected
  {
    byte[] result = (byte[]) (d4.getContents(definition.getNumber()));

    if (result == null) {
      return null;
    } else {
       char theValue;

       // convert the bytes to a char
       if (type() == 'W') {
          // A W value occupies two bytes, high byte first, so the array must hold at least two.
          // For example, {0, 'T'} gives (0 << 8) | 0x54 = 'T'.
          theValue = (char) ((result[0] << 8) | (result[1]));
       } else {
          theValue = (char) (result[0]);
       }
       // Only T, t, Y and y count as true. Every other character, including 'F' and blank, reads
       // as false.
       switch (theValue) {
          case TRUE_FLAG:
          case TRUE_FLAG_LOWER:
          case YES_FLAG:
          case YES_FLAG_LOWER:
             return new Boolean(true);
          default:
             return new Boolean(false);
       }
    }
  }

  /**
   * Sets the boolean value.
   * @param   value The boolean value to set this field to
   */
  public void set(Boolean value) throws IOException, Error4unexpected,
                                        Error4message
  {
    // Null stores null contents, which is distinct from false. Note that setBlank stores false
    // rather than null.
    if (value == null) {
      d4.setContents( definition.getNumber(), null );
      return;
    }
    if( value.booleanValue() )
      d4.setContents( definition.getNumber(), type() == 'W' ? new byte[] { 0, TRUE_FLAG } : new byte[] { TRUE_FLAG } );
    else
      d4.setContents( definition.getNumber(), type() == 'W' ? new byte[] { 0, FALSE_FLAG } : new byte[] { FALSE_FLAG } );
  }

  /**
   * Returns a string representation of the contents of this field.
   */
  public String toString()
  {
    String result;

    try
    {
      // A null field makes get() return null. The resulting NullPointerException is caught here,
      // so the field prints as an empty string.
      result = get().toString();
    } catch (Exception e)
    {
      result = new String();
    }
    return result;
  }
}
