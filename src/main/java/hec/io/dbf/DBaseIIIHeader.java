/*
 * Reads a dBASE III header from a file by opening a stream on it and handing the stream to the
 * inherited readHeader(EndianInputStream). It returns null for a null, missing or unopenable file.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DBaseIIIHeader extends AbstractDBFHeader {


	
	/** Constructor: Initializes data members.*/
	public DBaseIIIHeader() {
		super();
	}



	/**
	 * Returns the DBaseIIIHeader representation of the supplied file, null otherwise.
	 * @return null or DBaseIIIHeader of provided File
	 */
	public static DBFHeader readHeader(File file){
		// Checked before opening, so a missing file returns null without printing an error.
		if(file == null || file.exists() == false){
			return null;
		}

		FileInputStream fis = null;
		DBaseIIIHeader header = null;

		try{
			fis = new FileInputStream(file);
			EndianInputStream reader = new EndianInputStream(fis);	
			header = new DBaseIIIHeader();
			header.readHeader(reader);
			reader.close();
		}catch(FileNotFoundException e){
			System.out.println("ERROR: <DBaseIIIHeader.readHeader> File Does not Exist");
			System.out.println(e.getMessage());
			return null;
		}catch(IOException e){
			System.out.println("ERROR: <DBaseIIIHeader.readerHeader> IO Exception Occurred");
			System.out.println(e.getMessage());
		}	
		return header;
	}
	
	public static void main(String[] args){
		// Expects the file path as the first argument.
		DBaseIIIHeader header = (DBaseIIIHeader)readHeader(new File(args[0]));
		System.out.println("DONE");
	}
	

	
}
