/*
 * Static state shared by the whole process. The setters only store values. In this class the three
 * status counters are changed only by clearStatus; they are protected, so subclasses can reach
 * them too.
 */
package hec.heclib.dss;

import java.util.HashMap;

/**
 * Process-wide settings of record file access and the progress counters of the long operation
 * under way (copy, delete), read by a progress window through processStatus.
 * The message level, zset values and the severe-error hook are only recorded.
 */
public class HecDSSFileAccess
{
	protected static int _messageLevel = 4;
	protected static boolean _catchSevereErrors = false;
	protected static HashMap<String, String> _zsetValues = new HashMap<String, String>();
	protected static int _statusTotal = 0;
	protected static int _statusCurrent = 0;
	protected static int _statusErrors = 0;

	public static void zset(String key, String value, int number)
	{
		// A null value stores the number as text, so zset("x", null, 5) keeps "5".
		_zsetValues.put(key, value != null ? value : Integer.toString(number));
	}

	public static void catchSevereErrors()
	{
		_catchSevereErrors = true;
	}

	public static void setMessageLevel(int level)
	{
		_messageLevel = level;
	}

	/**
	 * Counters of the current long operation: records to process, records done, errors.
	 */
	public static void processStatus(int[] total, int[] current, int[] errors)
	{
		// Each array needs at least one element, and only index 0 is written.
		total[0] = _statusTotal;
		current[0] = _statusCurrent;
		errors[0] = _statusErrors;
	}

	public static void clearStatus()
	{
		_statusTotal = 0;
		_statusCurrent = 0;
		_statusErrors = 0;
	}
}
