/*
 * Static helpers that read or write a big-endian short at an offset, using two array slots.
 */
package rma.util;

/**
 * Converts between shorts and bytes, high byte first. The grid compression packs its byte stream
 * into shorts this way after its own 4-byte swap.
 */
public class ByteConversion
{
	public static short bytes2short(byte[] b, int off)
	{
		// The & 0xff masks stop sign extension: {0xFF, 0x80} gives 0xFF80, that is -128.
		return (short)(((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
	}

	public static void short2bytes(short s, byte[] b, int off)
	{
		b[off] = (byte)(s >> 8);
		b[off + 1] = (byte)s;
	}
}
