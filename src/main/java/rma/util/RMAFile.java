/*
 * A File that can also give its path relative to the current working directory.
 */
package rma.util;

import java.io.File;
import java.util.StringTokenizer;

public class RMAFile extends File
{

	public RMAFile(String path)
	{
		super(path);
	}

  /**
   * Skips the path components shared with user.dir, adds one "..", plus the first differing
   * component, at the first mismatch, and one more ".." for each remaining user.dir component.
   * With user.dir /a/b, the file /a/c/d gives "../c/d" and /a/b/c gives "./c".
   */
  public String getRelativePath()
  {
    String absolutePath = getAbsolutePath();
    String relativePath="";
    String pathPart = "";
    String absolutePart = "";
    StringTokenizer tPath = new StringTokenizer( System.getProperty("user.dir"),separator );
    StringTokenizer tAbsolutePath = new StringTokenizer(absolutePath,separator);

    while (tPath.hasMoreTokens() && tAbsolutePath.hasMoreTokens())
    {
      pathPart = tPath.nextToken();
      absolutePart = tAbsolutePath.nextToken();
      if (pathPart.compareTo(absolutePart) != 0 )
      {
        relativePath = ".."+separator+absolutePart;
        break;
      }
    }
    while (tPath.hasMoreTokens())
    {
      pathPart = tPath.nextToken();
      relativePath = ".."+separator+relativePath;
    }
    if ((tAbsolutePath.hasMoreTokens()) && (relativePath.compareTo("") == 0))
    {
      relativePath = ".";
    }
    while (tAbsolutePath.hasMoreTokens())
    {
      relativePath = relativePath + separator + tAbsolutePath.nextToken();
    }
    return relativePath;
  }

}
