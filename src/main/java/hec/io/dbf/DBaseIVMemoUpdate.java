package hec.io.dbf;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * 
 * This subclass of AbstractDBaseUpdate is for dBase IV memo type header files.  Basically, it is customized to 
 * read the memo type header so the data can be moved, even though the memo type field isn't used yet.
 * @see AbstractDBaseUpdate
 * 
 */
public class DBaseIVMemoUpdate extends AbstractDBaseUpdate {

	/** Vector containing the old (original field descriptors)*/
	Vector _oldDescriptors = null;
	/** number of bytes in the old records*/
	int _oldRecordSize = 0;
	/** true if writing the header or copying the records failed*/
	private boolean _updateFailed = false;

	/**
	 * @param newFile - File<i>record will be written to here (may already exist)</i>
	 * @param oldFile - File<i>record containing old Data</i>
	 * @param columnsToRemove Boolean[]<i>ColumnsToRemove[so and so] <code>==</code> true iff column [so and so] is to be deleted</i>
	 * @param columnsToAdd Boolean[]<i>ColumnsToAdd[so and so] <code>==</code> true iff newFdList[so and so] is to be added</i>
	 * @param newFdList the new field descriptors
	 */
	
	public DBaseIVMemoUpdate(File newFile, File oldFile,
		boolean[] columnsToRemove, boolean[] columnsToAdd,
		DBFFieldDescriptor[] newFdList) {

		super(newFile, oldFile, columnsToRemove, columnsToAdd, newFdList);

		// This replaces the header created by the superclass, so the memo header layout is used
		// for reading.
		_header = new DBaseIVMemoHeader();
	}
	/** The subclass calls this method to perform the Update.
	 *@return true iff successful write, update */	
	@Override
	public boolean runUpdate() {
		// Order matters: the header is read, then rewritten, then the records are copied, then the
		// streams are closed.
		if (!readHeader()) {
			System.out.println("ERROR: Could not read DBF Pre-Header");
			return false;
		}
		updateHeader();
		if (!_updateFailed)
			updateRecords();
		_oldDescriptors.removeAllElements();
		try {
			_oldDBaseFileStream.close();
			_newDBaseFileStream.flush();
			_newDBaseFileStream.close();
		} catch (Exception e) {
			System.err.println("ERROR: Error closing file streams to new and old DBF files");
			System.err.println(e.getMessage());
			return false;
		}
		return !_updateFailed;
	}
	
	/** This method goes through the information in the header and 
	 * invokes the boolean[] to write the new header file. */
	private void updateHeader(){
		
		// The old descriptor list and record size are captured before any delete or insert changes
		// _header. updateRecords needs the old layout to parse input records.
		_oldDescriptors = new Vector(_header.getNumDescriptors());
		_oldRecordSize = _header.getRecordSize();

		//
		// If there is no writeable stream to the new file, flag
		//	this with an error message.
		//
		if(_newDBaseFileStream == null){
			System.out.println("ERROR: Cannot update the header information with a NULL output stream");
			return;
		}

		//
		// Retrieve the field descriptors from the header.
		//
		DBFFieldDescriptor fd;
		// Old descriptors are kept in file order, so index i lines up with _columnsToRemove[i].
		for(int i = 0; i < _header.getNumDescriptors(); i++){
			
			fd = ((DBaseIVMemoHeader)_header).getFieldDescriptor(i);
			_oldDescriptors.addElement(fd);
		}

		
		//
		// Use the boolean array determined in the constructor to know
		//	which fields to exclude.
		//
		for(int i = _columnsToRemove.length - 1; i >= 0; i--){
			
			if(_columnsToRemove[i] == true){
				
				fd = ((DBaseIVMemoHeader)_header).getFieldDescriptor(i);
				_header.deleteFieldDescriptor(fd.getFieldName());
			}
		}
		
		// Inserting at ascending positions makes i the field's final index in the new list. The
		// loop stops once i passes the end of _columnsToAdd.
		for (int i = 0; i <_fdList.length; ++i){
			if (i >= _columnsToAdd.length)
				return;
			if (_columnsToAdd[i] == true){
				_header.insertFieldDescriptor(_fdList[i], i);
			}
		}

		//
		// Everything's ready, so get the array of bytes and
		//	start writing the new file.
		//
		byte[] header = _header.getByteArray();		
		try{
			_newDBaseFileStream.write(header, 0, header.length);
		}catch(IOException e){
			_updateFailed = true;
			System.out.println("ERROR: An Exception occurred when writing new header information");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return;
	}

	/** This method goes through the information in the header and the record and 
	 * invokes the data of each record to write the new data file. */
	private void updateRecords() {

		// The buffer starts zeroed, so record[0] is not 0x1A and the loop runs at least once.
		byte[] record = new byte[_oldRecordSize];
		byte[] newRecord = new byte[_header.getRecordSize()];
		
		//
		// Write the header first if it hasn't been written yet.
		//
		
		if(_newDBaseFileStream.size() < _header.getHeaderSize())
			updateHeader();
		
		int nBytesRead = 0;
		int numRecBytes = _oldRecordSize;
		
		try{
			// The copy stops after a block starting with the 0x1A end-of-file marker, or when read
			// returns -1.
			while(record[0] != (byte)0x1A){
	
				nBytesRead = _oldDBaseFileStream.read(record, 0, record.length);
				if (nBytesRead < 0) {
					// end of file reached without an end-of-file marker
					break;
				}
	
				// A short block or the marker block is copied unchanged, using only the bytes
				// actually read.
				if(nBytesRead != record.length || record[0] == (byte)0x1A){
					_newDBaseFileStream.write(record, 0, nBytesRead);
				} else {
					
					numRecBytes = nBytesRead;
					int recPos = 0;
					//
					// Skip the 0th byte, it is the record deletion status byte 
					//  for this record.
					//
					recPos++;
	
					for(int i = 0; i < _oldDescriptors.size(); i++){
						
						DBFFieldDescriptor fd 
							= (DBFFieldDescriptor)_oldDescriptors.elementAt(i);
	
						//
						// If this field is to be skipped, then don't copy it
						//	into the output stream.
						//
						if(_columnsToRemove[i]){
							
							// A removed field is squeezed out by shifting the rest of the record
							// left over it, and recPos stays put. For example, with a 71-byte
							// record (flag, 6, 64) and the 6-byte field removed, bytes 7..70 move
							// to 1..64 and numRecBytes becomes 65.
							int length = record.length - (recPos + fd.fieldSize);
							System.arraycopy(record,
											recPos + fd.fieldSize,
											record, recPos, length);
							numRecBytes -= fd.fieldSize;
						}
						if (!_columnsToRemove[i]){
							recPos += fd.fieldSize;
						}
					}
	
					// Only the compacted length is copied. Bytes past it in record are stale.
					System.arraycopy(record, 0, newRecord, 0, numRecBytes);		
					recPos = 0;
					recPos++;
					// recPos follows the new layout. An added field opens a gap of its width at
					// recPos by shifting the tail right, except when it is the last descriptor,
					// where it is simply appended.
					for (int i = 0; i < _fdList.length; ++i){
						if (_columnsToAdd[i] == true){
							int length = 0;
							if (_fdList[i].fieldType == 'M'){
								length += 10;
							}else{
								length = _fdList[i].fieldSize;
							}
							if (i != _fdList.length -1){
								System.arraycopy(newRecord,recPos, newRecord, recPos + length, numRecBytes - recPos);
							}
							
							// New memo and character fields are filled with spaces, logical with a
							// single 'F', and all others with zero bytes.
							if (_fdList[i].fieldType == 'M' || _fdList[i].fieldType == 'C')
								Arrays.fill(newRecord, recPos, recPos + length, (byte) 0x20);
							else if (_fdList[i].fieldType == 'L')
								Arrays.fill(newRecord, recPos, recPos + 1, (byte) 'F');
							else
								Arrays.fill(newRecord, recPos, recPos+ length,(byte) 0x0);
							if (_fdList[i].fieldType == 'M'){
								numRecBytes += 10;
							}else{
								numRecBytes += _fdList[i].fieldSize;
							}
						}
						
						if (_fdList[i].fieldType == 'M')
							recPos += 10;
						else
							recPos += _fdList[i].fieldSize;
					}
					//
					// Write the record to the current position in the output
					//	stream.
					//
					_newDBaseFileStream.write(newRecord, 0, numRecBytes);
				}
			}
		}catch(IOException e){
			// Read or write errors are printed and end the copy. runUpdate still goes on to close
			// the streams.
			_updateFailed = true;
			System.out.println("ERROR: Error occurred updating the DBFile in the method updateRecords");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return;
	}
}
