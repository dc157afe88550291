/*
 * Serializes a GIGrid into the keyword format GageInterpReader parses, one section at a time:
 * project times, interpolation range, adjustment, grid extent, output, then the DSS file list and
 * gage records. Each section starts with writeComments, which emits a blank line and that
 * section's '*' comments, so comments come before the keywords the reader attaches them to.
 * Several values are written only when they differ from a fixed value: time step 60, weight ID2W,
 * data type PER_CUM, datum NAD27, and a gage radius equal to the grid range.
 */
package hec.gageInterp;

import hec.heclib.util.HecTime;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class GageInterpWriter {
	/**
	 * Returns false for a null writer or grid or on an I/O error, and true otherwise; lines
	 * written before a failure stay in the writer.
	 */
	public static boolean write(BufferedWriter out, GIGrid grid) {
		if (out == null || grid == null)
			return false;
		
		try {

			writeComments(grid.getProjectComments(), out);
			out.newLine();
			HecTime hectime = grid.getStartTime();
			if (hectime != null && hectime.isDefined()) {
				// Times are formatted with HecTime style 104 and then stripped of ':' characters.
				String time = grid.getStartTime().dateAndTime(104);
				time = RMAIO.removeChar(time, ':');
				out.write("TimeStart:" + time);
				out.newLine();
			}
			hectime = grid.getEndTime();
			if (hectime != null && hectime.isDefined()) {
				String time = hectime.dateAndTime(104);
				time = RMAIO.removeChar(time, ':');
				out.write("TimeEnd:" + time);
				out.newLine();
			}
			
			int timestep = grid.getTimeStep();
			if (timestep != 60) {	//**** 60 = default interval minutes
				out.write("TimeStep:" + timestep);
				out.newLine();
			}
			
			writeComments(grid.getRangeComments(), out);
			String interp = grid.getInterpMethod();
			if (!"ID2W".equalsIgnoreCase(interp)) {
				out.write("Weight:" + interp);
				out.newLine();
			}
			
			int range = grid.getRange();
			// An undefined range is written as UNLIMITED instead of being left out.
			if (!RMAConst.isUndefinedValue(range)) {
				out.write("Range:" + range);
				out.newLine();
			} else {
				out.write("Range:UNLIMITED");
				out.newLine();
			}
			
			writeComments(grid.getAdjustmentComments(), out);
			String adjustMethod = grid.getAdjustMethod();
			// Grid file, grid path and lapse records are nested under a non-empty adjustment
			// method, so they are dropped when no method is set; LapseRate is written only for the
			// Constant lapse method.
			if (adjustMethod != null && adjustMethod.length() > 0) {
				out.write("AdjustMethod:" + adjustMethod);
				out.newLine();
				String adssFile = grid.getDssFile();
				if (adssFile != null && adssFile.length() > 0) {
					out.write("AdjustGridFile:" + adssFile);
					out.newLine();
				}
				String adssPath = grid.getDssPath();
				if (adssPath != null && adssPath.length() > 0) {
					out.write("AdjustGridPath:" + adssPath);
					out.newLine();
				}				
				String lapseMethod = grid.getLapseMethod();
				if (lapseMethod != null && lapseMethod.length() > 0) {
					out.write("LapseMethod:" + lapseMethod);
					out.newLine();
					if ("Constant".equalsIgnoreCase(lapseMethod)) {
						out.write("LapseRate:" + grid.getLapseRate());
						out.newLine();
					}
				}
			}
							
			writeComments(grid.getGridExtentComment(), out);
			String gridType = grid.getGridType();
			out.write("GridType:" + gridType);
			out.newLine();
			// HRAP grids always get the fixed cell size 4762.5, whatever value is stored.
			if ("HRAP".equalsIgnoreCase(gridType))
				out.write("CellSize:4762.5");
			else
				out.write("CellSize:" + grid.getCellSize());
			out.newLine();
			
			// Extent type 2 writes bounds, type 1 writes origin, rows and columns, and any other
			// value writes no extent records; with an empty min longitude only a blank line is
			// written.
			if (grid.getExtentType() == 2) {
				String min = grid.getLongBoundsMin();
				if (min != null && min.length() > 0)
					out.write("GridBounds:" + grid.getLongBoundsMin() + "," + grid.getLatBoundsMin()
					+ "," + grid.getLongBoundsMax() + "," + grid.getLatBoundsMax());
				out.newLine();
			} else
			if (grid.getExtentType() == 1) {
				out.write("GridOrigin:" + grid.getOriginX() + "," + grid.getOriginY());
				out.newLine();			
				out.write("GridRows:" + grid.getGridRows());
				out.newLine();			
				out.write("GridCols:" + grid.getGridCols());
				out.newLine();
			}
			
			writeComments(grid.getOutputComments(), out);
			String units = grid.getOutUnits();
			if (units != null && units.length() > 0) {
				out.write("OutUnits:" + units);
				out.newLine();
			}
			
			String dataType = grid.getOutDataType();	
			if (dataType != null && dataType.length() > 0) {
				if (!"PER_CUM".equalsIgnoreCase(dataType)) {
				out.write("OutDataType:" + dataType);
				out.newLine();
				}
			}
			String param = grid.getOutParam();
			if (param != null && param.length() > 0) {
				out.write("OutParameter:" + param);
				out.newLine();
			}
		
			String path = grid.getOutDssFile();
			if (path != null && path.length() > 0) {
				out.write("OutFile:" + path);
				out.newLine();
			}
			path = grid.getOutDssPath();
			if (path != null && path.length() > 0) {
				out.write("OutPath:" + path);
				out.newLine();
			}
			
			writeGages(grid, out);
		}
		catch (java.io.IOException ex) {
			System.out.println("IOException " + ex);
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	//*****************************************************************************
	//	PURPOSE:	 	Write the DSS file list and the gage records to the writer.
	//*****************************************************************************

	protected static boolean writeGages(GIGrid grid, BufferedWriter out) throws IOException {
		List<GIGage> gages = grid.getGages();
		int size = gages.size();
		int radius =  grid.getRange();
	
		out.newLine();
		
		// Distinct gage DSS files in first-seen order; e.g. gages using files a, b, a give [a, b].
		List<String> dssFiles = new ArrayList();
		for (int i = 0; i < size; i++) {
			GIGage gage = (GIGage)gages.get(i);
			if (gage != null) {
				String dssFile = gage.getDssFile();
				if (!dssFiles.contains(dssFile))
					dssFiles.add(dssFile);
			}
		}
		
		int dssFileCnt = dssFiles.size();
		// With more than one file, each is numbered from 1 ('DSSFile:1=a', 'DSSFile:2=b') and gage
		// paths carry that number; a single file is written without a number.
		if (dssFileCnt > 1) {
			for (int i = 0; i < dssFileCnt; i++) {
				if (i > 0)
					out.newLine();
				out.write("DSSFile:" + (i+1) + "=" + dssFiles.get(i));
			}
		}
		else
		if (dssFileCnt == 1) {
			out.write("DSSFile:" + dssFiles.get(0));
		}
		
		out.newLine();
		out.newLine();
		
		for (int i = 0; i < size; i++) {
			GIGage gage = (GIGage)gages.get(i);
			if (gage != null) {
				out.write("gage:" + gage.getName());
				out.write(",");
				out.write(gage.getLongitude());
				out.write(",");		
				out.write(gage.getLatitude());
				double elev = gage.getElevation();
				if (RMAConst.isValidValue(elev)) {
					out.write(",");		
					out.write(String.valueOf(elev));
				}
				out.newLine();		
				
				//**** PATH
				if (dssFiles.size() > 1) {
					String dssFile = gage.getDssFile();
					int idx = dssFiles.indexOf(dssFile);
					// Continuing the example, the third gage writes 'Path:1:' followed by its
					// path.
					out.write("Path:" + (idx+1) + ":" + gage.getDssPath());
				}
				else 
					out.write("Path:" + gage.getDssPath());
					
				out.newLine();										
				
				//**** TIME ZONE
				boolean daylightSavings = gage.usesDaylightSavings();
				out.write("TimeZone:" + gage.getTimezone() +
								  " " + (daylightSavings ? "Y" : "N"));
				out.newLine();		
								
				//**** RADIUS (if different than default)
				if (gage.getRadius() != radius) {
					out.write("Radius:" + gage.getRadius());
					out.newLine();
				}
				
				//**** TEXT
				writeText(gage.getDescription(), out);
				
				//**** DATUM
				String datum = gage.getDatum();
				if (!"NAD27".equalsIgnoreCase(datum)) {
					out.write("Datum:" + datum);
					out.newLine();		
				}
				//**** END OF THIS GAGE
				out.newLine();
			}
		}
		
		return true;
	}
	
	private static void writeText(String description, BufferedWriter out) throws IOException {
		if (description == null)
			return;
		// Each newline-separated piece becomes one Text record; empty lines are dropped because
		// the tokenizer skips empty tokens.
		StringTokenizer tokenizer = new StringTokenizer(description, "\n");
		
		while (tokenizer.hasMoreTokens()) {
			out.write("Text:" + tokenizer.nextToken());
			out.newLine();
		}
	}

	private static void writeComments(List comments, BufferedWriter out) throws IOException {
		// The leading blank line is written even when the list is empty, which keeps sections
		// separated.
		out.newLine();
		int size = comments.size();
		for (int i = 0; i < size; i++) {
			out.write("*" + comments.get(i));
			out.newLine();
		}
	}

}
