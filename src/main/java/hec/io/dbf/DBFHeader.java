/*
 * Contract for reading a DBF header from a little-endian stream and for looking up its field
 * descriptors in file order or by name.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.IOException;
import java.util.List;

/**
 * The header of a DBF file: its field descriptors.
 */
public interface DBFHeader
{
	/** the DBFFieldDescriptors in file order */
	List getFieldDescriptors();

	/** the descriptor of the named field (case ignored), or null */
	DBFFieldDescriptor getFieldDescriptor(String fieldName);

	/** reads the header and leaves the stream at the first record; false if it is not complete */
	boolean readHeader(EndianInputStream input) throws IOException;

	/**
	 * The field names, in the same order as getFieldDescriptors.
	 */
	String[] getFieldNames();
}
