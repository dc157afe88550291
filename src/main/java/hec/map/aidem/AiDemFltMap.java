package hec.map.aidem;

import hec.io.EndianInputStream;
import hec.io.HecFile;
import hec.map.ElevationMap;
import hec.map.GridMap;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * <p>Represents a terrain model read from an ESRI flt
 * grid file encoded in binary format.</p>
 *
 */

public class AiDemFltMap extends AiDemBaseMap implements Serializable, MapObjectInterface, ElevationMap, GridMap {

    public static final String EXTENSION = ".flt";

    private String _byteOrder;

    /**
     * Constructs a new object from the file name provided.
     * @param fileName name of the map header file
     */
    public AiDemFltMap(String fileName) {
        super(fileName);
        // Puts the fields into their unloaded state after the superclass has run.
        init();
    }

    /**
     * Creates new object from a MapIdentifier.
     * @param mapid MapIdentifier for the map.
     */
    public AiDemFltMap(MapIdentifier mapid) {
        super(mapid);
        init();
    }

    /**
     * Creates a new object with no data.
     */
    public AiDemFltMap() {
        init();
    }

    /**
     * Unload the map.
     * Overrides the base method to make certain init the class's fields.
     */
    public void unload(){
        // Resetting the fields also clears _loaded, so the next load() reads the grid again.
        init();
    }

    /**
     * Load the map.
     * @throws java.io.IOException if an i/o error occurs.
     * @see java.io.IOException
     */
    public void load() throws java.io.IOException {
        // loadBin throws when reading fails, so _loaded stays false and a later load() reads
        // again.
        if (!_loaded) {
            HecFile file = _mapId.getFile();
            loadBin( file);
            _loaded = true;
        }
    }

    /**
     * Loads the header of this DEM, which indicates the grid geometry only. If you
     * call this, it will only read the .hdr file next to the grid file. This is designed in such
     * a way that it uses less memory than its "load" method.
     * @exception IOException thrown when expected there is data missing
     * from the grid data file.
     */
    public void loadHeader() throws java.io.IOException {

        try {
            HecFile file = _mapId.getFile();
            String path = file.getPath();
            // The header is the .hdr file with the same base name as the grid file.
            path = RMAIO.getPathNoExtension(path) + ".hdr";

            FileReader fReader = new FileReader( new File(path));
            BufferedReader reader = new BufferedReader(fReader);
            loadHeader(reader);
            reader.close();

        } catch (Exception e) {
            System.out.println(e);
            throw new IOException(e.toString());
        }

    }

    /**
     * Reads the header information from the DEM header file and prepares for
     * reading the data
     * @param in the BufferedReader used to read the header the DEM.
     * @exception IOException thrown when expected there is data missing
     * from the header.
     */
    private void loadHeader(BufferedReader in) throws java.io.IOException {


        // get the header information
        _lowerLeftCorner = new WorldPt();

        String line;
        while ((line = in.readLine()) != null) {
            // Blank lines give no tokens and are skipped. Keys are matched case-sensitively, and
            // unknown keys are ignored.
            StringTokenizer st = new StringTokenizer(line);
            if (!st.hasMoreTokens()) {
                continue;
            }
            String tok = st.nextToken();
            if (tok.equals("ncols")) {
                	// A key with no value token makes nextToken throw NoSuchElementException.
                	_numcol = RMAIO.parseInt(st.nextToken());
            } else if (tok.equals("nrows")) {
            	_numrow = RMAIO.parseInt(st.nextToken());
            } else if (tok.equals("cellsize")) {
                _cellsize = RMAIO.parseDouble(st.nextToken());
            } else if (tok.equals("xllcorner")) {
                _lowerLeftCorner.e = RMAIO.parseDouble(st.nextToken());
            } else if (tok.equals("yllcorner")) {
                _lowerLeftCorner.n = RMAIO.parseDouble(st.nextToken());
            } else if (tok.equals("NODATA_value")) {
                _nodata = RMAIO.parseFloat(st.nextToken());
            } else if (tok.equals("byteorder")) {
                	_byteOrder = st.nextToken();
            }

        }

        // compute the map extent from the grid geometry
        _extent = new WorldRect( _lowerLeftCorner.e, _lowerLeftCorner.n,
                _lowerLeftCorner.e + _cellsize * _numcol,
                _lowerLeftCorner.n + _cellsize * _numrow);

    }

    public boolean fillArray(float[] dest,int destPosition,int srcPosition,int length) throws IOException {

        // Once the grid is in memory, values are copied from it instead of the file.
        if (_data!=null) {
            System.arraycopy(_data,srcPosition,dest,destPosition,length);
            return true;
        }

        MapIdentifier mapid = getMapIdentifier();
        HecFile file = mapid.getFile();

        if (file==null) {
            return false;
        }

        // Each value is a 4-byte float, so srcPosition 10 starts at byte 40.
        long readFrom = srcPosition * 4L;
        long readLength = length * 4L;
        byte[] floatBytes = file.getByteArray((int)readFrom, (int)readLength);
        ByteArrayInputStream bais = new ByteArrayInputStream(floatBytes);
        EndianInputStream eis = new EndianInputStream(bais);

        // 100 = big endian, 200 = little endian
        int type = 100;
        // Only LSBFIRST (any case) selects little-endian. Any other value, or a header that was
        // not read, gives big-endian.
        if ("LSBFIRST".equalsIgnoreCase(_byteOrder)) {
            type = 200;
        }

        for (int ii=destPosition; ii<destPosition+length; ii++) {
            dest[ii] = eis.readFloat(type);
        }

        return true;

    }

    /**
     * Loads the data from the binary file residing in the DEM  directory.
     * The header file is loaded first to get the grid geometry and byte order.
     * @param file a HecFile object representing the Esri grid binary file.
     * @exception IOException thrown when expected there is data missing
     * from the grid data file.
     */
    public void loadBin(HecFile file) throws java.io.IOException {

        EndianInputStream in = null;

        try {
            in = file.getEndianInputStream();

            // The header has to be read before the data, because it gives the grid size and byte
            // order.
            loadHeader(); // Grab the header info into the object's fields.

            // 100 = big endian, 200 = little endian
            int type = 100;
            if ("LSBFIRST".equalsIgnoreCase(_byteOrder)) {
                type = 200;
            }

            // initialize grid
            _data = new float[_numcol * _numrow];
            // read in grid data
            for (int ib = 0; ib < _numcol * _numrow; ib++) {
                // Reads exactly ncols*nrows floats, north row first.
                _data[ib] = in.readFloat(type);
            }
            in.close();


        } catch (Exception e) {
            System.out.println(e);
            _data = null;
            throw new IOException(e.toString());
        }

    }


    public boolean mapIdentifierEquals(MapIdentifier mapid) {

        // Only an equal identifier returns true. A null mapid gives false unless the identifier's
        // equals accepts it.
        if (getMapIdentifier().equals(mapid)) {
            return true;
        }

        if (mapid==null) {
            return false;
        }

        return false;
    }

}
