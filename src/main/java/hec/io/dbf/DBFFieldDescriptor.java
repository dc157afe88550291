package hec.io.dbf;

import java.io.Serializable;

/**
 * @see AbstractDBFHeader
 *
 */
public class DBFFieldDescriptor implements Serializable {

	static final long serialVersionUID = 6700521680276037364L;

	/** Proper 10-byte, null terminated field name */
	public String fieldName;

	/** String representation of the field */
	public String fieldDescription;

	/**  Field type */
	public char fieldType;

	/** Relative address in the 
	record buffer where the field data is located */	
	public int fieldDataAddress;

	/** Usually the size of a field */
	public int fieldSize;

	/** Number of decimal places (Doubles only) */
	public int numDecimal;

	/** Set the field to be a work area. */
	public short multiUserRes;

	/** Work area ID */
	public byte workID;

	/** Set the field in the cursor. */
	public short multiUserRes2;

	/** Set the field flags for all the fields in the table. */
	public byte setFieldsFlag;

	/** data for set field multi user reserved (7 bytes long) */
	public byte[] reserved = new byte[7];

	/** Set to 1 for index fields (see codeBase reference) */
	public byte indexFld;

	/**
	 * Default Constructor: Field name, field type, field size and field decimal are defaulted to 
	 * to their Null values
	 */
	public DBFFieldDescriptor() {
	}

	/**
	 * Constructor: Field name, Field type, Field size, Field Decimal are assigned their corresponding 
	 * associated parameters.
	 */
	public DBFFieldDescriptor(String fName, char fType, int fSize, int nDecimal) {
		
		// The description is left null.
		this(fName, null, fType, fSize, nDecimal);
	}

	/**
	 * Constructor: Field name, Field Description, Field type, Field size, Field Decimal are assigned their corresponding 
	 * associated parameters.
	 */
	public DBFFieldDescriptor(String fName, String fDesc, char fType, int fSize, int nDecimal) {
		// A null fName throws NullPointerException here. The name is upper-cased before
		// truncation, so "description" (11 chars) is stored as "DESCRIPTIO". Two names sharing
		// their first 10 characters end up with the same stored name.
		fieldName = fName.toUpperCase();
		
		fieldDescription = fDesc;
		if(fieldName.length() > 10){
			fieldName = fieldName.substring(0,10);
			System.err.println("WARNING <DBFFieldDescriptor.INIT> : Field name," + fName + " , is greater than 10 characters.  Truncating to 10 characters. This may pose a problem if this");
			System.err.println("substring matches another field name!");
		}

		
		fieldType = fType;
		numDecimal = nDecimal;
		// Memo (10), logical (1) and date (8) sizes are fixed and their decimals forced to 0,
		// whatever fSize was. fSize is checked only for the other types.
		if (fType == 'M') {
			fieldSize = 10;
			numDecimal = 0;
		} else if (fType == 'L') {
			fieldSize = 1;
			numDecimal = 0;
		} else if (fType == 'D') {
			fieldSize = 8;
			numDecimal = 0;
		} else {
			// A size of 0 is accepted; only negative sizes throw.
			if (fSize < 0) {
				throw new IllegalArgumentException("ERROR <DBFFieldDescriptor.<init>> : Invalid field size.  Size cannot be less than 0");
			}
			fieldSize = fSize;
		}
	}

	/**
	 * @return Field name (as a String)
	 */
	@Override
	public String toString(){
		return fieldName;
	}


	/**
	 * Field Descriptors are equal if they have the same name, type, size and decimal places
	 * @param fd - Field Descriptor to check equality of
	 * @return true if the other object is equal to this DBFFieldDescriptor. false if other 
	 * object is not equal
	 */
	public boolean equals(DBFFieldDescriptor fd) {

		// This takes a DBFFieldDescriptor, so it is chosen only where the argument's static type
		// is DBFFieldDescriptor. For memo and logical fields only name and type are compared; size
		// and decimals are ignored.
		if (fd == null) {
			return false;
		} else if (fd.fieldName.equals(fieldName) 
		&& (fd.fieldType == fieldType) 
		&& ( (fd.fieldSize == fieldSize) 
			&& (fd.numDecimal == numDecimal)
			|| (fieldType == 'M')
			|| (fieldType == 'L')
			) ) {
			return true;
		}

		return false;
	}
	/**
	 * getFieldName
	 * @return String of field name
	 */
	public String getFieldName() {
		return fieldName;
	}
	/**
	 * getFieldDescription
	 * @return - Null or String of field Description
	 */
	public String getFieldDescription() {
		return fieldDescription;
	}
	/**
	 * getFieldType
	 * @return char representation of field type
	 */
	public char getFieldType() {
		return fieldType;
	}
	/**
	 * getFieldSize()
	 * @return int representation of field size
	 */
	public int getFieldSize(){
		return fieldSize;
	}
	/**
	 * getNumDecimal
	 * @return int representation of number of decimal places (applies to doubles only)
	 */
	public int getNumDecimal(){
		return numDecimal;
	}
	/**
	 * setFieldName sets the field name (all capitals)
	 * @param name
	 */
	public void setFieldName(String name ) {
		// Unlike the constructor, this does not truncate to 10 characters.
		fieldName = name.toUpperCase();
	}
}
