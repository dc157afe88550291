/*
 * Round-trips float grids through DataCompression's two codecs and checks what comes back. The
 * run-length pair scales each value by a factor and offset into shorts, and must be unpacked with
 * the same factor and offset. The zlib pair keeps values exact. Each call writes into an array the
 * caller supplies and reports the used length through a one-element int array; that length is then
 * passed to the matching uncompress call.
 */
package hec.heclib.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hec.heclib.util.shortArrayContainer;

import java.util.Random;

import org.junit.Test;

public class DataCompressionTest
{
	/** Runs of zeros and of missing cells are packed; values keep two decimals. */
	@Test
	public void runLengthRoundTrip()
	{
		float m = -Float.MAX_VALUE;
		float[] in = {0, 0, 0, 1.25f, m, m, 2.5f, 0};
		short[] packed = new short[in.length];
		int[] size = new int[1];
		DataCompression dc = new DataCompression();
		dc.compress(in, in.length, 100f, 0f, packed, size);
		// Five items come out: the three zeros, 1.25, the two missing cells, 2.5 and the last
		// zero. Each item is one short, and the reported size is 10, two bytes per short. The
		// packed array holds only 8 shorts, so the size cannot be a count of shorts.
		assertEquals("three runs and two values", 5 * 2, size[0]);
		float[] out = new float[in.length];
		int[] count = new int[1];
		// The scale and offset passed back, 100 and 0, must match those used to pack, or every
		// value is rescaled wrongly.
		dc.uncompress(packed, size[0], 100, 0, out, count);
		assertEquals(in.length, count[0]);
		// A tolerance of 0.001 is enough because both values are exact hundredths: 1.25 is stored
		// as 125 and 2.5 as 250.
		assertArrayEquals(in, out, 0.001f);
	}

	/** A value that scales to 0x8000 does not fit a literal and becomes missing, not a run. */
	@Test
	public void valueAtTheLiteralLimitIsMissing()
	{
		// 327.68 × 100 = 32768, which is 0x8000, one more than the largest positive short; 1
		// scales to 100 and fits.
		float[] in = {327.68f, 1f};
		short[] packed = new short[in.length];
		int[] size = new int[1];
		DataCompression dc = new DataCompression();
		dc.compress(in, in.length, 100f, 0f, packed, size);
		float[] out = new float[in.length];
		int[] count = new int[1];
		dc.uncompress(packed, size[0], 100, 0, out, count);
		assertEquals(2, count[0]);
		// The marker must come back exactly, hence zero tolerance.
		assertEquals(-Float.MAX_VALUE, out[0], 0f);
		assertEquals(1f, out[1], 0.001f);
	}

	/** Values that do not compress come back whole, missing cells as missing. */
	@Test
	public void zlibRoundTripOfRandomValues()
	{
		// The fixed seed makes the data repeatable, and every tenth cell (0, 10, …, 1000) is
		// missing.
		Random r = new Random(7);
		float[] in = new float[1001];
		for (int i = 0; i < in.length; i++)
		{
			in[i] = i % 10 == 0 ? -Float.MAX_VALUE : r.nextFloat() * 1000;
		}
		shortArrayContainer packed = new shortArrayContainer();
		int[] size = new int[1];
		DataCompression dc = new DataCompression();
		// The container starts with no array and zcompress fills it; size[0] receives the used
		// length that zuncompress later needs.
		dc.zcompress(in, in.length, packed, size);
		float[] out = new float[in.length];
		dc.zuncompress(packed.array, size[0], out, in.length);
		// Zero tolerance: the zlib path loses nothing, missing cells included.
		assertArrayEquals(in, out, 0f);
	}
}
