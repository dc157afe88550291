/*
 * Reads and builds the header of a dBASE table. readHeader fills the prefix fields and the
 * descriptor list from a little-endian stream. getByteArray writes them back, recomputing the
 * header length, the record length and each field's data address from the descriptors held rather
 * than from the values read. All methods share the descriptor list: lookups, deletes and inserts
 * act on it directly, and getFieldDescriptors hands out the live list, so every change shows in
 * the next getByteArray.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A dBASE header: a 32-byte prefix (version, date of last update YY MM DD, record count, header
 * length, record length, 20 reserved bytes), one 32-byte descriptor per field and the 0x0D
 * terminator. Numbers are little-endian. The record length and header length follow the
 * descriptors held, so they change when descriptors are deleted or inserted.
 */
public abstract class AbstractDBFHeader implements DBFHeader, Serializable
{
	protected byte _version = 0x03;
	protected byte[] _date = new byte[3];
	protected int _numRecords = 0;
	protected byte[] _reserved = new byte[20];
	protected List _fieldDescriptors = new Vector();

	public boolean readHeader(EndianInputStream input) throws IOException
	{
		_version = input.readByte();
		input.readFully(_date);
		_numRecords = input.readInt(EndianInputStream.LITTLE_ENDIAN);
		// Masked to 0..65535 because the stored length is unsigned; it bounds both the descriptor
		// loop and the final skip.
		int headerSize = input.readShort(EndianInputStream.LITTLE_ENDIAN) & 0xffff;
		// The stored record length is read past and dropped; getRecordSize recomputes it from the
		// descriptors.
		input.readShort(EndianInputStream.LITTLE_ENDIAN);
		input.readFully(_reserved);
		_fieldDescriptors.clear();
		// Counts the bytes consumed so far, starting with the 32-byte prefix just read.
		int read = 32;
		boolean terminated = false;
		byte[] field = new byte[32];
		while (read < headerSize)
		{
			field[0] = input.readByte();
			read++;
			// A first byte of 0x0D is taken as the terminator, not as a descriptor; if headerSize
			// runs out before it, terminated stays false.
			if (field[0] == 0x0D)
			{
				terminated = true;
				break;
			}
			input.readFully(field, 1, 31);
			read += 31;
			// The name takes at most 11 bytes and ends at the first NUL, so a name filling all 11
			// bytes has no NUL.
			int n = 0;
			while (n < 11 && field[n] != 0)
				n++;
			DBFFieldDescriptor fd = new DBFFieldDescriptor();
			fd.fieldName = new String(field, 0, n).trim();
			fd.fieldType = (char) field[11];
			// Bytes 12 to 15 as a little-endian int; masking each byte keeps its sign extension
			// out of the higher bytes.
			fd.fieldDataAddress = (field[12] & 0xff) | (field[13] & 0xff) << 8 | (field[14] & 0xff) << 16 | (field[15] & 0xff) << 24;
			fd.fieldSize = field[16] & 0xff;
			fd.numDecimal = field[17] & 0xff;
			fd.multiUserRes = (short) ((field[18] & 0xff) | (field[19] & 0xff) << 8);
			fd.workID = field[20];
			fd.multiUserRes2 = (short) ((field[21] & 0xff) | (field[22] & 0xff) << 8);
			fd.setFieldsFlag = field[23];
			System.arraycopy(field, 24, fd.reserved, 0, 7);
			fd.indexFld = field[31];
			_fieldDescriptors.add(fd);
		}
		// Skips any padding between the terminator and headerSize so the stream sits on the first
		// record. Example: headerSize 97 with two descriptors reads 32 + 64 + 1 = 97 bytes and
		// skips nothing.
		if (read < headerSize)
			input.skipBytes(headerSize - read);
		return terminated;
	}

	public List getFieldDescriptors()
	{
		return _fieldDescriptors;
	}

	public DBFFieldDescriptor getFieldDescriptor(int i)
	{
		return (DBFFieldDescriptor) _fieldDescriptors.get(i);
	}

	public DBFFieldDescriptor getFieldDescriptor(String fieldName)
	{
		// Linear search; if names repeat, the first case-insensitive match wins.
		for (int i = 0; i < getNumDescriptors(); i++)
			if (getFieldDescriptor(i).getFieldName().equalsIgnoreCase(fieldName))
				return getFieldDescriptor(i);
		return null;
	}

	public String[] getFieldNames()
	{
		String[] names = new String[getNumDescriptors()];
		for (int i = 0; i < names.length; i++)
			names[i] = getFieldDescriptor(i).getFieldName();
		return names;
	}

	public int getNumDescriptors()
	{
		return _fieldDescriptors.size();
	}

	/** 1 for the deleted flag plus the sizes of the fields */
	public int getRecordSize()
	{
		// Example: fields of size 10 and 8 give 1 + 10 + 8 = 19.
		int size = 1;
		for (int i = 0; i < getNumDescriptors(); i++)
			size += getFieldDescriptor(i).getFieldSize();
		return size;
	}

	public int getHeaderSize()
	{
		// The prefix, one 32-byte descriptor per field and the terminator byte: two descriptors
		// give 97. A header that was read with padding comes out shorter here.
		return 32 + 32 * getNumDescriptors() + 1;
	}

	public void deleteFieldDescriptor(String fieldName)
	{
		// An unknown name gives null, and removing null leaves a list with no null entries
		// unchanged.
		_fieldDescriptors.remove(getFieldDescriptor(fieldName));
	}

	public void insertFieldDescriptor(DBFFieldDescriptor fd, int index)
	{
		// An index past the end appends; a negative index is not clamped and makes the Vector
		// throw.
		_fieldDescriptors.add(Math.min(index, getNumDescriptors()), fd);
	}

	/**
	 * Returns the header for the descriptors held, with their data addresses renumbered. A header
	 * with a memo field gets the dBASE IV memo version 0x8B.
	 */
	public byte[] getByteArray()
	{
		byte[] header = new byte[getHeaderSize()];
		header[0] = _version;
		System.arraycopy(_date, 0, header, 1, 3);
		putInt(header, 4, _numRecords, 4);
		putInt(header, 8, getHeaderSize(), 2);
		putInt(header, 10, getRecordSize(), 2);
		System.arraycopy(_reserved, 0, header, 12, 20);
		// Data addresses are offsets within the record, starting at 1 after the deleted flag:
		// sizes 10 and 8 get addresses 1 and 11.
		int address = 1;
		for (int i = 0; i < getNumDescriptors(); i++)
		{
			DBFFieldDescriptor fd = getFieldDescriptor(i);
			int pos = 32 + 32 * i;
			byte[] name = fd.getFieldName().getBytes();
			// At most 10 name bytes go into the zeroed array, so byte 10 and any unused name bytes
			// stay NUL; getBytes uses the platform charset.
			System.arraycopy(name, 0, header, pos, Math.min(name.length, 10));
			header[pos + 11] = (byte) fd.getFieldType();
			putInt(header, pos + 12, address, 4);
			header[pos + 16] = (byte) fd.getFieldSize();
			header[pos + 17] = (byte) fd.getNumDecimal();
			putInt(header, pos + 18, fd.multiUserRes, 2);
			header[pos + 20] = fd.workID;
			putInt(header, pos + 21, fd.multiUserRes2, 2);
			header[pos + 23] = fd.setFieldsFlag;
			System.arraycopy(fd.reserved, 0, header, pos + 24, 7);
			header[pos + 31] = fd.indexFld;
			address += fd.getFieldSize();
			// Only the written byte changes; _version keeps its value.
			if (fd.getFieldType() == 'M')
				header[0] = (byte) 0x8B;
		}
		header[header.length - 1] = 0x0D;
		return header;
	}

	/**
	 * Writes the low length bytes of value, least significant first, and drops higher bytes: 97 in
	 * two bytes gives 0x61 0x00.
	 */
	private static void putInt(byte[] b, int pos, int value, int length)
	{
		for (int i = 0; i < length; i++)
			b[pos + i] = (byte) (value >> (8 * i));
	}
}
