package rma.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class RMAIOTest
{
	@Test
	public void osAndJavaVersionCodes()
	{
		String os = System.getProperty("os.name");
		try
		{
			System.setProperty("os.name", "Linux");
			assertEquals(RMAConst.LINUX, RMAIO.getOSType());
			System.setProperty("os.name", "Windows 10");
			assertEquals(RMAConst.WINDOWS_NT, RMAIO.getOSType());
			System.setProperty("os.name", "SunOS");
			assertEquals(RMAConst.SOLARIS, RMAIO.getOSType());
		}
		finally
		{
			System.setProperty("os.name", os);
		}
		assertEquals(RMAConst.JAVA16, RMAIO.getJavaVersion());
	}

	@Test
	public void parsesRecordsAndNumbers()
	{
		assertEquals("5000", RMAIO.getType("5000.drawTics", "."));
		assertEquals("drawTics", RMAIO.getParam("5000.drawTics", "."));
		assertEquals("ENDFILE", RMAIO.getType("ENDFILE", ":"));
		assertEquals("", RMAIO.getParam("ENDFILE", ":"));
		assertEquals(Integer.MIN_VALUE, RMAIO.parseInt("4762.5"));
		assertEquals(60, RMAIO.parseInt(null, 60));
		assertEquals(Double.NEGATIVE_INFINITY, RMAIO.parseDouble("x"), 0);
		assertEquals("1234.50", RMAIO.setPrecision2(1234.5, 2));
		assertEquals("0830", RMAIO.removeChar("08:30", ':'));
		assertEquals("", RMAIO.toTable(Integer.MIN_VALUE));
	}

	@Test
	public void splitsPaths()
	{
		assertEquals("/a/b", RMAIO.getDirectoryFromPath("/a/b/c.dss"));
		assertEquals("c.dss", RMAIO.getFileFromPath("C:\\a\\c.dss"));
		assertEquals("/a/b/c", RMAIO.getPathNoExtension("/a/b/c.flt"));
		assertEquals("/a.b/c", RMAIO.getPathNoExtension("/a.b/c"));
		assertTrue(RMAIO.isFullPath("C:\\data"));
		assertFalse(RMAIO.isFullPath("data/x.dss"));
		assertEquals(System.getenv("HOME") + "/x", RMAIO.parsePathName("$HOME/x"));
		assertEquals("$NO_SUCH_VAR_X/x", RMAIO.parsePathName("$NO_SUCH_VAR_X/x"));
	}
}
