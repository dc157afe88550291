/*
 * Checks DataCompression.zcompress against the plain java.util.zip Inflater. The shorts it writes
 * are packed back into int words, stored little-endian and inflated to the grid's little-endian
 * floats, after which zuncompress must restore the grid exactly. checkGrid runs this for one grid
 * length.
 */
package rma.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.grid.DataCompression;
import hec.heclib.util.shortArrayContainer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Inflater;

import org.junit.Test;

public class ByteConversionTest
{
	/**
	 * The compressed grid is kept as shorts, two to an int word (first short high), and the words
	 * are stored little-endian like the native grid library's: those bytes must be a zlib stream
	 * of little-endian floats, and zuncompress must give the grid back, whatever the length of
	 * the compressed stream.
	 */
	@Test
	public void zlibGridShortsHoldTheNativeByteStream() throws Exception
	{
		// Runs only n = 3 and n = 64, because a step of 61 makes 64 the last value.
		for (int n = 3; n <= 64; n += 61)
			checkGrid(n);
	}

	private static void checkGrid(int n) throws Exception
	{
		float[] grid = new float[n];
		for (int i = 0; i < grid.length; i++)
			grid[i] = (i % 5) * 1.25f;
		shortArrayContainer c = new shortArrayContainer();
		int[] size = new int[1];
		DataCompression dc = new DataCompression();
		dc.zcompress(grid, grid.length, c, size);

		// Each pair of shorts becomes one int with the first short in the high half. Masking the
		// second short with 0xffff keeps its sign bits out of the high half. The buffer holds two
		// bytes per short.
		ByteBuffer words = ByteBuffer.allocate(c.array.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < c.array.length; i += 2)
			words.putInt((c.array[i] << 16) | (c.array[i + 1] & 0xffff));
		Inflater inf = new Inflater();
		// Only the first size[0] bytes form the compressed stream. Inflating must give exactly
		// four bytes per float and reach the end of the stream.
		inf.setInput(words.array(), 0, size[0]);
		byte[] raw = new byte[grid.length * 4];
		assertEquals(raw.length, inf.inflate(raw));
		assertTrue(inf.finished());
		ByteBuffer floats = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
		// Byte offset 8 is the third float, which holds 2.5.
		assertEquals(2.5f, floats.getFloat(2 * 4), 0f);

		float[] back = new float[grid.length];
		dc.zuncompress(c.array, size[0], back, grid.length);
		assertArrayEquals(grid, back, 0f);
	}
}
