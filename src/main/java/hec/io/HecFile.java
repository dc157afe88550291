/*
 * Wraps a path as a File and opens it the ways the readers need: text readers and writers,
 * buffered data streams, and byte ranges through a random-access file. Methods that return a
 * reader, bytes or a flag print a failure and return null or false, while the stream openers
 * throw.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.BufferedInputStream;

/**
 * A file of the workspace, opened through a FileOpener: readers, writers and byte reads of it.
 */
public class HecFile extends File
{
	public HecFile(String path)
	{
		super(path);
	}

	/** a reader of the file, or null when it cannot be opened */
	public BufferedReader getBufferedReader()
	{
		try {
			// Callers must check for null, since failure is printed rather than thrown.
			return new BufferedReader(new FileReader(this));
		} catch (IOException e) {
			System.out.println("HecFile: opening " + getPath() + " " + e);
			return null;
		}
	}

	public BufferedWriter getBufferedWriter() throws IOException
	{
		return new BufferedWriter(new FileWriter(this));
	}

	public DataInputStream getDataInputStream() throws IOException
	{
		return new DataInputStream(new BufferedInputStream(new FileInputStream(this)));
	}

	public EndianInputStream getEndianInputStream() throws IOException
	{
		return new EndianInputStream(new BufferedInputStream(new FileInputStream(this)));
	}

	/**
	 * Saves what was written to the file: the file's contents are forced to the storage device.
	 * @return false when that fails
	 */
	public boolean save()
	{
		try {
			// Opening in "rw" mode creates an empty file if none exists.
			RandomAccessFile raf = new RandomAccessFile(this, "rw");
			try {
				raf.getFD().sync();
				return true;
			} finally {
				raf.close();
			}
		} catch (IOException e) {
			System.out.println("HecFile: saving " + getPath() + " " + e);
			return false;
		}
	}

	/** the whole file, or null when it cannot be read */
	public byte[] getByteArray()
	{
		return getByteArray(0, (int) length());
	}

	/** len bytes from byte offset off, or null when they cannot be read */
	public byte[] getByteArray(int off, int len)
	{
		try {
			RandomAccessFile raf = new RandomAccessFile(this, "r");
			try {
				byte[] bytes = new byte[len];
				raf.seek(off);
				// readFully throws when fewer than len bytes remain, so a short file gives null
				// rather than a partly filled array; e.g. off 10 and len 4 reads bytes 10 to 13.
				raf.readFully(bytes);
				return bytes;
			} finally {
				raf.close();
			}
		} catch (IOException e) {
			System.out.println("HecFile: reading " + getPath() + " " + e);
			return null;
		}
	}
}
