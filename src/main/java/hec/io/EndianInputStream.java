/*
 * Adds byte-order reads to DataInputStream by reading big-endian as usual and reversing the bytes
 * when LITTLE_ENDIAN is asked for.
 */
package hec.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A DataInputStream that also reads numbers in a given byte order: BIG_ENDIAN (100) or
 * LITTLE_ENDIAN (200).
 */
public class EndianInputStream extends DataInputStream
{
	public static final int BIG_ENDIAN = 100;
	public static final int LITTLE_ENDIAN = 200;

	public EndianInputStream(InputStream in)
	{
		super(in);
	}

	public int readInt(int order) throws IOException
	{
		int value = readInt();
		// Any order other than LITTLE_ENDIAN reads big-endian; e.g. the bytes 01 00 00 00 read
		// little-endian give 1.
		return order == LITTLE_ENDIAN ? Integer.reverseBytes(value) : value;
	}

	public short readShort(int order) throws IOException
	{
		short value = readShort();
		return order == LITTLE_ENDIAN ? Short.reverseBytes(value) : value;
	}

	public float readFloat(int order) throws IOException
	{
		return Float.intBitsToFloat(readInt(order));
	}
}
