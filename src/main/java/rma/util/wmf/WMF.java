/*
 * Collects drawing calls in memory as records of 16-bit words and serializes them as a placeable
 * Windows metafile, either to a stream or to the system clipboard. fillPolygons and text each
 * create their GDI objects, select them, draw and delete them again, so the object table never
 * holds more than two entries. writePlaceableWMF wraps the recorded list in window set-up records
 * and the end record and computes the size fields. The recorded list is never cleared, so each
 * write includes everything recorded so far.
 */
package rma.util.wmf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A Windows metafile recorded as drawing records (filled polygons, text) and written as a
 * placeable metafile: the 22-byte placeable header, the metafile header and the records.
 * Coordinates are logical units of the window set when writing.
 */
public class WMF
{
	private static final int META_SETWINDOWORG = 0x020B;
	private static final int META_SETWINDOWEXT = 0x020C;
	private static final int META_SETBKMODE = 0x0102;
	private static final int META_SETPOLYFILLMODE = 0x0106;
	private static final int META_SETTEXTALIGN = 0x012E;
	private static final int META_SETTEXTCOLOR = 0x0209;
	private static final int META_CREATEPENINDIRECT = 0x02FA;
	private static final int META_CREATEBRUSHINDIRECT = 0x02FC;
	private static final int META_CREATEFONTINDIRECT = 0x02FB;
	private static final int META_SELECTOBJECT = 0x012D;
	private static final int META_DELETEOBJECT = 0x01F0;
	private static final int META_POLYPOLYGON = 0x0538;
	private static final int META_TEXTOUT = 0x0521;
	/**
	 * This pen style draws nothing, so filled polygons get no outline.
	 */
	private static final int PS_NULL = 5;
	/**
	 * This alignment puts the text reference point on the baseline, which matches the y given to
	 * text.
	 */
	private static final int TA_BASELINE = 24;
	/**
	 * Each record: its parameter words after the function word.
	 */
	private List<int[]> _records = new ArrayList<>();

	private void record(int function, int... params)
	{
		// Slot 0 holds the function number; the record size words are added only when writing.
		int[] r = new int[params.length + 1];
		r[0] = function;
		System.arraycopy(params, 0, r, 1, params.length);
		_records.add(r);
	}

	private static int[] colorRef(Color c)
	{
		// Builds a COLORREF as two little-endian words: red is the low byte and green the high
		// byte of the first word, and blue is the second word. Color(255, 128, 0) gives {0x80FF,
		// 0}; alpha is dropped.
		return new int[] {c.getRed() | (c.getGreen() << 8), c.getBlue()};
	}

	/**
	 * Records polygons filled in one colour, holes where the winding rule leaves them.
	 * @param polygons x,y pairs of each polygon
	 * @param evenOdd true for the alternate fill rule, false for winding
	 */
	public void fillPolygons(List<int[]> polygons, Color color, boolean evenOdd)
	{
		int[] c = colorRef(color);
		// The brush parameters are style 0 (solid), the colour and hatch 0. Each new object takes
		// the lowest free slot, so the brush gets slot 0 and the pen slot 1, and the two selects
		// below depend on that order.
		record(META_CREATEBRUSHINDIRECT, 0, c[0], c[1], 0);
		record(META_CREATEPENINDIRECT, PS_NULL, 0, 0, 0, 0);
		record(META_SELECTOBJECT, 0);
		record(META_SELECTOBJECT, 1);
		// Mode 1 is alternate (even-odd) filling and mode 2 is winding.
		record(META_SETPOLYFILLMODE, evenOdd ? 1 : 2);
		int n = 0;
		for (int[] p : polygons)
			n += p.length;
		// The layout is the polygon count, each polygon's vertex count, then all x,y pairs. Two
		// polygons of 3 and 4 points give 1 + 2 + 14 = 17 words.
		int[] params = new int[1 + polygons.size() + n];
		params[0] = polygons.size();
		int k = 1 + polygons.size();
		for (int i = 0; i < polygons.size(); i++)
		{
			int[] p = polygons.get(i);
			// Each array holds x,y pairs, so half its length is the vertex count.
			params[1 + i] = p.length / 2;
			System.arraycopy(p, 0, params, k, p.length);
			k += p.length;
		}
		record(META_POLYPOLYGON, params);
		// Deleting both objects frees slots 0 and 1 for the next drawing call.
		record(META_DELETEOBJECT, 0);
		record(META_DELETEOBJECT, 1);
	}

	/**
	 * Records text with its baseline starting at x,y.
	 * @param height character height in logical units
	 * @param angle degrees counterclockwise
	 */
	public void text(String s, int x, int y, Font font, int height, double angle, Color color)
	{
		byte[] name = font.getFamily().getBytes(StandardCharsets.ISO_8859_1);
		int[] logFont = new int[9 + 16];
		// A negative height requests that character height rather than a cell height.
		logFont[0] = -height;
		// Escapement and orientation are given in tenths of a degree, so 30.0 becomes 300.
		logFont[2] = (int)Math.round(angle * 10);
		logFont[3] = logFont[2];
		// Weight 700 means bold and 400 normal. Word 5 holds italic in its low byte, with
		// underline 0 in its high byte.
		logFont[4] = font.isBold() ? 700 : 400;
		logFont[5] = font.isItalic() ? 1 : 0;
		// The face name area is 32 bytes (16 words), packed two bytes per word, low byte first. At
		// most 31 bytes are copied so a zero terminator always remains.
		for (int i = 0; i < Math.min(name.length, 31); i++)
			logFont[9 + i / 2] |= (name[i] & 0xff) << (8 * (i % 2));
		record(META_CREATEFONTINDIRECT, logFont);
		record(META_SELECTOBJECT, 0);
		int[] c = colorRef(color);
		record(META_SETTEXTCOLOR, c[0], c[1]);
		byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
		// The layout is a count word, the bytes padded to whole words, then y and x: "abc" takes 1
		// + 2 + 2 = 5 words.
		int[] params = new int[1 + (b.length + 1) / 2 + 2];
		params[0] = b.length;
		for (int i = 0; i < b.length; i++)
			params[1 + i / 2] |= (b[i] & 0xff) << (8 * (i % 2));
		// The text record stores y before x.
		params[params.length - 2] = y;
		params[params.length - 1] = x;
		record(META_TEXTOUT, params);
		record(META_DELETEOBJECT, 0);
	}

	/**
	 * Writes the placeable metafile of the drawing in the window x, y, w, h.
	 * @param unitsPerInch logical units per inch
	 */
	public void writePlaceableWMF(OutputStream out, int x, int y, int w, int h, int unitsPerInch) throws IOException
	{
		List<int[]> records = new ArrayList<>();
		// The window origin and extent records also put y before x; w and h set the logical size
		// of the drawing.
		records.add(new int[] {META_SETWINDOWORG, y, x});
		records.add(new int[] {META_SETWINDOWEXT, h, w});
		// Background mode 1 is transparent, so text doesn't paint a box behind itself.
		records.add(new int[] {META_SETBKMODE, 1});
		records.add(new int[] {META_SETTEXTALIGN, TA_BASELINE});
		records.addAll(_records);
		// A record holding only function 0 marks the end of the metafile.
		records.add(new int[] {0});
		// Sizes count 16-bit words: the 9-word header plus, for each record, its 2-word length and
		// its own words. max is the largest record; the header needs both values.
		int size = 9, max = 0;
		for (int[] r : records)
		{
			size += r.length + 2;
			max = Math.max(max, r.length + 2);
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The placeable header holds the key as two words, a zero handle, the bounding box (left,
		// top, right, bottom), the units per inch and two reserved words.
		int[] placeable = {0xCDD7, 0x9AC6, 0, x, y, x + w, y + h, unitsPerInch, 0, 0};
		int checksum = 0;
		for (int i = 0; i < placeable.length; i++)
		{
			word(b, placeable[i]);
			// The checksum is the XOR of these ten words and is written as the eleventh,
			// completing the 22-byte header.
			checksum ^= placeable[i] & 0xffff;
		}
		word(b, checksum);
		// The metafile header holds memory type 1, the 9-word header length, version 0x0300, the
		// total size as two words, and 2 objects (the most ever alive at once). It then holds the
		// largest record as two words and a zero parameter count.
		int[] header = {1, 9, 0x0300, size & 0xffff, size >>> 16, 2, max & 0xffff, max >>> 16, 0};
		for (int i = 0; i < header.length; i++)
			word(b, header[i]);
		for (int[] r : records)
		{
			int words = r.length + 2;
			// Each record begins with its total word count as a 32-bit value, low word first.
			word(b, words & 0xffff);
			word(b, words >>> 16);
			for (int i = 0; i < r.length; i++)
				word(b, r[i]);
		}
		// The whole file is built in memory first and then written to out in one call.
		b.writeTo(out);
	}

	private static void word(ByteArrayOutputStream b, int v)
	{
		b.write(v & 0xff);
		// This is a little-endian 16-bit write that drops any higher bits, so -1 becomes FF FF.
		b.write((v >> 8) & 0xff);
	}

	/**
	 * Puts the placeable metafile on the system clipboard as an image/x-wmf stream.
	 */
	public void writePlaceableWMFToClipboard(int x, int y, int w, int h, int unitsPerInch)
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try
		{
			writePlaceableWMF(b, x, y, w, h, unitsPerInch);
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		final byte[] bytes = b.toByteArray();
		// The flavor offers the MIME type image/x-wmf as an InputStream.
		final DataFlavor flavor = new DataFlavor("image/x-wmf; class=java.io.InputStream", "Windows Metafile");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] {flavor};
			}

			public boolean isDataFlavorSupported(DataFlavor f)
			{
				return flavor.equals(f);
			}

			public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException
			{
				if (!flavor.equals(f))
					throw new UnsupportedFlavorException(f);
				// Each request gets a fresh stream over the same bytes, so every reader starts at
				// the first byte.
				return new ByteArrayInputStream(bytes);
			}
		}, null);
	}
}
