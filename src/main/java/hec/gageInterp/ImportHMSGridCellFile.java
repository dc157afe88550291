/*
 * Static utility that scans every line and keeps only those whose type before ':' is GridCell, in
 * any case. The first two tokens after the colon are taken as the cell's x and y. A bounding box
 * starts at the first valid cell and widens with each further one. Lines with fewer than two
 * tokens or an unparsable number are skipped.
 */
package hec.gageInterp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * Reads the grid cell extents from an HMS grid-cell file, whose subbasins list their cells as
 * "GridCell: x y travelLength area" records.
 */
public class ImportHMSGridCellFile
{
	private ImportHMSGridCellFile()
	{
	}

	/**
	 * @return {minX, minY, maxX, maxY} of the cells, the maximums one past the last cell so that
	 * maximum minus minimum is the number of cells; null when the file has no cells or cannot be read
	 */
	public static int[] importFile(BufferedReader in)
	{
		if (in == null)
			return null;
		int[] extents = null;
		String line;
		try
		{
			while ((line = in.readLine()) != null)
			{
				if (!"GridCell".equalsIgnoreCase(RMAIO.getType(line, ":")))
					continue;
				// Spaces, tabs and commas all separate tokens; tokens after the first two are
				// ignored.
				StringTokenizer token = new StringTokenizer(RMAIO.getParam(line, ":"), " \t,");
				if (token.countTokens() < 2)
					continue;
				int x = RMAIO.parseInt(token.nextToken());
				int y = RMAIO.parseInt(token.nextToken());
				// MIN_VALUE is treated as a failed parse, so such a cell is skipped.
				if (x == Integer.MIN_VALUE || y == Integer.MIN_VALUE)
					continue;
				if (extents == null)
				{
					// A single cell 5,7 gives {5,7,6,8}, one cell wide and high; adding cell 3,9
					// then gives {3,7,6,10}.
					extents = new int[] { x, y, x + 1, y + 1 };
					continue;
				}
				extents[0] = Math.min(extents[0], x);
				extents[1] = Math.min(extents[1], y);
				extents[2] = Math.max(extents[2], x + 1);
				extents[3] = Math.max(extents[3], y + 1);
			}
			// The reader is closed here, so the caller must not use it afterwards.
			in.close();
		}
		catch (IOException e)
		{
			System.out.println("importFile:IOException " + e);
			return null;
		}
		return extents;
	}
}
