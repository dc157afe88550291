package hec.gridUtil.model;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiProgress;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HRAP;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.lang.ClientAppCheck;
import hec.map.WorldRect;
import hec.server.RemoteWrapper;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RpnFunction;

public class GridMath
{
	/**
	 * Bit flags combined in the hec.gridMath.debug property, e.g. 5 enables extract and mosaic
	 * output. Any positive value also enables the general messages.
	 */
	public static final int EXTRACT_DEBUG	= 1;
	public static final int TS_DEBUG		= 2;
	public static final int MOSAIC_DEBUG	= 4;
	public static final int EXPRESSION_DEBUG= 8;

	static int _mathDebug = RMAIO.parseInt(System.getProperty("hec.gridMath.debug"), 0);
	/**
	 * Shared scratch objects. They are used only inside filterInterval under its lock.
	 */
	private static HecTime 		_tmpTime1 = new HecTime();
	private static HecTime 		_tmpTime2 = new HecTime();
	private static GregorianCalendar _tmpCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
	/*
	 * Member variables
	 */
	public static final float NODATA 	= - 9999.0f;
	
	//error centric statics
	//Todo: probably convert these to enum.
	public static final int SUCCESS	= 0;  //success
	/**
	 * Error codes returned by the public operations. All failures are negative.
	 */
	public static final int INPUT_GRID_SET_NULL	= -1;
	public static final int OUTPUT_GRID_SET_NULL 	= -2;
	public static final int OPERATION_DATA_NULL 	= -3;
	public static final int INVALID_FUNCTION 		= -4;
	public static final int UNKNOWN_GRIDINFO_TYPE	= -5;

	public static final int FAILURE	= -99;
	
    /** Grid Time Series type - Determines what calculation on the time series is performed**/
	public static final int TS_ACCUMULATION	= 0;
	/**
	 * Values of TimeSeriesOperationData.function, switched on in timeSeries.
	 */
	public static final int TS_RANGE		= 1;
	public static final int TS_MAXIMUM		= 2;
	public static final int TS_MINIMUM		= 3;
	public static final int TS_MEAN			= 4;

	private static final int MOSAIC_LIST_ORDER_TYPE = 1;
	private static final int MOSAIC_AVERAGE_TYPE = 2;
	private static final int MOSAIC_MIN_TYPE = 3;
	private static final int MOSAIC_MAX_TYPE = 4;
	private static final int MOSAIC_NON_ZERO_TYPE = 5;

	/** Grid Over Lap Rule		 **/
	public static final String MOSAIC_LIST_ORDER	= "List Order";
	public static final String MOSAIC_AVERAGE		= "Average Value";
	public static final String MOSAIC_MIN			= "Min Value";
	public static final String MOSAIC_MAX			= "Max Value";
	public static final String MOSAIC_NON_ZERO		= "Avg. of Non-Zero Values";
	/**
	 * getMosaicRuleFromName compares these names, so changing a string changes which rule a stored
	 * name selects.
	 */
	public static final String[] MOSAIC_RULES = {MOSAIC_LIST_ORDER, MOSAIC_AVERAGE,
		MOSAIC_MIN, MOSAIC_MAX,MOSAIC_NON_ZERO};

	/** Grid Time Series interval types **/
	public static final String DAILY	= "Day";
	public static final String MONTHLY    = "Month";
	public static final String YEARLY    = "Yearly";
	public static final String[] TS_INTERVALS = {DAILY, MONTHLY, YEARLY};

	private static final int OPERATOR = 0;
	private static final int OPERAND = 1;

	/**
	 * Validates the parameters of a single GridSet operation.
	 * @return SUCCESS or the error code of the first failed check
	 */
	private static int paramCheck(GridSet inputGridSet, GridSet outputGridSet, GridSetOperationData data,
		String label)
	{
		if(inputGridSet == null)
		{
			System.out.println(label + ": inputGridSet is null");
			return INPUT_GRID_SET_NULL;
		}
		// The output set may be null unless createOutputGridSet is set. The data != null test
		// keeps this check from failing before the null data check below.
		if(outputGridSet == null && data != null && data.createOutputGridSet)
		{
			System.out.println(label + "(" + inputGridSet.getName() + "): outputGridSet is null");
			return OUTPUT_GRID_SET_NULL;
		}
		if(data == null)
		{
			System.out.println(label + "(" + inputGridSet.getName() + "): OperationData is null");
			return OPERATION_DATA_NULL;
		}
		return SUCCESS;
	}

	/**
	 * Validates the parameters of an operation over several GridSets.
	 * @return SUCCESS or the error code of the first failed check
	 */
	private static int paramCheck(GridSet[] inputGridSets, GridSet outputGridSet, GridSetOperationData data,
		String label)
	{
		if(inputGridSets == null || inputGridSets.length < 1)
		{
			System.out.println(label + ": inputGridSets is null or empty");
			return INPUT_GRID_SET_NULL;
		}
		if(outputGridSet == null && data != null && data.createOutputGridSet)
		{
			System.out.println(label + "(" + inputGridSets[0].getName() + "): outputGridSet is null");
			return OUTPUT_GRID_SET_NULL;
		}
		if(data == null)
		{
			System.out.println(label + "(" + inputGridSets[0].getName() + "): OperationData is null");
			return OPERATION_DATA_NULL;
		}
		return SUCCESS;
	}

	/**
	 * This method performs a subgrid extract over the gridSet specified.
	 * The GridSet information is used to determine what 
	 * the GridInfo structure should be that will be used to write the subgrid extract
	 * to a DSS file.
	 * <p>
	 * The extents are read from the GridSetOperationData variables outExtents.
	 * An array of four elements specifying the extract grid's
	 * lower left(SW) x and lower left(SW) y cell, the number of cells in x and the number of cells in y.
	 * <p>
	 * @param inputGridSet The gridSet to be subgrid extracted.
	 * @param outputGridSet The gridSet that receives the result.
	 * @param eod The information that defines the extract operation.
	 * @return int return code. 0 returned upon success.
	 *<li> 0 - success
	 *<li>-1 - input GridSet is null
	 *<li>-2 - output GridSet is null but required
	 *<li>-3 - GridSetOperationData is null
	 *<li>-99 - outExtents missing or too small</li>
	 * @see ExtractOperationData
	 */
	public static int subGridExtract(GridSet inputGridSet, GridSet outputGridSet, ExtractOperationData eod)
	{
        int rv;
		if((rv = paramCheck(inputGridSet, outputGridSet, eod, "subGridExtract")) < 0)
			return rv;
		
		// Four values are read: lower-left column, lower-left row, cells in x, cells in y.
		if(eod.outExtents == null || eod.outExtents.length < 4)
		{
			System.out.println("GridMath.subGridExtract: outExtents null or too small");
			return FAILURE;
		}
		double originOutEast = eod.outExtents[0];
		double originOutNorth = eod.outExtents[1];
		double extentsOutEast = eod.outExtents[2];
		double extentsOutNorth = eod.outExtents[3];
		
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		HecTime extractStart = new HecTime();
		HecTime extractEnd = new HecTime();

		double originInEast, originInNorth;
		double extentsInEast, extentsInNorth;
		int m, n, i, j;		
		float[] dataIn;
		float[] dataOut;
		String path;
		GridData outGridData;
		
		getTimes(eod, extractStart, extractEnd);

		System.out.println("GridMath.subGridExtract: input=" + inputGridSet.getName()
			+ " output=" + ((outputGridSet != null) ? outputGridSet.getName(): "-None-"));
		System.out.print("\toutrect=" + eod.outExtents[0] + "," + eod.outExtents[1]
			 + "," + eod.outExtents[2] + "," + eod.outExtents[3]);
		System.out.println(" Start=" + extractStart + " End=" + extractEnd);

		if(_mathDebug > 0) System.out.println("subGridExtract: inputGridSet list size is " + inputGridSet.getListSize());
		//create the output array.
		int gridSize = Math.abs((int)(extentsOutEast * extentsOutNorth));
		if((_mathDebug & EXTRACT_DEBUG) == EXTRACT_DEBUG)
			System.out.println("subGridExtract: gridSize is " + extentsOutEast + "x" +
				extentsOutNorth + "=" +gridSize);

		for(int idx = 0; idx < inputGridSet.getListSize(); idx++)
		{
			path = inputGridSet.getPathName(idx);
			if(path == null || path.length() < 1)
			{
				System.out.println("subGridExtract:WARNING no path at index "
					+ idx);
				continue;
			}

			getStartTimeFromPath(path, startTime);

			if(_mathDebug > 0) System.out.println("subGridExtract: checking startTime " + startTime);

			//are we in the time scope
			if(startTime.lessThan(extractStart))
				continue;

			// The time window is half-open: a grid starting exactly at the end time is left out.
			if(startTime.greaterThanEqualTo(extractEnd))
			   continue;

			if((_mathDebug & EXTRACT_DEBUG) == EXTRACT_DEBUG)
				System.out.println("subGridExtract: using startTime is " + startTime);
			
			//get the grid info and the data
			GridInfo info = inputGridSet.getGridInfo(idx);

			WorldRect inputExtents = inputGridSet.getExtent(idx);

			//check to see if there is useful information in the grid info
			if(inputExtents == null)
			{
				System.out.println("subGridExtract: WARNING no extents for " + path);
				continue;
			}

			// A fresh array for each grid keeps values of earlier grids out of this one.
			dataOut = new float[gridSize];
			//check to see if there is data to read
			dataIn = inputGridSet.getData(idx);
			if(dataIn == null)
			{
				System.out.println("subGridExtract:WARNING no data for " + path);
				continue;
			}
			
			//okay, now we have a valid grid, set the extents
			originInNorth = info.getLowerLeftCellY();	//lower left of input
			originInEast = info.getLowerLeftCellX();
			extentsInEast = info.getNumberOfCellsX();	//num cells in x
			extentsInNorth = info.getNumberOfCellsY();	//num cells in y

			if((_mathDebug & EXTRACT_DEBUG) == EXTRACT_DEBUG)
				System.out.println("subGridExtract: originInNorth=" + originInNorth
				 	+ " originInEast=" + originInEast + " extentsInEast=" +
				 	extentsInEast + " extentsInNorth=" + extentsInNorth);
				
            //here's where we exract the data, with subscripts!
			for(i = 0; i < extentsOutNorth; i++)
            {
				for(j = 0; j < extentsOutEast; j++)
				{
                    			// The input grid is stored row by row from its lower-left cell, so
                    			// the source index is (output row - input row + i) * input width +
                    			// (output column - input column + j). For example, with input
                    			// origin (100,200), input width 50 and output origin (110,205),
                    			// cell i=0, j=0 reads m = 5*50 + 10 = 260.
                    			m = (int)(((originOutNorth - originInNorth + i) * extentsInEast) + originOutEast
                        			- originInEast + j);
                    			// Output index, also row-major from the lower-left corner, using
                    			// the output width.
                    			n = (int) (i * (extentsOutEast ) + j);
                   
                    			// An output rectangle that reaches outside the input gives an m
                    			// out of range. The break only ends this row; the remaining cells
                    			// of the row keep the 0.0f of the new array and the next row is
                    			// still tried.
                    			try
					{
                        			dataOut[n] = dataIn[m];
					}
					catch(Throwable t)
					{
						System.out.println("subGridExtract: ERROR m=" + m + " dataIn.length=" + dataIn.length +
							" n=" + n +" dataOut.length=" + dataOut.length + "i=" + i + " j=" + j);
						t.printStackTrace();
						break;
					}
				}
			}

			//get the end time
			if(!inputGridSet.isInstantaneous())
				getEndTimeFromPath(path, endTime);
			else
				endTime.setUndefined();

			//set the info
			GridInfo outInfo = getGridInfo(info.getGridType());
			if(outInfo != null)
			{
				outInfo.set(info);
				if((_mathDebug & EXTRACT_DEBUG) == EXTRACT_DEBUG)
					System.out.println("subGridExtract: output extents: originEast=" + originOutEast
						+ " originNorth=" + originOutNorth + "\n extentsEast=" + extentsOutEast
						+ " extentsNorth="+ extentsOutNorth + "\n cellSize=" + info.getCellSize());
				// Copies the input info first, then replaces the extents with the extract
				// rectangle, keeping the cell size.
				outInfo.setCellInfo((int) originOutEast, (int) originOutNorth, (int) extentsOutEast,
                        (int) extentsOutNorth, info.getCellSize());
				outInfo.setGridTimes(startTime.getJavaDate(0), endTime.getJavaDate(0));
	

				outGridData = new GridData(dataOut, outInfo);
				outGridData.updateStatistics();
	
				//write the grid data
				if((rv = writeGrid(inputGridSet._dssManager, outInfo, outGridData, eod, startTime, endTime)) != 0)
					System.out.println("subGridExtract: Error writeGrid Failed " + rv);
			}
		} //end for

		return SUCCESS;
	} //end subGridExtract
	

	/**
	 * This performs the various time series operations defined in TsOp.java over the GridSet specified.
	 * The time window is taken from the operation data (see getTimes).
	 * The GridSet information is used to determine what 
	 * the GridInfo structure should be that will be used to write the ts result
	 * to a DSS file.
	 * <p>
	 * @param inputGridSet The gridSet to be time series processed.
	 * @param outputGridSet The gridSet that receives the result.
	 * @param tsoData The information that defines the time series operation.
	 * @return int return code. 0 is returned upon success.
	 *<li> 0 - success
	 *<li>-1 - input GridSet is null
	 *<li>-2 - output GridSet is null but required
	 *<li>-3 - GridSetOperationData is null
	 *<li>-4 - invalid function type
	 * @see TsOp
	 * @see TimeSeriesOperationData
	 */
	public static int timeSeries(GridSet inputGridSet, GridSet outputGridSet,
        	TimeSeriesOperationData tsoData)
	{
        	int rv;
		if((rv = paramCheck(inputGridSet, outputGridSet, tsoData, "timeSeries")) < 0)
			return rv;
		TsOp tsOp = null;
   	
		switch(tsoData.function)
		{
			case TS_ACCUMULATION:
				tsOp = TsOp.getAccumulationTsOp(); 
				 break;
			case TS_RANGE:
				tsOp = TsOp.getRangeTsOp();
				break;
			case TS_MAXIMUM:
				tsOp = TsOp.getMaxTsOp();
				break;
			case TS_MINIMUM:
				tsOp = TsOp.getMinTsOp();
				break;
			case TS_MEAN:
				tsOp = TsOp.getMeanTsOp();
				break;
			default:
				System.out.println("timeSeries: unknown function " +
				tsoData.function);
				return INVALID_FUNCTION;
		}

		// Every known function sets tsOp, so this is reached only with a TsOp in hand.
		if(tsOp != null)
			return tsLoop(inputGridSet, outputGridSet, tsoData, tsOp);

		return FAILURE;
	}

	/**
	 * This performs a tiling operation on the input array of GridSet(s) using the overlap rule
	 * specified by the MosaicOperationData parameter.
	 * The tiling operation is done on a timestep-by-timestep basis (between the start time and 
	 * end time of the operation data).
	 * The extents of the output are determined by looping through the inputGridSet(s) to find
	 * the lower left cell and the upper right cell covering all of them.
	 * At each timestep in the output, the input grids are looped through from back to front of the
	 * inputGridSets array.
	 * Grids are sequentially added over the output grid starting at the cell that corresponds to their 
	 * lower left cell.
	 * <p>
	 * @param inputGridSets The array of GridSets.
	 * @param outputGridSet The gridSet that the result of the mosaic are placed in.
	 * @param mod The information that defines the mosaic operation.
	 * @return int return code. SUCCESS(0) is returned upon success.
	 *<li> SUCCESS - success
	 *<li>-1, -2, -3 - invalid parameters
	 * @see MosaicOperationData
	 * @see GridInfo
	 */
	public static int mosaic(GridSet[] inputGridSets, GridSet outputGridSet,
                        MosaicOperationData mod)
	{
		int i, j, rv;
		//get defaults to be replaced by actual values of input gridsets
		double extentsOutNorth = Double.NEGATIVE_INFINITY;
		double extentsOutEast = Double.NEGATIVE_INFINITY;
		double originOutNorth = Double.MAX_VALUE;
		double originOutEast = Double.MAX_VALUE;
		double originInNorth, originInEast;
		double extentsInEast, extentsInNorth;

		int m;
		float[] dataIn;
		float[] dataOut  = null;
		int mosaicSize;
		String path = null;
		GridData outGridData;
		GridInfo info = null;
		if((rv = paramCheck(inputGridSets, outputGridSet, mod, "mosaic")) < 0)
			return rv;

		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		HecTime mosaicStart = new HecTime();
		HecTime mosaicEnd = new HecTime();
		HecTime currentTime = new HecTime();

		GridSet inputGridSet = null;

		int[] aveArray = null;
		int listPos, paramPos;
		StringBuffer names = new StringBuffer();
		
		//////////////////
		//get extents, data size
		////////////////
		for(int gridNum = 0; gridNum < inputGridSets.length; gridNum++)
		{
			inputGridSet = inputGridSets[gridNum];
			if(inputGridSet == null)
			{
				System.out.println("mosaic: null gridset at " + gridNum);
				continue;
			}

			if((_mathDebug & MOSAIC_DEBUG) == MOSAIC_DEBUG)
				System.out.println("mosaic: gridset is " + inputGridSet.getName());

			// Bounds come from list index 0 of each set only. Every later grid is placed by its
			// own lower-left cell inside these bounds.
			info = inputGridSet.getGridInfo(0);
			if(info == null)
			{
				System.out.println("mosaic: null GridInfo for " + inputGridSet.getName());
				continue;
			}
				
			//keep track of the extents
			int sum = info.getNumberOfCellsY() + info.getLowerLeftCellY();
			extentsOutNorth = Math.max(extentsOutNorth, sum);
			sum = info.getNumberOfCellsX() + info.getLowerLeftCellX();
			extentsOutEast = Math.max(extentsOutEast, sum);
			originOutNorth = Math.min(originOutNorth, info.getLowerLeftCellY() );
			originOutEast = Math.min(originOutEast, info.getLowerLeftCellX());

			names.append(inputGridSet.getName());
			names.append(",");
		} //end scan input grid sets

		//compute the output dimensions
		extentsOutNorth = extentsOutNorth - originOutNorth;
		extentsOutEast = extentsOutEast - originOutEast;

		getTimes(mod, mosaicStart, mosaicEnd);
		//get the rule type
		int ruleType = getMosaicRuleFromName(mod.overLapRule);
			
		System.out.print("GridMath.mosaic(" + inputGridSets.length + ")" + names.toString());

		if(outputGridSet != null)
			System.out.println(" output=" + outputGridSet.getName());
		System.out.println("\toverLapRule=" + mod.overLapRule + " Start=" + mosaicStart + " End=" + 
			mosaicEnd);
		System.out.println("\textents w=" + originOutEast + " s=" + originOutNorth + " e=" + extentsOutEast +
			" n=" + extentsOutNorth);

		if(ruleType == MOSAIC_AVERAGE_TYPE || ruleType == MOSAIC_NON_ZERO_TYPE)
		{
			// Per-cell counters, needed only by the two averaging rules. They are allocated once
			// and cleared after every interval.
			aveArray = new int[(int) (extentsOutEast * extentsOutNorth)];
		}
		
		//used to increment the Calendar so that we can step from start to end.
		String strTime = inputGridSets[0].getTimeStep();
		System.out.println("\ttimestep=" + strTime);
		// Only the first grid set's time step drives the interval, so all sets are expected to
		// share it.
		int incrementField = getCalField(RMAIO.getParam(strTime, " "));
	
		currentTime.set(mosaicStart);

		GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

		//read each gridList in until the times overlap, checking each one for
		//the startime.
		//Can't assume start times are same across grids.
		//@todo ensure fill to be done correctly when mosaicking across times.
		listPos = 0;
		paramPos = 0;

		//create the array for the first element, using the dimensions determined above
		mosaicSize = (int) (extentsOutEast * extentsOutNorth);
		if((_mathDebug & MOSAIC_DEBUG) == MOSAIC_DEBUG)
			System.out.println("mosaic: dataOut size is " + mosaicSize);

		// Every branch below advances currentTime, which is what ends this loop.
		while(currentTime.lessThan(mosaicEnd))
		{
			dataOut = new float[mosaicSize];
			//initialize all cells to undefined
			for(int k = 0; k < dataOut.length; k++) dataOut[k] = -3.4028235E38f;
			boolean intervalHasData = false;
            
			//grids are applied from the back of the list, so earlier grids take precedence
			for(int gridNum = inputGridSets.length -1; gridNum >= 0; gridNum--)
			{
				inputGridSet = inputGridSets[gridNum];
				if(inputGridSet == null)
				{
					System.out.println("mosaic: null GridSet at position " + gridNum);
					continue;
				}

				if((_mathDebug & MOSAIC_DEBUG) == MOSAIC_DEBUG)
					System.out.println("mosaic: processing gridSet " + inputGridSet.getName());

				boolean found = false;
				for(listPos = 0; listPos <= inputGridSet.getListSize(); listPos ++)
                		{
                    			path = inputGridSet.getPathName(listPos);
					if(path == null || path.length() < 1)
					{
						System.out.println("mosaic:WARNING no path at index "
							+ listPos);
						continue;
					}

					getStartTimeFromPath(path, startTime);

					// Both times are cleaned the same way before the comparison, so stray parts of
					// either one do not stop an equal match.
					startTime.cleanTime();
					currentTime.cleanTime();
					//skip until the parts are the same - just to be sure....
					if(!startTime.equalTo(currentTime))
					{
						continue;
					}
					else
					{
						found = true;
						break;
					}
				} //end for one grid list
					
				// A set with no grid for this interval just contributes nothing. Other sets still
				// fill their cells.
				if(!found)
				{
					//no entry for this interval, put msg out and continue
					System.out.println("mosaic:WARNING no entry found for " + currentTime
						+ " for " + inputGridSet.getName());
					continue;
				}
			
				//get the grid info
				info = inputGridSet.getGridInfo(listPos);
					
				if(info == null)
				{
					System.out.println("mosaic: WARNING no GridInfo for " + path);
					continue;
				}

				//get the data
				dataIn = inputGridSet.getData(listPos);
				if(dataIn == null)
				{
					System.out.println("mosaic:WARNING no data for " + path);
					continue;
				}

				originInNorth = info.getLowerLeftCellY();//lower left of input
				originInEast = info.getLowerLeftCellX();
				extentsInEast = info.getNumberOfCellsX();	//num cells in x
				extentsInNorth = info.getNumberOfCellsY();	//num cells in y
				if((_mathDebug & MOSAIC_DEBUG) == MOSAIC_DEBUG)
					System.out.println("mosaic:input extents w=" + originInEast
						+ " s=" + originInNorth + " e=" + extentsInEast + " n=" + extentsInNorth);
				intervalHasData = true;
				
				for(i = 0; i < extentsInNorth; i++)
				{
					// m restarts at the first cell of input row i. paramPos is the matching output
					// cell: (input row - output row + i) * output width + (input column - output
					// column). For example, output origin (100,200) width 70 and input origin
					// (130,205) give row 0 a start of 5*70 + 30 = 380.
					m =(int)(i * (extentsInEast ));
					//use the incoming array and place it into the larger matrix using input offsets
					//row by row.
					paramPos = (int)( ((originInNorth- originOutNorth + i) * extentsOutEast)
							+ (originInEast - originOutEast));

					for(j = 0; j < extentsInEast;  j++)
					{
					switch(ruleType)
					{
						case(MOSAIC_LIST_ORDER_TYPE):
							//replace the elements for which the incoming is defined
							if(!RMAConst.isUndefinedValue(dataIn[m])) dataOut[paramPos] = dataIn[m];
							break;
						case(MOSAIC_AVERAGE_TYPE):
							//sum the elements for which the incoming is defined
							//use the aveArray to keep track	of the number of entries
							//for later calculation.
							if(!RMAConst.isUndefinedValue(dataIn[m]))
                        				{
                            					// The first contribution replaces the undefined
                            					// marker instead of adding to it, and aveArray
                            					// counts how many values were summed into the cell.
                            					if(aveArray[paramPos] == 0)
                            						dataOut[paramPos] = dataIn[m];
                            					else
                            						dataOut[paramPos] += dataIn[m];
                            					aveArray[paramPos] ++;
                        				}
							break;
						case(MOSAIC_MIN_TYPE):
							//replace the elements for which the incoming is defined
							//use the min, or the incoming where the cell is still undefined
                        				if(!RMAConst.isUndefinedValue(dataIn[m]))
							{
								dataOut[paramPos] = RMAConst.isUndefinedValue(dataOut[paramPos]) ? dataIn[m]
									: Math.min(dataIn[m], dataOut[paramPos]);
							}
							break;
						case(MOSAIC_MAX_TYPE):
							//replace the elements for which the incoming is defined
							//use the max
							if(!RMAConst.isUndefinedValue(dataIn[m]))
							{
								dataOut[paramPos] = Math.max(dataIn[m], dataOut[paramPos]);
							}
							break;
						// Zeros are left out of both the sum and the count. A cell with only zeros
						// or undefined values keeps the undefined marker.
						case(MOSAIC_NON_ZERO_TYPE):
							//sum the elements for which the incoming is defined and non-zero
							if(!RMAConst.isUndefinedValue(dataIn[m]) && dataIn[m] != 0.00f)
							{
								if(aveArray[paramPos] == 0)
									dataOut[paramPos] = dataIn[m];
								else
									dataOut[paramPos] += dataIn[m];
		                            		aveArray[paramPos] ++;
							}
							break;
						default:
							break;
						} //end switch on rule type
						

						// Both indices advance one column together. The input row is always
						// contiguous, and so is its placement in the output row.
						m ++;
                    				paramPos++;
					} //end for each cell columnwise
				} //end for nrows

				//get the end time
				if(!inputGridSet.isInstantaneous())
					getEndTimeFromPath(path, endTime);
				else
					endTime.setUndefined();
			} //end for grid loop

			//set up for next iteration if we wrote a grid
			if(intervalHasData)
			{
				//set the data for the averaged types
				if(ruleType == MOSAIC_AVERAGE_TYPE || ruleType == MOSAIC_NON_ZERO_TYPE)
				{
					// Sum divided by count, e.g. 12 over 3 contributions gives 4. Cells with a
					// count of 0 keep the undefined marker.
					for(int k = 0; k < dataOut.length; k++)
						if(aveArray[k] > 0)
							dataOut[k] = dataOut[k]/aveArray[k];
				}

				//reset the aveArray if it exists
				if(aveArray != null)
					for(int k = 0; k < aveArray.length; k++) aveArray[k] = 0;

				//write the grid to the file
				GridInfo outInfo = getGridInfo(info.getGridType());
				// Output type and cell size come from the last grid applied in this interval. Only
				// the extents are replaced with the union. Time must still advance on this path,
				// or the while loop never ends.
				if(outInfo == null)
				{
					cal.setTime(currentTime.getJavaDate(0));
					cal.add(incrementField, 1);
					currentTime.setTimeInMillis(cal.getTime().getTime(), 0);
					continue;
				}	
	
				outInfo.set(info);
				outInfo.setCellInfo((int) originOutEast, (int) originOutNorth, (int) extentsOutEast,
                        (int) extentsOutNorth, info.getCellSize());
				// startTime and endTime are those of the last grid matched in this interval, not
				// currentTime.
				outInfo.setGridTimes(startTime.getJavaDate(0), endTime.getJavaDate(0));
	

				outGridData = new GridData(dataOut, outInfo);
                
				//write the grid data
				if((rv = writeGrid(inputGridSet._dssManager, outInfo, outGridData, mod, startTime, endTime)) != 0)
					System.out.println("mosaic: Error writeGrid Failed " + rv);
				
				//set up for next calc
				cal.setTime(currentTime.getJavaDate(0));
				// Advances by one unit of the first set's time step field. The count in the time
				// step string is not used, and Calendar handles month and year lengths.
				cal.add(incrementField, 1);
				currentTime.setTimeInMillis(cal.getTime().getTime(), 0);
			}
			else
			{
				//there was no data for this interval - set up for next iteration
				System.out.println("mosaic: no data for " + currentTime);
				cal.setTime(currentTime.getJavaDate(0));
				cal.add(incrementField, 1);
				currentTime.setTimeInMillis(cal.getTime().getTime(), 0);
			}
		} //end while on time interval

		System.out.println("mosaic: done");
		return SUCCESS;
	}

	/**
	 * This performs a post fix expression (reverse polish notation) over the
	 * gridSets, singleGrids and constants passed in by the user.
	 * Please use the method 'getRpnExpression(String expression)' to create a valid
	 * expression before calling this method.
	 * <p>
	 * @param outputGridSet The gridSet that the result of the expression are placed in.
	 * @param exprVec The post fix expression list of grids, constants and operators
	 * @param data The information that defines the expression operation.
	 * @return Status of expression execution 0 = success.
	 */
	public static int expression(GridSet outputGridSet, List exprVec,
		ExpressionOperationData data)
	{
		float[] dataIn;	//the input data, could be a grid or a float value
		float[] dataOut  = null;	//this grid is created during execution
		float[] data2;
		String path = null;	//keeps current path
		GridData outGridData;
		GridInfo firstInfo = null;
		  	
		HecTime startTime = new HecTime();
		HecTime endTime = new HecTime();
		HecTime expressionStart = new HecTime();
		HecTime expressionEnd = new HecTime();
		GridSet grid1 = null;
		SingleGridManager singleGrid = null;
		//vec element positions
		int pos, vloc;
		boolean isUndef = false; //indicates whether or not the expression result us undefined
		Object obj;
		StringBuffer expression = new StringBuffer();
		int arg;

		if(exprVec == null || exprVec.size() < 1)
		{
			System.out.println("expression: null or empty expression list");
			return FAILURE;
		}

		// The first GridSet or GridDataManager in the list drives the loop and supplies the output
		// list. A SingleGridManager is used only when no grid set is present; in that case the
		// last one seen is used.
		for(int i = 0; i < exprVec.size(); i++)
		{
			obj = exprVec.get(i);

			if(obj instanceof GridDataManager)
			{
				grid1 = ((GridDataManager)obj).getGridSet();
				break;
			}
			else if(obj instanceof GridSet)
			{
				grid1 = (GridSet)obj;
				break;
			}
			else if(obj instanceof SingleGridManager)
			{
				singleGrid = (SingleGridManager)obj;
			}
		}

		if(grid1 == null && singleGrid == null)
		{
			//this is a problem, the expression can't generate an output without some sort of grid
			System.out.println("expression: no grids in expression");
			return FAILURE;
		}

		getTimes(data, expressionStart, expressionEnd);

		arg = 0;
		// Builds the RpnFunction string. Each grid operand becomes "ARG n", numbered in list
		// order, constants are inlined, and other tokens are used as is, all separated by '|'. For
		// example [gridA, 2.0, "*"] becomes "ARG 0|2.0|*|".
		for(int i = 0; i < exprVec.size(); i++)
		{
			System.out.println("expression vector " + i + " " + exprVec.get(i));

			Object vObj = exprVec.get(i);

			if(vObj instanceof GridDataManager)
			{
				expression.append("ARG " + arg++);
				expression.append("|");
			}
			else if(vObj instanceof GridSet)
			{
				expression.append("ARG " + arg++);
				expression.append("|");
			}
			else if(vObj instanceof SingleGridManager)
			{
				expression.append("ARG " + arg++);
				expression.append("|");
			}
			else if(vObj instanceof Double)
			{
				expression.append(((Double)vObj).doubleValue());
				expression.append("|");
			}
			else
			{
				expression.append(vObj.toString());
				expression.append("|");
			}
		}
		// One slot per grid operand. They are filled in list order at every cell, so ARG n always
		// reads the nth grid.
		double[] dataValues = new double[arg];
		System.out.println("expression: expression string is [" + expression + "]");
		RpnFunction rpnFunc = new RpnFunction(expression.toString());

		//counter
		int argIdx = 0;

		//determine the size of the loop, we're either doing a GridSet or a SingleGridManager
		if(grid1 == null && singleGrid == null)
		{
			System.out.println("expression: no grids in expression");
			return FAILURE;
		}

		// A single grid produces one output. A grid set produces one per list entry in the time
		// window.
		int listSize = 1;
		if(grid1 != null)
			listSize = grid1.getListSize();

		for(int idx = 0; idx < listSize; idx++)
		{
			if(grid1 != null)
				path = grid1.getPathName(idx);
			else
				path = singleGrid.getPathName();

			if(path == null || path.length() < 1)
			{
				System.out.println("expression:WARNING no path at index " + idx);
				continue;
			}

			getStartTimeFromPath(path, startTime);

			if(grid1 != null)
			{
				if(_mathDebug > 0) System.out.println("expression: checking startTime " + startTime);
				//are we in the time scope
				if(startTime.lessThan(expressionStart))
					continue;

				if(startTime.greaterThanEqualTo(expressionEnd))
			   		continue;
			}

			//get the end time
			if(grid1 == null || !grid1.isInstantaneous())
				getEndTimeFromPath(path, endTime);
			else
				endTime.setUndefined();

			//the first GridInfo found is used for all of the outputs
			if(firstInfo == null)
			{
				// The first GridInfo found fixes the type and extents of every output grid, so all
				// inputs must share its layout.
				if(grid1 != null)
					firstInfo = grid1.getGridInfo(idx);
				else
					firstInfo = singleGrid.getGridInfo();
			}

			if(firstInfo == null)
			{
				System.out.println("expression: failed to get GridInfo for " + path);
				return FAILURE;
			}

			if((_mathDebug & EXPRESSION_DEBUG) == EXPRESSION_DEBUG)
				System.out.println("expression: using startTime is " + startTime);
			
			if(grid1 != null)
				dataIn = grid1.getData(idx);
			else
				dataIn = singleGrid.getData();

			// Without input data the output is still written, sized from the first GridInfo and
			// filled with the undefined marker.
			int length;
			if(dataIn == null)
				length = firstInfo.getNumberOfCellsX() * firstInfo.getNumberOfCellsY();
			else
				length = dataIn.length;

			dataOut = new float[length];

			if(dataIn == null)
			{
				System.out.println("GridMath.expression: no input data for " + path);
				Arrays.fill(dataOut, -3.4028235E38f);
			}
			else
			{
				for(pos = 0; pos < length; pos++)
				{
					//populate dataValues with correct info
					for(vloc = 0; vloc < exprVec.size(); vloc++)
					{
						// All grid operands are read at the same cell index and list index, so
						// they must match the driving grid in size and list order.
						Object vObj = exprVec.get(vloc);

						if(vObj instanceof GridDataManager)
						{
							data2 = ((GridDataManager)vObj).getGridSet().getData(idx);
							// Exact comparison with the undefined marker. One undefined operand
							// makes the whole cell undefined and leaves dataValues partly filled,
							// which is never evaluated.
							if(data2[pos] == -3.4028235E38f)
								isUndef = true;
							else
							{
								if(((GridDataManager)vObj).isNegative())
								{
									//hacktorific! multiply by -1 if it's a negative grid
									data2[pos] = data2[pos] * -1;
								}
								dataValues[argIdx ++] = data2[pos];								
							}
						}
						else if(vObj instanceof GridSet)
						{
							data2 = ((GridSet)vObj).getData(idx);
							if(data2[pos] == -3.4028235E38f)
								isUndef = true;
							else
							{
								if(((GridSet)vObj).isNegative())
								{
									//hacktorific! multiply by -1 if it's a negative grid
									data2[pos] = data2[pos] * -1;
								}
								dataValues[argIdx ++] = data2[pos];									
							}

						}
						else if(vObj instanceof SingleGridManager)
						{
							data2 = ((SingleGridManager)vObj).getData();
							if(data2[pos] == -3.4028235E38f)
								isUndef = true;
							else
							{
								if(((SingleGridManager)vObj).isNegative())
								{
									//hacktorific! multiply by -1 if it's a negative grid
									data2[pos] = data2[pos] * -1;
								}
								dataValues[argIdx ++] = data2[pos];									
							}
						}
					}
					// Reset here so the next cell fills dataValues from slot 0 again.
					argIdx = 0;
					if(_mathDebug > 0)
					{
						if(isUndef)
						{
							System.out.println("expression data values are undefined for " +
								path + " pos=" + pos);
						}
						else
						{
							System.out.println("expression: data values for " +
								path + " pos=" + pos);
							for(int z = 0; z < dataValues.length; z++)
							{
								double val = dataValues[z];
								System.out.println("" + (z) + "=" + val);
							}
						}
					}

					if(isUndef)
						dataOut[pos] = -3.4028235E38f;	//some undef in the expression, set dataOut to undef
					else
						dataOut[pos] = (float)rpnFunc.calc(dataValues);
					isUndef = false; //reset this flag
				} //end scan grid rows
			} //end data != null
			
			//set the info
			GridInfo outInfo = getGridInfo(firstInfo.getGridType());
			outGridData = new GridData(dataOut, outInfo);
			outGridData.updateStatistics();
			if(outInfo != null)
			{
				outInfo.set(firstInfo);
				outInfo.setGridTimes(startTime.getJavaDate(0), endTime.getJavaDate(0));

				//write the grid data
				int rv;
				DSSManager dssManager;
				// Output is written through the driving grid's own DSS manager.
				if(grid1 != null)
					dssManager = grid1._dssManager;
				else
					dssManager = singleGrid.getDSSFileManager();

				if((rv = writeGrid(dssManager, outInfo, outGridData, data, startTime, endTime)) != 0)
					System.out.println("expression: Error writeGrid Failed " + rv);
			}
		} //end for/list read
	
		return SUCCESS;

	} //end expression


	/**
	 * This method will parse the input string expression into the valid pieces
	 * and create a new expression in post fix notation.
	 *<p>
	 *Example: result = 5.8*(1 - measured) - (measured*measured + treatment/2 - 1.06)
	 *<p>
	 *Operands that are neither numbers, PI nor enclosed in braces are wrapped in square brackets.
	 *<p>
	 * @param expression The expression that will be parsed.
	 * @return Vector The post fix tokens, or null if expression is null
	 */

	public static Vector getRpnExpression(String expression)
	{

		if(expression == null)
			return null;

		System.out.println("getRpnExpression: algebraic expression is '" + expression + "'");

		//call the method in RpnFunction to convert the expression to postfix
		String s = RpnFunction.algebraicToRpn(expression);
		if(s == null)
			return new Vector();
		//replace the pieces in the expression
		StringTokenizer tokenizer = new StringTokenizer(s, "|");
		System.out.println("getRpnExpression: rpn expression is '" + s + "'");
		Vector expressionList = new Vector();
		while(tokenizer.hasMoreTokens())
		{
	   		String token = tokenizer.nextToken();
			if(RpnFunction.isOperator(token))
				expressionList.addElement(token);
			else
			{
				// The conversion is only a numeric test. Tokens that parse as numbers are kept
				// unchanged.
				try
				{
					new Double(token);
				}
				catch(Exception e)
				{
					// Names become "[name]", e.g. measured becomes [measured]. PI and tokens
					// starting with "{" or ending with "}" are kept as they are.
					if(!token.equals("PI") && !token.startsWith("{") && !token.endsWith("}"))
						token = "[" + token + "]";
				}

				expressionList.addElement(token);
	    		}
		} //end while loop

		//return the list of tokens.
		return expressionList;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Utility Routines
	//
	//

	private static int containsChar(StringBuffer buffer, char c)
	{
		return containsChar(buffer, c, 0);
	}

	/**
	 * Index of the first c at or after start, or -1. A null or empty buffer also gives -1.
	 */
	private static int containsChar(StringBuffer buffer, char c, int start)
	{
		int len;
		int index;
		if(buffer == null || (len = buffer.length()) < 1)
			return -1;
		for(index = start; index < len; index ++)
			if(buffer.charAt(index) == c)
				break;
		if(index == len)
			return -1;
		return index;
	}

	public static boolean isOperator(String s)
	{
		// Only the first character is checked, so any token starting with '-' counts as an
		// operator. An empty string throws.
		switch(s.charAt(0))
		{
			case '+':
				return true;
			case '-':
				return true;
			case '*':
				return true;
			case '/':
				return true;
		}
		return false;
	}

	/**
	 * This will check the TimeSeriesOperationData.outputInterval for an entry,
	 * DAILY, MONTHLY, or YEARLY and if null then the method will call ts one
	 * time, otherwise the method will cycle through calling each interval of
	 * the supplied input GridSet.
	 *<p>
	 * @param inputGridSet
	 * @param tso
	 * @param tsOp
	 * @return @see ts
	 * @see TsOp
	 * @see TimeSeriesOperationData
	 */
	private static int tsLoop(GridSet inputGridSet, GridSet outputGridSet, TimeSeriesOperationData tso,
		TsOp tsOp)
	{
		String interval = tso.outputInterval;
		HecTime tsStart = new HecTime();
		HecTime tsEnd = new HecTime();

		getTimes(tso, tsStart, tsEnd);

		System.out.println("GridMath.tsLoop: input=" + inputGridSet.getName());
		if(outputGridSet != null)
			System.out.println("\toutput=" + outputGridSet.getName());
		System.out.println("\tinterval=" + tso.outputInterval + " Start=" +
			tsStart + " End=" + tsEnd);


		//if no interval then just calc the whole time span
		if(interval == null)
		{
			// With no interval, one result covers the whole window.
			return ts(inputGridSet, outputGridSet, tso, tsOp, tsStart, tsEnd);
		}

		//set the values for times
		int rollField = -1;
		// Record times are UTC (getJavaDate(0)), so the interval ends are stepped on a UTC calendar.
		GregorianCalendar gregCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

		gregCal.setTime(tsStart.getJavaDate(0));

		HecTime intervalEnd = new HecTime();
		if(interval.equalsIgnoreCase(DAILY))
		{
			rollField = GregorianCalendar.DAY_OF_MONTH;
		}
		else if(interval.equalsIgnoreCase(MONTHLY))
		{
			rollField = GregorianCalendar.MONTH;
        	}
		else if(interval.equalsIgnoreCase(YEARLY))
		{
			rollField = GregorianCalendar.YEAR;
		}
		else
		{
			System.out.println("tsLoop: invalid interval " + interval);
			return FAILURE;
		}

		//add one to the current time to start setting the values
		gregCal.add(rollField, 1);
		// The first interval ends one unit after the start, e.g. a start on the first of January
		// with "Month" gives an end on the first of February. A trailing interval that would pass
		// tsEnd is not computed: a window ending mid-March yields January and February only.
		while(intervalEnd.lessThanEqualTo(tsEnd))
		{
			intervalEnd.setTimeInMillis(gregCal.getTime().getTime());
			if(intervalEnd.greaterThan(tsEnd))
				break;
			System.out.println("tsLoop(" + interval + ") calcEnd=" + tsEnd + " intervalEnd="
				+ intervalEnd);
			if(ts(inputGridSet, outputGridSet, tso, tsOp, tsStart, intervalEnd) != SUCCESS)
				System.out.println("GridMath.tsLoop: ERROR on creating entry for " + tsStart
					+ " to " + intervalEnd);

			// The next interval begins one millisecond after the previous interval's end.
			tsStart.setTimeInMillis(gregCal.getTime().getTime() + 1);
			gregCal.add(rollField, 1);
			intervalEnd.setTimeInMillis(gregCal.getTime().getTime());
		}
		return SUCCESS;
	}

	private static int ts(GridSet inputGridSet, GridSet outputGridSet,
		TimeSeriesOperationData tso, TsOp tsOp, HecTime intervalStart,
		HecTime intervalEnd)
	{
		GridData outGridData;
		GridInfo info = null;
		HecTime startTime = new HecTime(intervalStart);
		HecTime endTime = new HecTime(intervalEnd);
		HecTime cellTime = new HecTime();
		float[] data = null;
		float[] outdata = null;

		//make sure the input list is usable
		if(inputGridSet.getListSize() < 0)
		{
			System.out.println("GridMath.ts: no data found in input GridSet");
			return OPERATION_DATA_NULL;
		}

		GridInfo firstInfo = inputGridSet.getGridInfo(0);
		// Output size comes from the first non-null grid in the list. If every entry is null,
		// outdata stays null.
		for(int i = 0; i < inputGridSet.getListSize(); i++)
		{
			if(inputGridSet.getData(i) != null)
			{
				outdata = new float[inputGridSet.getData(i).length];
				break;
			}
		}

		//perform the requested function on the time series
		tsOp.initCalc();
		// tsOp was reset by initCalc above, so every interval starts a fresh calculation.
		// finalCalc runs once after the loop.
		for(int i = 0; i < inputGridSet.getListSize(); i++)
		{
			// The loop stops at the first grid at or past the interval end, so the list is
			// expected to be in time order.
			String path = inputGridSet.getPathName(i);
			//note: checks the cell time not the list time, cells in the DSS file
			//may span a longer or shorter range than the input list times
			getStartTimeFromPath(path, cellTime);
			//check time interval
			if(cellTime.lessThan(intervalStart))
				continue;
			//once we get past the interval time, stop the ts calculations
			//quit processing when path start time >= interval end
			if(cellTime.greaterThanEqualTo(intervalEnd))
				break;

			info = inputGridSet.getGridInfo(i);
			// Only grids whose GridInfo equals list index 0 are combined. This keeps every grid
			// added to outdata the same shape.
			if(!firstInfo.equals(info))
			{
				System.out.println("ts: GridInfo for " + path + " doesn't equal first GridInfo");
				continue;
			}

			data = inputGridSet.getData(i);

			if(data == null)
			{
				System.out.println("ts: no data for " + path);
				continue;
			}

			// A grid of another length is skipped rather than combined cell by cell.
			if(data.length != outdata.length)
			{
				System.out.println("ts: data size " + data.length + " for " + path +
					" doesn't match " + outdata.length);
				continue;
			}

			tsOp.calc(data, outdata);

		}
		tsOp.finalCalc(outdata);
		GridInfo outInfo = getGridInfo(firstInfo.getGridType());
		outGridData = new GridData(outdata, outInfo);
		outGridData.updateStatistics();
		if(outInfo == null)
		{
			return UNKNOWN_GRIDINFO_TYPE;
		}

		outInfo.set(firstInfo); //set the extents
		// Output times are the interval bounds, not the times from any grid's pathname.
		outInfo.setGridTimes(startTime.getJavaDate(0), endTime.getJavaDate(0));

		//write the grid data
		return writeGrid(inputGridSet._dssManager, outInfo, outGridData, tso, startTime, endTime);
	}

	/**
	 * this method converts an HRAP grid to an SHG on a gridset level
	 */
	public static int hrapToShg(GridSet gridSet, HrapToShgOperationData hsod,
		GridSet output, RemoteWrapper uiWrapper)
	{
		String site, path;
		GridData hrapData;
		GridInfo hrapInfo;
		int i;
		RmiProgress ui = null;
		// The second output pathname part also serves as the site for the conversion.
		site = hsod.pathNames[1]; //This is the site used to build the shg coords
		HecTime convertStart = new HecTime();
		HecTime convertEnd = new HecTime();

		getTimes(hsod, convertStart, convertEnd);
		DSSIdentifier outDssId;
		Vector dssIds = new Vector();
		Remote remote = uiWrapper.getRemote();
		if(remote instanceof RmiProgress)
			ui = (RmiProgress)remote;

		if(output != null)
			System.out.println("hrapToShg: converting " + gridSet.getName() + " to " +
				output.getName());
		// With null times the D and E parts are empty, e.g. /A/B/C///F/.
		System.out.println("\tpath=" + getPathname(hsod, null, null) + " out dss="
                	+ hsod.dssFile);

		if(hsod.isAbsoluteTime)
			System.out.println("\tabs start=" + hsod.absStartTime + " end="
				+ hsod.absEndTime);
		else
			System.out.println("\trel start=" + hsod.relStartTime);

		// Progress messages are optional. A remote failure here does not stop the conversion.
		try
		{
			if(ui != null)
				ui.printMessage("Building list of pathnames");
		} catch(RemoteException re)
		{ } //ignored, no way to deal with this

		//create list of paths for conversion
		for(i = 0; i < gridSet.getListSize(); i++)
		{
			path = gridSet.getPathName(i);
			HecTime startTime = new HecTime();
                        HecTime endTime = new HecTime();
			if(path == null || path.length() < 0)
				continue;

			System.out.println("hrapToShg: processing path " + path);

			getStartTimeFromPath(path, startTime);

			if(_mathDebug > 0) System.out.println("hrapToShg: checking startTime " + startTime);

			//skip grids outside of the conversion time window
			if(startTime.lessThan(convertStart))
				continue;
			if(startTime.greaterThanEqualTo(convertEnd))
				continue;

			hrapInfo = gridSet.getGridInfo(i);
			hrapData = gridSet.getGridData(i);

			if(hrapInfo == null || hrapData == null)
			{
				if(_mathDebug > 0)
					System.out.println("hrapToShg:missing GridInfo or GridData for position " + i);
				continue;
			}

			if(!(hrapInfo instanceof HrapInfo))
			{
				System.out.println("hrapToShg: GridInfo not HrapInfo it's "
					+ hrapInfo.getClass() + " at pos " + i);
				continue;
			}

			getEndTimeFromPath(path, endTime);

			System.out.println("hrapToShg: converting " + path);
			// Only the identifiers are collected here. The conversion itself is one remote call
			// for the whole list.
			DSSIdentifier dssId = new DSSIdentifier(gridSet.getFileName(i), path);
			dssId.setStartTime(startTime);
			dssId.setEndTime(endTime);
			dssIds.addElement(dssId);
		}
		
		try
		{
			if(ui != null)
			{
				ui.printMessage("Converting " + dssIds.size() + " pathnames");
				ui.printStatus("Converting...");
			}
			outDssId = new DSSIdentifier(hsod.dssFile, getPathname(hsod, null, null));
			boolean[] retVals = gridSet._dssManager.convertHrapToShg(outDssId, dssIds, site, uiWrapper);
			// Only the first returned flag decides success, and a failed conversion still returns
			// SUCCESS.
			if(retVals == null || !retVals[0])
			{
				System.out.println("hrapToShg: conversion failed");
			}
		}
		catch(RemoteException re)
		{
			System.out.println("hrapToShg: RMI error with DSSFileManager " + re);
			return FAILURE;
		}
		return SUCCESS;
	}

	/**
	 * Utility method to write the grid data structure to a DSS file.
	 *
	 * @param dssFm the DSSFileManager to be used to write the grid
	 * @param info the GridInfo structure that holds the grid extents, projection, type
	 * @param data the GridData
	 * @param gsod The algorithm's parameter object, see each individual algorithm for the
	 * appropriate operation data class.
	 * @param start the HecTime giving the start time of the grid
	 * @param end the HecTime giving the end time of the grid
	 * @return SUCCESS(0) on success, FAILURE otherwise
	 */
	private static int writeGrid(DSSManager dssFm, GridInfo info, GridData data,
		GridSetOperationData gsod, HecTime start, HecTime end)
	{
		int rv;

		if(dssFm == null)
		{
			System.out.println("writeGrid: no DSSFileManager!");
			return FAILURE;
		}

		DSSIdentifier dssId = new DSSIdentifier();
		// With useCWMSFilename, dssFile is treated as a directory and the grid goes to a monthly
		// file chosen by the start time.
		if(gsod.useCWMSFilename)
			dssId.setFileName(getCWMSFilename(gsod.dssFile, start));
		else
			dssId.setFileName(gsod.dssFile);

		dssId.setDSSPath(getPathname(gsod, start, end));
		dssId.setTimeWindow(start, end);

		// Units and data type are set on the caller's GridInfo before the store, so that object
		// keeps them afterward.
		info.setDataUnits(gsod.units);
		info.setDataType(gsod.dataType);
		System.out.println("writeGrid: " + dssId.getFileName() + " " + dssId.getDSSPath());
		System.out.println("\tstart" + start + " end" + end);
		try
		{
			rv = dssFm.storeGriddedData(dssId, info, data);
		}
		catch(RemoteException re)
		{
			System.out.println("writeGrid: rmi error writing grid " + re);
			return FAILURE;
		}

		// Any nonzero store result is reported as FAILURE.
		if(rv == 0)
			return SUCCESS;

		System.out.println("writeGrid: storeGriddedData returned error " + rv);
		return FAILURE;
	}


	/**
	 * Builds /[0]/[1]/[2]/start/end/[3]/. gsod.pathNames needs at least four entries, and a null
	 * time leaves its part empty.
	 */
	public static String getPathname(GridSetOperationData gsod, HecTime start, HecTime end)
	{
		StringBuffer buf = new StringBuffer("/");
		buf.append(gsod.pathNames[0]);
		buf.append("/");
		buf.append(gsod.pathNames[1]);
		buf.append("/");
		buf.append(gsod.pathNames[2]);
		buf.append("/");
		if(start != null)
			buf.append(gridTime(start, true));
		buf.append("/");
		if(end != null)
			buf.append(gridTime(end, false));
		buf.append("/");
		buf.append(gsod.pathNames[3]);
		buf.append("/");
		return buf.toString();
	}

	/**
	 * A grid pathname's time, "ddMMMyyyy:HHmm", as getTimeFromPath reads it back and the catalog
	 * writes it: midnight is 0000 of the day in a start (D) part and 2400 of the day before in an
	 * end (E) part.
	 */
	private static String gridTime(HecTime time, boolean start)
	{
		if(!time.isDefined())
			return "";
		HecTime t = new HecTime(time);
		t.showTimeAsBeginningOfDay(start);
		return t.date(104) + ":" + RMAIO.removeChar(t.time(), ':');
	}

	public static String[] getPathNameParts(String pathName)
	{
		if(pathName == null)
			return null;
		Vector pathNames = DSSPathname.parseDssPath(pathName);
		if(pathNames != null)
		{
			pathNames.trimToSize();
			// The six-element array means a parse with more than six parts throws.
			String[] paths = new String[6];
			pathNames.copyInto(paths);
			return paths;
		}
		return null;
	}

	/** Gets the start time of grid pathname **/
	public static void getStartTimeFromPath(String gridPath, HecTime time)
	{
		getTimeFromPath(gridPath, time, 3);
	}

	/** Gets the end time of the grid pathname **/
	public static void getEndTimeFromPath(String gridPath, HecTime time)
	{
		getTimeFromPath(gridPath, time, 4);
	}

	/** see getStartTime **/
	private static void getTimeFromPath(String gridPath, HecTime time, int loc)
	{
		// loc 3 and 4 are the start and end time parts of a six-part path. The part is split at
		// the first ':' into date and time; with no ':' the time is undefined.
		if(gridPath == null || gridPath.length() == 0)
		{
			time.setUndefined();
	    		return;
		}

		Vector pathNames = DSSPathname.parseDssPath(gridPath);

		if(pathNames == null)
		{
			time.setUndefined();
			return;
		}

		pathNames.trimToSize();
		String s = pathNames.elementAt(loc).toString();
		int idx = s.indexOf(':');
		if(idx > -1)
			time.set(s.substring(0, idx), s.substring(idx + 1));
		else
			time.setUndefined();

	}

	/**
	 * Helper method that calculates the time of the relative position defined
	 * by the incoming string.
	 * This method can handle minutes-years and truncates the current time
	 * before stepping back by the given amount.
	 * Example:
	 *	strTime "1 Month"
	 *		the current time is moved to the first of the month, then
	 *		calendar.add(-1) on the month
	 *
	 *@param hectime the HecTime into which the result is placed
	 *@param strTime the relative time.
	 */
	public static void getAbsTimeFromRel(HecTime hectime, String strTime)
	{
		GregorianCalendar cal = new GregorianCalendar();

		// Null or blank input gives the current time truncated to the hour.
		if(strTime == null || strTime.trim().length() <= 0)
		{
			//current time truncated to the hour
			cal.set(GregorianCalendar.MILLISECOND, 0);
			cal.set(GregorianCalendar.SECOND, 0);
			cal.set(GregorianCalendar.MINUTE, 0);
			hectime.setTimeInMillis(cal.getTime().getTime());
			hectime.cleanTime();
			return;
		}

		// The unit word selects the Calendar field and the count must be an integer, e.g. "3 Day".
		String param = RMAIO.getParam(strTime, " ");
		String amt = RMAIO.getType(strTime, " ");
		try
		{
			int amount = Integer.parseInt(amt);

			int field = getCalField(param);

			// Unknown unit: hectime is returned unchanged.
			if(field == -1)
			{
				System.out.println("getAbsTimeFromRel:WARNING failed to find the Calendar field for " +
					param  + " time=" + strTime);
				return;
			}

			cal.set(GregorianCalendar.MILLISECOND, 0);
			cal.set(GregorianCalendar.SECOND, 0);
			cal.set(GregorianCalendar.MINUTE, 0);
			switch(field)
			{
				case GregorianCalendar.DAY_OF_MONTH:
					cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
					break;
				//because this does not consider the start date for the month
				//or the year, the start will be take that for the current
				//time.  So if the current time is 30Mar00, the start of
				//the month will be 01Mar00 not 01Jan00, which is not always
				//desired.
				case GregorianCalendar.MONTH:
					cal.set(GregorianCalendar.DATE, 1);
					break;
				case GregorianCalendar.YEAR:
					cal.set(GregorianCalendar.MONTH, GregorianCalendar.JANUARY);
					cal.set(GregorianCalendar.DATE, 1);
					cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
					break;
			}

			// Steps back from the truncated current time by the count, e.g. "2 Month" gives two
			// months before the first of this month.
			cal.add(field, -amount);

			hectime.setTimeInMillis(cal.getTime().getTime());
		}
		catch(NumberFormatException nfe)
		{
			// A count that is not an integer gives the current time truncated to the hour.
			cal.set(GregorianCalendar.MILLISECOND, 0);
			cal.set(GregorianCalendar.SECOND, 0);
			cal.set(GregorianCalendar.MINUTE, 0);
			hectime.setTimeInMillis(cal.getTime().getTime());
		}
		hectime.cleanTime();
	}

	/**
	 * Case-insensitive prefix match, so "Days" and "day" both map to DAY_OF_MONTH. Unknown units
	 * give -1, and a null param throws.
	 */
	public static int getCalField(String param)
	{
		String tmp = param.toLowerCase();
		if(tmp.startsWith("minute"))
			return GregorianCalendar.MINUTE;
		else if(tmp.startsWith("hour"))
           		return GregorianCalendar.HOUR;
		if(tmp.startsWith("week"))
			return GregorianCalendar.WEEK_OF_YEAR;
		else if(tmp.startsWith("day"))
			return GregorianCalendar.DAY_OF_MONTH;
		else if(tmp.startsWith("month"))
			return GregorianCalendar.MONTH;
		else if(tmp.startsWith("year"))
			return GregorianCalendar.YEAR;
		return -1;
	}

	 /**
	  * Utility method to extract the start and end times of an algorithm's
	  * time window
	  * from a GridSetOperationData object.
	  * Either relative or absolute times can be used.
	  */
	public static void getTimes(GridSetOperationData eod, HecTime tsStart, HecTime tsEnd)
	{
		// A missing or undefined absolute start or end defaults to now.
		if(eod.isAbsoluteTime)
		{
			if(eod.absStartTime != null && eod.absStartTime.isDefined())
				tsStart.set(eod.absStartTime);
			else
			{
				Date dt = new Date();
				tsStart.set(dt, 0);
			}

			if(eod.absEndTime != null && eod.absEndTime.isDefined())
				tsEnd.set(eod.absEndTime);
			else
			{
				Date dt = new Date();
				tsEnd.set(dt, 0);
			}
		}
		else
		{
			// Relative windows always end now.
			getAbsTimeFromRel(tsStart, eod.relStartTime);
			//default end time is current time
			tsEnd.setCurrent();
		}
	}

	/**
	 * Case-insensitive match on the display names. An unknown or empty name gives -1, which no
	 * rule in mosaic handles, so the mosaic writes grids with every cell undefined.
	 */
	private static int getMosaicRuleFromName(String name)
	{
		if(name == null || name.length() < 1)
			return -1;

		if(name.equalsIgnoreCase(MOSAIC_LIST_ORDER))
			return MOSAIC_LIST_ORDER_TYPE;
		else if(name.equalsIgnoreCase(MOSAIC_AVERAGE))
			return MOSAIC_AVERAGE_TYPE;
		else if(name.equalsIgnoreCase(MOSAIC_MIN))
			return MOSAIC_MIN_TYPE;
		else if(name.equalsIgnoreCase(MOSAIC_MAX))
			return MOSAIC_MAX_TYPE;
		else if(name.equalsIgnoreCase(MOSAIC_NON_ZERO))
			return MOSAIC_NON_ZERO_TYPE;

		return -1;
	}

	/**
	 * Filters the input GridPathname record by applying the supplied interval.
	 * This is useful to filter like grids, e.g. gridsets that contain a collection of mean daily grids.
	 * Because the startype is PER-AVER and EndTime is PER-AVER, the list of grids can contain
	 * several different types of grids.  This method allows the user to filter the list so
	 * that all the grids reported or acted upon do have the same start and end time.
	 *<p>
	 * @param pathName the grid's pathname, from the list
	 * @param interval the interval by which to filter
	 * @return boolean flag indicating whether the grid meet the condition
	 * @see hec.gridUtil.model.GridDataManager
	 */
    	public static boolean filterInterval(String pathName, String interval)
	{
		if(pathName == null || pathName.length() < 1)
			return false;

		// A null interval or "unknown" accepts every grid. An amount that is negative or not a
		// number rejects every grid.
		if(interval == null || interval.equalsIgnoreCase("unknown"))
			return true;
		// The lock guards _tmpTime1, _tmpTime2 and _tmpCal, which all callers share.
		synchronized(_tmpTime1)
		{
			getStartTimeFromPath(pathName, _tmpTime1);
			getEndTimeFromPath(pathName, _tmpTime2);
			int calField = getCalField(RMAIO.getParam(interval, " "));
        		int amount = RMAIO.parseInt(RMAIO.getType(interval, " "), -1);
			if(amount < 0)
			{
				//this we just don't understand
				return false;
			}

			//add them
			_tmpCal.setTime(_tmpTime1.getJavaDate(0));
			_tmpCal.add(calField, amount);
			// Accepted only when start plus the interval equals the end exactly, e.g. "1 Day"
			// accepts a grid whose end is one day after its start.
			if(_tmpCal.getTime().equals(_tmpTime2.getJavaDate(0)))
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * Returns true when the first operator is a multiplication or division.
	 */
	protected static boolean tokenHigherThan(String op1, String op2)
	{
		// True whenever op1 is * or /. op2 never changes the result.
		char c1 = op1.charAt(0);
		if(c1 == '*' || c1 == '/')
			return true;
		char c2 = op2.charAt(0);
		if(c2 == '*' || c2 == '/')
			return false;
		return false;
	}

	/**
	 * Utility to convert lat/long to Hrap.
	 */
	public static HRAP LatLongToHrap(float lat, float lon)
	{
		// Polar stereographic projection with standard latitude 60 and longitude 105. degrad is
		// pi/180. At lat 90, r is 0, so the pole maps to (401,1601). A longitude of 105 lies
		// straight below the pole on x=401.
		double degrad = 0.017453292;

		float earthrad = 6371.2f;
		float stdlat = 60.f;
		float stdlon = 105.f;
		float mesh_len = 4.7625f;

		HRAP hrap = new HRAP();

		double tlat = stdlat * degrad;
		double re = earthrad * (1+Math.sin(tlat)) / mesh_len;
		double latrad = lat * degrad;
		double lonrad = (lon + 180 - stdlon) * degrad;
		double r = re * Math.cos(latrad) / (1 + Math.sin(latrad));
		double x = r * Math.sin(lonrad);
		double y = r * Math.cos(lonrad);
		hrap.x = (float) (x + 401);
		hrap.y = (float) (y +1601);
		return hrap;
	}

	/** Utility Converts HRAP to Lat Long using NPMAP routines.
	 */
	public static HRAP HrapToLatLong(HRAP hrap)
	{
		HRAP ll = new HRAP();
		float earthr=6371.2f, stlon=105.f, raddeg=57.29578f;
		float xmesh=4.7625f, tlat=60.f/raddeg, x, y, rr, gi;
		float ang;
		// Inverse of LatLongToHrap. Latitude goes in y and longitude in x, normalized to 0..360.
		// (401,1601) gives rr=0 and latitude 90.
		x=hrap.x-401.f;
		y=hrap.y-1601.f;
		rr=x*x+y*y;
		gi=(float)(earthr*(1.+Math.sin(tlat))/xmesh);
		gi *= gi;
		ll.y=(float)(Math.asin((gi-rr)/(gi+rr))*raddeg);
		ang=(float)(Math.atan2(y,x)*raddeg);
		if(ang<0) ang+=360.;
		ll.x=(270.f+stlon-ang);
		if(ll.x<0) ll.x+=360.;
		if(ll.x>360.) ll.x-=360.;
		return ll;
	}

	/**
	 * 410 gives HrapInfo and 420 gives AlbersInfo. Any other type returns null, and callers then
	 * skip writing.
	 */
	static GridInfo getGridInfo(int gridType)
	{
		GridInfo outInfo = null;
		switch(gridType)
		{
			case 410:	//hrap
				outInfo = new HrapInfo();
				break;
			case 420:	//albers
				outInfo = new AlbersInfo();
				break;
			default:
				System.out.println("getGridInfo: WARNING unknown GridType " + gridType);
				System.out.println(" s/b either 420(albers) or 410(hrap)");
				break;
		}

		return outInfo;
	}

	/**
	 * This is a utility method used to determine the filename for CWMS grids, given a directory and and time
	 * @param dir  directory passed in from UI
	 * @param time action time
	 * @return name of filename with directory path for CWMS grid
	 */
	public static String getCWMSFilename(String dir, HecTime time)
	{
		// With a client app running, the workspace GMT offset in hours is applied as minutes.
		// Otherwise no offset is used.
		int minutesTimeZoneOffset = 0;
		if(ClientAppCheck.haveClientApp())
		{
			ClientApp.app();
			minutesTimeZoneOffset = ClientApp.Workspace().getGmtOffset()*60;

		}
		Date javaDate = time.getJavaDate(minutesTimeZoneOffset);
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(javaDate);

		// Files are named precip.<year>.<two-digit month>.dss inside dir, so every grid of a month
		// goes to one file.
		SimpleDateFormat msdf = new SimpleDateFormat("yyyy.MM");
		String monthFileName	= dir + "/" + "precip." + msdf.format(cal.getTime()) + ".dss";
		return monthFileName;
	}


} //end GridMath class
