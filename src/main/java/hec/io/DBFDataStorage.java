/*
 * Stores objects that implement DBFSerializable as records of a single DBF file through the
 * codebase JNI classes, using the mapping information each object class supplies to pair Java
 * fields with DBF fields. Construction only builds the field, tag and reflection maps; init opens
 * or creates the file, rewrites it when its field layout differs from the mapping, builds one
 * Field4 accessor per mapping entry and seeds the id counter from the ID tag. Reads and writes
 * first position the file's current record with findObject, then copy values between that record
 * and an object, turning undefined numbers into sentinels and arrays into delimited text. Most
 * file operations synchronize on the Code4jni object, and workspaceClosing closes the file and
 * clears the initialized flag so the next call to init reopens it.
 */
package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4;
import codebase.Error4file;
import codebase.Error4locked;
import codebase.Error4message;
import codebase.Error4tagName;
import codebase.Error4unexpected;
import codebase.Error4unique;
import codebase.Error4usage;
import codebase.Field4;
import codebase.Field4boolean;
import codebase.Field4date;
import codebase.Field4deleteFlag;
import codebase.Field4double;
import codebase.Field4info;
import codebase.Field4stringBuffer;
import codebase.Tag4info;

import hec.csinterface.RmiDataList;
import hec.io.dbf.DBFFieldDescriptor;
import hec.io.dbf.DBaseIVMemoUpdate;
import hec.lang.Const;
import hec.lang.DeserializeObjectException;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

public class DBFDataStorage extends AbstractDataStorage implements
                                                        AsciiSerializableConstants 
{											
    public static boolean DEBUG = false;
	
	
    protected Code4jni              	_database  	    	= null; // the database system object
    protected Data4jni              	_dbfFile   	    	= null; // the open DBF data file
    protected Hashtable             	_dbfSubFileTable    = null;
    /**
     * Field definitions built from the mapping in serializeObject; init uses them only when it has
     * to create a new file.
     */
    protected Field4info            	_dbfFields 	    	= null;
    /**
     * Tag definitions built alongside _dbfFields; passed to create only when _numTags is above
     * zero.
     */
    protected Tag4info              	_dbfTags	    	= null;
    /**
     * Mapping entries in a fixed order; entry i corresponds to element i of _field4List, so reads
     * and writes can walk both lists with one index.
     */
    protected DBFMappingClass           _dbfMap	    		= null;
    /**
     * One Field4 accessor per mapping entry, at the same index as its entry in _dbfMap, rebuilt by
     * mapBaseFields on every init and bound to the current record of _dbfFile.
     */
    protected Vector                	_field4List 		= new Vector();
    /**
     * Becomes true only at the end of a successful init; workspaceClosing sets it back to false,
     * and most public methods call init while it is false.
     */
    protected boolean               	_hasBeenInit 		= false;
    /**
     * Counts mapping entries that carry a tag name, which selects the create overload used for a
     * new file.
     */
    protected int                   	_numTags 			= 0;
    /**
     * Holds the file path that init opens or creates; init replaces its separators on the OS types
     * it treats as Windows.
     */
    protected Identifier            	_id 				= null;
    /**
     * ID tag name taken from the object class; removeObject seeks on it.
     */
    protected String 					_TAGID				= "";
    protected String 					_TAGNAME			= "";
	protected Field4deleteFlag 			_deleteFlag			= null;
	/**
	 * Maps each mapped Java field name to its reflection Field; names the class lacks are left
	 * out, so assignObjectValues skips them.
	 */
	protected Hashtable					_jName2FieldMap 	= new Hashtable();
    /**
     * Next id that nextId hands out; init sets it to one more than the last id in the ID tag
     * order, or 1 for an empty file.
     */
    protected long                      _nextId             = 1;
    protected String                    _classType          = "";
    /**
     * Prototype object kept from construction; init selects its ID tag, and loadCurrentObject
     * creates new objects of its class.
     */
    protected DBFSerializable           _serializedObj      = null;
    protected int                       _dbfRefCount        = 0;
    /**
     * Record number of the current record as returned by recNo; nextRecord and previousRecord step
     * from it.
     */
    protected int                       _currentRow         = 0;
    private   String                    _testString         = new String();
	/**
	 * Constructor signature (codebase.Data4, String) that mapBaseFields looks up on each Field4
	 * class.
	 */
	private	  Class[]					_field4ConstParam   = new Class[2];
	/**
	 * Set when checkForDbfChanges rebuilt the file; init then packs, compresses memos and
	 * reindexes once and clears it.
	 */
	private	  boolean					_serializeUpdate	= false;
	/**
	 * Set by removeObject so that workspaceClosing packs out the records marked deleted before
	 * closing.
	 */
	private	  boolean					_recordDeleted		= false;

    private static final String NEW_LINE = "\n";
    private static final String TAB_CHAR = "\t";
  
    //Values written to the DBF file in place of undefined numbers
    public static final Integer DBF_UNDEF_INT    = new Integer( -922 );
    /**
     * The same -922 widened to long, double and float, so whatever numeric type a field has,
     * storeObject writes one value and readers compare against one value; an undefined Float, for
     * example, is stored as -922.0.
     */
    public static final Long    DBF_UNDEF_LONG   = new Long(((Integer)DBF_UNDEF_INT).longValue());
    public static final Double  DBF_UNDEF_DOUBLE = new Double(((Long)DBF_UNDEF_LONG).doubleValue());
    public static final Float   DBF_UNDEF_FLOAT  = new Float(((Long)DBF_UNDEF_LONG).floatValue());
	
	/**
	 * Guards _nextId so concurrent addNewObject calls never receive the same id.
	 */
	Object _idLock = new Object();
	
    /**
     * Resolves the file name from the workspace path and the class name; errors finding or
     * instantiating the class are rethrown as DeserializeObjectException.
     */
    public DBFDataStorage(String workspacePath, String clsType){
        super(null);
        setup(workspacePath, clsType);
    }

    /**
     * Any exception from reading the parent's workspace path, or swallowed by setup, leaves the
     * storage with whatever fields setup had set before the failure.
     */
    public DBFDataStorage(RmiDataList parent, String clsType){
        super(parent);
        try {
           setup(parent.getWorkspace().getWorkspacePath(), clsType);
        } catch (Exception e){}
    }

	/**
	 * The third argument only selects this overload; filePath is used as the complete path of the
	 * DBF file.
	 */
	public DBFDataStorage(String filePath, String clsType, String notUsed){
		super(null);
		setup2(filePath,clsType);
	}
   
	/**
	 * Instantiates a throwaway prototype through the no-arg constructor so its mapping and tag
	 * names can be read, then builds the maps for the given path. ClassNotFound, Instantiation and
	 * IllegalAccess exceptions are printed and rethrown as DeserializeObjectException; any other
	 * exception, including the IllegalArgumentException for a class that does not implement
	 * DBFSerializable, falls into the last catch and is discarded.
	 */
	private void setup2(String filePath, String clsType){
		Class ICls = null;
		Class cls = null;
		_classType = clsType;

		try {
		    ICls = Class.forName("hec.io.DBFSerializable");
			cls = Class.forName(_classType);
			if (!ICls.isAssignableFrom(cls)){
				throw new IllegalArgumentException(_classType + " is not implement hec.io.DBFSerializable");
			}
			DBFSerializable dbfObj = (DBFSerializable)cls.newInstance();
			serializeObject(dbfObj,filePath); 
		} catch (ClassNotFoundException cnfe){
			System.out.println("Error finding class for object " + _classType + " Error " +  cnfe.toString());
			throw new DeserializeObjectException("Error finding class for object " + _classType + " Error " +  cnfe.toString());
		} catch (InstantiationException ie){
			System.out.println("Error creating object " + cls.getName() + " Error " +  ie.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " +  ie.toString());
		} catch(IllegalAccessException iae){
			System.out.println("Error creating object " + cls.getName() + " Error " +  iae.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " +  iae.toString());
		} catch (Exception e) {/* Ignore*/}

	}

    /**
     * Same checks and prototype as setup2, but the file name comes from DBFFileNameFactory and is
     * placed under the workspace directory; the same exceptions are rethrown or discarded.
     */
    private void setup(String workspacePath, String clsType){
        Class ICls = null;
        Class cls = null;
		_classType = clsType;
		try {
			ICls = Class.forName("hec.io.DBFSerializable");
            cls = Class.forName(_classType);
            
            if (!ICls.isAssignableFrom(cls)){
                throw new IllegalArgumentException(_classType + " is not implement hec.io.DBFSerializable");
			}
            DBFSerializable dbfObj = (DBFSerializable)cls.newInstance();
            serializeObject(dbfObj,workspacePath,clsType); 
        } catch (ClassNotFoundException cnfe){
			System.out.println("Error finding class for object " + _classType + " Error " +  cnfe.toString());
			throw new DeserializeObjectException("Error finding class for object " + _classType + " Error " +  cnfe.toString());
        } catch (InstantiationException ie){
			System.out.println("Error creating object " + cls.getName() + " Error " +  ie.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " +  ie.toString());
        } catch(IllegalAccessException iae){
			System.out.println("Error creating object " + cls.getName() + " Error " +  iae.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName() + " Error " +  iae.toString());
        } catch (Exception e) {/* Ignore.*/}
		
    }
		
	String _fileName;
    
    /**
     * Opens, or creates, the DBF file for the class named in the first argument under the current
     * directory and initializes it.
     */
    public static void main(String[] args) {
    	DEBUG = true;
    	// The storage for the class named is opened in the current directory.
    	DBFDataStorage dbfDataStorage = new DBFDataStorage(System.getProperty("user.dir"),args[0]);
    	dbfDataStorage.init();
	}

    /**
     * Builds the full path as workspacePath + "/" + the factory's file name and appends ".dbf"
     * when the name does not contain it past the first character; a null name from the factory
     * leaves the storage without mapping or file.
     */
    private void serializeObject(DBFSerializable dbfObj, String workspacePath, String classType) {
		_classType = classType;
		_fileName = DBFFileNameFactory.getFileNameforClass(_classType);
		if (_fileName == null){
			System.out.println("DBFDataStorage.serializeObject: failed to get filename for " + _classType );
			return;
		}
		String fileName;
		try {
			fileName = workspacePath + "/" + _fileName;
		} catch (Exception e) {
			System.out.println("DBFDataStorage.serializeObject:failed to get workspace path "
							+ e);
			return;
		}
		// For example "basins" becomes workspacePath/basins.dbf, while "basins.dbf" (index 6) is
		// kept as is; a name starting with ".dbf" (index 0) still gets the extension appended.
		if (_fileName.indexOf(".dbf")<=0) {
			fileName += ".dbf";
		}
		serializeObject(dbfObj, fileName);
	}
	
    /**
     * Only flips the flag; setting it true before init makes later calls skip init and use
     * _dbfFile as it stands.
     */
    public void setInitialized(boolean b) {
        this._hasBeenInit = b;
    }
	/**
		* Builds the field and tag definitions and the java field mapping
		* for the given object.
		*/
	private void serializeObject(DBFSerializable dbfObj, String filePath){
		 _fileName = filePath;
		 // The Identifier carries the path init will open; _TAGID and _TAGNAME are read from the
		 // prototype so lookups by id and by name know which tag to select.
		 _id = new Identifier(_fileName);
		 _TAGID = dbfObj.getIDTag();
		 _TAGNAME = dbfObj.getNameTag();
		 Class cls = dbfObj.getClass();
        
        //Create all the Fields and TAGS for the database
		try
		{
			 _dbfFields = new Field4info();
			 _dbfTags = new Tag4info();
			 _dbfMap = dbfObj.getMappingInformation();
			 // A missing or empty mapping throws out of this method, since only Error4usage is
			 // caught here, and the caller's generic catch discards it.
			 if (_dbfMap == null || _dbfMap.numObjects() == 0){
				throw new IllegalArgumentException("Cannot CREATE a dbf file without mapping information");
			}
			for (int i =0; i < _dbfMap.numObjects();i++)
			{
				DBFMapObject mapObj = _dbfMap.getMapObject(i);
				DBFFieldDescriptor fd = mapObj.cbFieldDescriptor;
				// Fields are defined in mapping order, which becomes the column order of a newly
				// created file.
				_dbfFields.add(fd.getFieldName(),fd.getFieldType(),fd.getFieldSize(),
							   fd.getNumDecimal(),mapObj.allowNull);
				//add a TAG if one exist for the field
				if (mapObj.cbTagName != null)
				{
					_dbfTags.add(mapObj.cbTagName,mapObj.cbExpression,mapObj.cbFilter,mapObj.cbUnique,mapObj.cbDescending);
					_numTags++;
				}
			}
		} catch (Error4usage e) {
            System.out.println("Fatal Error creating fields and TAGS for DBF file in DBFDataStorage constructor");
            System.out.println(e.getMessage());
        }
		//retreive all the java fields from the object according to mapping info
		for (int i =0; i < this._dbfMap.numObjects();i++){
			DBFMapObject mapObj = _dbfMap.getMapObject(i);
			Field jField = DBFMapObject.getJField(cls,mapObj.jFieldName);
			//If the Field Exists Attach it to the FIELD MAPPING, if no FIELD Don't Care
			if (jField != null){
				_jName2FieldMap.put(mapObj.jFieldName,jField);
			}
		}
		// The prototype is kept so init can select its ID tag and loadCurrentObject can create
		// instances of its class.
		this._serializedObj = dbfObj;
    }

	/**
	  * Adds a New Object to the DataStorage Component.
	 * @param obj Object to be added.
     *
     */
 	public long addNewObject(Object obj){
        if (obj instanceof DBFSerializable){
            DBFSerializable dbfObj = (DBFSerializable) obj;
            // init seeds the id counter, so it must run before the first id is handed out
            if (!_hasBeenInit && !init())
                return -1;
            //assign an id
            long id = nextId();  //get a new ID
            // The id is set before storeObject runs, so storeObject's lookup on the ID tag finds
            // no record with it and appends; for example with _nextId at 8 the object gets 8 and
            // the counter moves to 9.
            dbfObj.setId(id);
            //add new object; a record the file refuses (a duplicate unique key) gets no id
            if (!storeObject(obj))
                return -1;
            return id;
        }
        return -1;
	}
	
  	/**
  	  * Backs up the missing data to a set location.
  	  *	@param backupDir Backup directory to save the data.
     *  @param obj Object to be backed up
  	  * @return boolean on success or failure of data backup.
  	  */
 	public boolean backupData(java.lang.String backupDir, DataObject obj){return true;}
    
    
  	/**
  	  * Calls a native system method (DOS, Unix or Win32) from a Java Applet (NOT USED)
  	  * @param terminal The terminal object to execute on
  	  */
 	public Object callNativeMethod(Object terminal){return null;}
	/**
	  * Gets a list of the Object id's from a data source.
	  * @param objClass Class of the data objects to be retrieved
	  * @return List of id objects
	  */
 	public Object[] getDataObjectIdList(java.lang.String objClass){
		// Only checks that the class name loads; the array returned comes from getObjectList,
		// which reads this storage's own file whatever class is named.
		try {
		    Class.forName(objClass);
		} catch (ClassNotFoundException cfe){
		    System.out.println("AsciiDataStorage.getDataObjectIdList: can't find class " + objClass + " " + cfe);
		    return null;
		}

		return (Object[]) getObjectList(objClass);
	}
	

	/**
	  * Returns the methods by name.
	  * @param methodName The name of the method to be used
	  * @return The method
	  */
 	public Method[] getMethodsByName(java.lang.String methodName){return null;}
	
	/**
	  * Returns an array of all the DataStruct objects contained in this DBFDataStorage object.
	  * These objects have been initialized with values read from the
	  * records of the DBF file
	  * @param objClass Class of the data objects to be retrieved
	  * @return List of data objects
	  */
	public DataStruct[] getObjectList(java.lang.String objClass)
    {
		if (!_hasBeenInit && !init()) return new DataStruct[0];
		// The array is sized by numberRecords, which walks the whole file once; the second walk
		// below fills slots in order, and a row whose load throws is skipped, so as many slots as
		// failed rows stay null at the end.
		DataStruct[] objs = new DataStruct[numberRecords()];
		int i = 0;
		try {
			int rc = _dbfFile.top();
			// top and skip return 0 while positioned on a record, so the loop ends once skip moves
			// past the last one; an exception from either makes the method return null.
			while (rc == 0){
				try {
					Object dataObj = loadCurrentObject();
					objs[i] = (DataStruct) dataObj;
					i++;
				} catch (Exception e) {/* Ignore */}
					rc = _dbfFile.skip(1);
				}
			} catch (Exception e){ 
				System.out.println("ERROR: Trying to load object list");
				System.out.println(e.getMessage());
				return null;
			}
		return objs;
	}
	
	public int numberRecords(){
		// Counts records by walking from top with skip(1) until a nonzero return code, leaving the
		// file positioned past the last record without updating _currentRow.
		if (!_hasBeenInit && !init()) return 0;
		try {
			int recCount = 0;
			int rc = _dbfFile.top();
			while (rc == 0){
				try {
					recCount++;
				} catch (Exception e) {/* Ignore */}
					rc = _dbfFile.skip(1);
				}
			return recCount;
		} catch (Exception e){
			System.out.println("ERROR: Trying to count records");
			System.out.println(e.getMessage());
			return 0;
		}
	}






	
	
	/**
	 * Reads the field descriptors from the existing file's header and, when they differ from the
	 * mapping, renames the file to a numbered backup and has DBaseIVMemoUpdate write a new file in
	 * the mapped layout from it. Returns false when the file is missing, the header terminator is
	 * absent or reading fails, and true otherwise whether or not a rebuild happened.
	 */
	private boolean checkForDbfChanges(File dbFile)
	{
		Vector fieldDVec = new Vector();		
		if (!dbFile.exists()){
			System.out.println("File Does Not Exist");
			return false;
		}
		try{
		FileInputStream fis = new FileInputStream(dbFile);
        EndianInputStream input = new EndianInputStream(fis);
		byte ibyte;
		
		// Follows the DBF header layout: four leading bytes, a 32-bit record count, the 16-bit
		// header length, the 16-bit record length and 20 reserved bytes, ending the 32-byte main
		// header.
		ibyte = (byte) input.readByte();
		ibyte = (byte) input.readByte();
		ibyte = (byte) input.readByte();
		ibyte = (byte) input.readByte();//version
		input.readInt(200);
		int nbytesH = input.readShort(200);
		input.readShort(200);
		input.skipBytes(20);
		
               
        // The descriptor block is the header length less the 32-byte main header and the one-byte
        // terminator; a header of 97 bytes gives 64 bytes, so 64 / 32 = 2 field descriptors.
        int fieldLen = nbytesH - 32 - 1;
        byte[] field = new byte[fieldLen];
		
        int nFieldDescr = fieldLen/32;
		for(int i = 0; i < nFieldDescr; i++) { 
			int n;
			input.read(field,0,32);
			// A field name takes at most 10 bytes and ends at the first zero byte; the type is
			// byte 11, the size byte 16 and the decimal count byte 17, masked with 0xff so sizes
			// up to 255 read as positive.
			for(n = 0; n < 10; n++) {
				if(field[n] == 0) break;
			}
			DBFFieldDescriptor dbfDc = new DBFFieldDescriptor();
			dbfDc.fieldName= new String(field,0,n);
			dbfDc.fieldType = (char) field[11];
			dbfDc.fieldSize =  field[16] & 0xff;
			dbfDc.numDecimal = field[17] & 0xff;
			fieldDVec.addElement(dbfDc);          //add to the vector
		}
		ibyte = (byte) input.readByte();//terminating Character
		// Each header ends its descriptors with 0x0D; any other byte means the length arithmetic
		// above did not match the file.
		if (ibyte != 0x0D){
			System.out.println("Error reading " + dbFile.getPath());
			System.out.println("Did not find field descriptor terminator");
			return false;
		}
		input.close();



        // dbMapAdd is indexed like the mapping and fdMapRemove like the descriptors read from the
        // file; matchFieldDescriptors fills both.
        boolean[] dbMapAdd = new boolean[this._dbfMap.numObjects()];
		boolean[] fdMapRemove = new boolean[fieldDVec.size()];
		
		
		Arrays.fill(dbMapAdd,false);
		Arrays.fill(fdMapRemove,false);
		// matchFieldDescriptors returns true when any field has to be added or removed, which is
		// the only case that triggers a rebuild.
		if (matchFieldDescriptors(fieldDVec,dbMapAdd,fdMapRemove)){
			File oldDbfile = null;
			int index = this._id.getPath().indexOf(".dbf");
			StringBuffer strBuf = new StringBuffer(this._id.getPath());
			int cnt = 1;
			boolean fileExist = true;
			// Finds the first unused backup name by inserting a counter before ".dbf": for path
			// data.dbf it tries data1.dbf, then data2.dbf, removing the inserted digit after each
			// try.
			while (fileExist){
				strBuf.insert(index,cnt);
				oldDbfile = new File(strBuf.toString());
				fileExist = oldDbfile.exists();
				cnt++;
				strBuf.deleteCharAt(index);
			}
			
			// The current file moves to the backup name and a new file is written at the original
			// path from the backup and the add/remove flags; _serializeUpdate makes init pack,
			// compress memos and reindex the rebuilt file.
			dbFile.renameTo(oldDbfile);
			DBaseIVMemoUpdate dbaseUpdate = new DBaseIVMemoUpdate(dbFile,oldDbfile,fdMapRemove,dbMapAdd,this._dbfMap.getFieldDescriptorList());
			dbaseUpdate.runUpdate();
			this._serializeUpdate = true;
		}
		return true;
		}
        catch (Exception e){
            System.out.println("Error reading " + dbFile.getPath());
            System.out.println(e.toString());
            return false;
        }
	}
	
		/**
		* Match the file Field Descriptors Against the Mapping Information
		* Determine if we need to ADD Fields to this file.
		*/
	private boolean matchFieldDescriptors(Vector fdVec, boolean[] dbMapAdd, boolean[] fdMapRemove){
		boolean error = false;
		
		for (int i = 0; i < fdVec.size(); i++){

			DBFFieldDescriptor fd = (DBFFieldDescriptor) fdVec.elementAt(i);
			DBFMapObject mapObject;
			boolean found = false;
			for (int j = 0; j <_dbfMap.numObjects(); j++){
				mapObject = _dbfMap.getMapObject(j);
				if (mapObject.cbFieldDescriptor.equals(fd)){
					found = true;
					break;
				}
			}
			if (found)
				fdMapRemove[i] = false;
			else {
				fdMapRemove[i] = true;
				error = true;
			}
		}
		for (int i = 0; i < _dbfMap.numObjects(); i++){
			DBFMapObject mapObject = this._dbfMap.getMapObject(i);
			DBFFieldDescriptor fd;
			boolean found = false;
			for (int j = 0; j < fdVec.size(); j++){
				fd = (DBFFieldDescriptor) fdVec.elementAt(j);
				if (fd.equals(mapObject.cbFieldDescriptor)){
					found = true;
					break;
				}
			}
			if (found)
				dbMapAdd[i] = false;
			else {
				dbMapAdd[i] = true;
				error = true;
			}
		}
		return error;
	}

    public boolean isInitialized() {
        return this._hasBeenInit;
    }
	/**
	  * Initialize the data source for this storage's DBF file.
     *  @return <code>true</code>  on a successful init,
     *          <code>false</code> on a failure
	  */

    static final Object syncObject = new String("1");
    /**
     * Opens the file at _id's path, creating it and its parent directories when absent and
     * rebuilding it first when its fields differ from the mapping, then maps the Field4 accessors
     * and seeds the id counter. Every codebase or IO error is printed with its error code and
     * yields false, leaving _hasBeenInit false so the next call tries again.
     */
    public boolean init()
    {
        //If we have already been initialized return
        if (this._hasBeenInit) {
            return this._hasBeenInit;
            }

        //If there is no database object create one
        //only one DBFDataStorage should have access to Code4jni at one time.
        synchronized(syncObject)
        {
			if (_database == null) 
			{
				try {
					_database = new Code4jni();
					_database.accessMode((byte) 0);
				} catch (Error4usage e) {
						} catch (IOException e) {
							System.out.println("Critical Error trying to open the database");
							System.out.println(e.getMessage());
					}
			}
				
			if (_database == null) return false;	    
		}
		
		try {
            synchronized(_database)
            {
                //Windows paths use backslashes
                if ( RMAIO.getOSType() == 1 ||
                     RMAIO.getOSType() == 0) {
                    // The path is rewritten in place, so every later use of _id sees backslash
                    // separators.
                    this._id.setPath(_id.getPath().replace('/','\\'));
                     }

				File file = new File(this._id.getPath());
				if (file.exists())
				{
					// The migration result is not checked; the file is opened at the same path
					// whether or not it was rebuilt.
					checkForDbfChanges(file);
					_dbfFile = new Data4jni(_database,this._id.getPath());
				}
				else
				{
					_dbfFile = new Data4jni(_database);
					File jfile = new File(this._id.getPath());
					File parent = jfile.getParentFile();
					if (parent != null)
						if (!parent.exists())
							if (!parent.mkdirs()){
								System.out.println(" <DBFDataStorage.openNewFile> : Cannot create parent directory structure.");
								return false;
							}
					// A new file gets the tags only when the mapping defined some, so the ID and
					// name tags exist only if the mapping names them.
					if (this._numTags > 0){ 
						_dbfFile.create(this._id.getPath(),_dbfFields,_dbfTags);
					}
					else
						_dbfFile.create(this._id.getPath(),_dbfFields);
				}
				
				// Runs once after a rebuild so the new file's deleted records and memo space are
				// dropped and its indexes rebuilt before any lookup.
				if (_serializeUpdate){
					try {
						_dbfFile.pack();
						_dbfFile.memoCompress();
						_dbfFile.top();
						_dbfFile.reindex();
					} catch (Exception e) {
						System.out.println("ERROR: trying to reindex after a serialization update");
						return false;
					}
					_serializeUpdate = false;
				}				
				//Always make sure we have a list of Field4 objects mapped from the
				//Field4info file retrieved from File
				mapBaseFields();
				//Order by the ID tag; the next id follows the last id in the table
				_dbfFile.select(this._serializedObj.getIDTag());
				_dbfFile.bottom();
				if (_dbfFile.recCount() == 0){
					_nextId = 1;
					_dbfFile.top();
				} else {
					_nextId = ((Field4double)_field4List.elementAt(0)).get().longValue()+1;
				}
				// After bottom (or top on an empty file) _currentRow holds that record number for
				// nextRecord and previousRecord.
				_currentRow = (int) _dbfFile.recNo();
				_dbfFile.recCount();
				
            }
        } catch(Error4file e4f){
			int error = _database.getLastError();  
			System.out.println("Error trying to create DBF file in DBFDataStorage.init()-> " + this._id.getPath() + ". " + 
			"Error Code ("+ error +") " + CodebaseErrorTable.getErrorCodeString(error));
			System.out.println(e4f.getMessage());
			return false;
        } catch (Error4usage e4u){
			int error = _database.getLastError();  
			System.out.println("Incorrect Codebase Method called in DBFDataStorage.init(). " +  "Error Code ("+ error +") " + 
			CodebaseErrorTable.getErrorCodeString(error));
            System.out.println(e4u.getMessage());
            return false;
        } catch (RemoteException re){
            System.out.println("Remote Excetion in DBFDataStorage.init()");
            System.out.println(re.getMessage());
            return false;
        } catch (Error4unexpected e4ue){
			int error = _database.getLastError();  
			System.out.println("Unexpected Error in DBFDataStorage.init() - Error code-> " + e4ue.getCode() + ". " + 
			"Error Code ("+ error +") " + CodebaseErrorTable.getErrorCodeString(error));
            System.out.println(e4ue.getMessage());
            return false;
        } catch (Error4message e4m){
			int error = _database.getLastError();  
			System.out.println("Misunderstood or incorrect Message passed in DBFDataStorage.init(). " +   "Error Code ("+ error +") " + 
			CodebaseErrorTable.getErrorCodeString(error));
            System.out.println(e4m.getMessage());
            return false;
        } catch (java.io.IOException ioe){
            System.out.println("IO Excetion in DBFDataStorage.init()");
                System.out.println(ioe.getMessage());
            return false;
        } catch (Error4locked e4lock){
            int error = _database.getLastError();  
            System.out.println("Error 4 Lock occurred in DBFDataStorage.init(). " +
                               "Error Code ("+ error +") " + CodebaseErrorTable.getErrorCodeString(error));
            System.out.println(e4lock.getMessage());
            return false;
        } catch (Error4tagName e4tagname){
            int error = _database.getLastError();  
             System.out.println("Error 4 Tag Name occurred in DBFDataStorage.init(). " +
                               "Error Code ("+ error +") " + CodebaseErrorTable.getErrorCodeString(error));
            System.out.println(e4tagname.getMessage());
            return false;
        }
        // Reached only when every step above succeeded.
        this._hasBeenInit = true;
        
        
        return true;
    }

    /**
     * Rebuilds _field4List with one Field4 per mapping entry, creating each through the (Data4,
     * String) constructor of the class getDeclaredFieldClass picks for the field type, and creates
     * the delete-flag accessor used by removeObject. An exception stops the loop and is printed,
     * leaving the list shorter than the mapping.
     */
    protected void mapBaseFields(){
        _field4List.removeAllElements();
        if (_dbfMap == null || _dbfMap.numObjects() == 0){
            return;
        }
		try
		{
            synchronized (_database)
            {
               
               for (int i = 0; i < _dbfMap.numObjects(); i++)
               {
                   DBFMapObject dbfMapObj = this._dbfMap.getMapObject(i);
                   _field4ConstParam[0] = Class.forName("codebase.Data4");
                   _field4ConstParam[1] = Class.forName("java.lang.String");
                   // A type with no Field4 class gives null, so getDeclaredConstructor throws and
                   // the loop ends in the catch.
                   Class field4Class = getDeclaredFieldClass(dbfMapObj.cbFieldDescriptor.getFieldType());
				   Constructor field4Constructor = field4Class.getDeclaredConstructor(_field4ConstParam);
				   _field4List.addElement(field4Constructor.newInstance(_dbfFile,dbfMapObj.cbFieldDescriptor.getFieldName()));
               }
               _deleteFlag = new Field4deleteFlag(_dbfFile);
            }
        } catch (Exception e) {
            System.out.println("Error Mapping ID field in DBFDataStorage");
            e.printStackTrace();
        	}
	
    }
    



    /**
     * Maps a DBF field type to the codebase accessor class: C, G and M use Field4stringBuffer, F
     * and N use Field4double, B and L use Field4boolean, D uses Field4date; any other type gives
     * null.
     */
    private Class getDeclaredFieldClass(char ft){
        try {
            switch(ft) { 
                case 'B':
                    return Class.forName("codebase.Field4boolean");
                case 'C':
                    return Class.forName("codebase.Field4stringBuffer");
                case 'D':
                    return Class.forName("codebase.Field4date");
                case 'F':
                    return Class.forName("codebase.Field4double");
                case 'G':
                    return Class.forName("codebase.Field4stringBuffer");
                case 'L':
                    return Class.forName("codebase.Field4boolean");
                case 'M':
                    return Class.forName("codebase.Field4stringBuffer");
                case 'N':
                    return Class.forName("codebase.Field4double");
                default:
                      return null;
            }
        } catch (Exception e) {
            System.out.println("ERROR: getting declared field 4 class");
            System.out.println(e.getMessage());
            return null;
        }
    }


		/**
		  * Loads a single object.  Determines its attributes and
		  * constructs it.
		  * @param id The id of the object to be loaded.
		  * @param objClass Class of the data object to be retrieved.
		  * @return Data object.
		  */
	public Object loadObject(long id, String objClass){
        
        if (objClass == null)
            return null;
        
        //Force Init, returns false on failure
        if (!_hasBeenInit && !init())
            return false;
        
		Class ICls = null;
        Class cls = null;
	
        try
        {
            //Constructs an object of the fields....
            ICls = Class.forName("hec.io.DBFSerializable");
            cls = Class.forName(objClass);
            if (!ICls.isAssignableFrom(cls)){
                throw new IllegalArgumentException(objClass + " is not instance of hec.io.DBFSerializable");
            }
            DBFSerializable dbfObj = (DBFSerializable) cls.newInstance();
            return loadObject(id,dbfObj);
		} catch (ClassNotFoundException cnfe){
			System.out.println("Error finding class for object " + objClass + " Error " +  cnfe.toString());
			throw new DeserializeObjectException("Error finding class for object " + objClass  + " Error " +  cnfe.toString());
        } catch (InstantiationException ie){
			System.out.println("Error creating object " + cls.getName() + " Error " +  ie.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName()  + " Error " +  ie.toString());
        } catch(IllegalAccessException iae){
			System.out.println("Error creating object " + cls.getName() + " Error " +  iae.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName()  + " Error " +  iae.toString());
        }
    }


    /**
     * An undefined id returns null before any seek; otherwise the id is searched as its decimal
     * text on the object's ID tag, so id 42 seeks the key "42", and the found record is copied
     * into dbfObj.
     */
    public Object loadObject(long id, DBFSerializable dbfObj)
    {
        //Force Init, returns false on failure
        if (!_hasBeenInit && !init())
            return false;
         
		if(Const.isUndefined(id)){
            return null;
        }
		
		_TAGID = dbfObj.getIDTag();
		//Populate the Base Object if one exists
		if (findObject(_TAGID,Long.toString(id))) { 
			assignObjectValues(dbfObj);
			return dbfObj;
		} else {
			return null;
		}
    }
    
	
	/**
	 * Copies the current record into dbfObj field by field, taking the Field4 at the same index as
	 * each mapping entry and converting its value to the Java field's type; entries without a Java
	 * field and values that convert to null leave the object's field untouched.
	 */
	protected void assignObjectValues(DBFSerializable dbfObj)
	{
        //NULL Object in cannot finsih this
		if (dbfObj == null) return;

		Field4 fld4 = null;
		for (int i = 0; i < this._dbfMap.numObjects(); i++) 
			{
			DBFMapObject mapObject = this._dbfMap.getMapObject(i);
			String  jFldName = mapObject.jFieldName;
			Field jfld = (Field) this._jName2FieldMap.get(jFldName);
			if (jfld != null)
			{
				 fld4 = (Field4)_field4List.elementAt(i);
				Object data = instantiateDataObject(fld4,jfld.getType()); 
				if(data!= null){
					DBFMapObject.setFieldObject(dbfObj,jFldName,jfld,data);
				}
			}
		}
	}
	
    
	/**
	 * Converts one record value to the Java type of the target field. Numeric primitives read the
	 * Field4double and turn the stored -922.0 sentinel, or an unparsable value, into the in-memory
	 * undefined constant, so a long field holding -922.0 yields Long.MIN_VALUE. A char takes the
	 * first character, or 'z' when the text is empty; Strings are trimmed of fixed-width padding;
	 * Dates are copied; arrays are parsed by readArray. byte, short and Collection types fall
	 * through to the warning and return null.
	 */
	protected Object instantiateDataObject(Field4 data,Class classObj)
	{
		data.getClass();
		synchronized (_database){
		try {
			if (classObj.isPrimitive())
			{
				if (classObj == Long.TYPE)
				{
					try{
						Double dbl = ((Field4double)data).get();
						//TEST UNDEFINED STATE
						if(dbl.equals(DBF_UNDEF_DOUBLE))
						{
							return this.UNDEF_LONG;
						}
						else
							return new Long(dbl.longValue());
					}catch(NumberFormatException e){return this.UNDEF_LONG;}
				}
				else if (classObj == Integer.TYPE)
				{
					try{
						Double dbl = ((Field4double)data).get();
						//TEST UNDEFINED STATE
						if(dbl.equals(DBF_UNDEF_DOUBLE))
						{
							return this.UNDEF_INT;
						}
						else
							return new Integer(dbl.intValue());
		
					}catch(NumberFormatException e){return this.UNDEF_INT;}
				}
				else if (classObj == Double.TYPE)
				{
					try{
						Double dbl = ((Field4double)data).get();
						//TEST UNDEFINED STATE
						if(dbl.equals(DBF_UNDEF_DOUBLE)){
							return this.UNDEF_DOUBLE;
						}else
							return dbl;
					}catch(NumberFormatException e){return this.UNDEF_DOUBLE;}
				}
				else if (classObj == Float.TYPE)
				{
					try{
						Double dbl = ((Field4double)data).get();
						//TEST UNDEFINED STATE
						if(dbl.equals(DBF_UNDEF_DOUBLE)){
							return this.UNDEF_FLOAT;
						} else
							return new Float(dbl.floatValue());
					}catch(NumberFormatException e){return this.UNDEF_FLOAT;}
				}
				else if (classObj == Boolean.TYPE)
				{
					return new Boolean(((Field4boolean)data).get().booleanValue());
				}
				else if (classObj == Byte.TYPE)
				{
					//not supported
				}
				else if (classObj == Short.TYPE)
				{
					//not supported
				}
				else if (classObj == Character.TYPE)
				{
					StringBuffer st = ((Field4stringBuffer)data).get();
					return (st.length()==0) ? (Character) new Character('z') : (Character) new Character(st.charAt(0));
				}
			}
			else
			{
				if (classObj == String.class )
				{
					StringBuffer st = ((Field4stringBuffer)data).get();
					return  st.toString().trim();
				}
				else if (classObj == Date.class)
				{
					Date date = ((Field4date)data).get();
					return new Date(date.getTime());
				}
				else if (classObj.isArray())
				{
					return readArray(classObj,data);
				}

				else if (Class.forName("java.util.Collection").isAssignableFrom(classObj))
				{
				}   
			}
	   } catch (Exception e){
		   System.err.println("ERROR: An error occurred instantiating a data object from the database for Object - " + _serializedObj.getClass().getName());
		   System.err.println(e.getMessage());
		   return null;
	   }
	}
		//if here then not found
		System.err.println("WARNING: Data Object " + classObj.getName() + " not recognized in instantiateDataObject()");
		return null;
	}

    /**
     * Rebuilds an array from the text writeArray stored: rows are separated by newlines and, for
     * two-dimensional arrays, elements within a row by tabs. For example the text "1\n2\n3\n" for
     * an int[] loses its final newline, gives three tokens and so an int[3] of 1, 2, 3.
     */
    private Object readArray(Class classObj, Field4 fld4){
        if (!(fld4 instanceof Field4stringBuffer))
            throw new IllegalArgumentException("ERROR: Cannont read Array from a non Field4stringBuffer");
        StringBuffer strBuf = null;
        try {
			synchronized (_database){
            	strBuf = ((Field4stringBuffer)fld4).get();
			}
        } catch (Exception e){
            System.err.println("ERROR: Error getting array from data storage. Returning NULL");
            System.err.println(e.getMessage());
            return null;
        }
        // Empty text gives a zero-length array; writeArray stores an empty one-dimensional array
        // as "\n", which after removing the final character also yields no tokens and a
        // zero-length array.
        if (strBuf.length() == 0)
            return Array.newInstance(classObj.getComponentType(),0);
        // Drops the newline that writeArray always appends at the end, so splitting does not
        // depend on it.
        strBuf.setLength(strBuf.length()-1);
        StringTokenizer strTok = new StringTokenizer(strBuf.toString(),NEW_LINE, false);

        int length = strTok.countTokens();
        Object arrayObj = null;
        try
        {
            arrayObj = Array.newInstance(classObj.getComponentType(), length);
        }
        catch (NegativeArraySizeException e)
        {
            System.out.println("readArrayOBJECT() negative array error for " + classObj.getName() + " error " + e.toString());
            return null;
        }
        catch (IllegalArgumentException e)
        {
            System.out.println("readArrayOBJECT() IllegalArgumentException error for " + classObj.getName() + " error " + e.toString());
            return null;
        }
        
        if (classObj.getComponentType().isPrimitive()){
            readArrayElements(strTok,arrayObj,classObj.getComponentType().getName());
        } else  if (classObj.getComponentType().isArray()){
            readMultiDimensionalArray(strTok,arrayObj);
        } else {
            System.out.println("ERROR: DBFStorage Does not Support Reading Object Arrays");
        }
        return arrayObj;
    }

    /**
     * Reads each newline-separated token as one row split on tabs and sets it into the outer
     * array; "1\t2\n3" gives rows {1, 2} and {3}. When the rows themselves hold arrays the loop
     * stops at once and every row stays null.
     */
    private void readMultiDimensionalArray(StringTokenizer strTok, Object arrayObj){
        Class arrayClass = arrayObj.getClass();
        Class type = arrayClass.getComponentType().getComponentType();
        int pos = 0;
        Object arrayObj2 = null;
        while (strTok.hasMoreElements()){
            if (type.isArray())
                break;
            StringTokenizer strTok2 = new StringTokenizer(strTok.nextToken(),TAB_CHAR);
            arrayObj2 = Array.newInstance(type,strTok2.countTokens());
            readArrayElements(strTok2,arrayObj2,type.getName());
            Array.set(arrayObj,pos,arrayObj2);
            pos++;
        }
    }
        

    /**
     * Sets elements from position 0 in token order; callers size the array from countTokens, so
     * the positions always fit.
     */
    private void readArrayElements(StringTokenizer strTok, Object arrayObj, String type){
        int pos = 0;
        while (strTok.hasMoreElements()){
			Object elem = getArrayElement(type,strTok.nextToken());
			Array.set(arrayObj,pos,elem);
			pos++;
		}
 	}

	/**
	 * Values returned to objects for undefined numbers read from the file, and for infinities and
	 * NaN in array text; they differ from the DBF_UNDEF_* values that are written to the file.
	 */
	Double UNDEF_DOUBLE = new Double(-3.4028234663852886E38);
	Double NEG_INFIN_D = new Double(Double.NEGATIVE_INFINITY);
	Double POS_INFIN_D = new Double(Double.POSITIVE_INFINITY);
	Double NAN_D = new Double(Double.NaN);
	Float UNDEF_FLOAT = new Float(-3.4028235E38F);
	Float NEG_INFIN_F = new Float(Float.NEGATIVE_INFINITY);
	Float POS_INFIN_F = new Float(Float.POSITIVE_INFINITY);
	Float NAN_F = new Float(Float.NaN);
	Integer UNDEF_INT = new Integer(Integer.MIN_VALUE);
	Long UNDEF_LONG = new Long(Long.MIN_VALUE);
	
    /**
     * Parses one array element by primitive type name; double, float, int and long values equal to
     * the -922 sentinel come back as the in-memory undefined constants, so "-922" in an int array
     * yields Integer.MIN_VALUE. Text that fails to parse as double or float yields the infinity or
     * NaN constant for those three spellings and null otherwise; every other failure also yields
     * null.
     */
    private Object getArrayElement(String primType, String value){
        try {
			if (primType.equals("byte"))
				return Byte.valueOf(value.trim());
			else if (primType.equals("char"))
				return new Character(value.charAt(0));
			else if (primType.equals("double"))	{
				Double d = Double.valueOf(value.trim());
				if (d.equals(DBF_UNDEF_DOUBLE)) d = UNDEF_DOUBLE;
				return d;	
			}
			else if (primType.equals("float")){
				Float f =  new Float(value.trim());
				if (f.equals(DBF_UNDEF_FLOAT)) f = UNDEF_FLOAT;
				return f;	
			}
			else if (primType.equals("int")){
				Integer i = new Integer(value.trim());
				if (i.equals(DBF_UNDEF_INT)) i = UNDEF_INT;
				return  i;	
			}
			else if (primType.equals("long")){
				Long l = Long.valueOf(value.trim());
				if (l.equals(DBF_UNDEF_LONG)) l = UNDEF_LONG;
				return l;	
			}
			else if (primType.equals("short"))	
				return Short.valueOf(value.trim());
            else if (primType.equals("boolean"))
                return Boolean.valueOf(value.trim());
            else 
                System.out.println("ERROR: Undefined primitve type in getArrayElement() " + primType);
        }
	
		//gets around the use of  -Infinity, Infinity and NaN for -/+ 1.0/0.0
    	catch (NumberFormatException e ) {
        	if (primType.equals("double")) {
            	if (value.equals("-Infinity")) return NEG_INFIN_D;
            	if (value.equals("Infinity")) return POS_INFIN_D;
            	if (value.equals("NaN")) return NAN_D;
					return null;
			} else if (primType.equals("float")) {
            	if (value.equals("-Infinity")) return NEG_INFIN_F;
            	if (value.equals("Infinity")) return POS_INFIN_F;
            	if (value.equals("NaN")) return NAN_F;
            		return null;
           } 
		}
		catch (Exception e) {
        	System.out.println("getArrayElement: error creating object for type " + primType + " value " + value);
        	System.out.println("\terror " + e);
        }
        	return null;
    }

		/**
		  * Constructs a single object.  Determines its attributes and
		  * constructs it.
		  * @param name The name of the object to be loaded.
		  * @param objClass Class of the data object to be retrieved.
		  * @return Data object.
		  */
	public Object loadObject(java.lang.String name, java.lang.String objClass)
    {
        if (objClass == null || name == null)
            return null;
        //Force Init, returns false on failure
        if (!_hasBeenInit && !init())
            return false;
        
        DBFSerializable dbfObj = null;
		Class ICls = null;
        Class cls = null;
		try
		{
            //Constructs an object of the fields....
			ICls = Class.forName("hec.io.DBFSerializable");
            cls = Class.forName(objClass);
            if (!ICls.isAssignableFrom(cls)){
                throw new IllegalArgumentException(objClass + " is not instance of hec.io.DBFSerializable");
            }
            dbfObj = (DBFSerializable) cls.newInstance();
			_TAGNAME = dbfObj.getNameTag();
		} catch (ClassNotFoundException cnfe){
			System.out.println("Error finding class for object " + objClass + " Error " +  cnfe.toString());
			throw new DeserializeObjectException("Error finding class for object " + objClass  + " Error " +  cnfe.toString());
        } catch (InstantiationException ie){
			System.out.println("Error creating object " + cls.getName() + " Error " +  ie.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName()  + " Error " +  ie.toString());
        } catch(IllegalAccessException iae){
			System.out.println("Error creating object " + cls.getName() + " Error " +  iae.toString());
			throw new DeserializeObjectException("Error creating object " + cls.getName()  + " Error " +  iae.toString());
            }
		if (_TAGNAME == null)
			return null;
		if (findObject(_TAGNAME,name.toUpperCase()))
		{
			assignObjectValues(dbfObj);
			return dbfObj;
		}
		else
			return null;		
	}
    
    
    /**
     * Positions the file on the record whose key in the given tag equals key, selecting the tag
     * and starting from top; a seek return code of 0 counts as found and stores the record number
     * in _currentRow. The _dbfFile check comes before init, so a storage whose file was never
     * opened answers false without opening it.
     */
    public boolean findObject(String tag, String key){
		if (_dbfFile == null)
			return false;
		
        //Force Init, returns false on failure
        if (!_hasBeenInit && !init())
            return false;
        
		try {
			synchronized (_database){
				_dbfFile.select(tag);
				_dbfFile.top();
				int rc;
				if ((rc = _dbfFile.seek(key)) == 0) 
					_currentRow = (int) _dbfFile.recNo();
				else
					return false;  
			}
			return true;
		} catch (Error4 e) {
			int error = _database.getLastError();  
			System.out.println("Exception when seeking for record in FindObject(tag,key). " +  "Error Code ("+ error +") " + 
			CodebaseErrorTable.getErrorCodeString(error));
			System.out.println("Tag Name - " + tag + " Key - " + key);
			System.out.println(e.getMessage());
			return false;
		} catch (Exception e) {
			System.out.println("Non-Codebase Exception in FindObject(tag,key)");
			System.out.println("Tag Name - " + tag + " Key - " + key);
			e.printStackTrace();
			return false;
		}
   	}
    
	/**
	  * Removes the given data objects from the data source
      * @param objIds The IDs of the objects-to-be-removed
      * @param objClass The class of the objects-to-be-removed
	  * @return boolean whether all objects were removed
	  */
	public boolean removeObject(long[] objIds, String objClass){
		if (objIds == null)
			return false;
		boolean success = true;
		for (int i = 0; i < objIds.length;i++)
			success &= removeObject(objIds[i],objClass);
		//Pack and compress
		try {
			synchronized (_database){
				_dbfFile.pack();
				_dbfFile.memoCompress();
			}
		} catch (Exception e) {
			System.out.println("There was an error trying to compress the database");
			System.out.println(e.getMessage());
		}
		return success;
	}
	
	/**
	 * Marks the record with the given id deleted and writes it; the record stays in the file until
	 * a pack, which the array overload or workspaceClosing performs.
	 */
	public boolean removeObject(long objId, String objClass){
        if(Const.isUndefined(objId)){
            return false;
        }
		
        //Force Init, returns false on failure
        if (!_hasBeenInit && !init())
            return false;
		//Move to the record passed in
		if (!findObject(_TAGID,Long.toString(objId))) 
			return false;
		try
		{
			synchronized (_database){
				_deleteFlag.set(true);
				_dbfFile.update();
			}
		}
		catch (Exception e){
			System.out.println("There was an error trying to Delete record ID=" + objId);
			System.out.println(e.getMessage());
			return false;
		}
		_recordDeleted = true;
		return true;
    }

    /**
     * Writes the current record buffer of the open file; any failure is reported with the codebase
     * error code and returns false.
     */
    public boolean save()
    {
        if (!_hasBeenInit && !init())
            return false;
        try 
        {
			synchronized (_database)
			{
            	_dbfFile.update();
			}
            return true;
        } 
        catch (Exception e)
        {
				int error = _database.getLastError();  
				System.out.println("There was an error trying to Update the current record in " + this._id.getPath() + ". " +   "Error Code ("+ error +") " + 
				CodebaseErrorTable.getErrorCodeString(error));
				return false;
		}
	}

	
	/**
	  * Updates a single data object.
	  * @param obj data Object to be stored
	  */
	public boolean storeObject(Object obj)
    {
		if (!(obj instanceof DBFSerializable))
            return false;
		
        //Force Init, returns false on failure
        if (!_hasBeenInit && !init())
            return false;
		
		DBFSerializable dbfObj = (DBFSerializable) obj;
		String ID_TAG = dbfObj.getIDTag();
		long id = dbfObj.getId();
		//If the object already exist in the DBF do an update, otherwise do an append
		boolean objExist = findObject(ID_TAG,Long.toString(id));
		Class cls = obj.getClass();
		Object jFldObj = null;
		Field4 fld4 = null;
		Class c = null;
		synchronized (_database)
		{
			for (int i = 0 ; i < _dbfMap.numObjects(); i++)
			{
				String jFldName = (_dbfMap.getMapObject(i)).jFieldName;
				Field jfld = DBFMapObject.getJField(cls,jFldName);
				if (jfld == null){
					System.out.println("Possible error, field " + jFldName + " does not have a corresponding field in " + dbfObj.toString());
				} else {
                // Set the data in the DBF File
					if (jFldName.indexOf('.') == -1)
						jFldObj =  dbfObj.getFieldObject(jfld);
					else
						jFldObj = DBFMapObject.getFieldObject(dbfObj,jFldName,jfld);
					// A null Java value leaves the record buffer's current value for that field in
					// place.
					if (jFldObj != null)
					{
						try {
							c = jFldObj.getClass();
							fld4 = (Field4) this._field4List.elementAt(i);
							if (c.isArray())
							{
								// Arrays are stored as text in a string field, for example int[]
								// {1, 2, 3} as "1\n2\n3\n".
								StringBuffer temp = writeArray(jFldObj,NEW_LINE);
								((Field4stringBuffer)fld4).set(temp);
							}
							else if (Class.forName("java.util.Collection").isAssignableFrom(c))
								writeCollection((Collection) jFldObj);
							else if (fld4 instanceof Field4stringBuffer)
								((Field4stringBuffer)fld4).set(new StringBuffer(jFldObj.toString()));
							else if (fld4 instanceof Field4double) {
								// Undefined numbers are stored as the -922 sentinel of their type,
								// so an undefined Integer is written as -922.0; any other value is
								// parsed from its text into a Double.
								Double dbl = null;
								if (jFldObj instanceof Long && Const.isUndefined(((Long)jFldObj).longValue()))
									dbl = new Double(DBF_UNDEF_LONG.doubleValue());
								else if (jFldObj instanceof Integer && Const.isUndefined(((Integer)jFldObj).intValue()))
									dbl = new Double(DBF_UNDEF_INT.doubleValue());
								else if (jFldObj instanceof Float && Const.isUndefined(((Float)jFldObj).floatValue()))
									dbl = new Double(DBF_UNDEF_FLOAT.doubleValue());
								else if (jFldObj instanceof Double && Const.isUndefined(((Double)jFldObj).doubleValue()))
									dbl = DBF_UNDEF_DOUBLE;
								else
									dbl = new Double(jFldObj.toString());
								((Field4double)fld4).set(dbl);
							}
							else if (fld4 instanceof Field4boolean)
							{
								// Non-Boolean values are converted from their text, so anything
								// other than "true" in any case becomes false.
								Boolean bool = null;
								if (jFldObj instanceof Boolean)
										bool = (Boolean) jFldObj;
								else
									bool = new Boolean(jFldObj.toString());
								((Field4boolean)fld4).set(bool);
							}
							else if (fld4 instanceof Field4date)
							{
								// Non-Date values are parsed with the Date(String) constructor.
								Date date = null;
								if (jFldObj instanceof Date)
									date = (Date) jFldObj;
								else
									date = new Date(jFldObj.toString());
								((Field4date)fld4).set(date);
							}
						}
						catch (Exception e)
						{if(fld4!=null){
								System.err.println("ERROR: Error Setting the Database Field: " + c.getName() + " in field " + fld4.name());
								e.printStackTrace();}
						else
						System.err.println("ERROR: Error Setting the Database Field: " + c.getName() + " field is null.");
							System.err.println(e.getMessage());
						}
					}
				}
			}
			
			try
			{
				synchronized (_database)
				{
					// The lookup above left the file on the existing record, so update rewrites
					// it; otherwise append adds the buffer as a new record.
					if (objExist)
					{
						_dbfFile.update();
					}
					else 
					{
						_dbfFile.append();
					}
				}	
			}
			catch (Error4unique e4unique)
			{
				System.err.println("Unique key constraint is violated in DBFDataStorage.storeObject()");
				System.err.println(e4unique.getMessage());
				return false;
			}
			catch (Exception e)
			{
				System.err.println("Fatal Error Saving Data");
				System.err.println(obj);
				System.err.println(e.getMessage());
				return false;
			}
		}
		return true;
	}

    public void writeCollection(Collection c)
    {
    }
	
	/**
	 * Writes each row of a two-dimensional array as its elements joined by tabs and ended with a
	 * newline, concatenated in row order; int[][] {{1, 2}, {3}} becomes "1\t2\n3\n", which
	 * readMultiDimensionalArray splits back into the same rows.
	 */
	private StringBuffer writeMultiDemsionalArray(Object jFldObj){
        if (jFldObj == null){
            System.err.println("ERROR: writeMultiDemsionalArray called with NULL data - " + jFldObj.toString());
            System.err.println("ERROR: This data is will not be saved");
            return null;
        }
        Class objClass = jFldObj.getClass();
        if (!objClass.isArray()){
            System.err.println("ERROR: writeMultiDemsionalArray called with non Array - " + jFldObj.toString());
            System.err.println("ERROR: This data is will not be saved");
            return null;
        }
        
        Object[] array = (Object[]) jFldObj;

        Class type = objClass.getComponentType();
        if (type == null || !type.isArray()){
            System.err.println("ERROR: writeMultiDemsionalArray called with non MultiDemnsional Array - " + jFldObj.toString());
            System.err.println("ERROR: This data is will not be saved");
            return null;
        }
        
        StringBuffer data = new StringBuffer();
        StringBuffer temp;
        for (int i = 0; i < array.length; i++){
            temp = writeArray(array[i],TAB_CHAR);
            if (temp != null)
                data.append(temp);
        }
        return data; 
    }
    
	/**
	 * Writes a one-dimensional primitive array as its elements' text joined by delim, drops the
	 * last delimiter and always ends with a newline; int[] {1, 2} with a tab gives "1\t2\n". An
	 * empty array gives just "\n". Arrays of arrays go to writeMultiDemsionalArray, and object
	 * arrays give null.
	 */
	private StringBuffer writeArray(Object jFldObj,String delim){
        Class objClass = jFldObj.getClass();
        if (!objClass.isArray()){
            System.err.println("ERROR: writeArray called with non Array - " + jFldObj.toString());
            System.err.println("ERROR: This data is will not be saved");
            return null;
        }
        int i,length;
        StringBuffer outline = new StringBuffer();
        outline.setLength(0);

        Class c = jFldObj.getClass();
        Class type = c.getComponentType();
      
        if (type.isPrimitive())
		{
            if (type == Integer.TYPE)
            {
				int[] array = (int[]) jFldObj;
				length = array.length;
				for (i = 0; i < length; i++)
            		outline.append(array[i] + delim);
			}
            else if (type == Byte.TYPE)
            {
				byte[] array = (byte[]) jFldObj;
				length = array.length;
				for (i = 0; i < length; i++)
            		outline.append(array[i] + delim);
			}
            else if (type == Float.TYPE)
            {
				float[] array = (float[]) jFldObj;
				length = array.length;
				for (i = 0; i < length; i++)
            		outline.append(array[i] + delim);
			}
            else if (type == Double.TYPE)
            {
				double[] array = (double[]) jFldObj;
				length = array.length;
				for (i = 0; i < length; i++)
            		outline.append(array[i] + delim);
			}
			else if (type == Long.TYPE){
				long[] array = (long[]) jFldObj;
				length = array.length;
				for (i = 0; i < length; i++){
				long l = array[i];
				// An undefined long is written as DBF_UNDEF_DOUBLE.longValue(), that is -922,
				// which getArrayElement maps back to Long.MIN_VALUE on reading.
				if (Const.isUndefined(l))
					l = DBF_UNDEF_DOUBLE.longValue();
				//If the record is undefined
				//Write the number to the DBF File -922
            		outline.append(l + delim);
				}
			}
			else if (type == Short.TYPE)
            {
				short[] array = (short[]) jFldObj;
				length = array.length;
				for (i = 0; i < length; i++)
            		outline.append(array[i] + delim);
			}
            else if (type == Character.TYPE)
            {
				char[] array = (char[]) jFldObj;
				length = array.length;
				for (i = 0; i < length; i++)
            		outline.append(array[i] + delim);
			}
			else if (type == Boolean.TYPE)
			{
				boolean[] array = (boolean[]) jFldObj;
				length = array.length;
				for (i = 0; i < length; i++)
            		outline.append(array[i] + delim);
		   	}
        	if (outline.length() != 0)
            	outline.setLength(outline.length()-1);
        	outline.append(NEW_LINE);
			return outline;
		}
		else if (type.isArray()) { 
            return writeMultiDemsionalArray(jFldObj);
		} else {
            System.err.println("WARNING: Object Arrays not supported");
            return null;
        }
	}


    /**
     * Packs and compresses memos only when removeObject marked records deleted since the last
     * close, then closes the file and clears the initialized flag so the next operation's init
     * reopens it; _database is kept and reused. Codebase errors are printed, and one thrown before
     * close leaves the file open and the flag set.
     */
    public void workspaceClosing() {
       if (_database == null)
           return;
       synchronized(_database)
       {
           if (_dbfFile == null){
                return;
           }
		   try {
				if (_recordDeleted)
				{
					System.out.println("PACKING AND CLOSING DBF FILE" + ((_id != null) ? " - " + _id.getPath() : ""));
					_dbfFile.pack();
        			_dbfFile.memoCompress();
					_recordDeleted = false;
				}else {
					System.out.println("CLOSING DBF FILE" + ((_id != null) ? " - " + _id.getPath() : ""));
				}
				_dbfFile.close();
				_dbfFile = null;
				_hasBeenInit = false;
            } catch (Error4unexpected e4unex){
				System.err.println("Unexcpected Error encountered when closing the database");
			} catch (Error4usage e4usage){
				System.err.println("Usage error occurred when closing the database file");
			} catch (Error4locked e4lock) {
				System.err.println("WARNING: DBF File was locked and could do a pack when workspace closed");
			} catch (Error4unique e4unique){
				System.err.println("ERROR: Unique Error occured when packing the DBF File on workspace close");
			}
       }  
    }

    /**
     * Returns the current counter and advances it under _idLock; with _nextId at 8 the caller gets
     * 8 and the next caller 9.
     */
    private long nextId()
    {
        long currentId;
        synchronized(_idLock)
        {
            currentId = _nextId;
            _nextId++;
            _idLock.notifyAll();
        }
        return currentId;
    }
    
    /**
     * Moves to the next record number while it stays within recCount; with 5 records and
     * _currentRow at 5 it returns false. It steps by record number rather than by the selected
     * tag's order and does not call init first.
     */
    public boolean nextRecord() {
        synchronized(_database)
        {
            try
            {
                if (_currentRow + 1 > _dbfFile.recCount()) 
                    return false;
                else {
                    _dbfFile.go(++_currentRow);
                    return true;
                }
            } 
            catch (Exception e) 
            {
                System.err.println("Error trying to go to the next row in the database");	
            	return false;
            }
        }
    }
    
	//Moves up one row
    public boolean previousRecord()
    {
		// Moves to the previous record number, refusing to go below record 1.
		synchronized(_database)
        {
            try {
                if (_currentRow - 1  < 1) 
                    return false;
                else {
                    _dbfFile.go(--_currentRow);
                    return true;
                }
            }
            catch (Exception e) 
            {
                System.err.println("Error trying to go to the previous row in the database");	
            	return false;
            }
        }
    }
    
    /**
     * Creates a new object of the prototype's class through its no-arg constructor and fills it
     * from whatever record the file is positioned on, as used by getObjectList while it walks the
     * file.
     */
    public Object loadCurrentObject()
    {
		synchronized (_database)
		{
			try 
			{
				if (!_hasBeenInit && !init()){
					return false;
				}
				Class cls = _serializedObj.getClass();
				Object obj = cls.newInstance();
				assignObjectValues((DBFSerializable)obj);
				return obj;
			} 
			catch (Exception e) 
			{
				System.err.println("ERROR: Error instantiating new Serialized Object to load");
				System.err.println(e.getMessage());
				return null;
			}
		}
    }
	/**
	 * Moves to the first record of the selected order and records its number in _currentRow; any
	 * codebase error yields false.
	 */
	public boolean top()
		{
		synchronized (_database)
		{
			try{
				_dbfFile.top();
				_currentRow = (int) _dbfFile.recNo();
			} catch (Exception e){
				return false;
			}
			return true;
		}
		}
    /**
     * Moves to the last record of the selected order and records its number in _currentRow.
     */
    public boolean end()
    {
		synchronized (_database)
		{
			try{
				_dbfFile.bottom();
				_currentRow = (int) _dbfFile.recNo();
			} catch (Exception e){
				return false;
			}
			return true;
		}
	}
    //Returns the Filename
    public String getFilename(){
        // After construction this holds the full path given to serializeObject, including the .dbf
        // extension.
        return this._fileName;
        }
}
