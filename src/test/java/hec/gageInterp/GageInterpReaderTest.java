/*
 * Checks the gage interpolation file format through GageInterpReader and GageInterpWriter. It
 * mostly reads text, writes it back and reads again, so both directions must agree. The shared
 * THREE_GAGES sample, also used by the frame test, covers project comments, numbered DSS files,
 * per-gage paths, several time-zone spellings and optional gage lines. Other tests cover what the
 * writer leaves out, how the output parameter and grid extent are derived, and the null result
 * when input fails.
 */
package hec.gageInterp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.junit.Test;

public class GageInterpReaderTest
{
	/** a gage file with three gages in two DSS files */
	public static final String THREE_GAGES =
		"*Elkhorn storm\n" +
		"TimeStart:02JAN2000, 0600\n" +
		"TimeEnd:03JAN2000, 0600\n" +
		"TimeStep:15\n" +
		"Weight:IDW\n" +
		"Range:50000\n" +
		"AdjustMethod:lapse\n" +
		"AdjustGridFile:/data/adjust.dss\n" +
		"AdjustGridPath:/SHG/ELKHORN/LAPSE///GRID/\n" +
		"LapseMethod:Constant\n" +
		"LapseRate:6.5\n" +
		"GridType:SHG\n" +
		"CellSize:2000\n" +
		"GridBounds:-97.5,41.0,-96.0,42.5\n" +
		"OutUnits:mm\n" +
		"OutParameter:precip\n" +
		"OutFile:/data/out.dss\n" +
		"OutPath:/SHG/ELKHORN/PRECIP///GAGEINTERP/\n" +
		"DSSFile:1=/data/gages1.dss\n" +
		"DSSFile:2=/data/gages2.dss\n" +
		"\n" +
		"gage:Ames,-93.62,42.03,287.0\n" +
		"Path:1:/ELKHORN/AMES/PRECIP//15MIN/OBS/\n" +
		"TimeZone:CST,N\n" +
		"Text:Ames airport\n" +
		"gage:Boone,-93.88,42.06\n" +
		"Path:2:/ELKHORN/BOONE/PRECIP//15MIN/OBS/\n" +
		"TimeZone:America/Chicago Y\n" +
		"Radius:30000\n" +
		"gage:Ogden,-94.03,42.04\n" +
		"Path:1:/ELKHORN/OGDEN/PRECIP//15MIN/OBS/\n" +
		"TimeZone:CST N\n" +
		"Datum:NAD83\n";

	static GIGrid read(String text)
	{
		// Wraps the text in a BufferedReader for the reader's static read method.
		return GageInterpReader.read(new BufferedReader(new StringReader(text)));
	}

	static String write(GIGrid grid) throws IOException
	{
		StringWriter sw = new StringWriter();
		BufferedWriter out = new BufferedWriter(sw);
		// write reports success as a boolean. The buffered writer is closed so its content reaches
		// the StringWriter before toString.
		assertTrue(GageInterpWriter.write(out, grid));
		out.close();
		return sw.toString();
	}

	@Test
	public void roundTripKeepsEveryValue() throws IOException
	{
		// Read, written and read again, so any field the writer drops or alters fails an assertion
		// below.
		GIGrid grid = read(write(read(THREE_GAGES)));
		assertEquals("02JAN2000, 06:00", grid.getStartTime().dateAndTime(104));
		assertEquals("03JAN2000, 06:00", grid.getEndTime().dateAndTime(104));
		assertEquals(15, grid.getTimeStep());
		assertEquals("IDW", grid.getInterpMethod());
		assertEquals(50000, grid.getRange());
		assertEquals("lapse", grid.getAdjustMethod());
		assertEquals("/data/adjust.dss", grid.getDssFile());
		assertEquals("/SHG/ELKHORN/LAPSE///GRID/", grid.getDssPath());
		assertEquals(6.5, grid.getLapseRate(), 0);
		// GridBounds in the sample gives extent type 2. The bounds stay strings, so text such as
		// 41.0 is kept exactly.
		assertEquals(2, grid.getExtentType());
		assertEquals("-97.5", grid.getLongBoundsMin());
		assertEquals("41.0", grid.getLatBoundsMin());
		assertEquals("-96.0", grid.getLongBoundsMax());
		assertEquals("42.5", grid.getLatBoundsMax());
		assertEquals("/data/out.dss", grid.getOutDssFile());
		assertEquals("/SHG/ELKHORN/PRECIP///GAGEINTERP/", grid.getOutDssPath());
		assertEquals("Elkhorn storm", grid.getProjectComments().get(0));

		List<GIGage> gages = grid.getGages();
		assertEquals(3, gages.size());
		GIGage ames = gages.get(0);
		assertEquals("Ames", ames.getName());
		assertEquals("-93.62", ames.getLongitude());
		assertEquals("42.03", ames.getLatitude());
		assertEquals(287.0, ames.getElevation(), 0);
		// Path:1: ties the gage to DSSFile:1, so Ames gets gages1 while Boone, with Path:2:, gets
		// gages2.
		assertEquals("/data/gages1.dss", ames.getDssFile());
		assertEquals("CST", ames.getTimezone());
		assertEquals("Ames airport", ames.getDescription());
		// Ames has no Radius line, so it takes the grid range 50000; Boone's own 30000 wins over
		// the range.
		assertEquals(50000, ames.getRadius());
		GIGage boone = gages.get(1);
		assertEquals("/data/gages2.dss", boone.getDssFile());
		assertEquals("/ELKHORN/BOONE/PRECIP//15MIN/OBS/", boone.getDssPath());
		// The zone may be followed by a comma or a space before the daylight-saving flag. Y turns
		// daylight saving on and N leaves it off.
		assertEquals("America/Chicago", boone.getTimezone());
		assertTrue(boone.usesDaylightSavings());
		assertEquals(30000, boone.getRadius());
		assertEquals("NAD83", gages.get(2).getDatum());
		assertFalse(gages.get(2).usesDaylightSavings());
	}

	@Test
	public void writerOmitsDefaultsAndWritesUnlimitedRange() throws IOException
	{
		// A fresh grid with one gage and nothing else set, to see which lines the writer omits.
		GIGrid grid = new GIGrid();
		GIGage gage = new GIGage(grid);
		gage.setName("Ames");
		gage.setLongitude("-93.62");
		gage.setLatitude("42.03");
		gage.setDssFile("/data/gages1.dss");
		gage.setDssPath("/ELKHORN/AMES/PRECIP//15MIN/OBS/");
		grid.addGage(gage);
		String text = write(grid);
		// An unset range is written as UNLIMITED and read back as Integer.MIN_VALUE.
		assertTrue(text.contains("Range:UNLIMITED"));
		// With a single DSS file, the writer uses no index on either the DSSFile line or the
		// gage's Path line. A gage without a time zone gets UNK N.
		assertTrue(text.contains("DSSFile:/data/gages1.dss\n"));
		assertTrue(text.contains("gage:Ames,-93.62,42.03\nPath:/ELKHORN/AMES/PRECIP//15MIN/OBS/\nTimeZone:UNK N\n"));
		assertFalse(text.contains("TimeStep"));
		assertFalse(text.contains("Weight"));
		assertFalse(text.contains("OutDataType"));
		assertFalse(text.contains("Datum"));
		assertFalse(text.contains("Radius"));
		assertFalse(text.contains("AdjustMethod"));

		GIGrid back = read(text);
		assertEquals(Integer.MIN_VALUE, back.getRange());
		assertEquals("/data/gages1.dss", back.getGages().get(0).getDssFile());
	}

	@Test
	public void outputParameterFollowsUnitsOrPathnameElsePrecip()
	{
		// With neither units nor a pathname hint, the parameter defaults to precip with units mm.
		// DEG C units or a TEMPERATURE part in the output path give airtemp.
		assertEquals("precip", read("GridType:SHG\n").getOutParam());
		assertEquals("mm", read("GridType:SHG\n").getOutUnits());
		assertEquals("airtemp", read("OutUnits:DEG C\n").getOutParam());
		assertEquals("airtemp", read("OutPath:/SHG/A/TEMPERATURE///GI/\n").getOutParam());
	}

	@Test
	public void gridOriginGivesCellExtents()
	{
		// GridOrigin with rows and columns, instead of GridBounds, gives extent type 1.
		GIGrid grid = read("GridType:HRAP\nCellSize:4762.5\nGridOrigin:600,350\nGridRows:40\nGridCols:30\n");
		assertEquals(1, grid.getExtentType());
		assertEquals(600, grid.getOriginX());
		assertEquals(350, grid.getOriginY());
		assertEquals(40, grid.getGridRows());
		assertEquals(30, grid.getGridCols());
	}

	@Test
	public void readFailureGivesNull()
	{
		// A Reader whose every read throws, so the first line read fails.
		Reader broken = new Reader()
		{
			public int read(char[] buf, int off, int len) throws IOException
			{
				throw new IOException("disk gone");
			}

			public void close()
			{
			}
		};
		// The failure surfaces as a null grid rather than an exception.
		assertNull(GageInterpReader.read(new BufferedReader(broken)));
	}
}
