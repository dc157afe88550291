package hec.io.dbf;

import codebase.Data4;
import codebase.Error4field;
import codebase.Error4message;
import codebase.Error4unexpected;
import codebase.Error4usage;
import codebase.Field4;
import codebase.Field4boolean;
import codebase.Field4date;
import codebase.Field4double;
import codebase.Field4stringBuffer;
import codebase.Field4stringBufferUnicode;

import hec.io.EndianInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.List;
import java.util.Vector;

/**
 * 
 * Utility class for misc. DBF resource.
 *
 */

public class DbfUtil implements DbfConst{

	/**
	 * Builds a Field4infoContainer from a DbfHeader.
	 * @param header - the DBF header
	 * @return The Field4infoContainer
	 * @throws Error4usage
	 */
	public static Field4infoContainer buildField4infoContainer(DBFHeader header) throws Error4usage {
		// Field infos are added in header descriptor order.
		Field4infoContainer f4infoC = new Field4infoContainer();
		List fieldDescriptors = header.getFieldDescriptors();
		for (int ii=0; ii<fieldDescriptors.size(); ii++) {
			DBFFieldDescriptor fd = (DBFFieldDescriptor)fieldDescriptors.get(ii);
			f4infoC.add(fd);
		}
		return f4infoC;
	}

	/**
	 * Provides Field objects for use in data retrieval.  The corresponding field
	 * data in the input DBF header is used in creation of the Field objects.  Note
	 * that not all field types are currently supported.
	 * @param data4 The Data4 object
	 * @param dbfHeader - the DBF header describing the fields
	 * @param fieldNames - An array of the field names to create Field objects for.
	 * @return A Vector of Field4 objects
	 * @throws IOException, Error4usage, Error4unexpected, Error4field, Error4message
	 */
	public static Vector buildField4Objects(Data4 data4, DBFHeader dbfHeader, String[] fieldNames) throws IOException, Error4usage, Error4unexpected, Error4field, Error4message {
		// B, C and M map to string buffers, D to date, F and N to double, L to boolean, and W to
		// Unicode string. G and any other type produce no object, so the result can be shorter
		// than fieldNames and its indices need not line up with them.
		Vector fieldObjects = new Vector(fieldNames.length);
		for (int ii=0; ii<fieldNames.length; ii++) {
			DBFFieldDescriptor fieldDescriptor = dbfHeader.getFieldDescriptor(fieldNames[ii]);
			char fieldType = fieldDescriptor.getFieldType();
			Field4 field4 = null;
			
				// character data
			if (fieldType == 'B') {
				field4 = new Field4stringBuffer(data4, fieldNames[ii]);
			} else if (fieldType == 'C') {
					field4 = new Field4stringBuffer(data4, fieldNames[ii]);  
			} else if (fieldType == 'D') {
					field4 = new Field4date(data4, fieldNames[ii]);  
				// real data
			} else if (fieldType == 'F') {
					field4 = new Field4double(data4, fieldNames[ii]);  
			} else if (fieldType == 'G') {
				// general fields are not supported
			} else if (fieldType == 'L') {
					field4 = new Field4boolean(data4, fieldNames[ii]);  
			} else if (fieldType == 'M') {
					field4 = new Field4stringBuffer(data4, fieldNames[ii]);  
				 // numeric data
			} else if (fieldType == 'N') {
					field4 = new Field4double(data4, fieldNames[ii]);  	
				// Unicode character data		
			} else if (fieldType == 'W') {
					field4 = new Field4stringBufferUnicode(data4, fieldNames[ii]);
			}

			if (field4 != null) {
				fieldObjects.add(field4);
			}

		}
		return fieldObjects;
	}
	/**
	 * Returns the AbstractDBFHeader representation of the supplied file, null otherwise.(file)
	 * @return null or an AbstractDBFHeader of File
	 */
	public static DBFHeader readHeader(File file){
		if(file == null || file.exists() == false){
			return null;
		}
		FileInputStream fis = null;
		DBFHeader header = null;
		try{
			fis = new FileInputStream(file);
			// The one-byte pushback lets the version byte be peeked and then unread, so the header
			// reader still starts at offset 0.
			PushbackInputStream pis = new PushbackInputStream(fis, 1);
			EndianInputStream reader = new EndianInputStream(pis);	
			byte[] bytes = new byte[1];
			// On an empty file the read returns -1 and bytes[0] stays 0, so neither branch matches
			// and null is returned.
			pis.read(bytes);
			pis.unread(bytes);
			// 0x03 selects the dBASE III header and 0x8B the dBASE IV memo header. Any other first
			// byte returns null.
			if(bytes[0] == 0x03){
				header = new DBaseIIIHeader();
				// The result of readHeader is ignored, so the header is returned even when reading
				// reports failure.
				if (header.readHeader(reader)) {
					
				}
			}else if (bytes[0] == (byte) 0x8B) {
				header = new DBaseIVMemoHeader();
				if (header.readHeader(reader)) {

				}
			}
			reader.close();
		}catch(Exception e){
			// Any exception is only printed. The header may then be partly read, or null.
			e.printStackTrace();
		}		
		return header;
	}
}
