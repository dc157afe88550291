/*
 * Keeps the header fields of one grid and converts them to and from a word array in one fixed
 * order. flatten writes the byte size first and then each field; unflatten reads the fields back
 * in the same order, starting from the second word. Both methods must list the fields in the same
 * order, because a field's position is implied only by that order. The constructor stores size()
 * as the value of the first word, so a subclass that overrides size() gets its own length written.
 * packString and unpackString move text into and out of words, four bytes at a time.
 */
package hec.heclib.grid;

import java.io.Serializable;

/**
 * The grid-info header as it is stored in a grid record: a flat array of 4-byte words, strings
 * packed four characters a word and floats as their raw bit patterns. GridInfo keeps its values
 * in one of these; subclasses append the fields of their projection.
 */
public class GridInfoFlat implements Serializable
{
	public static final int MAX_RANGES = 20;
	/**
	 * There are 17 single words (size, type, two times, three unit words, data type, four cell
	 * counts, four floats and the range count), then 20 range limits and 20 counts, giving 57
	 * words of 4 bytes each, or 228 bytes.
	 */
	private static final int BASE_SIZE = 4 * (17 + 2 * MAX_RANGES);

	protected int _infoFlatSize;
	int _gridType;
	int _startTime;
	int _endTime;
	int[] _dataUnits = new int[3];
	int _dataType;
	int _lowerLeftCellX;
	int _lowerLeftCellY;
	int _numberOfCellsX;
	int _numberOfCellsY;
	float _cellSize;
	float _maxDataValue;
	float _minDataValue;
	float _meanDataValue;
	int _numberOfRanges;
	float[] _rangeLimitTable = new float[MAX_RANGES];
	int[] _numberEqualOrExceedingRangeLimit = new int[MAX_RANGES];

	public GridInfoFlat()
	{
		// Integer.MIN_VALUE marks a time that is not set.
		_gridType = 400;
		_startTime = Integer.MIN_VALUE;
		_endTime = Integer.MIN_VALUE;
		_dataType = 2;
		_maxDataValue = -Float.MAX_VALUE;
		_minDataValue = -Float.MAX_VALUE;
		_meanDataValue = -Float.MAX_VALUE;
		_infoFlatSize = size();
	}

	/**
	 * The size of the flattened header in bytes.
	 */
	public int size()
	{
		return BASE_SIZE;
	}

	public void flatten(int[] array)
	{
		// The array must hold at least size()/4 words. The position moves one word per field and
		// ends at 57 for the base header.
		int pos = 0;
		array[pos++] = _infoFlatSize;
		array[pos++] = _gridType;
		array[pos++] = _startTime;
		array[pos++] = _endTime;
		for (int i = 0; i < 3; i++)
		{
			array[pos++] = _dataUnits[i];
		}
		array[pos++] = _dataType;
		array[pos++] = _lowerLeftCellX;
		array[pos++] = _lowerLeftCellY;
		array[pos++] = _numberOfCellsX;
		array[pos++] = _numberOfCellsY;
		array[pos++] = Float.floatToIntBits(_cellSize);
		array[pos++] = Float.floatToIntBits(_maxDataValue);
		array[pos++] = Float.floatToIntBits(_minDataValue);
		array[pos++] = Float.floatToIntBits(_meanDataValue);
		array[pos++] = _numberOfRanges;
		for (int i = 0; i < MAX_RANGES; i++)
		{
			array[pos++] = Float.floatToIntBits(_rangeLimitTable[i]);
		}
		for (int i = 0; i < MAX_RANGES; i++)
		{
			array[pos++] = _numberEqualOrExceedingRangeLimit[i];
		}
	}

	public boolean unflatten(int[] array)
	{
		// Arrays shorter than 57 words, and size words below 228 bytes, are refused with the
		// fields left unchanged. A larger size word is accepted, so this class can read the base
		// part of a longer header.
		if (array.length < BASE_SIZE / 4 || array[0] < BASE_SIZE)
		{
			return false;
		}
		// Reading starts after the size word, which is only checked above.
		int pos = 1;
		_gridType = array[pos++];
		_startTime = array[pos++];
		_endTime = array[pos++];
		for (int i = 0; i < 3; i++)
		{
			_dataUnits[i] = array[pos++];
		}
		_dataType = array[pos++];
		_lowerLeftCellX = array[pos++];
		_lowerLeftCellY = array[pos++];
		_numberOfCellsX = array[pos++];
		_numberOfCellsY = array[pos++];
		_cellSize = Float.intBitsToFloat(array[pos++]);
		_maxDataValue = Float.intBitsToFloat(array[pos++]);
		_minDataValue = Float.intBitsToFloat(array[pos++]);
		_meanDataValue = Float.intBitsToFloat(array[pos++]);
		_numberOfRanges = array[pos++];
		for (int i = 0; i < MAX_RANGES; i++)
		{
			_rangeLimitTable[i] = Float.intBitsToFloat(array[pos++]);
		}
		for (int i = 0; i < MAX_RANGES; i++)
		{
			_numberEqualOrExceedingRangeLimit[i] = array[pos++];
		}
		return true;
	}

	public void show()
	{
		// Allocates size/4 words (57 for this class), so flatten has room for every field.
		int[] array = new int[_infoFlatSize / 4];
		flatten(array);
		System.out.println("Grid info header, " + _infoFlatSize + " bytes:");
		System.out.println(java.util.Arrays.toString(array));
	}

	/**
	 * Packs a string of up to 4*n characters into n words.
	 */
	static void packString(String s, int[] words)
	{
		for (int i = 0; i < words.length; i++)
		{
			int w = 0;
			for (int j = 0; j < 4; j++)
			{
				int k = 4 * i + j;
				// Character k goes into byte k % 4 of word k / 4, lowest byte first, and keeps
				// only the low 8 bits of its char. Bytes past the end of the string, or for a null
				// string, are zero. For example, "AB" packed into one word gives 0x4241.
				w |= (s != null && k < s.length() ? s.charAt(k) & 0xff : 0) << (8 * j);
			}
			words[i] = w;
		}
	}

	static String unpackString(int[] words)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < words.length * 4; i++)
		{
			char c = (char) ((words[i / 4] >>> (8 * (i % 4))) & 0xff);
			// A zero byte ends the text, so the padding that packString adds is dropped. A text
			// with no zero byte fills all 4 * words.length characters.
			if (c == 0)
			{
				break;
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
