package hec.heclib.grid;

import hec.heclib.util.shortArrayContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import rma.util.ByteConversion;

/**
 * DataCompression.java - a class for compress/uncompressing gridded data
 * Two methods are available:
 * 		- Simple - convert values to shorts and fill repeated parts
 * 		- Zlib - compresses using Zlib
 *   
 */

public class DataCompression {
	
    /**
     * Simple compression: fill repeated parts and converts values to integers
     * @param arrayin - the array of input floats
     * @param sizein - the number of valid values in the array
     * @param compressionScaleFactor - the scale factor for transforming values to integers (multiplied/added)
     * @param compressionBase - the scale base for transforming values to integers (subtracted/divided)
     * @param arrayout - the array of compressed values
     * @param sizeout[0] - number of values in compressed array
     * @return status
     */
	public  int compress(float[] arrayin, int sizein, float compressionScaleFactor,
    				  float compressionBase, short[] arrayout, int[] sizeout)
	{
		int count=0, newcount=0;
		int maxval = 16000;
		int totalzeros=0, totalones=0, totalvals=0, totalsize;
		int repeatvals;
		short[] shortval = new short[sizein];
        int istat = 0;
		// Convert all data to Shorts
		
		for (count=0; count<sizein; count++)
		{
			// A negative input is treated as missing and becomes the all-ones short 0xFFFF.
			if (arrayin[count] < 0)
			{
				shortval[count] = (short) 0xffff;
			}
			else
			{
				// Scaling example: base 0 and scale 100 turn 1.25 into 125.0001, which truncates
				// to 125. The 0.0001 keeps values like 124.99999 from dropping a unit.
				int longval = (int) ( (arrayin[count] 
				             - compressionBase) 
				             * compressionScaleFactor
				             + 0.0001 );
				
				// If the number is greater than the max size of a short, just set it to missing
				if (longval >= 0x8000)
				{
					shortval[count] = (short) 0xffff;
				}
				else
				{
					shortval[count] = (short) longval;
				}
			}
		}
		
		
		// Fill Repeated Values

		count = 0;
		while (count < sizein)
		{
			if (shortval[count] == 0)
			{
				repeatvals = 0;
				while (count < sizein && shortval[count] == 0)
				{
					repeatvals++;
					count++;
				}
				// Runs are capped at maxval (16000) so the count fits in the low 14 bits (at most
				// 0x3FFF). Longer runs are split into several entries.
				if (repeatvals < maxval)
				{
					totalzeros += repeatvals;
					arrayout[newcount] = (short) (0x8000 | repeatvals);
				}
				else
				{
					while (repeatvals >= maxval)
					{
						totalzeros += maxval;
						// Clearing bit 14 keeps this entry tagged as a zero run and not as a
						// missing run.
						arrayout[newcount] = (short) (0xBFFF & (short) (0x8000 | maxval));
						newcount++;
						repeatvals -= maxval;
					}
					totalzeros += repeatvals;
					arrayout[newcount] = (short) (0x8000 | repeatvals);
				}
			}
			else if (shortval[count] == (short) 0xffff)
			{
				repeatvals = 0;
				while (count < sizein && shortval[count] == (short) 0xffff)
				{
					repeatvals++;
					count++;
				}
				if (repeatvals < maxval)
				{
					totalones += repeatvals;
					arrayout[newcount] = (short) ((short) 0xC000 | repeatvals);
				}
				else if (repeatvals >= maxval)
				{
					while (repeatvals >= maxval)
					{
						totalones += maxval;
						arrayout[newcount] = (short) (0xC000 | maxval);
						newcount++;
						repeatvals -= maxval;
					}
					totalones += repeatvals;
					arrayout[newcount] = (short) (0xC000 | repeatvals);
				}
				
			}
			else
			{
				arrayout[newcount] = shortval[count];
				count++;
				totalvals++;
			}

			// Each branch leaves exactly one output entry unwritten at newcount, and this advance
			// covers it. For example, [0,0,0,5] encodes to 0x8003, 5.
			newcount++;

		}
		// The size is reported in bytes, two per short, not as a count of shorts.
		sizeout[0] = newcount*2;	// How many bytes in the new array
		totalsize = totalzeros+totalones+totalvals;
		return istat;
	}
	
    /**
     * Simple uncompression: converts values to floats and un-fill repeated parts 
     * @param arrayin - the array of compressed values 
     * @param bytesin - the number of bytes in the compressed array
     * @param compressionScaleFactor - the scale factor for transforming values to floats (multiplied/added)
     * @param compressionBase - the scale base for transforming values to floats (subtracted/divided)
     * @param arrayout - the array of uncompressed floats
     * @param sizeout[0] - number of values in uncompressed array 
     * @return status
     */
	public  int uncompress(short[] arrayin, int bytesin, double compressionScaleFactor,
						 double compressionBase, float[] arrayout, int[] sizeout)
	{
		int totalzeros=0, totalones=0, totalvals=0, totalsize, sizein;
		short repeatvals;
		int count=0, newcount, k, istat = 0;
		
		newcount=0;
		// bytesin is a byte count, so each short takes two of it.
		sizein = bytesin/2;

		// Expand Repeated Values

		while (count < sizein)
		{
			// Bit 15 clear means a literal value, copied as is and scaled below.
			if ( (arrayin[count] & 0x8000) == 0)
			{
				arrayout[newcount] = arrayin[count];
				count++;
				totalvals++;
				newcount++;
			}
			else if ( (arrayin[count] & 0xC000) == 0xC000)
			{
				repeatvals = (short) (arrayin[count] & 0x3FFF);
				totalones += repeatvals;
				for (k=newcount; k<newcount+repeatvals; k++)
				{
					// -1 is a temporary marker for missing. The scaling pass turns negatives into
					// -Float.MAX_VALUE.
					arrayout[k] = -1.0f;
				}
				newcount += repeatvals;
				count++;
			}
			else if ( (arrayin[count] & 0xC000) == 0x8000)
			{
				repeatvals = (short) (arrayin[count] & 0x3FFF);
				totalzeros += repeatvals;
				for (k=newcount; k<newcount+repeatvals; k++)
				{
					arrayout[k] = 0.0f;
				}
				newcount += repeatvals;
				count++;
			}
		}
		sizeout[0] = newcount;
		totalsize = totalzeros+totalones+totalvals;
		// Scaling runs after expansion, so zero runs come out as compressionBase. For example, 125
		// / 100 + 0 gives 1.25.
		for (count=0; count<newcount; count++)
		{
			if (arrayout[count] < 0.0f)
				arrayout[count] = -Float.MAX_VALUE;
			else
				arrayout[count] = (float) (arrayout[count] / compressionScaleFactor + compressionBase);
		}
		return istat;
	}
        
        public int zcompress(float[] arrayin, int sizein, shortArrayContainer arrayoutcontainer, int[] sizeout) {
            int istat = 0;
            try {
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
                DataOutputStream doutstream = new DataOutputStream(bytestream);
                for (int i = 0; i < arrayin.length; i++) {
                    float outValue = arrayin[i];
                    // -Float.MAX_VALUE is written as -1E38F, the missing marker in the compressed
                    // stream.
                    if (outValue == -Float.MAX_VALUE) outValue = -1E38F;
                    doutstream.writeFloat(outValue);
                }
                doutstream.close();
                byte[] bytestogoin = bytestream.toByteArray();
                // swap bytes
                for (int i=0; i<bytestogoin.length-1; i+=4){
                    byte tempbyte = bytestogoin[i];
                    bytestogoin[i] = bytestogoin[i+3];
                    bytestogoin[i+3] = tempbyte;
                    tempbyte = bytestogoin[i+1];
                    bytestogoin[i+1] = bytestogoin[i+2];
                    bytestogoin[i+2] = tempbyte;
                }
                // nowrap is false, so the output carries a zlib header and checksum.
                Deflater def = new Deflater(Deflater.DEFAULT_COMPRESSION, false);
                def.setInput(bytestogoin,0,bytestogoin.length);
                def.finish();
                int numbytes = 0;
                // Room for data that does not compress: the input plus the zlib overhead.
                byte[] compressed_bytes_out = new byte[arrayin.length*4 + arrayin.length/250 + 64];
                numbytes = def.deflate(compressed_bytes_out);
                def.end();
                // swap bytes
                for (int i=0; i<numbytes+2; i+=4){
                    byte tempbyte = compressed_bytes_out[i];
                    compressed_bytes_out[i] = compressed_bytes_out[i+3];
                    compressed_bytes_out[i+3] = tempbyte;
                    tempbyte = compressed_bytes_out[i+1];
                    compressed_bytes_out[i+1] = compressed_bytes_out[i+2];
                    compressed_bytes_out[i+2] = tempbyte;
                }

                short[] arrayout;
                // The number of shorts is rounded up to hold an odd last byte, then up again to an
                // even count.
                int arrayOutSize = (numbytes+1)/2;
                if (arrayOutSize%2 != 0) {
                    arrayout = new short[arrayOutSize+1];
                } else {
                    arrayout = new short[arrayOutSize];
                }
                // sizeout holds the compressed length in bytes, not shorts.
                sizeout[0] = numbytes;
                arrayoutcontainer.array = arrayout;
                for (int i=0; i<arrayout.length*2; i+=2) arrayout[i/2] = ByteConversion.bytes2short(compressed_bytes_out, i);

            } catch (IOException e) {
                System.out.println("zcompress: Error compressing "+e);
            }
            return istat;
        }

        public void zuncompress(short[] arrayin, int sizein, float[] arrayout, int sizeXY) {
            //Be careful of "Numbers" here. 
            //e.g. "4" means the 4 bytes per float no.
        	int numbytes = 0;
        	int bytesInLength = sizein;
        	int tempBytesInLength = sizein;
        	// The buffer is padded to a multiple of 4 so the group swap below stays in bounds.
        	// Only sizein bytes go to the inflater.
        	while (tempBytesInLength%4 != 0) {
        		tempBytesInLength++;
        	}
            byte[] bytes_in = new byte[tempBytesInLength];
            byte[] compressed_bytes_out = new byte[sizeXY*4];
            // Now inflate the data
            try {
                for (int i=0; i<bytes_in.length-1; i+=2) {
                    ByteConversion.short2bytes(arrayin[i/2], bytes_in, i);
                }
                // swap bytes
                for (int zz=0; zz<bytes_in.length-1; zz+=4){
                    byte temp = bytes_in[zz];
                    bytes_in[zz] = bytes_in[zz+3];
                    bytes_in[zz+3] = temp;
                    temp = bytes_in[zz+1];
                    bytes_in[zz+1] = bytes_in[zz+2];
                    bytes_in[zz+2] = temp;
                }

                Inflater infl = new Inflater(false);
                try {
                    // 4*sizeXY bytes of output are expected, one float per cell.
                    infl.setInput(bytes_in,0,sizein);
                    numbytes = infl.inflate(compressed_bytes_out, 0, 4*sizeXY);
                    infl.end();
                } catch (DataFormatException e) {
                    // On corrupt input, the partial output count is taken from the inflater and
                    // reported.
                    if (numbytes == 0 ) {
                        numbytes = infl.getTotalOut();
                    }
                    System.out.println("Size of uncompressed array = " + numbytes);
                    if (numbytes != (4*sizeXY)) {
                        System.out.println("zuncompress:  Error Decompressing data "+e);
                        System.out.println("zcompress: bytes in = " + infl.getTotalIn() + " bytes out = " + numbytes + " (bytes in % 4) = " + infl.getTotalIn()%4 + " " + e);
                    }
                }
                infl.end(); // must end inflation
                // swap bytes back
                int tempByte1,tempByte2;
                // The little-endian floats are reversed back to big-endian for DataInputStream.
                for (int i=0; i<compressed_bytes_out.length-3; i+=4){
                    tempByte1 = compressed_bytes_out[i];
                    tempByte2 = compressed_bytes_out[i+1];
                    compressed_bytes_out[i] = compressed_bytes_out[i+3];
                    compressed_bytes_out[i+1] = compressed_bytes_out[i+2];
                    compressed_bytes_out[i+3] = (byte) tempByte1;
                    compressed_bytes_out[i+2] = (byte) tempByte2;
                }

                ByteArrayInputStream inbytestream = new ByteArrayInputStream(compressed_bytes_out);
                DataInputStream instream = new DataInputStream(inbytestream);
                if ((numbytes/4) != sizeXY) {
                    System.out.println("zuncompress:Error in Decompression 'numbytes/4 != sizeXY'("+numbytes+"/ 4 != "+sizeXY+")");
                    Arrays.fill(arrayout, 0, sizeXY, -Float.MAX_VALUE);
                    return;
                }
                for (int i = 0; i < sizeXY; i++) {
                    int temp = 0;
                    float f = instream.readFloat();
                    // The -1e38 missing marker from zcompress comes back as -Float.MAX_VALUE.
                    if ( f == -1.0e38f){
                    	f=-Float.MAX_VALUE;
                    }
                    arrayout[i] = f;
                }
            } catch (IOException e) {
                System.out.println("zuncompress: error uncompressing " + e);
                e.printStackTrace(System.out);
            }
        }
}
