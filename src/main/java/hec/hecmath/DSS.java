/*
 * A static entry point whose open never fails itself; errors surface from the returned DSSFile's
 * reads and writes.
 */
package hec.hecmath;

/**
 * Opens record files (*.dss) for math and scripts.
 */
public class DSS
{
	private DSS()
	{
	}

	/**
	 * Opens a record file, creating it when it does not exist. A file that cannot be opened
	 * gives a DSSFile whose reads and writes fail with DSSFileException.
	 */
	public static DSSFile open(String fileName)
	{
		return new DSSFile(fileName);
	}
}
