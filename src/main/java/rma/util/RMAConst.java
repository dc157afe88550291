package rma.util;

/**
 * This class contains any constants needed by RMA code.
 */
public final class RMAConst
{
  /**
   * Equal to HEC_UNDEFINED_INT, so either name identifies the same undefined int.
   */
  public static final int UNDEF_INT = Integer.MIN_VALUE;

  public static final float UNDEF_FLOAT = Float.NEGATIVE_INFINITY;

  public static final double UNDEF_DOUBLE = Double.NEGATIVE_INFINITY;

  public static final long UNDEF_LONG = Long.MIN_VALUE;

  /**
   * The standard HEC I/O undefined float value is -Float.MAX_VALUE.
   */
  public static final float HEC_UNDEFINED_FLOAT = -3.4028234663852886E38F; //-3.402823466e+38F

  /**
   * The standard HEC I/O undefined double value is -Float.MAX_VALUE.
   */
  public static final double HEC_UNDEFINED_DOUBLE = -3.4028234663852886E38; //-3.402823466e+38

  /**
   * The standard HEC I/O undefined int value is Integer.MIN_VALUE
   */
  public static final int HEC_UNDEFINED_INT = -2147483648;

  /**
   * The standard HEC I/O undefined short value is -32768
   */
  public static final int HEC_UNDEFINED_SHORT = -32768;

  /**
   * The standard HEC I/O undefined long value is -9223372036854775808
   */
  public static final long HEC_UNDEFINED_LONG = -9223372036854775808L;

  /**
   * Constant used to convert from natural logarithms to Logs base 10.
   */
  public static final double LOGE_TO_LOG10 = 0.4342944819;

  /**
   * Constant used to convert from Logs base 10 to Logs base e.
   */
  public static final double LOG10_TO_LOGE = 2.302585093;

  /**
   * Default RMI port.
   */
  public static final int DEFAULT_RMIPORT = 8089;

  /**
   * The -901 missing marker makes a value invalid, but isUndefinedValue does not treat it as
   * undefined.
   */
  public static final int MISSING_INT = -901;

  public static final float MISSING_FLOAT = (float)-901;

  public static final double MISSING_DOUBLE = (double) -901;

  public static final double MISSING_LONG = (double) -901;

  public static final int UNKNOWN_JAVA_VERSION = -1;

  public static final int JAVA117 = 0;

  public static final int JAVA12 = 1;

  public static final int JAVA13 = 2;

  public static final int JAVA15 = 3;

  public static final int JAVA16 = 4;

  public static final int UNKNOWN_OS = -1;

  public static final int WINDOWS_NT = 0;

  public static final int WINDOWS = 1;

  public static final int SOLARIS = 2;

  public static final int LINUX = 3;

  public static final double BADNUMBER = -901;

  public static final int NO_PROBLEM = 0;

  /**
   * 60 × 1000 milliseconds.
   */
  public static final int MIN2MILLIS = 60000;

  /**
   * Number of milliseconds in an hour.
   */
  public static final int HR2MILLIS = 3600000;

  /**
   * Valid means neither undefined nor missing, so -901 is rejected.
   */
  public static boolean isValidValue(int value)
  {
    if (value != Integer.MIN_VALUE && value != MISSING_INT 
			&& value != HEC_UNDEFINED_INT)
      return true;

    return false;
  }
  
  public static boolean isValidValue(float value)
  {
    // Both infinities, NaN, -901 and -Float.MAX_VALUE are all invalid.
    if (Float.isInfinite(value) || Float.isNaN(value)
      || value == Float.NEGATIVE_INFINITY
      || value == MISSING_FLOAT
	  || value == HEC_UNDEFINED_FLOAT)
      return false;

    return true;
  }
  
  public static boolean isValidValue(double value)
  {
    if (Double.isInfinite(value) || Double.isNaN(value)
      || value == Double.NEGATIVE_INFINITY
      || value == MISSING_DOUBLE 
	  || value == HEC_UNDEFINED_DOUBLE)
      return false;

    return true;
  }

  public static boolean isValidValue(long value)
  {
    if (value != Long.MIN_VALUE && value != MISSING_LONG 
			&& value != HEC_UNDEFINED_LONG)
      return true;

    return false;
  }

  public static boolean isUndefinedValue(int value)
  {
    if (value == Integer.MIN_VALUE || value == HEC_UNDEFINED_INT)
      return true;

    return false;
  }
  
  public static boolean isUndefinedValue(float value)
  {
    if (value == Float.NEGATIVE_INFINITY 
	|| value == HEC_UNDEFINED_FLOAT)
      return true;

    return false;
  }
  
  public static boolean isUndefinedValue(double value)
  {
    if (value == Double.NEGATIVE_INFINITY || value == HEC_UNDEFINED_DOUBLE)
      return true;

    return false;
  }

  public static boolean isUndefinedValue(long value)
  {
    if (value == Long.MIN_VALUE || value == HEC_UNDEFINED_LONG)
      return true;

    return false;
  }

  public static boolean isMissingValue(int value)
  {
    if (value == MISSING_INT)
      return true;

    return false;
  }
  
  public static boolean isMissingValue(float value)
  {
    if (value == MISSING_FLOAT)
      return true;

    return false;
  }
  
  public static boolean isMissingValue(double value)
  {
    if (value == MISSING_DOUBLE)
      return true;

    return false;
  }
}
