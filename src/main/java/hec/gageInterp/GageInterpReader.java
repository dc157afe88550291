/*
 * Parses a line-oriented keyword file into a GIGrid. read walks the top-level records, splits each
 * into a type and a parameter around ':', and calls the matching grid setter. At the first gage
 * record it hands off to readGages, which consumes the rest of the stream. Lines starting with '*'
 * are buffered and passed to the grid section (project, range, adjustment, extent, output or input
 * DSS) of the next keyword record. createGage builds each gage from its header line for both
 * methods, and the output parameter and units are inferred from units, the pathname or fixed
 * defaults when the file does not give them.
 */
package hec.gageInterp;

import hec.heclib.dss.DSSPathname;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * Reads data from a GageInterp file.
 */
public class GageInterpReader {

	/**
	 * Holds only static methods, so no instances are created.
	 */
	private GageInterpReader() {
	}
	
	/**
	 * Read records from a BufferedReader.
	 * @param in the reader to read from
	 * @return the grid read, or null if the reader is null or an I/O error occurs
	 */
	public static GIGrid read(BufferedReader in) {
		if (in == null)
			return null;
	
		GIGrid grid = new GIGrid();
		String line;
		// Pending comment lines; each keyword branch passes them to its own section and clears
		// them, so a comment block belongs to the record that follows it.
		List<String> comments = new ArrayList();
		try {
			while ((line = in.readLine()) != null) {
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				
				// Blank lines are skipped; a line that is just '*' is not taken as a comment and
				// falls through to the keyword checks.
				if (line.length() == 0)
					continue;
				else 
				if (line.startsWith("*") && line.length() > 1) 
					comments.add(line.substring(1));
				else
				if ("ENDFILE".equalsIgnoreCase(type)) {
					// ENDFILE stops reading; later lines are ignored and the defaults after the
					// loop still apply.
					break;
				} 
				else
				if ("TimeStart".equalsIgnoreCase(type)) {
					grid.addProjectComments(comments);
					comments.clear();
					grid.setStartTime(param);
				} else 
				if ("TimeEnd".equalsIgnoreCase(type)) {
					grid.addProjectComments(comments);
					comments.clear();
					grid.setEndTime(param);
				} else
				if ("TimeStep".equalsIgnoreCase(type)) {
					grid.addProjectComments(comments);
					comments.clear();
					grid.setTimeStep(RMAIO.parseInt(param));
				} else 
				if ("Weight".equalsIgnoreCase(type)) {
					grid.addRangeComments(comments);
					comments.clear();
					grid.setInterpMethod(param);
				} else
				if ("Range".equalsIgnoreCase(type))	{
					grid.addRangeComments(comments);
					comments.clear();
					grid.setRange(RMAIO.parseInt(param));
				} 
				else
				if ("AdjustMethod".equalsIgnoreCase(type))  {
					grid.addAdjustmentComments(comments);
					comments.clear();
					grid.setAdjustMethod(param);
				} else
				if ("AdjustGridFile".equalsIgnoreCase(type)) {
					grid.addAdjustmentComments(comments);
					comments.clear();
					grid.setDssFile(param);
				} else
				if ("AdjustGridPath".equalsIgnoreCase(type)) {
					grid.addAdjustmentComments(comments);
					comments.clear();
					grid.setDssPath(param);
				} else	
				if ("LapseMethod".equalsIgnoreCase(type)) {
						grid.addAdjustmentComments(comments);
						comments.clear();
						grid.setLapseMethod(param);
				} else
				if ("LapseRate".equalsIgnoreCase(type)) {
					grid.addAdjustmentComments(comments);
					comments.clear();
					double val = RMAIO.parseDouble(param);
					System.out.println("read:lapseRate=" + val);
					grid.setLapseRate(val);
				} else
				if ("GridType".equalsIgnoreCase(type))  {
					grid.addGridExtentComment(comments);
					comments.clear();
					grid.setGridType(param);
				}
				else 
				if ("CellSize".equalsIgnoreCase(type)) {
					grid.addGridExtentComment(comments);
					comments.clear();
					int val = RMAIO.parseInt(param);
					grid.setCellSize(val);
				} 
				else
				if ("GridOrigin".equalsIgnoreCase(type)) {
					grid.addGridExtentComment(comments);
					comments.clear();
					
					String xStr = RMAIO.getType(param, ",");
					String yStr = RMAIO.getParam(param, ",");
					grid.setOriginX(RMAIO.parseInt(xStr));
					grid.setOriginY(RMAIO.parseInt(yStr));
					// Extent type 1 marks an origin, rows and columns extent; the writer uses this
					// value to choose which extent records to emit.
					grid.setExtentType(1);
				} 
				else
				if ("GridRows".equalsIgnoreCase(type)) {
					grid.addGridExtentComment(comments);
					comments.clear();
					grid.setGridRows(RMAIO.parseInt(param));
				}
				else
				if ("GridCols".equalsIgnoreCase(type))  {
					grid.addGridExtentComment(comments);
					comments.clear();
					grid.setGridCols(RMAIO.parseInt(param));
				} 
				else
				if ("GridBounds".equalsIgnoreCase(type)) {
					// Extent type 2 selects bounds; the four values are stored only when exactly
					// four comma-separated tokens are present, in the order min longitude, min
					// latitude, max longitude, max latitude.
					grid.setExtentType(2);
					StringTokenizer bounds = new StringTokenizer(param, ",");
					if (bounds.countTokens() == 4) {
						grid.setLongBoundsMin(bounds.nextToken().trim());
						grid.setLatBoundsMin(bounds.nextToken().trim());
						grid.setLongBoundsMax(bounds.nextToken().trim());
						grid.setLatBoundsMax(bounds.nextToken().trim());
					}
					grid.addGridExtentComment(comments);
					comments.clear();
				} else
				if ("OutUnits".equalsIgnoreCase(type)) {
					grid.addOutputComments(comments);
					comments.clear();
					grid.setOutUnits(param);
					//**** degree units imply an air temperature parameter
					if (param.toUpperCase().indexOf("DEG") != -1 && grid.getOutParam() == null)
						grid.setOutParam("airtemp");
				} 
				else
				if ("OutDataType".equalsIgnoreCase(type)) {
					grid.addOutputComments(comments);
					comments.clear();
					grid.setOutDataType(param);
				} else
				if ("OutParameter".equalsIgnoreCase(type)) {
					grid.addOutputComments(comments);
					comments.clear();
					grid.setOutParam(param);
				} else 
				if ("OutFile".equalsIgnoreCase(type)) { //**** Output DSS file
					grid.addOutputComments(comments);
					comments.clear();
					grid.setOutDssFile(param);
				} else
				if ("OutPath".equalsIgnoreCase(type)) {
					grid.addOutputComments(comments);
					comments.clear();
					
					//***** Infer the output parameter from the pathname's C part
					DSSPathname pathname = new DSSPathname(param);
					String cpart = pathname.getCPart();
					// Inference applies only while no parameter is set yet, so an earlier
					// OutParameter or degree-based OutUnits wins; e.g. C part 'PRECIP' gives
					// 'precip' and, when no units are set yet, 'mm'. A later OutParameter record
					// still overwrites it.
					if (cpart != null && grid.getOutParam() == null) {	
						if (cpart.indexOf("PREC") > -1) {
							grid.setOutParam("precip");
							if (grid.getOutUnits() == null)
								grid.setOutUnits("mm");	
						} else
						if (cpart.indexOf("TEMP") > -1) {
							grid.setOutParam("airtemp");
						}
					}
					grid.setOutDssPath(param);
				} 
				else
				if ("DSSFile".equalsIgnoreCase(type))
				{
					grid.addInputDSSComments(comments);
					comments.clear(); 
					grid.addDSSFile(param);
				}
				else
				if ("gage".equalsIgnoreCase(type)) {
					// The first gage is added here, then readGages reads to the end of the stream,
					// so no top-level record after the first gage reaches this loop.
					GIGage gage = createGage(param, grid);
					grid.addGage(gage);
					readGages(in, grid);
				}	
				else {
					System.out.println("read:unknown record " + line);
				}
			}
		}
		catch (java.io.IOException ex) {
			// On an I/O failure the partially built grid is discarded and null is returned.
			System.out.println("IOException " + ex);
			ex.printStackTrace();
			return null;
		}
		
		// Fallback for when neither OutParameter, degree units nor the OutPath C part set a
		// parameter.
		if (grid.getOutParam() == null) {	
			grid.setOutParam("precip");
			if (grid.getOutUnits() == null)
				grid.setOutUnits("mm");	
		}
		
		return grid;
	}
	
	/**
	 * Relies on the gage just added by read being at index 0 of the grid's gage list; each later
	 * record updates whichever gage was created most recently.
	 */
	private static void readGages(BufferedReader in, GIGrid grid) throws java.io.IOException {
		String line;
		List<String>comments = new ArrayList(); 	//**** comments for gage begin 
		GIGage gage = (GIGage)grid.getGages().get(0);
		
		while ((line = in.readLine()) != null) {
			String type = RMAIO.getType(line, ":");
			String param = RMAIO.getParam(line, ":");
			
			if (line.length() == 0)
				continue;
			else 
			if (line.startsWith("*") && line.length() > 1) 
				comments.add(line.substring(1));
			else				
			if ("gage".equalsIgnoreCase(type)) {
				// Comments collected since the previous gage go to that previous gage as text, so
				// a '*' block after a gage's records belongs to it and not to the gage that
				// follows.
				for (int i = 0; i < comments.size(); i++)
					gage.addText(comments.get(i));
				comments.clear();
				gage = createGage(param, grid);
				grid.addGage(gage);
			} else 
			if ("path".equalsIgnoreCase(type)) {
				// A numbered path such as '2:/A/B/C//1HOUR/F/' names a 1-based DSS file index: 2
				// becomes index 1 and the path is the text after the colon. Without a number,
				// index 0 is used.
				int idx = param.indexOf(":");
				String dssFile;
				String dssPath;
				
				if (idx > -1) {
					String s = param.substring(0, idx);
					int dssFileIdx = RMAIO.parseInt(s, 1);
					dssFileIdx--;
					dssFile = grid.getOutDssFile(dssFileIdx);
					dssPath = param.substring(idx+1);
				}
				else {
					dssFile = grid.getOutDssFile(0);
					dssPath = param;
				}
				gage.setDssFile(dssFile);
				gage.setDssPath(dssPath);
			} 
			else
			if ("timezone".equalsIgnoreCase(type)) {
				StringTokenizer token = new StringTokenizer(param, " ,");
				String tz = null;
				String dls = null;
				
				if (token.hasMoreTokens()) {
					tz = token.nextToken();
				}
				if (token.hasMoreTokens()) {
					dls = token.nextToken();
				}
							
				// Daylight saving is true only when a second token equals 'Y' in any case, e.g.
				// 'EST,Y'; a missing token gives false, and the time zone is left unchanged when
				// there are no tokens.
				gage.setUsesDaylightSavings("Y".equalsIgnoreCase(dls));
				
				if (tz != null)
					gage.setTimezone(tz);
			}
			else
			if ("radius".equalsIgnoreCase(type)) {
				gage.setRadius(RMAIO.parseInt(param));
			}
			else
			if ("text".equalsIgnoreCase(type)) {
				gage.addText(param);
			}	
			else
			if ("datum".equalsIgnoreCase(type)) {
				gage.setDatum(param);
			}
			else {
				System.out.println("readGages:unknown Gage RECORD " + line);
			}
		}
		// Comments after the last gage's records are attached to that last gage.
		for (int i = 0; i < comments.size(); i++)
			gage.addText(comments.get(i));
		comments.clear();
	}

	/**
	 * Header fields are name, longitude, latitude and elevation, separated by spaces or commas,
	 * e.g. 'G1,-90.5,38.2,150'. Missing trailing fields leave the gage's own values, and longitude
	 * and latitude stay text while only elevation is parsed.
	 */
	private static GIGage createGage(String param, GIGrid grid) {
		GIGage gage = new GIGage(grid);
		StringTokenizer token = new StringTokenizer(param, " ,");
		if (token.hasMoreTokens()) {
			gage.setName(token.nextToken());
		}
		if (token.hasMoreTokens()) {
			gage.setLongitude(token.nextToken());
		}
		if (token.hasMoreTokens()) {
			gage.setLatitude(token.nextToken());
		}
		if (token.hasMoreTokens()) {
			double elev = RMAIO.parseDouble(token.nextToken());
			gage.setElevation(elev);
		}
		
		return gage;
	}
}
