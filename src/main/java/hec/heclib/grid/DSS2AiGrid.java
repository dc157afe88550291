package hec.heclib.grid;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class DSS2AiGrid {

	/**
	 * Converts grid data in Millimeters to data in Inches
	 * @param gi - GridInfo object for the grid
	 * @param gd - GridData object for the grid
	 * @return integer status
	 */
   int grid2inch(GridInfo gi, GridData gd)
    {
		// Converts only when the units are exactly "mm". Any other units leave the grid unchanged,
		// and the status is 0 either way.
		if (gi.getDataUnits().equals("mm"))
		{
	        int i,j,ij;
	        int it;
	        i = gi.getNumberOfCellsX();
	        j = gi.getNumberOfCellsY();
	        ij = i*j;
	        float[] dataArray = gd.getData();
	        // have not handled verticalDataType
	        for( it=0; it<ij; it++)
	        {
	            // -Float.MAX_VALUE marks a missing cell and must stay as it is. For example, 254
	            // mm becomes 10 inches.
	            if( dataArray[it] != -Float.MAX_VALUE )
	            {	
	            	dataArray[it] /= 25.4f;
	            }
	        }	
			// Units and statistics are updated only after the whole array is converted, so they
			// match the new values.
			gi.setParameterInfo("inches", gi.getDataType());
			gd.updateStatistics();
		}
        return 0;
    }
    
	/**
	 * Converts a DSS GRID to ArcInfo ASCII 
	 * @param outFileName - the output file to write the grid to
	 * @param dssId - the DSS file and pathname of the grid to convert
	 * @param startDate - the start date of the interest period
	 * @param endDate - the end date of the interest period.  May be undefined
	 * @param gridTypeName - abridged grid type name
	 * @return integer status
	 */
    public int save(String outFileName, DSSIdentifier dssId, HecTime startDate,
            HecTime endDate, String gridTypeName) {
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        int precision = -1;
        boolean is_time_step = true;
        
        if( outFileName == null || dssId.getFileName() == null || dssId.getDSSPath() == null
        		|| startDate == null) { 
        	System.out.println("save:null arguments pass in");
            return -1;
        }
        
        // Make sure grid type name is upper case
        gridTypeName = gridTypeName.toUpperCase();
        startDate.showTimeAsBeginningOfDay(true);
        // An undefined start date turns off time-step retrieval. Only an explicit end date can
        // then set a time window.
        if( !startDate.isDefined() ) is_time_step = false;
        
        String dssFileName = dssId.getFileName();
        String dssPathName = dssId.getDSSPath();
        
        // Break out Pathname parts
        
        Vector parts = hec.heclib.dss.DSSPathname.parseDssPath(dssPathName);
        		
        // Indexes 0, 1, 2 and 5 are the A, B, C and F parts. D and E come from the time window
        // instead.
        String aPart = (String)parts.get(0);
        System.out.println("A Part: " + aPart);
        String bPart = (String)parts.get(1);
        System.out.println("B Part: " + bPart);
        String cPart = (String)parts.get(2);
        System.out.println("C Part: " + cPart);
        String fPart = (String)parts.get(5);
        System.out.println("F Part: " + fPart);
        

        // Get Period of interest
        if( is_time_step ) {
            startTime.set(startDate);
            // With no usable end date, the end is derived from the start by a single add(1) step.
            if( endDate == null || !endDate.isDefined() ) {
                endTime.set(startTime);
                endTime.setTimeIncrement(2);
                endTime.add(1);
            }
            else
                endTime.set(endDate);
            System.out.println("Start Time: "+startTime+"\n  End Time: "+endTime+'\n');
        }
        else if (endDate != null && endDate.isDefined()) {
        	endTime.set(endDate);
        }
        
        GriddedData inGrid = new GriddedData();
        GridData inData = new GridData();
        GridInfo inInfo = new GridInfo();

        // Open DSS file for input
        
        if( inGrid.setDSSFileName(dssFileName, true) != 0 ) {
        	System.out.println("Cannot open DSS file " + dssFileName + " for input.");
            return -1;
        }
        
        inGrid.setGriddedPathnameParts(aPart, bPart, cPart, fPart);
        if( is_time_step ) {
            inGrid.setGriddedTimeWindow(startTime, endTime);
        }
        else if( endTime.isDefined() ) {
            inGrid.setGriddedTimeWindow(startTime, endTime);
            inGrid.setDPart("");
        }
        
        // Retrieve grid
        
        int[] stat = new int[1];
        // stat is a one-element output holder. Both a null info and a nonzero stat count as
        // failure.
        inInfo = inGrid.retrieveGriddedData(true, inData, stat);
        if (inInfo == null || stat[0] != 0) {
        	System.out.println(new StringBuilder()
        			.append("Could not retrieve record /").append(aPart)
        			.append('/').append(bPart).append('/').append(cPart)
        			.append("/ / /").append(fPart).append("/\n")
        			.append("for interval from ").append(startTime.date())
        			.append(" at ").append(startTime.time())
        			.append("\n               to ").append(endTime.date())
        			.append(" at ").append(endTime.time())
        			.toString());
            return -1;
        }
        inInfo.show();
                
        // Convert from Millimeters to Inches
        
        grid2inch(inInfo, inData);
        inInfo.show(); 
                
        BufferedWriter writer = null;
        try {
        	File outFile = new File(outFileName);
        	// This reports an unwritable existing file before FileWriter tries to open it.
        	if (outFile.exists() && !outFile.canWrite()) {
        		System.out.println("Cannot open "+outFileName+" for output.");
        		return -1;
        	}
        	writer = new BufferedWriter(new FileWriter(outFile));
	        FlatGrid theGrid = new FlatGrid();
	        theGrid.fromDssGrid(inInfo, inData, precision);
	        theGrid.toArc(writer);
	        inGrid.closeAndClear();
        } catch (IOException ioe) {
        	System.out.println("IOError writing to output "+outFileName+" error "+ioe);
        	return -1;
        } finally {
        	try {
        		if (writer != null) writer.close();
        	} catch (IOException ioe) {
        		// Just closing the file, ignore exceptions.
        	}
        }
        
        return 0;
    }
    
}
