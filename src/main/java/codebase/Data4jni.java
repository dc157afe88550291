package codebase;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

/**
 * This class extends the Data4 class for Java to data files. It makes use
 * of the jni (Java Native Interface).
 */
public class Data4jni extends Data4 {
  /**
   * Bridge to the native library; its getLastError supplies the detail for most Error4unexpected
   * throws below.
   */
  private Code4jni cb;
  /**
   * Native handle of the open data file. Zero means nothing is open, which openedCheck, finalize
   * and close all rely on.
   */
  private int DATA4 = 0;

  /**
   * These negative sentinels go to lockAddJ in place of a record number. lockAdd rejects anything
   * below 1, so a caller's record number can never be mistaken for one of them.
   */
  private static final int LOCKALL = -1;
  private static final int LOCKAPPEND = -2;
  private static final int LOCKFILE = -3;

  public Data4jni() {
  }

  /**
   * Constructs a Data4jni object.
   *
   * @param cb  A Java to C++ interface object Code4jni.
   */
  public Data4jni(Code4jni cb)   throws Error4usage {
    if (cb == null) {
      throw new NullPointerException("Code4jni is null");
    }
    if (cb instanceof Code4jni) {
      this.cb = cb;
    } else {
      throw new Error4usage(
          "Data4jni must be initialized with a Code4jni type.");
    }
  }

  /**
   * Constructs a Data4jni object, and attempts to open the data file with the given name.
   *
   * @param cb           A Java to C++ interface object Code4jni.
   * @param dataFileName The file to open.
   */
  public Data4jni(Code4jni cb, String dataFileName)
      throws IOException, Error4usage, Error4unexpected,
      Error4file, Error4message {
    this(cb);
    if (dataFileName == null) {
      throw new NullPointerException("dataFileName is null");
    }
    open(dataFileName);
  }

  /**
   * Releases the native handle if the object is collected while a file is still open. The guard
   * matters because close throws Error4usage when DATA4 is zero.
   */
  protected synchronized void finalize() throws IOException, Error4usage,
      Error4unexpected {
    if (DATA4 != 0) {
      close();
    }
  }

  /**
   * Returns the Code4 interface used to construct the <code> Data4jni </code>
   * object.
   */
  public Code4
      getCode4() {
    return cb;
  }

  /**
   * Reloads the contents of every field in the <code>fields</code> list from
   * the current record and marks the list as valid.
   */
  protected void refreshFieldList()
      throws IOException, Error4message, Error4unexpected {
    Field4contents currentField;

    // Each field is refilled by the getter that matches its type, byte[] or Double. An unknown
    // type throws before the flag below is set, so the list stays marked stale.
    int vectorSize = fields.size();
    for (int fieldCtr = 0; fieldCtr < vectorSize; fieldCtr++) {
      currentField = (Field4contents) fields.elementAt(fieldCtr);
      // check the class of the contents
      if (currentField.getType() instanceof byte[]) {
        getByteArray(currentField);
      } else if (currentField.getType() instanceof Double) {
        getDouble(currentField);
      } else {
        throw new RuntimeException("unrecognized field type \"" +
                                  currentField.definition.getName() + "\"");
      }
    }
    fieldsAreValid = true;
  }

  /**
   * Throws an exception if a database is not open. This method is used by a
   * variety of methods to check if they can access a database.
   */
  final void openedCheck() throws Error4usage {
    if (DATA4 == 0) {
      throw new Error4usage("Database not open");
    }
  }

  // native method to get the type of a field
  private native byte fieldType(String fieldName);

  // native method to get the number of a field
  private native short fieldNumber(String fieldName);

  // native method to get the length of a field
  private native int fieldLength(String fieldName);

  // native method to get the number of decimals for a field
  private native int fieldDecimals(String fieldName);

  protected Field4define getFieldInfo(String fieldName) throws Error4field {
    char type = (char) fieldType(fieldName);
    int length;
    Field4define fieldDef;

    // A type of 0 means the native side did not know the field name. For G, M and B types the
    // length is recorded as 0 and the native length is never queried.
    switch (type) {
      case 0:
        throw new Error4field(fieldName);
      case 'G':
      case 'M':
      case 'B':
        length = 0;
        break;
      default:
        length = fieldLength(fieldName);
    }
    try {
      fieldDef = new Field4define(fieldName, type, length, fieldDecimals(fieldName), false);
    } catch (Error4usage ex) {
      throw new RuntimeException(ex.toString());
    }
    // set the field number
    fieldDef.setNumber(fieldNumber(fieldName));
    return fieldDef;
  }

  private native void aliasJ (String tag);
  public synchronized void alias(String tag) throws Error4usage {
    openedCheck();
    aliasJ(tag);
  }

  private native String aliasJ ();
  public synchronized String alias() throws Error4usage {
    openedCheck();
    return aliasJ();
  }

  /**
   * Appends a new record to the data file, placing the contents of all the
   * fields into it.
   */
  private native short appendStartJ(boolean appendBlank);

  // this method will be called to actually do the append
  private native short appendJ();

  public synchronized void append() throws Error4unexpected, Error4usage,
      Error4locked, Error4unique, Error4message, IOException {
    Field4contents currentField;

    openedCheck();
    // If a move made the contents stale, they are reloaded from the current record first, so every
    // field holds a value to write into the new record.
    if (fieldsAreValid == false) {
      refreshFieldList();
    }
    // Its status is ignored; failures surface through appendJ's status below.
    appendStartJ(true);
    int vectorSize = fields.size();
    // add the given contents to the fields
    for (int fieldCtr = 0; fieldCtr < vectorSize; fieldCtr++) {
      currentField = (Field4contents) fields.elementAt(fieldCtr);
      // check the class of the contents
      if (currentField.getType() instanceof byte[]) {
        putByteArray(currentField);
      } else if (currentField.getType() instanceof Double) {
        putDouble(currentField);
      } else {
        throw new RuntimeException("unrecognized field type \"" +
                                  currentField.definition.getName() + "\"");
      }
    }
    // Both -340 and 20 are reported as a unique-key violation, and 50 as a lock failure.
    switch (appendJ()) {
      case -340:
      case 20:
        throw new Error4unique();
      case 0: {
        break; /* Do nothing */
      }
      case 50:
        throw new Error4locked();
      default:
        throw new Error4unexpected(cb.getLastError());
    }
  }

  /**
   * Clears the fields and sets them to their default values (usually blank).
   */
  public synchronized void blank()
      throws IOException, Error4usage, Error4locked, Error4unique {
    openedCheck();

    // set the fields to blank
    clearFields();
  }

  /**
   * Moves to the bottom record.
   *
   * @return The status returned by the native call.
   */
  private native short bottomJ();

  public synchronized int bottom()
      throws Error4usage, Error4unexpected, Error4locked, Error4message {
    // error checking
    openedCheck();

    // do the bottom command, and get its value
    short status = bottomJ();

    // Only 0 and 3 return normally. On 0 the contents are reloaded lazily on next use; 3 means
    // positioned past the last record, so the fields are blanked.
    switch (status) {
      case 0:
        fieldsAreValid = false;
        // leave fields unaffected
        break;
      case 3:
        clearFields();
        // position past bottom
        break;
      case 50:
        throw new Error4locked();
      default:
        throw new Error4unexpected(status);
    }
    return status;
  }

  /**
   * Closes all external files (including, <code>.dbt</code> files) associated
   * with this data file.
   */
  private native short closeJ ();

  public synchronized void close() throws Error4usage, Error4unexpected {
    openedCheck();
    // The handle and field list are dropped even if the native close fails. The object is closed
    // either way, and a bad status is thrown afterwards.
    short status = closeJ();
    DATA4 = 0;
    clearFields();
    fields = null;
    fileName = null;
    if (status != 0) {
      throw new Error4unexpected(status);
    }
  }

  // native method to create a database file
  private native int createJ(String fileName, Field4define fields[],
                               Tag4define tags[]);

  /**
   * Creates a data file with the specified fields and tags. The new data
   * file is left open.
   *
   * @param dataFileName The name of the database to create.
   * @param dataFields   The field names and data types to create.
   * @param indexTags    The index tags to create.
   */
   public synchronized void create(String dataFileName,
                                   Field4info dataFields,
                                   Tag4info indexTags)
      throws Error4usage, Error4unexpected, Error4file {
    Field4define fieldDefs[];
    Tag4define tags[];

    if (dataFileName == null) {
      throw new NullPointerException("dataFileName is null");
    }
    if (dataFields == null) {
      throw new NullPointerException("dataFields is null");
    }
    // build the fields and tags arrays
    int fieldCount = dataFields.getFields().size();
    fieldDefs = new Field4define[fieldCount];
    for (int fieldCtr = 0; fieldCtr < fieldCount; fieldCtr++) {
      fieldDefs[fieldCtr] = (Field4define)
          dataFields.getFields().elementAt(fieldCtr);
    }
    if (indexTags == null) {
      tags = null;
    } else {
      tags = indexTags.getTagArray();
    }
    // createJ returns the new handle, but success is judged by cb.getLastError, not by the
    // returned value.
    int tempData4 = createJ(dataFileName, fieldDefs, tags);
    // results of creation here
    int currentError = cb.getLastError();

    switch (currentError) {
      case 0:
        // A file already open here is closed only after creation succeeds. Errors from that close
        // are swallowed so the new handle is still installed.
        try {
          if (DATA4 != 0) {
            close();
          }
        } catch (Error4 ex) {
        }

        DATA4 = tempData4;
        // close leaves fields null, so a Vector is put in place before clearFields runs. The list
        // is then replaced with an empty one.
        fields = new Vector();
        fileName = new String(dataFileName);
        clearFields();
        fields = new Vector();
        break;
      case -20:
        throw new Error4file("Error creating " + dataFileName);
      default:
        throw new Error4unexpected(cb.getLastError());
    }
  }

  // native method to create an index
  private native short i4create(String indexFileName, Tag4define indexTags[]);

  /**
   * Creates a tag. A data file must be open before a tag can be created.
   * 
   * @param indexFileName
   *          The name of the index to create. Pass <code>null</code> to
   *          create a production index.
   */
  public synchronized void createIndex(String indexFileName, Tag4info indexTags)
      throws Error4usage, Error4unexpected, Error4unique, Error4file {
    openedCheck();
    if (indexTags == null) {
      throw new NullPointerException("indexTags is null");
    }
    // create the index
     switch (i4create(indexFileName, indexTags.getTagArray())) {
        case -340:
           throw new Error4unique();
        case -20:
           if (indexFileName == null) {
              throw new Error4file("Error creating production index file");
           } else {
              throw new Error4file("Error creating " + indexFileName);
           }
        case 0:
           return;
        default:
           throw new Error4unexpected(cb.getLastError());
     }
  }

  /**
   * Goes to a given record number
   *
   * @param recordNumber The (1 based) record number to go to
   */
  private native short goJ(int recordNumber) ;

  public synchronized void go(int recordNumber)
    throws Error4usage, Error4unexpected, Error4message, Error4locked,
    Error4entry {
    openedCheck();
    // error checking
    if ( recordNumber < 1 )
      throw new Error4usage("recordNumber is less than 1");
    // The contents are marked stale before the native move, so even a failed go forces a reload.
    fieldsAreValid = false;

    switch (goJ( recordNumber)) {
      case -300:
        throw new Error4entry();
      case 0:
        /* Do Nothing */
        return;
      case 50:
        throw new Error4locked();
      default:
        throw new Error4unexpected(cb.getLastError()) ;
    }
  }

  // native method to actually do the lock addition
  private native short lockAddJ(int recordNumber);

  /**
   * Adds a record to the lock block.
   */
  public synchronized void lockAdd(int recordNumber) throws Error4usage {
    openedCheck();
    // some error checking
    if (recordNumber < 1) {
      throw new Error4usage("recordNumber is less than 1.");
    }
    // recordNumber is at least 1 here, which keeps it apart from the LOCK sentinels.
    lockAddJ(recordNumber);
  }

  /**
   * Adds all the records to the lock block.
   */
  public synchronized void lockAddAll() throws Error4usage {
    openedCheck();
    lockAddJ(LOCKALL);
  }

  /**
   * Adds data-file append permission to the lock block.
   */
  public synchronized void lockAddAppend() throws Error4usage {
    openedCheck();
    lockAddJ(LOCKAPPEND);
  }

  /**
   * Adds the entire file to the lock block.
   */
  public synchronized void lockAddFile() throws Error4usage {
    openedCheck();
    lockAddJ(LOCKFILE);
  }

  // native method to compress the memo fields
  private native short memoCompressJ();

  /**
   * Compresses the memo file to reclaim memo field space.
   */
  public synchronized void memoCompress()
      throws Error4usage, Error4locked, Error4unexpected {
    openedCheck();
    // do the file modifications
    switch (memoCompressJ()) {
      case 0:
        return;
      case 50:
        throw new Error4locked();
      default:
        throw new Error4unexpected(cb.getLastError());
    }
  }

  // native method to actually open the database
  private native int openJ(String fileName);

  /**
   * Opens an existing data file. Any data file already open in this object
   * is closed first.
   *
   * @param fileName The name of the file to open.
   */
  public synchronized void open(String fileName) throws IOException,
      Error4usage, Error4unexpected, Error4file, Error4message {
    // error checking
    if (fileName == null) {
      throw new NullPointerException();
    }
    // open the file
    int tempData4 = openJ(fileName);
    // A zero handle means the open failed.
    if (tempData4 == 0) {
      // check for error
      switch (cb.getLastError() / 10) {
        case -6:
          throw new Error4file("Error opening " + fileName);
        default:
          throw new Error4unexpected(cb.getLastError());
      }
    } else {
      // set up the new database
      fieldsAreValid = false;
      // The previously open file is closed only once the new open has succeeded. A failed open
      // therefore leaves the current file open and usable.
      if (DATA4 != 0) {
        close();
      }
      DATA4 = tempData4;
      fields = new Vector();
      // This assigns the inherited fileName field, not the parameter of the same name.
      this.fileName = new String(fileName);
    }
  }

  // native method to actually do the open
  private native short openIndexJ(String indexFileName);

  /**
   * Opens the specified tag file. The file name should include the extension.
   *
   * @param indexFileName The name of the file to open.
   */
  public synchronized void openIndex(String indexFileName)
      throws Error4usage, Error4unexpected, Error4file, FileNotFoundException {
    openedCheck();
    // Each open-error status gets its own exception: -64 becomes FileNotFoundException, -69 means
    // the index is already open.
    switch (openIndexJ(indexFileName)) {
      case 0:
        break;
      case -60:
        throw new Error4file("Error opening " + indexFileName);
      case -62:
        throw new Error4file("Access error opening " + indexFileName);
      case -61:
        throw new Error4file("Permission error opening " + indexFileName);
      case -64:
        throw new FileNotFoundException(indexFileName);
      case -69:
        throw new Error4file(indexFileName + " is already open");
      default:
        throw new Error4unexpected(cb.getLastError());
    }
  }

  // native method to actually do the pack
  private native short packJ();

  /**
   * <p>Removes records that are marked for deletion, updates all the open
   * tags and memo files (if any), and trims the data file.</p>
   */
  public synchronized void pack()
      throws Error4usage, Error4unexpected, Error4locked, Error4unique {
    openedCheck();
    // do the work
    switch (packJ()) {
      case 0:
        break;
      case 50:
        throw new Error4locked();
      case -340:
        throw new Error4unique();
      default:
        throw new Error4unexpected(cb.getLastError());
    }
  }

  private native double positionJ();

  /**
   * Reports the current physical position of the record pointer within the
   * database. The <code> Data4jni.position(double) </code> function can be used
   * to return to the position.
   *
   * @return The record position.
   */
  public synchronized double position()
      throws Error4usage, Error4unexpected, Error4locked {
    double position = positionJ();
    // the integer part of the returned value carries the status
    switch ((short) (int) position) {
      case 0:
        return position;
      case 50:
        throw new Error4locked();
      default:
        throw new Error4unexpected((short) (int) position);
    }
  }

  private native int positionJ(double position);

  /**
   * Positions the current record to the specified position.
   *
   * @param position  The position you wish to go to.
   */
  public synchronized int position(double position)
      throws Error4usage, Error4unexpected, Error4message, Error4locked,
      Error4entry {

    openedCheck();

    int status = positionJ(position);
    // Status 3 is not an error. It is returned to the caller after the fields are blanked.
    switch (status) {
      case 0:
        break;
      case 50:
        throw new Error4locked();
      case 3:
        clearFields();
        break;
      case -300:
        throw new Error4entry();
      default:
        throw new Error4unexpected((short) status);
    }
    // the field contents must be reloaded
    fieldsAreValid = false;
    return status;
  }

  private native int recCountJ();

  /**
   * Returns the number of records in the data file.
   */
  public synchronized int recCount() throws Error4usage {
    openedCheck();
    return recCountJ();
  }

  private native int recNoJ();

  /**
   * Reports the current record number.
   *
   * @return The record number
   */
  public synchronized int recNo() throws Error4usage {
    openedCheck();
    return recNoJ();

  }

  // native method to actually do the refresh
  private native short refreshRecordJ();

  /**
   * Refreshes record from disk.
   */
  public void refreshRecord() {
    // flag this data4jni object as needing to refresh the field list
    fieldsAreValid = false;
    // let the native library do the refresh
    refreshRecordJ();
  }

  private native short reindexJ();

  /**
   * Regenerates all indexes and tags corresponding to the data file.
   */
  public synchronized void reindex()
      throws Error4usage, Error4unexpected, Error4locked, Error4unique {
    openedCheck();
    // do the reindex
    switch (reindexJ()) {
      case 0:
        break;
      case 50:
        throw new Error4locked();
      case -340:
        throw new Error4unique();
      default:
        throw new Error4unexpected(cb.getLastError());
    }
  }

  private native short seekJ(double recordNumber);


  /**
   * Locates a numeric key value in the active tag. Note that the
   * <code> seek(double) </code> function needs the numeric value and not a
   * string that represents the numeric value.
   *
   * @param recordNumber The numeric key to search on.
   * @return status
   */
  public synchronized int seek(double recordNumber)
      throws Error4usage, Error4unexpected, Error4message, Error4locked,
      Error4entry {
 
    short status = seekJ(recordNumber);

    // Both 0 and 2 are returned to the caller without error. On 3 the fields are blanked, and
    // every non-throwing path marks the contents stale.
    switch (status) {
      case 0:
      case 2:
        break;
      case 3:
        clearFields();
        break;
      case -300:
        throw new Error4entry();
      case 50:
        throw new Error4locked();
      default:
        throw new Error4unexpected(status);
    }
    fieldsAreValid = false;
    return status;
  }

  // native method to actually do the seek
  private native short seekJ(String key);

  /**
   * Locates a key value in an index for the active tag.
   *
   * @param key The key to search for.
   */
  public synchronized int seek(String key)
      throws Error4usage, Error4unexpected, Error4message, Error4locked,
      Error4entry {
    // error checking
    short status;
    openedCheck();
    if (key == null) {
      throw new NullPointerException();
    }
    status = seekJ(key);
    switch (status) {
      case 0:
      case 2:
        break;
      case 3:
        clearFields();
        break;
      case -300:
        throw new Error4entry();
      case 50:
        throw new Error4locked();
      default:
        throw new Error4unexpected(status);
    }
    fieldsAreValid = false;
    return status;
  }

  // native method to actually do the seek when a byte array is specified
  private native short seekJ(byte key[]);

  /**
   * Locates a <code> key </code> value located in an index for the active tag.
   *
   * @param key  The key to search for (as a byte array).
   * @return status
   */
  
 public synchronized int seek(byte[] key)
     throws IOException, Error4usage, Error4unexpected, Error4message,
     Error4locked, Error4entry {
	 
   short status;
   openedCheck();
   // error checking
   if (key == null) {
     throw new NullPointerException();
   }
   status = seekJ(key);
   switch (status) {
     case 0:
     case 2:
       break;
     case 3:
       clearFields();
       break;
     case -300:
       throw new Error4entry();
     case 50:
       throw new Error4locked();
     default:
       throw new Error4unexpected(status);
   }
   fieldsAreValid = false;
   return status;
 }

 /**
  * Locates a date <code> key </code> value located in an index for the active
  * tag.
  *
  * @param dateToSeek The key date to search for.
  * @return The result is the same as seek(String)
  */
 public int seek(Date dateToSeek)
     throws IOException, Error4usage, Error4unexpected, Error4message,
     Error4locked, Error4entry {
   // error checking
   if (dateToSeek == null) {
     throw new NullPointerException();
   }
   // The date is turned into its key string and handled by seek(String), which is synchronized, so
   // this method does not need to be.
   return seek(Code4.dateToString(dateToSeek));
 }

 // native method to do a seek on a Unicode key
 private native short seekUnicodeJ(String key);

 /**
  * Locates a key value in an index for the active tag.
  *
  * @param key The key to search for.
  */
 public synchronized int seekUnicode(String key)
     throws Error4usage, Error4unexpected, Error4message, Error4locked,
     Error4entry {
   // error checking
   short status;
   openedCheck();
   if (key == null) {
     throw new NullPointerException();
   }
   status = seekUnicodeJ(key);
   switch (status) {
     case 0:
     case 2:
       break;
     case 3:
       clearFields();
       break;
     case -300:
       throw new Error4entry();
     case 50:
       throw new Error4locked();
     default:
       throw new Error4unexpected(status);
   }
   fieldsAreValid = false;
   return status;
 }

 // native method to select the tag
 private native short selectJ(String tag);

 /**
  * Selects the index tag specified. If the specified tag does not exist, an
  * error is generated. A data file must be opened before tags can be selected.
  *
  * @param tag The name of the tag to select.
  */
 public synchronized void select(String tag)
     throws Error4usage, Error4unexpected, Error4tagName {
   // error checking
   openedCheck();
   switch (selectJ(tag)) {
     case -330:
       throw new Error4tagName();
     case 0:
       break;
     default:
       throw new Error4unexpected(cb.getLastError());
   }
 }

 // native method to do the skip
 private native short skipJ(int numberOfRecords);

 /**
  * Skips forward or backward a specified number of records.
  *
  * @param numberOfRecords The number of rows to skip (negative values skip
  *                        backward).
  * @return status
  */
 public synchronized int skip(int numberOfRecords)
     throws Error4usage, Error4unexpected, Error4message, Error4locked {
   openedCheck();
   // do the skip
   short status = skipJ(numberOfRecords);
   // Statuses 0, 3 and 4 return normally; only 3 blanks the fields.
   switch (status) {
     case 0:
     case 4:
       break;
     case 3:
       clearFields();
       break;
     case 50:
       throw new Error4locked();
     default:
       throw new Error4unexpected(status);
   }
   fieldsAreValid = false;
   return status;
 }

 // native method to remove a tag
 public synchronized native void tagRemove(String tagToRemove)
     throws Error4tagName;

 private native short topJ();

 /**
  * Moves to the top of the database file or the top of the selected tag.
  *
  * @return status
  */
 public synchronized int top()
     throws Error4usage, Error4unexpected, Error4message, Error4locked {
   openedCheck();
   short status = topJ();
   // On 3 the fields are blanked. The contents are marked stale on every non-throwing path.
   switch (status) {
     case 0:
       break;
     case 3:
       clearFields();
       break;
     case 50:
       throw new Error4locked();
     default:
       throw new Error4unexpected(status);
   }
   fieldsAreValid = false;
   return status;
 }

 // native method to actually write the contents to disk
 private native short flushJ();

 /**
  * Writes the current <code> fields </code> contents to the current record
  * position.
  */
 public synchronized void update()
     throws Error4usage, Error4unexpected, Error4locked, Error4unique,
     Error4message, IOException {
   openedCheck();
   Field4contents currentField;
   // check to see if the fields are not updated
   if (fieldsAreValid == false) {
     refreshFieldList();
   }
   int vectorSize = fields.size();
   for (int fieldCtr = 0; fieldCtr < vectorSize; fieldCtr++) {
     currentField = (Field4contents) fields.elementAt(fieldCtr);
     if (currentField.getType() instanceof byte[]) {
       putByteArray(currentField);
     } else if (currentField.getType() instanceof Double) {
       putDouble(currentField);
     } else {
       throw new RuntimeException("unrecognized field type \"" +
                                 currentField.definition.getName() + "\"");
     }
   }
   switch (flushJ()) {
     case -340:
       throw new Error4unique();
     case 0:
       return;
     case 50:
       throw new Error4locked();
     default:
       throw new Error4unexpected(cb.getLastError());
   }
 }

 // native method to determine if the field is null
 private native boolean f4null(String fieldName);

 // native method to set a field to NULL
 private native void f4assignNull(String fieldName);

 // native method to get the value of a binary field
 private native byte f4binary(String fieldName)[];


 // native method to see if a record has been deleted
 private native boolean deleteJ();

 // this method get the contents of the given field and stores it in the
 // contents of the Field4contents object (as an array of bytes)
 protected void getByteArray(Field4contents theField) {
   // check to see if it is the deleted flag field
   if (theField.definition == null) {
     // the field to fill the byte array with blank or deleted
     if (deleteJ()) {
       // A field with no definition stands for the record's deletion flag. Its contents are a
       // single byte: '*' for deleted, ' ' for not deleted.
       theField.contents = new byte[] { '*' };
     } else {
       theField.contents = new byte[] { ' ' };
     }
   } else { // regular field
     // check to see if the field is null
     if (f4null(theField.definition.getName())) {
       // the field is null.  Set the object to null
       theField.contents = null;
     } else {
       theField.contents = f4binary(theField.definition.getName());
     }
   }
 }

 // native method to assign a binary value to a field
 private native short f4assign(String fieldName, byte contents[]);

 // native method to delete or not delete a record
 private native short deleteJ(boolean recordDeleted);

 // this function will put the given contents in the given field
 protected void putByteArray(Field4contents theField) {
   // For the deletion flag, contents must be a non-empty byte array. Only a first byte of ' '
   // clears the flag; any other byte marks the record deleted.
   if (theField.definition == null) {
     // find out if to mark the record for deletion
     if (((byte[]) theField.contents)[0] == ' ') {
       // remove the deleted record flag
       deleteJ(false);
     } else { // mark the record for deletion
       deleteJ(true);
     }
   } else {
     // check to see if the contents should be put null
     if (theField.contents == null) {
       // Null contents write a NULL value rather than blanks.
       f4assignNull(theField.definition.getName());
     } else {
       f4assign(theField.definition.getName(),
                 (byte[]) theField.contents);
     }

   }
 }

 // native method to get the value of a double field
 private native double f4double(String fieldName);

 // this method get the contents of the given field and stores it in the
 // contents of the Field4contents object (as a Double)
 protected void getDouble(Field4contents theField) {
   // check to see if the contents are null
   if (f4null(theField.definition.getName())) {
     // the field is null.  Just set the object to null
     theField.contents = null;
   } else {
     // A NULL field is stored as null contents, so callers must check before unboxing.
     theField.contents = new Double(f4double(theField.definition.getName()));
   }
 }

 // native method to assign a double value to a field
 private native short f4assign(String fieldName, double contents);

 // this function will put the given contents in the given field
 protected void putDouble(Field4contents theField) {
   // check to see if the contents should be put null
   if (theField.contents == null) {
     f4assignNull(theField.definition.getName());
   } else {
     f4assign(theField.definition.getName(),
               ((Double) theField.contents).doubleValue ());
   }
 }
 
 // native method to get a boolean value from a field
 private native boolean f4boolean(String fieldName);

 // native method to assign a boolean to a field
 private native short f4assign(String fieldName, boolean contents);

 // native method to get a string value from a field
 private native String f4str(String fieldName);

 // native method to assign a string to a field
 private native short f4assign(String fieldName, String contents);

 // native method to get a Unicode value from a field
 private native String f4strUnicode(String fieldName);

 // native method to assign a Unicode value to a field
 private native short f4assignUnicode(String fieldName, String contents);

}
