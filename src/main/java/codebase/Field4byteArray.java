package codebase;

import java.io.IOException;

/**
 * This class extends the Field4 class for byte array fields.
 */
public class Field4byteArray extends Field4 {
  /**
   * @param     data4 A data file to create a new field in.
   * @param     fieldName A string field name.
   * @exception Error4field If there is a problem with the field.
   */
  public Field4byteArray(Data4 data4, String fieldName)
    throws IOException, Error4usage, Error4unexpected, Error4field,
           Error4message {
    // Only these type letters are accepted for byte-array access.
    super(data4, fieldName, "CDGMXZWT");
  }

  /**
   * Sets the value in the field to a blank value.
   */
  public void setBlank() throws IOException, Error4unexpected, Error4message {
    set(new byte[0]);
  }

  /**
   * Gets the byte array.
   */
   public byte[] get() throws IOException, Error4message, Error4unexpected {
    byte[] result = (byte[]) (d4.getContents(definition.getNumber()));

    // An empty array reads back as null. So after setBlank, which stores new byte[0], get()
    // returns null.
    if ((result == null) || (result.length < 1)) {
      return null;
    } else {
      // move the contents of result into a new byte array
      // (to prevent the user from changing the values of via the
      // byte array object).
      byte[] returnValue = new byte[result.length];
      System.arraycopy(result, 0, returnValue, 0, result.length);
      return returnValue;
    }
  }

  /**
   * Sets the byte array.
   */
  public void set(byte[] value) throws IOException, Error4unexpected,
                                       Error4message {
    if (value == null) {
      d4.setContents(definition.getNumber(), null);
      return;
    }
      // copy our byte[] contents to prevent the users from changing the
      // array.  (This will not prevent them from changing what they
      // passed in, however)
    byte[] valueToPass = new byte[value.length];
    System.arraycopy(value, 0, valueToPass, 0, value.length);
    d4.setContents(definition.getNumber(), valueToPass);
  }

  /**
   * Returns a string representation of the contents of this field.
   */
  public String toString() {
    String result;

    try {
      // For a non-null value this is the array's Object.toString, not its bytes as text. A null or
      // empty field yields an empty string.
      result = get().toString();
    } catch (Exception e) {
      result = new String();
    }
    return result;
  }
}
