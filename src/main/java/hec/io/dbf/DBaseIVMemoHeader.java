package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class represents the header of dBASE IV memo DBF files. 
 * Basically, it knows how to read the header and get information from the header
 *
 */
public class DBaseIVMemoHeader extends AbstractDBFHeader {

	/**
	 * The number of bytes used by the field description
	 */	
	public static final int FIELD_DESCRIPTOR_SIZE = 32;
	
	/** Constructor: Initializes the byte buffer*/
	public DBaseIVMemoHeader() {
		super();
	}
	
	/**
	 * Returns the DBaseIVMemoHeader representation of the supplied file, null otherwise.
	 * @param file
	 * @return null or DBaseIVMemoHeader of provided File
	 */	
	public static DBFHeader readHeader(File file){
		// A null or missing file gives null without opening anything.
		if(file == null || file.exists() == false){
			return null;
		}
		
		FileInputStream fis = null;
		DBaseIVMemoHeader header = null;
		
		try{
			fis = new FileInputStream(file);
			EndianInputStream reader = new EndianInputStream(fis);	
			header = new DBaseIVMemoHeader();
			header.readHeader(reader);
			reader.close();
		}catch(FileNotFoundException e){
			System.out.println("ERROR: <DBaseIVMemoHeader.readHeader> File Does not Exist");
			System.out.println(e.getMessage());
			// Only a missing file returns null. After any other IOException, the partly filled
			// header object is returned.
			return null;
		}catch(IOException e){
			System.out.println("ERROR: <DBaseIIIHeader.readerHeader> IO Exception Occurred");
			System.out.println(e.getMessage());
		}	
		return header;
	}
	
	public static void main(String[] args) {
		// args[0] is the DBF path. Reading runs without printing the header contents.
		DBaseIVMemoHeader header = (DBaseIVMemoHeader)readHeader(new File(args[0]));		
		System.out.println("DONE");
	}
	

}
