/*
 * Derives the base name of the DBF file for a class from its fully qualified name.
 */
package hec.io;

/**
 * Names the DBF file that keeps the objects of a class in a workspace.
 */
public class DBFFileNameFactory
{
	/**
	 * Returns the base file name for the class: its short name in lower case, e.g. "basin" for
	 * "hec.model.Basin"; null for an empty class name.
	 */
	public static String getFileNameforClass(String className)
	{
		if (className == null || className.length() == 0)
			return null;
		// A name without dots is used whole, since lastIndexOf gives -1 and the substring starts
		// at 0.
		return className.substring(className.lastIndexOf('.') + 1).toLowerCase();
	}
}
