/*
 * Parses a grid cell parameter file line by line into basin entries kept for getEntries. Each line
 * is split at its first colon into an upper-cased key and a value; SUBBASIN opens an entry,
 * GRIDCELL adds a cell to the open one, END closes it, and PARAMETER ORDER sets the columns of the
 * cell lines.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A grid cell parameter file: the cells of each basin with the area of the basin in each cell.
 * It reads
 * <pre>
 * Parameter Order: Xcoord Ycoord TravelLength Area
 * End:
 *
 * Subbasin: Name
 *     GridCell: 633 359 88.38 3.76
 * End:
 * </pre>
 * where the parameter order names the columns of the cell lines (this order when it is left out).
 */
public class GridCellFile
{
	private Vector<GridCellFileEntry> _entries = new Vector<GridCellFileEntry>();

	public GridCellFile()
	{
	}

	public Vector<GridCellFileEntry> getEntries()
	{
		return _entries;
	}

	/**
	 * @return false when the file cannot be read or a cell line is bad
	 */
	public boolean readFile(Identifier id)
	{
		// Cleared first so a second read does not add to the first; entries read before an error
		// are kept.
		_entries.clear();
		String[] order = {"XCOORD", "YCOORD", "TRAVELLENGTH", "AREA"};
		GridCellFileEntry entry = null;
		try
		{
			// The identifier's file must already be set.
			BufferedReader in = id.getFile().getBufferedReader();
			try
			{
				String line;
				while ((line = in.readLine()) != null)
				{
					line = line.trim();
					int colon = line.indexOf(':');
					if (colon < 0)
					{
						continue;
					}
					String key = line.substring(0, colon).trim().toUpperCase();
					String value = line.substring(colon + 1).trim();
					if (key.equals("PARAMETER ORDER"))
					{
						// The new order applies to the cell lines after it; named columns other
						// than XCOORD, YCOORD and AREA, such as TRAVELLENGTH, are read and
						// ignored.
						order = value.toUpperCase().split("\\s+");
					}
					else if (key.equals("SUBBASIN"))
					{
						entry = new GridCellFileEntry(value);
						_entries.add(entry);
					}
					else if (key.equals("END"))
					{
						entry = null;
					}
					else if (key.equals("GRIDCELL") && entry != null)
					{
						GridCellFileEntry.GridCell cell = new GridCellFileEntry.GridCell();
						StringTokenizer st = new StringTokenizer(value);
						// With the default order "633 359 88.38 3.76" gives x 633, y 359 and area
						// 3.76; missing tokens leave their fields at 0 and extra ones are ignored.
						for (int i = 0; i < order.length && st.hasMoreTokens(); i++)
						{
							String v = st.nextToken();
							if (order[i].equals("XCOORD"))
							{
								cell.x = Integer.parseInt(v);
							}
							else if (order[i].equals("YCOORD"))
							{
								cell.y = Integer.parseInt(v);
							}
							else if (order[i].equals("AREA"))
							{
								cell.area = Double.parseDouble(v);
							}
						}
						entry.getCells().add(cell);
					}
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			System.out.println("GridCellFile: cannot read " + id.getPath() + " " + e);
			return false;
		}
		catch (NumberFormatException e)
		{
			System.out.println("GridCellFile: bad cell in " + id.getPath() + " " + e);
			return false;
		}
		return true;
	}
}
