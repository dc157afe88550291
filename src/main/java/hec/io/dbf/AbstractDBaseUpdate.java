/*
 * Base for rewriting a DBF file column by column. The constructor keeps the column flags and the
 * new descriptors and opens both files. A subclass's runUpdate then calls readHeader, which loads
 * the old header into _header and leaves the old stream at its first record. The flag arrays and
 * the descriptor array are kept as passed, not copied.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Rewrites a DBF file with columns removed and added: the old file is read through
 * _oldDBaseFileStream and the new one written through _newDBaseFileStream.
 */
public abstract class AbstractDBaseUpdate
{
	protected boolean[] _columnsToRemove;
	protected boolean[] _columnsToAdd;
	protected DBFFieldDescriptor[] _fdList;
	protected AbstractDBFHeader _header = new DBaseIIIHeader();
	protected EndianInputStream _oldDBaseFileStream;
	protected DataOutputStream _newDBaseFileStream;

	/**
	 * @param columnsToRemove one flag per column of the old file
	 * @param columnsToAdd one flag per descriptor of newFdList
	 */
	public AbstractDBaseUpdate(File newFile, File oldFile, boolean[] columnsToRemove,
			boolean[] columnsToAdd, DBFFieldDescriptor[] newFdList)
	{
		_columnsToRemove = columnsToRemove;
		_columnsToAdd = columnsToAdd;
		_fdList = newFdList;
		// An open failure is only printed; a stream that was not opened stays null, and readHeader
		// then returns false if the old one is missing.
		try
		{
			_oldDBaseFileStream = new EndianInputStream(new BufferedInputStream(new FileInputStream(oldFile)));
			_newDBaseFileStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(newFile)));
		}
		catch (IOException e)
		{
			System.out.println("ERROR: <AbstractDBaseUpdate> cannot open " + oldFile + " or " + newFile);
			System.out.println(e.getMessage());
		}
	}

	/** reads the old file's header into _header */
	protected boolean readHeader()
	{
		try
		{
			// True only when the old stream exists and its descriptors ended with the 0x0D
			// terminator.
			return _oldDBaseFileStream != null && _header.readHeader(_oldDBaseFileStream);
		}
		catch (IOException e)
		{
			System.out.println("ERROR: <AbstractDBaseUpdate.readHeader> " + e.getMessage());
			return false;
		}
	}

	public abstract boolean runUpdate();
}
