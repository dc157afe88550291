/*
 * Holds a time-ordered set of gridded DSS records described by a file list, a DSS pathname filter,
 * a time window and a time-step label. getCatalog expands the file list (wildcards through the
 * RmiFileManager, or one file per month for CWMS sets) and builds one pathname per step into
 * _pathNames, sizing the parallel _gridInfoList/_gridList caches to match. Position-based
 * accessors go through listCheck, which finds the file holding each path, reads it through
 * readDssFile and the DSSManager, and may drop the previous position when the catalog is large.
 * extract, convertToShg, timeSeries and mosaic swap in an operation window, re-catalog, call
 * GridMath, then restore the window and re-catalog. The transient managers must be set before
 * setup, and an optional UTC shift is applied to the stored window.
 */
package hec.gridUtil.model;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiProgress;
import hec.csinterface.RmiWorkspace;
import hec.data.TsTranslator;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;
import hec.io.AsciiSerializable;
import hec.io.DSSIdentifier;
import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.server.RemoteWrapper;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.RMAIO;
import rma.util.VCRDebug;

public class GridSet extends NamedType implements Serializable, AsciiSerializable
{
    /**
     * Workspace property read by setCwmsDbDir for the gridded directory; DEFAULT_GRIDDED_DIR is
     * used when the property is absent.
     */
    public static final String GRIDDED_DIR_PROP = "griddedDataDirectory";
    public static final String DEFAULT_GRIDDED_DIR = "/dated/db/grid";   
    
	/**
	 * Millisecond durations used by getCatalog to count catalog entries and by readDssFile to
	 * infer a step from the window length.
	 */
	public static final long MINUTE_MILLIS = 60*1000;
	public static final long HOUR_MILLIS = MINUTE_MILLIS*60;
	public static final long TWO_HOUR_MILLIS= HOUR_MILLIS*2;
	public static final long THREE_HOUR_MILLIS= HOUR_MILLIS*3;
	public static final long SIX_HOUR_MILLIS= HOUR_MILLIS*6;
	public static final long TWELVE_HOUR_MILLIS= HOUR_MILLIS*12;
	public static final long DAY_MILLIS= HOUR_MILLIS*24;
	public static final long WEEK_MILLIS= DAY_MILLIS*7;

	/**
	 * Step labels are compared with equals in getCatalog, getFilesFromFileList and readDssFile, so
	 * an interval string must match one of these exactly to get its step; anything unmatched
	 * except an "N Minutes" form falls to the hourly default.
	 */
	public static final String MINUTES_5_TS= "5 Minutes";
	public static final String MINUTES_10_TS= "10 Minutes";
	public static final String MINUTES_15_TS= "15 Minutes";
	public static final String MINUTES_20_TS= "20 Minutes";
	public static final String MINUTES_30_TS= "30 Minutes";
	public static final String HOUR_TS= "1 Hour";
	public static final String TWO_HOUR_TS= "2 Hours";
	public static final String THREE_HOUR_TS= "3 Hours";
	public static final String SIX_HOUR_TS= "6 Hours";
	public static final String TWELVE_HOUR_TS= "12 Hours";
	public static final String DAY_TS= "1 Day";
	public static final String WEEK_TS= "1 Week";
	public static final String MONTH_TS= "1 Month";
	public static final String YEAR_TS= "1 Year";

	/**
	 * Parts D and E of this pathname are overwritten for each entry in getCatalog; the other parts
	 * are kept for every generated path.
	 */
	String _pathNameFilter= null;  //DSS Pathname from the GUI
	/**
	 * setMapInfo stores the caller's list itself here, and for CWMS sets getFilesFromFileList
	 * clears and refills it, so the caller sees those changes.
	 */
	List<String> _fileNames= new ArrayList<String>();  //file list from the GUI (may contain * wildcards)
        //List of expanded files names.  No need to serialize as we get the
        //names again in the getCatalog call
	transient Vector<String> _allFileNames= new Vector<String>();
	/**
	 * When _convertUTC is on these hold UTC times; getStartTime and getEndTime shift them back
	 * through convertLocal.
	 */
	HecTime _guiBeginTime= new HecTime();
	HecTime _guiEndTime= new HecTime();
	String _guiRelBeginTime= null;
	String _guiRelEndTime= null;
	/**
	 * Stays "unknown" until set by setMapInfo, or until readDssFile infers it from the window
	 * length.
	 */
	String _timeStep= "unknown";
	double _minValue, _maxValue;
	
	boolean _undefinedTimeWindow= true; // set to false if the data file is opened or the times are redefined
	boolean _isAbsoluteTime= true;
	boolean _minMaxOverridden= false;
	/**
	 * Switches file discovery from the user's file list to one generated DSS file per month under
	 * _cwmsDbDir.
	 */
	boolean _isCwmsGridSet=false;

	/**
	 * _extent is the object getExtent returns and reuses; _tmpExtent is scratch space used to
	 * detect whether the extent changed.
	 */
	transient WorldRect _extent= new WorldRect();
	transient WorldRect _tmpExtent= new WorldRect();

	/**
	 * Each entry is a bare pathname after getCatalog, becomes "file|path" once listCheck has found
	 * its file, or " |path" when no file held it.
	 */
	transient Vector<String> _pathNames= new Vector<String>();
	/**
	 * Set by getCatalog when the entry count exceeds getMaxAllowedSize; listCheck then drops the
	 * grid at _lastPosition whenever a different position is requested.
	 */
	transient boolean _unloadData = false;
    transient int _lastPosition;
    //properties the GridSet needs to run
	transient DSSManager _dssManager;
    transient RmiFileManager _fileManager;
    transient RmiWorkspace _workspace;

	/**
	 * Scratch times reused by filterTimeWindow to hold the D and E parts of the path being tested.
	 */
	transient HecTime _rowBeginTime = new HecTime();
	transient HecTime _rowEndTime = new HecTime();

	//these come from a GridData/GridInfo that is read
	transient int _numcol= 0;
	transient int _numrow= 0;
	transient double _cellsize= 1D;
	public transient float _nodata= -9999F;	
	
	transient GridDataPlayer _player;
	private transient int	_delay= 1000;

	/**
	 * Parallel caches indexed by catalog position, allocated by getCatalog with one slot per entry
	 * and filled lazily by readDssFile; a slot counts as loaded only when both arrays hold a
	 * value.
	 */
	transient GridInfo[] _gridInfoList= null;
	transient GridData[] _gridList= null;
	transient String _workspacePath= null;
	/**
	 * Debug level read once from the hec.gridMath.debug system property in the static block;
	 * values above 0 turn on filterTimeWindow logging.
	 */
	static transient int _mathDebug= 0;

	transient boolean _convertUTC= false;
	/**
	 * _sdf formats the month suffix of CWMS file names; _sdf2 parses a CWMS D part in
	 * ddMMMyyyy:HHmm form back to a date.
	 */
	transient SimpleDateFormat _sdf = new SimpleDateFormat("yyyy.MM");
	transient SimpleDateFormat _sdf2 = new SimpleDateFormat("ddMMMyyyy:HHmm");
	transient String _cwmsDbDir;
	
	/**
	 * Zone whose raw offset, and daylight state in convertUTC, drive the UTC shift; it is null
	 * while conversion is off.
	 */
	TimeZone _timeZone=null;
    private transient boolean _isNegative=false;
    private boolean _instantaneous;
    /**
     * File names that the file manager reported as missing; checkDSSPath returns false for them
     * without another remote call until refreshData clears this.
     */
    private transient Hashtable _missingFiles = new Hashtable();

	/**
	 * Becomes the last piece of _cwmsDbDir, so CWMS month files are named prefix.yyyy.MM.dss.
	 */
	private String _cwmsFilePrefix = "precip";

	static
	{
		// RMAIO.parseInt falls back to 0 when the property is unset or unparsable.
		_mathDebug= RMAIO.parseInt(System.getProperty("hec.gridMath.debug"), 0);
	}

	/**
	 * listCheck may read the grid from DSS before it is returned; null means it could not be found
	 * or read.
	 */
	public float[] getData(int position)
	{
		if(!listCheck(position))
			return null;
		return _gridList[position].getData();
	}

	public GridData getGridData(int position)
	{
		if(!listCheck(position))
			return null;
		return _gridList[position];
	}

	/**
	 * listCheck has already confirmed position is inside _gridInfoList, so the second bound test
	 * only repeats that check.
	 */
	public GridInfo getGridInfo(int position)
	{
		if(!listCheck(position))
			return null;
		if(position > _gridInfoList.length-1)
			return null;
		return _gridInfoList[position];
	}

	/**
	 * Drops every cached grid but keeps _pathNames, so accessors fail listCheck until getCatalog
	 * allocates new caches.
	 */
	public void init()
	{
		_gridList= null;
		_gridInfoList= null;
		_numcol= 0;
		_numrow= 0;
		_cellsize= 1D;
		_nodata= -9999F;
	}

	/**
	 * For each expanded file, checkDSSPath is passed the file's index, so file i is tested against
	 * catalog path i, and a hit reads catalog position 0 from that file; once position 0 is cached
	 * readDssFile returns at once.
	 */
	public void load()
	throws IOException
	{
		if(_fileNames != null && _pathNames != null)
		{
			if(_pathNames.size() < 1)
				return;

			for(int i= 0; i < _allFileNames.size(); i++)
			{
				String file= _allFileNames.get(i);
                boolean rv = checkDSSPath(file, i);
                if(rv) //there are known data paths in the file 
				    readDssFile(file, 0);
			}
		}
	}


	/**
	 * For CWMS sets, first rebuilds _fileNames as one file per month in the window; then every
	 * name is made absolute with _workspacePath, wildcard names are expanded by the
	 * RmiFileManager, and the results go into _allFileNames.
	 */
	private void getFilesFromFileList()
	{
		RmiFileManager fm= getFileManager();
		String[] s= null;

		_allFileNames.clear();
       if(_isCwmsGridSet)
       {
            _fileNames.clear();
            HecTime startTime = getStartTime();
            HecTime endTime = getEndTime();
            HecTime sTime = new HecTime(startTime);
            // The loop below advances sTime by multiplier units of the increment chosen for the
            // step.
            int multiplier = 1;
            if (_timeStep.equals(TWO_HOUR_TS)) {
				sTime.setTimeIncrement(2);
				multiplier = 2;
            } else if (_timeStep.equals(THREE_HOUR_TS)) {
                sTime.setTimeIncrement(2);
                multiplier = 3;
            } else if (_timeStep.equals(SIX_HOUR_TS)) {
                sTime.setTimeIncrement(2);
                multiplier = 6;
            } else if (_timeStep.equals(GridSet.TWELVE_HOUR_TS)) {
                sTime.setTimeIncrement(2);
                multiplier = 12;
            } else if (_timeStep.equals(DAY_TS)) {
                sTime.setTimeIncrement(3);
            } else if (_timeStep.equals(WEEK_TS)) {
                sTime.setTimeIncrement(3);
                multiplier = 7;
            } else {
                sTime.setTimeIncrement(2);   //default incrementer for one hour
            }
            // The month loop needs _cwmsDbDir, which is computed here only when still null.
            setCwmsDbDir();
            // Steps through the window and formats each time's year and month; the contains test
            // keeps one entry per month, so a window that crosses one month boundary yields
            // exactly two file names.
            while(sTime.lessThan(endTime)) {
                String monthFileName = _cwmsDbDir + _sdf.format(sTime.getJavaDate(0)) + ".dss";
                if (!_fileNames.contains(monthFileName)) {
                    _fileNames.add(monthFileName);
                }
                sTime.add(1*multiplier);
            }
       }
        for(int i= 0; i < _fileNames.size(); i++) {
           String file = (String)_fileNames.get(i);
           System.out.println("getFilesFromFileList: " + file);
           // Relative names are resolved against the workspace path because the DSS file manager
           // is given only full paths.
           if(!RMAIO.isFullPath(file))  //dssFileManager doesn't know full path
                file = _workspacePath + "/" + file;

           String pathPart = RMAIO.getDirectoryFromPath(file);
           String filePart= RMAIO.getFileFromPath(file);
           // A "*" name is listed through the file manager; a RemoteException skips that name, and
           // the listed names are joined back onto its directory.
           if(file.indexOf("*") > -1) {
                try {
                    if(fm != null)
                        s= fm.list(pathPart, filePart);
                } catch (RemoteException re) {
                    System.out.println("getFilesFromFileList: rmi error on list() with RmiFileManager " + re);
                    continue;
                }
                if(s != null&& s.length >= 1) {
                    for(int j= 0; j < s.length; j++) {
                        _allFileNames.add(pathPart + "/" + s[j]);
                    }
                }
           } else {
                // Names without a wildcard are added without checking that the file exists;
                // checkDSSPath does that later.
                _allFileNames.add(pathPart + "/" + filePart);
           }
        }

        System.out.println("getFilesFromFileList: started with " + _fileNames.size() +
           " ended with " + _allFileNames.size());
	}

    /**
     * Builds _cwmsDbDir as home + gridded dir + prefix + "." only while it is null. Home comes
     * first from the login server in cache mode 1, then the workspace CWMS_HOME property, then the
     * CWMS_HOME system property, then user.dir. With home "/cwms" and the default dir the result
     * is "/cwms/dated/db/grid/precip.".
     */
    private void setCwmsDbDir()
    {
       String cwmsHome = null;
       String dbDir = null;
       
       if(_isCwmsGridSet && (_cwmsDbDir == null))   //null if changed
       {
                       
            // use the login server's base directory when in cache mode 1
            if (ClientApp.app() != null && ClientApp.getCacheMode() == 1) {
                try {
                cwmsHome = ClientApp.app().getLoginServer().getBaseDirectory();
                } catch (Exception ignore) {}
            }
            
            // The workspace gridded-dir property is read only on this branch, so when the login
            // server supplies the home the default directory is used.
            if (cwmsHome == null) {
                try {
                   cwmsHome = _workspace.getProperty("CWMS_HOME");
                   dbDir = _workspace.getProperty(GRIDDED_DIR_PROP);
                } catch(Exception e) {
                   System.out.println(getName() + ".getFilesFromFileList: Error getting CWMS_HOME " + e);
                }
                
                if(cwmsHome == null) {   //error case
                   System.out.println(getName() + ".getFilesFromFileList: ERROR No CWMS_HOME set");
                   //in case java property is set
                   cwmsHome = System.getProperty("CWMS_HOME");
                   //we don't know which dir to use so use the current
                   if(cwmsHome == null)
                      cwmsHome = System.getProperty("user.dir");
                }
            }
            
           if(dbDir == null)  //not set so use DEFAULT
              dbDir = DEFAULT_GRIDDED_DIR;   
              
           // Backslashes become slashes and a leading and trailing slash are added, so "dated\db"
           // becomes "/dated/db/".
           dbDir = dbDir.replace('\\', '/');
           //make sure there are "/"'s before and after dir
           if(dbDir.charAt(0) != "/".charAt(0))
              dbDir = "/" + dbDir;
           if(dbDir.charAt(dbDir.length()-1) != "/".charAt(0))
              dbDir = dbDir + "/";
           _cwmsDbDir = cwmsHome + dbDir + _cwmsFilePrefix + ".";   
	    }

    }
	public void setup()
	{
		setup(true);
	}
	/**
	 * Catalogs first because getMinMaxValues walks the freshly built _pathNames; min/max is
	 * skipped when the user has overridden it.
	 */
	public void setup(boolean getMinMax)
	{
		//build the catalog of path names
		getCatalog();

		if(getMinMax && !_minMaxOverridden)
			getMinMaxValues();
	}

	/**
	 * Loads one catalog position from fileName. It returns true at once if both cache slots are
	 * filled, false when caches are absent, position is out of range or no DSSManager is set.
	 * Otherwise it builds a time window from the path's D and E parts, asks the DSSManager for the
	 * record, and stores the info and data only if both arrive.
	 */
	public boolean readDssFile(String fileName, int position)
	{
        if (fileName == null)
            return false;
        
        fileName = fileName.trim();
        if(fileName.length() < 1)
            return false;

        System.out.println(getName() + ".readDssFile: file " + fileName + " pos " + position);
		if(_gridInfoList == null || _gridList == null)
			return false;
		if(position < _gridInfoList.length && position < _gridList.length)
		{
			if(_gridInfoList[position] != null && _gridList[position] != null)
			{
				System.out.println(" readDssFile: data in cache");
				return true;
			}
			if(_dssManager == null)
			{
				System.out.println("readDssFile: null dssManager");
				return false;
			}

			DSSIdentifier dssId= new DSSIdentifier();
			dssId.setDSSPath(getPathName(position));
			dssId.setFileName(fileName);
			String[] parts= GridMath.getPathNameParts(getPathName(position));
			if(parts == null || parts.length < 5) {
				System.out.println("readDssFile:no pathname parts found for " + getPathName(position));
            return false;
            }

			// D and E parts have the form date:time; the text before the colon is the date and the
			// text after it is the time.
			String startDate= parts[3].substring(0, parts[3].indexOf(":"));
			String endDate= null;
            // Instantaneous paths carry no end part, so the end time stays null and the request
            // window has only a start.
            if (!_instantaneous)
			  endDate= parts[4].substring(0, parts[4].indexOf(":"));

			String startTime= parts[3].substring(parts[3].indexOf(":") + 1);
            String endTime= null;
            if (!_instantaneous)
			  endTime= parts[4].substring(parts[4].indexOf(":") + 1);
			HecTime hecStartTime= new HecTime(startDate, startTime);
			HecTime hecEndTime= null;
			if(endDate != null && endTime != null)
				hecEndTime= new HecTime(endDate, endTime);

			//set the time step from the time window if it is unknown
			if(_timeStep.equals("unknown")) {
				long diff= _guiEndTime.getTimeInMillis() -
 				   	_guiBeginTime.getTimeInMillis();
 				if(diff == GridSet.HOUR_MILLIS)
 					_timeStep= GridSet.HOUR_TS;
 				else if(diff == GridSet.DAY_MILLIS)
 					_timeStep= GridSet.DAY_TS;
 				else if(diff == GridSet.WEEK_MILLIS)
 					_timeStep= GridSet.WEEK_TS;
 				  else if(diff == 2419200000L || diff == 2592000000L ||
				  	  diff == 2678400000L) {
					  _timeStep= GridSet.MONTH_TS;
				  } else if(diff == 31536000000L || diff == 31622400000L) {
					  _timeStep= GridSet.YEAR_TS;
				  }
 				System.out.println("timeStep is " + _timeStep);
			}

			dssId.setTimeWindow(hecStartTime, hecEndTime);

			Vector results=null;
			try
			{
				// Any exception from the remote read is logged and turns into a false return with
				// the cache slot left empty.
				results= _dssManager.getGriddedData(dssId);
			}
			catch (RemoteException re)
			{
				System.out.println("readDssFile: rmi error reading Gridded Data " + re);
				return false;
			}
			catch(Exception e)
			{
				System.out.println("\nreadDssFile: Error on reading\n\t" +
					dssId.getFileName() + " " + dssId.getDSSPath() + "\n\t" + e);
				e.printStackTrace();
				return false;
			}

			if(results == null)
			{
				System.out.println("readDssFile: got null results back for " +
					dssId.getFileName() + ":" + dssId.getDSSPath());
				return false;
			}

			// Element 0 must be an AlbersInfo or HrapInfo and element 1 a GridData; any other type
			// leaves the slot null and the check below fails the read.
			Object obj= results.get(0);
			if(obj instanceof AlbersInfo)
				_gridInfoList[position]= (AlbersInfo) obj;
			else if(obj instanceof HrapInfo)
				_gridInfoList[position]= (HrapInfo) obj;
			obj= results.get(1);
			if(obj instanceof GridData)
				_gridList[position]= (GridData) obj;

			// Both slots are cleared together so the cache never holds an info without its data or
			// the reverse.
			if(_gridInfoList[position] == null || _gridList[position] == null)
			{
				_gridInfoList[position]= null;
				_gridList[position]= null;
				System.out.println("readDssFile: failed to get GridData and GridInfo for " +
					dssId.getFileName() + ":" + dssId.getDSSPath());
				return false;
			}
		}
		else
		{
			System.out.println("readDssFile:position request " + position + " beyond range of available data");
			return false;
		}
		return true;
	}

	/**
	 * Builds a pathname from a four-element A, B, C, F array with empty D and E parts, so
	 * {"A","B","C","F"} gives "/A/B/C///F/"; arrays shorter than four give null.
	 */
	public static String getPathnameFromParts(String[] pathName)
	{
		if(pathName == null || pathName.length < 4)
			return null;
		StringBuffer buf= new StringBuffer();
		buf.append("/");
		buf.append(pathName[0]); buf.append("/");
		buf.append(pathName[1]); buf.append("/");
		buf.append(pathName[2]); buf.append("/");
		buf.append("/");  //D
		buf.append("/");  //E
		buf.append(pathName[3]); buf.append("/");
		return buf.toString();
	}

	/**
	 * Rebuilds the pathname from parts A, B, C and F with D and E left empty and no outer slashes,
	 * so "/A/B/C/D/E/F/" gives "A/B/C///F"; it relies on DSSPathname returning the parts in order.
	 */
	public String getABCEPathParts(String pathName)
	{
		if(pathName == null)
			return null;
		//use the DSSPathname class, which handles parts containing spaces
		Vector pathNames= DSSPathname.parseDssPath(pathName);
		if(pathNames != null)
		{
			pathNames.trimToSize();
			StringBuffer buf= new StringBuffer();
			buf.append((pathNames.get(0)).toString());  //A
			buf.append("/");
			buf.append((pathNames.get(1)).toString());  //B
			buf.append("/");
			buf.append((pathNames.get(2)).toString());  //C
			buf.append("/");
			buf.append("/");
			buf.append("/");
			buf.append((pathNames.get(5)).toString());  //F
			return buf.toString();
		}
		return null;
	}

	public void unload()
	{
		init();
	}

	/**
	 * The lower-left cell indices and cell counts are scaled by the cell size: x=10, y=20, nx=5,
	 * ny=4, cellSize=2000 gives (20000,40000)-(30000,48000). The returned object is shared and
	 * overwritten by later calls, and a changed extent marks the set modified.
	 */
	public WorldRect getExtent(int position)
	{
		if(!listCheck(position))
			return null;
		if(_gridInfoList[position] != null)
		{
			double cellSize= _gridInfoList[position].getCellSize();
			double x= _gridInfoList[position].getLowerLeftCellX();
			double y= _gridInfoList[position].getLowerLeftCellY();
			double nx= _gridInfoList[position].getNumberOfCellsX();
			double ny= _gridInfoList[position].getNumberOfCellsY();

			_tmpExtent.init(x * cellSize, y * cellSize, (x + nx) * cellSize, (y + ny) * cellSize);
			if(!_tmpExtent.equals(_extent))
			{
				_extent.init(_tmpExtent);
				setModified(true);
			}
			return _extent;
		}

		return null;
	}

	/**
	 * Tries positions in order; each getGridData may read from DSS and, when unloading is on, drop
	 * the previous position.
	 */
	public GridData getFirstGrid()
	{
		GridData gridData= null;
		for(int i= 0; i < getListSize(); i++)
		{
			gridData=getGridData(i);
			if(gridData != null)
				return gridData;
		}
		return null;
	}

	public void setExtent(WorldRect extents)
	{
	}

	public void setWorkspacePath(String path)
	{
		_workspacePath= path;
	}

	/**
	 * These setters share _minValue and _maxValue with getMinMaxValues, so
	 * setMinMaxOverridden(true) is needed to keep them from being replaced on the next setup.
	 */
	public void setMaximumElevation(double max)
	{
		_maxValue= max;
	}

	public void setMinimumElevation(double min)
	{
		_minValue= min;
	}

	public void setMinMaxOverridden(boolean overridden)
	{
		_minMaxOverridden= overridden;
	}

	public boolean isMinMaxOverridden()
	{
		return(_minMaxOverridden);
	}

	public double getMinimumElevation()
	{
		return _minValue;
	}

	public double getMaximumElevation()
	{
		return _maxValue;
	}

	/**
	 * Cells are square here, so the X and Y resolutions both return the same cell size.
	 */
	public double getResolutionX(int position)
	{
		if(!listCheck(position))
			return 0;
		return _gridInfoList[position].getCellSize();
	}

	public double getResolutionY(int position)
	{
		if(!listCheck(position))
			return 0;
		return _gridInfoList[position].getCellSize();
	}

	public int getAreaWidth(int position)
	{
		if(!listCheck(position))
			return 0;
		return _gridInfoList[position].getNumberOfCellsX();
	}

	public int getAreaHeight(int position)
	{
		if(!listCheck(position))
			return 0;
		return _gridInfoList[position].getNumberOfCellsY();
	}

	/** returns column & row in index[0] and index [1] */
	public int[] getRowColAtPt(WorldPt pt, int position)
	{
		// Returns {-1,-1} when the point has no data or lies outside the extent; otherwise it
		// returns absolute grid indices, which are the local indices plus the lower-left cell
		// index.
		WorldRect rect= getExtent(position);

		int[] xy= new int[2];
		xy[1]= -1;
		xy[0]= -1;
		if(rect == null)
			return xy;
		if(!rect.contains(pt))
			return xy;

		int irow, icol;
		int numrow= getAreaHeight(position);
		// numrow becomes the index of the top row, since rows count upward from 0 at the south
		// edge.
		numrow--;  //first is 0
		int numcol= getAreaWidth(position);
		double cellsize= this.getGridInfo(position).getCellSize();

		//west to east increases the columns
		icol= (int) ((pt.e - rect.w) / cellsize);
		if(icol >= numcol)
			return xy;
		//north to south is decreases rows
		irow= numrow - (int) ((rect.n - pt.n) / cellsize);
		if(irow < 0)
			return xy;

		float[] data= getData(position);
		//only accept indices within the data read
		int idx= irow * numcol + icol;
		if(idx < data.length)
		{
			double x= _gridInfoList[position].getLowerLeftCellX();
			double y= _gridInfoList[position].getLowerLeftCellY();
			xy[1]= irow + (int)y;
			xy[0]= icol + (int)x;
			return xy;
		}
		return xy;
	}

	/**
	 * Float.NEGATIVE_INFINITY marks "no value": the point is outside the extent, the grid cannot
	 * be loaded, or the index falls past the data.
	 */
	public float getValueAtPt(WorldPt pt, int position)
	{
		WorldRect rect= getExtent(position);
		if(rect == null)
			return Float.NEGATIVE_INFINITY;

		if(!rect.contains(pt))
			return Float.NEGATIVE_INFINITY;

		//no data available
		if(!listCheck(position))
			return Float.NEGATIVE_INFINITY;

		GridInfo gridInfo= getGridInfo(position);
		float[] data= getData(position);
 		return getValueAtPt(gridInfo, data, rect, pt);
	}

	/**
	 * Uses the same cell arithmetic as getRowColAtPt but returns the cell value; an invalid rect
	 * or missing input also gives NEGATIVE_INFINITY.
	 */
	public static float getValueAtPt(GridInfo gridInfo, float[] data, WorldRect rect, WorldPt pt)
	{
		if(gridInfo == null || data == null || rect == null || !rect.isValid())
			return Float.NEGATIVE_INFINITY;

		int irow, icol;
		double cellsize= gridInfo.getCellSize();
		int numrow= gridInfo.getNumberOfCellsY();
		numrow--;  //first is 0
		int numcol= gridInfo.getNumberOfCellsX();

		icol= (int) ((pt.e - rect.w) / cellsize);
		if(icol >= numcol)
			return Float.NEGATIVE_INFINITY;
		irow= numrow - (int) ((rect.n - pt.n) / cellsize);
		if(irow < 0)
			return Float.NEGATIVE_INFINITY;

		//only accept indices within the data read
		int idx= irow * numcol + icol;
		if(idx < data.length)
		{
			float retVal = data[idx];
			return retVal;
		}
		return Float.NEGATIVE_INFINITY;
	}

	/**
	 * Counts catalog entries, loaded or not.
	 */
	public int getListSize()
	{
		if(_pathNames != null)
			return _pathNames.size();
		return 0;
	}

	public String getTimeStep()
	{
		return _timeStep;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<String> getFileList()
	{
		return _fileNames;
	}

	public List<String> getExpandedFileList()
	{
		return _allFileNames;
	}

	public String getDSSPath()
	{
		return _pathNameFilter;
	}

	/**
	 * When conversion is off convertLocal returns _guiBeginTime itself, so the beginning-of-day
	 * display flag is set on the stored field.
	 */
	public HecTime getStartTime()
	{
      HecTime time = this.convertLocal(_guiBeginTime);
	  time.showTimeAsBeginningOfDay(true);
	  return time;

	}

	public HecTime getEndTime()
	{
		return convertLocal(_guiEndTime);
	}

	public String getRelStartTime()
	{
		return _guiRelBeginTime;
	}

	public String getRelEndTime()
	{
		return _guiRelEndTime;
	}

	public void setMapInfo(List fileNames, String pathNameFilter,
		HecTime beginTime, HecTime endTime, String interval)
	{
		setMapInfo(fileNames, pathNameFilter, beginTime, endTime, interval, true);
	}

	/**
	 * The window counts as undefined when both times are null or both undefined; otherwise the
	 * values are copied into the stored times and shifted to UTC.
	 */
	public void setMapInfo(List fileNames, String pathNameFilter,
	HecTime beginTime, HecTime endTime, String interval, boolean doSetup)
      {
	  _isAbsoluteTime= true;

	  if((beginTime == null && endTime == null) || (!beginTime.isDefined() &&
		 !endTime.isDefined()))
	  {
	      _undefinedTimeWindow= true;
	  }
	  else
	  {
	      _undefinedTimeWindow= false;
          _guiBeginTime.set(beginTime);
          _guiEndTime.set(endTime);
		  convertUTC();
	  }
	  setMapInfo(fileNames, pathNameFilter, interval, doSetup);
	}

	public void setMapInfo(List fileNames, String pathNameFilter,
		String beginTime, String endTime, String interval)
	{
		setMapInfo(fileNames, pathNameFilter, beginTime, endTime, interval, true);
	}
	/**
	 * The relative strings are kept so getCatalog can resolve them to absolute times again on each
	 * catalog; an empty end string is what the operations below pass.
	 */
	public void setMapInfo(List fileNames, String pathNameFilter,
		String beginTime, String endTime, String interval, boolean doSetup)
	{
		_isAbsoluteTime= false;

		if(beginTime == null && endTime == null)
		{
			_undefinedTimeWindow= true;
		}
		else
		{
			_undefinedTimeWindow= false;
			_guiRelBeginTime= beginTime;
            GridMath.getAbsTimeFromRel(_guiBeginTime, _guiRelBeginTime);
			_guiRelEndTime= endTime;
            GridMath.getAbsTimeFromRel(_guiEndTime, _guiRelEndTime);
			convertUTC();
		}
		setMapInfo(fileNames, pathNameFilter,interval, doSetup);
	}

	/**
	 * Clears both caches so the next catalog allocates fresh ones; with doSetup false the caller
	 * must call setup or getCatalog before reading.
	 */
	private void setMapInfo(List fileNames, String pathNameFilter,
	String interval, boolean doSetup)
	{
		_pathNameFilter= pathNameFilter;
		_fileNames= fileNames;
		_timeStep= interval;

 		_gridInfoList= null;
 		_gridList= null;
		if(doSetup)
 		    setup();
	}

	/**
	 * Copies the given names into the set's own list, unlike setMapInfo which keeps the caller's
	 * list.
	 */
	public void setFileNames(List<String> fileNames)
	{
		if(_fileNames == null)
			_fileNames= new ArrayList<String>();
		else
			_fileNames.clear();
		if(fileNames != null)
			_fileNames.addAll(fileNames);
	}

	/**
	 * Shifts the stored window in place from local time to UTC by subtracting the raw offset in
	 * minutes, then another 60 minutes when the shifted time falls in daylight time. For a raw
	 * offset of -360 in daylight time the net change is 300 minutes later. Each call shifts again,
	 * so it runs once per newly set window.
	 */
	private void convertUTC()
	{


	 if(_convertUTC)
	 {
		int millsOffset = _timeZone.getRawOffset(); //milliseconds
		int minutesTimezoneOffset = millsOffset / (60 * 1000);
		if (VCRDebug.debug) {
			System.out.println("convertUTC: start was " + _guiBeginTime + " end was " + _guiEndTime + " offset=" + minutesTimezoneOffset + " minutes");
		}
		_guiBeginTime.subtract(minutesTimezoneOffset);

		//check for daylight savings time,  subtract an hour
		Date dt = _guiBeginTime.getJavaDate(0);
		if(_timeZone.inDaylightTime(dt)) {
			_guiBeginTime.subtract(60);
		}

		_guiEndTime.subtract(minutesTimezoneOffset);
		dt = _guiEndTime.getJavaDate(0);
		if(_timeZone.inDaylightTime(dt)) {
			_guiEndTime.subtract(60);
		}
		if (VCRDebug.debug) {
			System.out.println("convertUTC: start now " + _guiBeginTime + " end now " + _guiEndTime);
		}
	 }
     return;
	}

	/** pass in a time that is in UTC and will return in local time */
	HecTime convertLocal(HecTime utcTime)
	{
	 if(_convertUTC)
	 {
		HecTime tmpTime = new HecTime(utcTime);
		int millsOffset = _timeZone.getRawOffset();
		int minutesTimezoneOffset = millsOffset / (60 * 1000);
		if(VCRDebug.debug) {
			System.out.println("convertLocal:raw offset in hours=" + (millsOffset/(60*60*1000)) + " hours of offset=" + minutesTimezoneOffset);
		}
		tmpTime.add(minutesTimezoneOffset);
		return tmpTime;
	 }
	 return utcTime;
	}

	HecTime[] getCatalogTimes()
	{
		return getCatalogTimes(_pathNameFilter, _allFileNames, this.getDSSFileManager());
	}

	/** Returns the earliest and latest start times of the matching paths in the files */
	public static HecTime[] getCatalogTimes(String pathNameFilter, Vector fileNames, DSSManager dssManager)
	{
		HecTime beginTime= new HecTime();
		HecTime endTime= new HecTime();
		HecTime tmpTime= new HecTime();

		DSSIdentifier dssId= new DSSIdentifier();

		dssId.setDSSPath(pathNameFilter);
		for(int i= 0; i < fileNames.size(); i++) {
            Vector v;
			String fn= fileNames.get(i).toString();
			dssId.setFileName(fn);
            try {
				v= dssManager.searchDSSPaths(dssId);
			} catch (RemoteException re) {
				System.out.println("getCatalogTimes: rmi exception on searchDSSPaths " + re);
				continue;
			}

            //catalog the times
			if(v != null && v.size() > 0)
			{
				for(int j= 0; j < v.size(); j++)
				{
					String[] parts= TsTranslator.parseDssPath(v.get(j).toString());
					String start= parts[3];//D
					int idx= start.indexOf(':');
					if(idx > -1)
					{
						tmpTime.set(start.substring(0, idx), start.substring(idx + 1));
					}
					else
					{
						tmpTime.setUndefined();
					}
					if(!beginTime.isDefined() || tmpTime.lessThan(beginTime))
						beginTime.set(tmpTime);
					if(!endTime.isDefined() || tmpTime.greaterThan(endTime))
						endTime.set(tmpTime);
				}
			}
		}

		System.out.println("getCatalogTimes: start is " + beginTime + " end is " + endTime);
		HecTime[] times= new HecTime[2];
		times[0]= beginTime; times[1]= endTime;
		return times;
	}

	/**
	 * Rebuilds _pathNames from the current window and step: it counts the entries, reallocates
	 * both caches (dropping every loaded grid), then walks a time cursor one step per entry and
	 * writes each step's start and end into the D and E parts of the filter path.
	 */
	void getCatalog()
	{
		int multiplier = 1;
		int calendarField = -1;
		// A UTC calendar is used for month and year steps so calendar arithmetic is not skewed by
		// the local zone.
		Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // The file list is rebuilt first because CWMS month files depend on the current window.
        getFilesFromFileList();

		// Relative windows are resolved to absolute times again on each catalog.
		if(!_isAbsoluteTime)
		{
			GridMath.getAbsTimeFromRel(_guiBeginTime, _guiRelBeginTime);
			GridMath.getAbsTimeFromRel(_guiEndTime, _guiRelEndTime);
		}
		System.out.println("getCatalog(" + getName() + "): start " + _guiBeginTime + " end " + _guiEndTime +
			" abs=" +_isAbsoluteTime + " timeStep=" + _timeStep);

        long entries;
        HecTime diff= new HecTime(_guiBeginTime);
        String s = diff.toString();
		if(_timeStep.equals(TWO_HOUR_TS)) {
              // Integer division drops a partial final step: a 7-hour window with "2 Hours" gives
              // 3 entries.
              entries= (_guiEndTime.getTimeInMillis() - _guiBeginTime.getTimeInMillis()) / (GridSet.TWO_HOUR_MILLIS);
			diff.setTimeIncrement(2);
			multiplier = 2;
		} else if (_timeStep.equals(THREE_HOUR_TS)) {
            entries= (_guiEndTime.getTimeInMillis() - _guiBeginTime.getTimeInMillis()) / (GridSet.THREE_HOUR_MILLIS);
            diff.setTimeIncrement(2);
            multiplier = 3;
		} else if (_timeStep.equals(SIX_HOUR_TS)) {
            entries= (_guiEndTime.getTimeInMillis() - _guiBeginTime.getTimeInMillis()) / (GridSet.SIX_HOUR_MILLIS);
            diff.setTimeIncrement(2);
            multiplier = 6;
		} else if (_timeStep.equals(GridSet.TWELVE_HOUR_TS)) {
            entries= (_guiEndTime.getTimeInMillis() - _guiBeginTime.getTimeInMillis()) / (GridSet.TWELVE_HOUR_MILLIS);
            diff.setTimeIncrement(2);
            multiplier = 12;
		} else if (_timeStep.equals(DAY_TS)) {
            entries= (_guiEndTime.getTimeInMillis() - _guiBeginTime.getTimeInMillis()) / (GridSet.DAY_MILLIS);
            diff.setTimeIncrement(2);
            multiplier = 24;
		} else if (_timeStep.equals(WEEK_TS)) {
            entries= (_guiEndTime.getTimeInMillis() - _guiBeginTime.getTimeInMillis()) / (GridSet.WEEK_MILLIS);
            diff.setTimeIncrement(2);
            multiplier = 168;

		} else if (_timeStep.equals(MONTH_TS) || _timeStep.equals(YEAR_TS)) {
			// Months and years differ in length, so their steps are counted on a calendar.
			calendarField = _timeStep.equals(MONTH_TS) ? Calendar.MONTH : Calendar.YEAR;
			calendar.setTimeInMillis(_guiBeginTime.getTimeInMillis());
			calendar.add(calendarField, 1);
			for(entries= 0; calendar.getTimeInMillis() <= _guiEndTime.getTimeInMillis(); entries++)
				calendar.add(calendarField, 1);
		} else if (_timeStep.indexOf("Minutes") > 0) {
			String minutes = RMAIO.getType(_timeStep, " ");
			multiplier = RMAIO.parseInt(minutes, 1);
			entries= (_guiEndTime.getTimeInMillis() - _guiBeginTime.getTimeInMillis()) / (GridSet.MINUTE_MILLIS*multiplier);
			diff.setTimeIncrement(1);
		} else {
            entries= (_guiEndTime.getTimeInMillis() - _guiBeginTime.getTimeInMillis()) / (GridSet.HOUR_MILLIS);
			diff.setTimeIncrement(2);
		}

		System.out.println("getCatalog:number of entries is " + entries + " multiplier=" + multiplier);
		// The count is cast to int, and each catalog discards all grids loaded so far.
		_gridInfoList= new GridInfo[(int)entries];
		_gridList= new GridData[(int)entries];
        // Large catalogs switch listCheck into keeping only the most recently used position in
        // memory.
        if(entries > getMaxAllowedSize())
        {
            _unloadData = true;
        }
        else
        {
            _unloadData = false;
        }

		// If the filter cannot be split into parts, no paths are built, the list stays empty and
		// every listCheck fails.
		String[] path= GridMath.getPathNameParts(_pathNameFilter);
		StringBuffer buf= new StringBuffer();
		_pathNames.clear();
		_pathNames.ensureCapacity((int)entries);

		if(path != null)
		{
			//creates all new paths each catalog
			for(int i= 0; i < entries; i++) {
				s = diff.toString();
				// For period data the start time is written with beginning-of-day display; the
				// flag is cleared before advancing so the end time uses the normal display.
				if(!this._instantaneous)
				   diff.showTimeAsBeginningOfDay(true);
				s = diff.toString();
				s= diff.time();
				s= diff.date(104);

				// The D part is the date in style 104, a colon, then the time with its colons
				// removed.
				path[3]= diff.date(104) + ":" +
					RMAIO.removeChar(diff.time(), ':');
                diff.showTimeAsBeginningOfDay(false);

				// Fixed steps advance by the multiplier; month and year steps go through the
				// calendar so each entry ends on the next calendar boundary.
				if(calendarField < 0)
					diff.add(1*multiplier);
				else
				{
					calendar.setTimeInMillis(diff.getTimeInMillis());
					calendar.add(calendarField, 1);
					diff.setTimeInMillis(calendar.getTimeInMillis());
				}
                // E is written after the advance, so each path spans exactly one step;
                // instantaneous sets keep whatever E part the filter held.
                if (!_instantaneous)
				   path[4]= diff.date(104) + ":" +
					RMAIO.removeChar(diff.time(), ':');

				// Every part, including the trailing F part, is followed by "/", giving the usual
				// "/A/B/C/D/E/F/" form.
				buf.setLength(0);
				buf.append("/");
				for(int j= 0; j < path.length; j++)
				{
					buf.append(path[j]);
					buf.append("/");
				}
				String newPath= buf.toString();
				if(VCRDebug.debug) {
				  System.out.println("getCatalog:built path " + newPath);
				}
				// Paths start bare; listCheck later prefixes the file they were found in.
				_pathNames.add(newPath);
			}
		}
		System.out.println("getCatalog(" + getName() +"): created " + entries + " pathNames");
	}

	/**
	 * Returns null for positions past the catalog or for bare paths whose file is not yet known.
	 */
	public String getFileName(int position)
	{
		if(position >= _pathNames.size())
			return null;
		return getFileName(_pathNames.get(position).toString());
	}

	/**
	 * Strips any "file|" prefix so callers get only the DSS pathname.
	 */
	public String getPathName(int position)
	{
		if(position >= _pathNames.size())
			return null;
		String s= _pathNames.get(position).toString();
		if(s == null)
			return null;
		if(s.indexOf('|') > -1)
			return s.substring(s.indexOf('|') + 1);
		else
			return s;  //delimiter and filename not set, only the path
	}

	public List<String> getPathNames()
	{
		return _pathNames;
	}

	/**
	 * Gathers one DSSIdentifier per position whose file is known, running listCheck first on bare
	 * positions to find and read them, then asks the DSSManager for the min and max of all of them
	 * in one call. A remote failure leaves the earlier values in place.
	 */
	void getMinMaxValues()
	{
		if(_minMaxOverridden)
			return;
		if(_dssManager == null)
			return;
		String pathName, fileName;

		Vector dssIdList= new Vector();

		for(int i= 0; i < _pathNames.size(); i++)
		{
			//read or parse the file name from the path name list
			pathName= getPathName(i);
			fileName= getFileName(i);
			if(pathName == null || fileName == null || fileName.trim().length() < 1)
			{
				if(!listCheck(i))
					continue;

				pathName= getPathName(i);
				fileName= getFileName(i);
				if(fileName == null || fileName.trim().length() < 1 || pathName == null)
					continue;
			}
			DSSIdentifier dssId= new DSSIdentifier(fileName, pathName);
			if(VCRDebug.debug) {
				System.out.println("getMinMaxValues: " + dssId.getFileName() + ":" + dssId.getDSSPath());
			}

			String[] parts= GridMath.getPathNameParts(pathName);
			HecTime hecStartTime= new HecTime(parts[3].substring(0, parts[3].indexOf(":")),
				parts[3].substring(parts[3].indexOf(":") + 1));

			HecTime hecEndTime= null;
            if (!_instantaneous)
              hecEndTime= new HecTime(parts[4].substring(0, parts[4].indexOf(":")),
			    parts[4].substring(parts[4].indexOf(":") + 1));

			dssId.setTimeWindow(hecStartTime, hecEndTime);
			dssIdList.add(dssId);
		}

		if(dssIdList.size() > 0)
		{
			try
			{
				// Element 0 of the result is taken as the minimum and element 1 as the maximum.
				double[] minMax= _dssManager.getGriddedDataMinMax(dssIdList);
				_minValue= minMax[0];
				_maxValue= minMax[1];
			}
			catch(RemoteException re)
			{
				System.out.println("getMinMaxValues: rmi error getting min/max values from DSSFileManager " + re);
			}
		}
	}

	/**
	 * Takes the text before '|' as the file, resolving relative names against the workspace path;
	 * a bare pathname without '|' gives null.
	 */
	public String getFileName(String fileAndPath)
	{
		if(fileAndPath == null)
			return null;

		if(fileAndPath.indexOf('|') > -1)
		{
			String file= fileAndPath.substring(0, fileAndPath.indexOf('|'));
			if(RMAIO.isFullPath(file))
				return file;
			else
				return _workspacePath + "/" + file;  //dssFileManager doesn't know full path
		}
		return null;
	}

        /** Checks to see if each path occurs within the time window selected
            by the GUI.
        */
        private boolean filterTimeWindow(String pathName)
        {
            if(pathName == null || pathName.length() < 1)
                return false;
            if(_guiBeginTime == null && _guiEndTime == null)
                return true;
            if(!_guiBeginTime.isDefined() && !_guiEndTime.isDefined())
                return true;

            String[] parts= TsTranslator.parseDssPath(pathName);

            String partD= parts[3];//D startDate
            String partE= parts[4];//E endDate

            if(partD != null && partD.length() > 0)
            {
                int idx= partD.indexOf(':');
                if(idx > -1)
                {
                   _rowBeginTime.set(partD.substring(0, idx), partD.substring(idx + 1));
                }
                else
                {
                    _rowBeginTime.setUndefined();
                }
            }
            if(partE != null && partE.length() > 0)
            {
                int idx= partE.indexOf(':');
                if(idx > -1)
                {
                   _rowEndTime.set(partE.substring(0, idx), partE.substring(idx + 1));
                }
                else
                {
                    _rowEndTime.setUndefined();
                }
            }

            if(_mathDebug > 0) {
               System.out.println("filterTimeWindow(" + pathName + ") pathBeginTime=" + _rowBeginTime +
                   " pathEndTime=" + _rowEndTime);
            }

            if(_guiBeginTime != null && _guiBeginTime.isDefined() &&
                _rowBeginTime.isDefined())
            {
                if(!_rowBeginTime.greaterThanEqualTo(_guiBeginTime))
                {
                    if(_mathDebug > 0)
                        System.out.println("filterTimeWindow: rowBeginTime not >= " + _guiBeginTime);
                    return false;
                }
            }
            if(_guiEndTime != null && _guiEndTime.isDefined() &&
                _rowEndTime.isDefined())
            {
                if(!_rowEndTime.lessThanEqualTo(_guiEndTime))
                {
                    if(_mathDebug > 0)
                        System.out.println("filterTimeWindow: _rowEndTime not >= " + _guiEndTime);
                    return false;
                }
            }
            return true;
        }


	protected DSSManager getDSSFileManager()
	{
		return _dssManager;
	}

    protected RmiFileManager getFileManager()
    {
        return _fileManager;
    }
	
	/**
	 * The managers and workspace are transient, so they must be set again after deserialization
	 * and before setup or any read.
	 */
	public void setDSSManager(DSSManager dssManager)
	{
		_dssManager= dssManager;
	}

    public void setFileManager(RmiFileManager fileManager)
    {
        _fileManager= fileManager;
    }

	public void setWorkspace(RmiWorkspace wksp)
	{
		_workspace= wksp;
	}
		
	/**
	 * Applies only while no window has been given; the undefined flag stays set, so a later
	 * default replaces this one.
	 */
	public void setDefaultAbsTimeWindow(HecTime start, HecTime end)
	{
		if(_undefinedTimeWindow)
		{
			_guiBeginTime.set(start);
			_guiEndTime.set(end);
			convertUTC();
		    _isAbsoluteTime= true;
		}
	}

	public void setDefaultRelTimeWindow(String start, String end)
	{
		if(_undefinedTimeWindow)
		{
			_guiRelBeginTime= start;
			_isAbsoluteTime = false;
      	System.out.println("setDefaultRelTimeWindow:start is " + start + " end is " + end);
      	GridMath.getAbsTimeFromRel(_guiBeginTime, _guiRelBeginTime);
			_guiRelEndTime= end;
              GridMath.getAbsTimeFromRel(_guiEndTime, _guiRelEndTime);
      	System.out.println("setDefaultRelTimeWindow:start abs is " + _guiBeginTime  + " end abs is " + _guiEndTime);
		}
	}

	public boolean isAbsoluteTime()
	{
		return _isAbsoluteTime;
	}

	public boolean isUndefinedTimeWindow()
	{
	  return _undefinedTimeWindow;
	}

	/**
	 * Points output at data's file and pathname without cataloging it, then temporarily replaces
	 * this set's window with the extract window, re-catalogs, and runs GridMath.subGridExtract.
	 * The saved window and mode are restored and min/max copied to output before the final
	 * re-catalog, which discards the grids loaded for the extract.
	 */
	public int extract(ExtractOperationData data, GridSet output)
	{
		int rv;

 		if(output != null && data != null)
 		{
 			Vector v= new Vector(1);
 			v.add(data.dssFile);
			if(output != null)
			{
				output.setDSSManager(_dssManager);
				if(data.isAbsoluteTime)
					output.setMapInfo(v, getPathnameFromParts(data.pathNames), data.absStartTime,
						data.absEndTime, data.interval, false);
				else
					output.setMapInfo(v, getPathnameFromParts(data.pathNames), data.relStartTime,
						"", data.interval, false);
			}

 		}

      //set the times so that getCatalog adds the correct number of pathnames
      //switch so as not to destroy the catalog list
		{
			HecTime extractStart= new HecTime();
			HecTime extractEnd= new HecTime();
			GridMath.getTimes(data, extractStart, extractEnd);
			HecTime savBeginTime= new HecTime(_guiBeginTime);
			HecTime savEndTime= new HecTime(_guiEndTime);
			boolean savAbsTime= _isAbsoluteTime;

			// The stored time objects are replaced rather than set in place, so the copies saved
			// above stay untouched for the restore.
			_guiBeginTime= extractStart;
			_guiEndTime= extractEnd;
			_isAbsoluteTime= true;
			getCatalog(); //change the catalog for new times

			rv= GridMath.subGridExtract(this, output, data);

			_guiBeginTime= savBeginTime;
			_guiEndTime= savEndTime;
			_isAbsoluteTime= savAbsTime;
		}

        if(output != null)
        {
            output._maxValue= _maxValue;
            output._minValue= _minValue;
            output._minMaxOverridden= _minMaxOverridden;
        }
        
       getCatalog(); //change the catalog to be consistent 	
		return rv;
	}

	/**
	 * Gives output this set's time step and data's file and path, then lets GridMath.expression
	 * evaluate the operand list into output.
	 */
	public int expression(ExpressionOperationData data, Vector expr, GridSet output)
	{
		int rv;
		if(output != null && data != null)
		{
			Vector v= new Vector(1);
			v.add(data.dssFile);
			if(output != null)
			{
				output.setDSSManager(_dssManager);
				if(data.isAbsoluteTime)
					output.setMapInfo(v, getPathnameFromParts(data.pathNames),
						data.absStartTime, data.absEndTime, getTimeStep(), false);
				else
					output.setMapInfo(v, getPathnameFromParts(data.pathNames),
					data.relStartTime, "", getTimeStep(), false);
			}

		}
 			HecTime extractStart= new HecTime();
			HecTime extractEnd= new HecTime();
			GridMath.getTimes(data, extractStart, extractEnd);
         for(int i= 0; i < expr.size(); i++) {
            if(expr.get(i) instanceof GridDataManager) {
               GridDataManager manager= (GridDataManager)expr.get(i);
            }
         }
		   rv= GridMath.expression(output, expr, data);
		return rv;
	}

	/**
	 * Same swap-and-restore pattern as extract but runs GridMath.hrapToShg; data.interval is
	 * overwritten with this set's step, progress messages go to the UI only if the wrapper holds
	 * an RmiProgress, and -99 is returned when data is null.
	 */
	public int convertToShg(HrapToShgOperationData data, GridSet output, RemoteWrapper uiWrapper)
	{
        int rv = -99;

        // uiWrapper is used without a null test, so callers must pass one.
        Remote remote = uiWrapper.getRemote();
        RmiProgress ui = null;
        if(remote instanceof RmiProgress)
            ui = (RmiProgress) remote;

		if(data != null)
        {
            try
            {
                if(ui != null)
                    ui.printMessage("Initializing conversion.");
            }
            catch(RemoteException re)
            {
                //this is ok, not always setup for ui
            }
            
            Vector v= new Vector(1);
			v.add(data.dssFile);
            data.interval = _timeStep;

			if(output != null)
			{
				output.setDSSManager(_dssManager);
				if(data.isAbsoluteTime)
					output.setMapInfo(v, getPathnameFromParts(data.pathNames),
						data.absStartTime, data.absEndTime, data.interval, false);
				else
					output.setMapInfo(v, getPathnameFromParts(data.pathNames),
						data.relStartTime, "", data.interval, false);
			}

			HecTime convStart= new HecTime();
			HecTime convEnd= new HecTime();
			GridMath.getTimes(data, convStart, convEnd);
			HecTime savBeginTime= new HecTime(_guiBeginTime);
			HecTime savEndTime= new HecTime(_guiEndTime);
			boolean savAbsTime= _isAbsoluteTime;

			_guiBeginTime= convStart;
			_guiEndTime= convEnd;
			_isAbsoluteTime= true;
 			getCatalog(); //change the catalog for new times

			rv= GridMath.hrapToShg(this, data, output, uiWrapper);

			_guiBeginTime= savBeginTime;
			_guiEndTime= savEndTime;
			_isAbsoluteTime= savAbsTime;

			getCatalog(); //change the catalog to be consistent 	
		}

		return rv;
	}

	/**
	 * Chooses the output step, configures outData with min/max copied from this set, swaps in the
	 * operation window, re-catalogs, runs GridMath.timeSeries, and restores. A 6-hour window with
	 * no output interval becomes "360 Minutes", which getCatalog turns into a single entry.
	 */
	public int timeSeries(TimeSeriesOperationData tsod, GridSet outData)
	{
		HecTime tsStart= new HecTime();
		HecTime tsEnd= new HecTime();
		GridMath.getTimes(tsod, tsStart, tsEnd);
	   if(tsod != null)
 		{
 			Vector v= new Vector(1);
 			v.add(tsod.dssFile);

			String interval= tsod.outputInterval;
			if(interval == null) //the whole window is one grid, so one step as long as the window
				interval= (tsEnd.getTimeInMillis() - tsStart.getTimeInMillis()) / MINUTE_MILLIS + " Minutes";
			else if(interval.equalsIgnoreCase("unknown"))
				interval= _timeStep;
			else //may be slightly different, prefer the system type
			{
 				// Short labels are mapped to the step labels getCatalog recognizes: "Day" to "1
 				// Day", "Month" to "1 Month", "Yearly" to "1 Year".
 				if(interval.equalsIgnoreCase("Day"))
 					interval= GridSet.DAY_TS;
 				else if(interval.equalsIgnoreCase("Month"))
 					interval= GridSet.MONTH_TS;
 				else if(interval.equalsIgnoreCase("Yearly"))
 					interval= GridSet.YEAR_TS;
			}

			if(outData != null)
			{
				outData.setDSSManager(_dssManager);
				if(tsod.isAbsoluteTime)
					outData.setMapInfo(v, getPathnameFromParts(tsod.pathNames),
						tsod.absStartTime, tsod.absEndTime, interval, false);
				else
					outData.setMapInfo(v, getPathnameFromParts(tsod.pathNames),
						tsod.relStartTime, "", interval, false);
                outData._maxValue= _maxValue;
                outData._minValue= _minValue;
                outData._minMaxOverridden= _minMaxOverridden;
			}
 		}

		HecTime savBeginTime= new HecTime(_guiBeginTime);
		HecTime savEndTime= new HecTime(_guiEndTime);
		boolean savAbsTime= _isAbsoluteTime;
		_guiBeginTime= tsStart;
		_guiEndTime= tsEnd;
		_isAbsoluteTime= true;
 		getCatalog(); //change the catalog for new times

		int rv= GridMath.timeSeries(this, outData, tsod);

		_guiBeginTime= savBeginTime;
		_guiEndTime= savEndTime;
		_isAbsoluteTime= savAbsTime;

		getCatalog();

		return rv;
	}

	/**
	 * Moves every open input onto the mosaic window, re-catalogs it, runs GridMath.mosaic, then
	 * restores each input's window and re-catalogs again. v holds a saved {begin, end, absolute}
	 * triple per input index, with null for unopened inputs, so the restore loop can read it with
	 * the same index.
	 */
	public static int mosaic(MosaicOperationData mod, GridSet[] input,
		GridSet output)
	{
		Vector v= new Vector(input.length);
		int rv= -99;
		HecTime mosaicStart= new HecTime();
		HecTime mosaicEnd= new HecTime();
		GridMath.getTimes(mod, mosaicStart, mosaicEnd);
		for(int i= 0; i < input.length; i++)
		{
			if(input[i] != null)  //null = not open yet
			{
				Object[] existingTimes= new Object[3];
				existingTimes[0]= new HecTime(input[i]._guiBeginTime);
				existingTimes[1]= new HecTime(input[i]._guiEndTime);
				existingTimes[2]= new Boolean(input[i]._isAbsoluteTime);

				input[i]._guiBeginTime.set(mosaicStart);
				input[i]._guiEndTime.set(mosaicEnd);
				input[i]._isAbsoluteTime= true;

				v.add(existingTimes);

 				input[i].getCatalog(); //change the catalog for new times
			}
			else
			{
				v.add(null);  //keep the saved times aligned with the inputs
			}
		}

		// input[0] supplies the output step, so the first input must be open.
		String interval= input[0].getTimeStep();
 		Vector paths= new Vector(1);
 		paths.add(mod.dssFile);

 		if(output != null)
 		{
			if(mod.isAbsoluteTime)
				output.setMapInfo(paths, getPathnameFromParts(mod.pathNames),
					mod.absStartTime, mod.absEndTime, interval, false);
			else
				output.setMapInfo(paths, getPathnameFromParts(mod.pathNames),
					mod.relStartTime, "", interval, false);
 		}

		// Any exception from the mosaic is logged and -99 is returned, but the inputs are still
		// restored below.
		try
		{
			rv= GridMath.mosaic(input, output, mod);
		}
		catch(Exception e)
		{
			System.out.println("mosaic: Error " + e);
			e.printStackTrace();
		}
 		//reset the beginning and ending times
		for(int i= 0; i < input.length; i++)
		{
 			if(input[i] != null)  //null = not open yet
			{
				Object[] existingTimes= (Object[]) v.get(i);
				input[i]._guiBeginTime= (HecTime) existingTimes[0];
				input[i]._guiEndTime= (HecTime) existingTimes[1];
				input[i]._isAbsoluteTime= ((Boolean)existingTimes[2]).booleanValue();
 				input[i].getCatalog(); //change the catalog to be consistent
               // Clears the modified flag, since getExtent calls made during the mosaic can set
               // it.
               input[i].setModified(false);
			}
		}

		return rv;
	}

    /**
     * Decides whether a position is loaded, loading it if possible. It first drops the previous
     * position when unloading is on, checks bounds, then finds a file for bare paths by scanning
     * the expanded files or by choosing the CWMS month file, records "file|path" or " |path", and
     * reads the grid. It returns true only when both cache slots end up filled.
     */
    boolean listCheck(int position)
    {
        boolean rv = false;

        //unloading
        if(_unloadData && position != _lastPosition && _gridInfoList != null && _gridList != null)
        {
            if(_gridInfoList.length > _lastPosition)
                _gridInfoList[_lastPosition]= null;
            if(_gridList.length > _lastPosition)
                _gridList[_lastPosition]= null;
        }

        if(_gridInfoList == null || _gridList == null || _gridInfoList.length < 1 || _gridList.length < 1 || _pathNames.size() <= position)
            return rv;
        if(_gridInfoList.length <= position || _gridList.length <= position)
            return rv;

        if(_gridInfoList[position] != null && _gridList[position] != null)
        {
            rv = true;
        }
        //this data lives in other files
        else
        {
            String fileName= getFileName(_pathNames.get(position).toString());
            if(fileName == null)
            {
            	if(!_isCwmsGridSet)
            	{
					// The first expanded file that holds the path wins, and its name is written
					// into the catalog entry so later calls skip the search.
					for(int i= 0; i < _allFileNames.size(); i++)
					{
						fileName= _allFileNames.get(i).toString();
						rv = checkDSSPath(fileName, position);
						if(rv)
						{
							readDssFile(fileName, position);
							//set into the _pathname
							String path= _pathNames.get(position).toString();
							fileName= fileName + '|' + path;
							_pathNames.set(position, fileName); //indicates file & pathname already cached
							rv = true;
							break;
						}
					}
            	}
            	else
            	{
					setCwmsDbDir();
					Date dt=null;
					String monthFileName = null;
					String path= _pathNames.get(position).toString();
					// Part D, in ddMMMyyyy:HHmm form, is parsed and reformatted as year.month to
					// choose the month file; a parse failure counts as not found.
					String[] paths= GridMath.getPathNameParts(path);
					String startTime = paths[3];
					try {
						dt = this._sdf2.parse(startTime);
						monthFileName = this._cwmsDbDir + _sdf.format(dt) + ".dss";
						rv = checkDSSPath(monthFileName, position);
					} catch(Exception e) {
						System.out.println("listCheck: Error parsing " + path + " Error: " + e);
						rv = false;
					}
					if(rv) {
						readDssFile(monthFileName, position);
						monthFileName = monthFileName.concat("|").concat(path);
						// position is already known to be inside the list, so both branches
						// replace the entry at position.
						if(position < _pathNames.size() - 1)
							_pathNames.set(position,monthFileName);
						else  {
							_pathNames.setSize(position + 1);
							_pathNames.set(position, monthFileName);
						}
						rv = true;
					}
            	}
               //no occurrences of path in any file so set path to empty
               if(!rv && position < _pathNames.size())
               {
                  String path= _pathNames.get(position).toString();
                  fileName= " " + '|' + path;
                  _pathNames.set(position, fileName); //indicates nothing is known for this file
               }
            }
            else if(fileName.trim().length() > 0)
            {
               rv = readDssFile(fileName, position);
            }
        }

        _lastPosition = position;
        // A found path whose read failed still returns false here.
        return rv && _gridInfoList[position] != null && _gridList[position] != null;
    }

    /**
     * Entry-count limit from the hec.gridset.maxAllowedDataSize system property, 50 when unset or
     * unparsable.
     */
    public int getMaxAllowedSize()
    {
        String max = System.getProperty("hec.gridset.maxAllowedDataSize","50");
       return RMAIO.parseInt(max, 50);
    }
    
    /** Set whether to convert dates to UTC*/
    public void setConvertUTC(boolean b, int offset)
    {
		// offset is in milliseconds; the log shows it in whole hours.
		System.out.println("setConvertUTC: convert=" + b +" offset=" + (offset/(1000*60*60)) + " hours");
        // Turning conversion on shifts the current window to UTC at once; turning it off shifts it
        // back with convertLocal, which applies only the raw offset.
        if(b)
        {       	
        	_timeZone = TimeZone.getDefault();
        	_timeZone.setRawOffset(offset);
	        _convertUTC = b;
	        convertUTC(); 	
        }
        else
        {
			if(_convertUTC)
			{
				_guiBeginTime = convertLocal(_guiBeginTime);
				_guiEndTime = convertLocal(_guiEndTime);
			}
            _timeZone = null;
        }
        _convertUTC = b;
    }

    /** Set whether to convert dates to UTC */
    public void setConvertUTC(boolean b, TimeZone tz)
    {
		System.out.println("setConvertUTC: convert=" + b +" TZ=" + tz + " offset=" + (tz == null ? 0 : tz.getRawOffset()/(1000*60*60)) + " hours");
        if(b)
        {
        	if(tz == null)
        		_timeZone = TimeZone.getDefault();
        	else    
			    _timeZone = (TimeZone)tz.clone();
	        _convertUTC = b;
	        convertUTC(); 	
        }
        else
        {
			if(_convertUTC)
			{
				_guiBeginTime = convertLocal(_guiBeginTime);
				_guiEndTime = convertLocal(_guiEndTime);
			}
	        _timeZone = null;
        }
        _convertUTC = b;
    }
    
    public boolean getConvertUTC()
    {
        return _convertUTC;
    }
    
    /**
     * Reflection read used by AsciiSerializable; inaccessible fields fall back to the superclass.
     */
    @Override
    public Object getFieldObject(Field fld) {
		try {
			Object obj = fld.get( this );
			return obj;
		} catch (IllegalAccessException e) {
			return super.getFieldObject(fld);
		}
	}
    /**
     * A type mismatch or an inaccessible field falls back to the superclass setter instead of
     * failing.
     */
    @Override
    public boolean setFieldObject(Field fld, Object fobj){
    	try {
			fld.set(this,fobj);
			return true;
		} catch (IllegalAccessException e) {
			return super.setFieldObject(fld,fobj);
		} catch (IllegalArgumentException e) {
			return super.setFieldObject(fld,fobj);			
		}
    }
    /**
     * Labels each non-empty part with its letter. Delimiters are returned as tokens, and
     * consecutive slashes advance the part index, so "/A/B/C///F/" gives "A=A, B=B, C=C, F=F,"
     * with the final comma kept after trimming.
     */
    String getPartsFromPath(String pathName)
    {
        String[] parts= {"A=", "B=", "C=", "D=", "E=", "F="};

        if(pathName == null)
            return null;
        String token;
        StringTokenizer tokenizer= new StringTokenizer(pathName, "/", true);
        StringBuffer pathParts= new StringBuffer();
        for(int idx= 0, lastDelim= -1; tokenizer.hasMoreTokens();)
        {
            token= tokenizer.nextToken();
            if(token.length() < 1)
            {
                idx++;
                continue;
            }
            if(token.equals("/"))
            {
                if(lastDelim == idx)//got two in a row
                    idx++;
                lastDelim= idx;
                continue;
            }
            lastDelim= -1;
            if(idx >= parts.length)
                break;
            pathParts.append(parts[idx++]);
            pathParts.append(token.trim());
            pathParts.append(", ");
        }

        return pathParts.toString().trim();
    }

   /** Checks for existence of paths */
   protected boolean checkDSSPath(String fileName, int position)
   {
		if(fileName == null || fileName.length() == 0)
			return false;
    	  DSSIdentifier dssId= new DSSIdentifier();

     	  String pathName = getPathName(position);
    	  dssId.setDSSPath(pathName);
          dssId.setFileName(fileName);
          try {
          	if (_missingFiles.get(fileName) != null)
          		return false;
          	  
			  RmiFileManager fm= getFileManager();  
			  if(fm != null && !fm.fileExists(fileName))
			  {
				  System.out.println("checkDSSPath: file " + fileName + " doesn't exist");
				  _missingFiles.put(fileName,fileName);
				  return false;
			  }
			  System.out.println("checkDSSPath: searching " + fileName + ":" + pathName);

		      DSSManager dssManager= getDSSFileManager();
		      return dssManager.exists(dssId);
		  } catch (RemoteException re) {
              System.out.println("checkDSSPath: rmi exception on searchDSSPaths " + re);
		  }
		  catch(NullPointerException ne)
		  {
		      System.out.println("checkDSSPath: null pointer exception reading " + fileName);
		  }
		  return false;
    }
 /**
   * If this object (gridset) is supposed to be used in CWMS.
*/
  public void setIsCWMSGridSet(boolean cwmsGridSet){
	  _isCwmsGridSet=cwmsGridSet;
  }
/**
 * Is this gridset using CWMS gridded data types.
 */
  public boolean isCWMSGridSet(){
	  return _isCwmsGridSet;
  }
    // This removes all grid data from the gridset so it will be read in again.
  public void refreshData()
      {
	if ((_gridInfoList == null) || (_gridList == null)) return;
		     
          System.out.println(getName() + ".refreshData");
	  for(int i= 0; i < _gridInfoList.length; i++){
	      _gridInfoList[i] = null;
	      _gridList[i] = null;
	      _missingFiles.clear();
	  }
      }
    /** Sets the timezone used when converting dates to and from UTC */
    public void setTimeZone(TimeZone timeZone)
    {
	    if ( VCRDebug.debug ) {
		    System.out.println( "setTimeZone: new Timezone=" + timeZone );
	    }

	    if(timeZone != null)
		    _timeZone = (TimeZone)timeZone.clone();
	    else
		    _timeZone = TimeZone.getDefault();  // default Timezone
    }
    /** Sets the timezone used when converting dates to and from UTC */
    public void setTimezoneOffset(int tzOffset)
    {
    	_timeZone = TimeZone.getDefault();
		_timeZone.setRawOffset(tzOffset);
    }
    /** should the grid that this data comes from be interpreted as an instantaneous
     * one */
    public void setInstantaneous(boolean instantaneous)
    {
    	_instantaneous = instantaneous;
    }
    
    public boolean isInstantaneous()
    {
		return(_instantaneous);
    }
    
    /** whether the data this GridSet holds is interpreted as negative
     *  @param b
     */
    public void setIsNegative(boolean b)
    {
    	_isNegative = b;
    }
    public boolean isNegative()
    {
    	return _isNegative;
    }

	/**
	 * The prefix is copied into _cwmsDbDir only while that is null, so it has to be set before the
	 * first CWMS catalog or lookup.
	 */
	public void setCWMSFilePrefix(String filePrefix) {
		_cwmsFilePrefix = filePrefix;
	}
	public String getCWMSFilePrefix()
	{
		return _cwmsFilePrefix;
	}
}
