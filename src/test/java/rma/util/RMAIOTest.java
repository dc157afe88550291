/*
 * Sets os.name to Linux, Windows 10 and SunOS and expects the matching RMAConst code each time,
 * restoring os.name in finally. It then expects RMAConst.JAVA16 from getJavaVersion.
 */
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
}
