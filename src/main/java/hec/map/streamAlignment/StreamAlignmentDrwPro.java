package hec.map.streamAlignment;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rma.util.RMAIO;

/**
 * Class used to hold and maintain a list of different drawing properties values for different scales. If the application using this class
 * does not require scale sensitive drawing properties, then there only needs to be 1 object in the list. StreamAlignmentDPData objects are
 * added to the list, with the highest scale being last in the list. When the default is requested, the data at the highest scale is
 * returned.
 *
 */
public class StreamAlignmentDrwPro implements Serializable, Cloneable, StreamAlignmentProps {
    /**
     * Shared by every instance because it is static, so getInstance(), newDPData() and
     * deleteDPData() all see one list. Collections.sort uses StreamAlignmentDPData's natural
     * ordering, and the lookups below treat the last entry as the default.
     */
    protected static List _dataList = new ArrayList();

    private static StreamAlignmentProps _drawProp = null;
    /**
     * Read only when getInstance() first builds the instance; setting it after that changes
     * nothing, because the instance is cached.
     */
    private static String _drawPropClassname = StreamAlignmentDrwPro.class.getName();
    // internal data manipulation fields
    protected int _mapScale = -1;

    /**
     * Call this if the StreamAlignmentProps class being used is NOT StreamAlignmentDrwPro.
     * 
     * @param classname The java classname of the calling StreamAlignmentProps class.
     */
    public static void setDrawPropClassname(String classname) {
        if (classname == null || classname.length() == 0) {
            _drawPropClassname = StreamAlignmentDrwPro.class.getName();
        } else {
            _drawPropClassname = classname;
        }
    }

    /**
     * Builds the instance lazily on the first call and returns the same one afterwards. If the
     * class cannot be found, it returns null and caches nothing, so the next call tries again. If
     * the class cannot be instantiated or is not a StreamAlignmentProps, a StreamAlignmentDrwPro
     * is used.
     */
    public static StreamAlignmentProps getInstance() {
        if (_drawProp == null) {
            System.out.println("getInstance:drawPropClassname=" + _drawPropClassname);
            Class cls = null;
            Object obj = null;
            try {
                cls = Class.forName(_drawPropClassname);
            } catch (ClassNotFoundException e) {
                System.out.println("StreamAlignmentProps.getInstance:ClassNotFoundException occurred " + e);
                return null;
            }

            try {
                obj = cls.newInstance();
            } catch (InstantiationException e) {
                System.out.println("StreamAlignmentProps.getInstance:InstantiationException occurred " + e);
            } catch (IllegalAccessException e) {
                System.out.println("StreamAlignmentProps.getInstance:IllegalAccessException occurred " + e);
            }

            if (obj instanceof StreamAlignmentProps) {
                _drawProp = (StreamAlignmentProps) obj;
            } else {
                _drawProp = new StreamAlignmentDrwPro();
            }
        }
        return _drawProp;
    }

    /**
     * Constructor method for a StreamAlignmentDrwPro object. Creates a single StreamAlignmentDPData object.
     */
    private StreamAlignmentDrwPro() {
        // Each construction appends a default entry to the shared list, so the list is not empty
        // after the first instance is made.
        StreamAlignmentDPData data = new StreamAlignmentDPData();
        _dataList.add(data);
    }

    /**
     * Reads the draw prop from a BufferedReader.
     * 
     * @param input The BufferedReader to read from.
     */
    public void read(BufferedReader input) throws IOException {
        // Replaces every scale already held, including the default added by the constructor.
        _dataList.clear();
        StreamAlignmentDPData data = null;

        String type = null;
        String param = null;
        int scale = 0;
        String line;
        // Reads until end of stream or the StreamAlignDrawPropEnd marker, whichever comes first.
        // Lines look like "key=value" or "scale.key=value". For example, "5000.drawTics=true"
        // gives prefix "5000", type "drawTics" and param "true".
        while ((line = input.readLine()) != null && line.indexOf("StreamAlignDrawPropEnd") < 0) {
            type = RMAIO.getType(line, "=");
            String prefix;
            if (type.indexOf(".") > -1) {
                prefix = RMAIO.getType(type, ".");
                type = RMAIO.getParam(type, ".");
            } else {
                // A key with no scale prefix belongs to the default entry, scale -1.
                prefix = "-1";
            }
            param = RMAIO.getParam(line, "=");

            int tmp = RMAIO.parseInt(prefix, -1);
            // A new entry starts whenever the prefix differs from the previous line's. Lines for
            // one scale must therefore be consecutive; if they are split, that scale gets a second
            // entry.
            if (tmp != scale) {
                // A prefix of 0 is stored as the default scale -1.
                if (tmp == 0) {
                    tmp = -1;
                }

                data = new StreamAlignmentDPData(tmp);
                _dataList.add(data);
                scale = tmp;
            }

            // Unknown keys are skipped. A numeric value that is not an integer throws
            // NumberFormatException from here down.
            if (type.compareTo("drawTicLabels") == 0) {
                data.setDrawTicLabels("true".equalsIgnoreCase(param));
            } else if (type.compareTo("drawTics") == 0) {
                data.setDrawTics("true".equalsIgnoreCase(param));
            } else if (type.compareTo("showStreamName") == 0) {
                data.setShowStreamName("true".equalsIgnoreCase(param));
            } else if (type.compareTo("streamWidth") == 0) {
                data.setStreamWidth(new Integer(param).intValue());
            } else if (type.compareTo("ticLength") == 0) {
                data.setTicLength(new Integer(param).intValue());
            } else if (type.compareTo("majorTicLength") == 0) {
                data.setMajorTicLength(new Integer(param).intValue());
            } else if (type.compareTo("streamColor") == 0) {
                int rgb = Integer.parseInt(param);
                // Colours are stored as the packed int from Color.getRGB(); new Color(int)
                // rebuilds an opaque colour from it.
                data.setStreamColor(new Color(rgb));
            } else if (type.compareTo("nodeColor") == 0) {
                data.setNodeColor(new Color(Integer.parseInt(param)));
            } else if (type.compareTo("nodeOutlineColor") == 0) {
                data.setNodeOutlineColor(new Color(Integer.parseInt(param)));
            } else if (type.compareTo("drawNodes") == 0) {
                data.setDrawNodes("true".equalsIgnoreCase(param));
            } else if (type.compareTo("nodeWidth") == 0) {
                data.setNodeWidth(Integer.parseInt(param));
            } else if (type.compareTo("junctionColor") == 0) {
                data.setJunctionColor(new Color(Integer.parseInt(param)));
            } else if (type.compareTo("drawJunctions") == 0) {
                data.setDrawJunctions("true".equalsIgnoreCase(param));
            } else if (type.compareTo("junctionWidth") == 0) {
                data.setJunctionWidth(Integer.parseInt(param));
            }
        } // while not at end
        // Restores the list order the lookups depend on, whatever order the scales appeared in the
        // file.
        Collections.sort(_dataList);
    }

    /**
     * saves the draw pros to a BufferedWriter
     * 
     * @param output The BufferedWriter
     */
    public void write(BufferedWriter output) throws IOException {
        RMAIO.fout(output, "StreamAlignDrawPropBegin");
        // The highest scale is written first, so read() meets each scale's lines as one
        // consecutive block.
        for (int i = _dataList.size() - 1; i >= 0; i--) { // write the highest scale first
            StreamAlignmentDPData data = (StreamAlignmentDPData) _dataList.get(i);

            writeData(output, data);
        }
        RMAIO.fout(output, "StreamAlignDrawPropEnd");
    }

    /**
     * Output routine for one scale
     * 
     * @param data
     */
    private void writeData(BufferedWriter output, StreamAlignmentDPData data) {
        // if scale > 1 then prepend it to an output property
        int scale = data.getMapScale();
        String prefix = "";
        // Only scales above 1 get a prefix; for example, 24000 gives "24000.streamWidth=3". The
        // default (-1) and a scale of exactly 1 are written without a prefix and read back as -1.
        if (scale > 1) {
            prefix = String.valueOf(scale) + ".";
        }

        RMAIO.fout(output, prefix + "drawTicLabels=" + (new Boolean(data.isDrawTicLabels())).toString());
        RMAIO.fout(output, prefix + "drawTics=" + (new Boolean(data.isDrawTics())).toString());
        RMAIO.fout(output, prefix + "showStreamName=" + (new Boolean(data.isShowStreamName())).toString());
        RMAIO.fout(output, prefix + "streamWidth=" + (new Integer(data.getStreamWidth())).toString());
        RMAIO.fout(output, prefix + "ticLength=" + (new Integer(data.getTicLength())).toString());
        RMAIO.fout(output, prefix + "majorTicLength=" + (new Integer(data.getMajorTicLength())).toString());
        RMAIO.fout(output, prefix + "streamColor=" + (data.getStreamColor()).getRGB());
        RMAIO.fout(output, prefix + "nodeColor=" + (data.getNodeColor()).getRGB());
        RMAIO.fout(output, prefix + "nodeOutlineColor=" + (data.getNodeOutlineColor()).getRGB());
        RMAIO.fout(output, prefix + "drawNodes=" + data.isDrawNodes());
        RMAIO.fout(output, prefix + "nodeWidth=" + data.getNodeWidth());
        RMAIO.fout(output, prefix + "junctionColor=" + (data.getJunctionColor()).getRGB());
        RMAIO.fout(output, prefix + "drawJunctions=" + data.isDrawJunctions());
        RMAIO.fout(output, prefix + "junctionWidth=" + data.getJunctionWidth());
    }

    /**
     * Returns a StreamAlignmentDPData object for the references drawing properties closest to the scale provided. If the scale is less than 1
     * the the default is returned (StreamAlignmentDPData at the highest scale). This will always return a valid StreamAlignmentDPData object,
     * as there must ALWAYS be one at the default level.
     * 
     * @param scale The scale in question.
     */
    public StreamAlignmentDPData getDrawingProperties(int scale) {
        System.out.println("getDrawingProperties:scale=" + scale);
        // Scales below 1 mean "use the default" and skip the search.
        if (scale < 1) {
            return getDrawingProperties();
        }
        StreamAlignmentDPData retData = null;
        int size = _dataList.size();
        if (size == 1) { // no scale specific properties
            return (StreamAlignmentDPData) _dataList.get(0);
        }
        for (int i = 0; i < size; i++) { // loop through all scales
            StreamAlignmentDPData data = (StreamAlignmentDPData) _dataList.get(i);
            System.out.println("getDrawingProperties:checking " + data.getMapScale());
            // Default entries (-1) never match, because scale is at least 1 here. The loop keeps
            // the entry with the smallest scale that is at least the requested one.
            if (data.getMapScale() >= scale
                    && (retData == null || data.getMapScale() < retData.getMapScale())) { // if this one is the same or larger scale
                retData = data; // keep track of the scale closest to the input one
            }
        }
        // if none closer then use the last (highest) scale
        if (retData == null) {
            // No entry reaches the requested scale, so the last entry, the default, is used.
            retData = (StreamAlignmentDPData) _dataList.get(size - 1);
        }
        System.out
                .println("getDrawingProperties:asked for data for scale=" + scale + " returning scale=" + retData.getMapScale());
        return retData;
    }

    /**
     * Returns a StreamAlignmentDPData object for the specific drawing properties with the scale provided. If the scale is not matched, then
     * null is returned.
     * 
     * @param scale The scale in question.
     */
    public StreamAlignmentDPData getDrawingPropertiesForScale(int scale) {
        int size = _dataList.size();
        System.out.println("getDrawingPropertiesForScale:looking for props for " + scale + " have " + size + " objects");
        // Scales below 1 return the default rather than null.
        if (scale < 1) {
            return getDrawingProperties();
        }
        for (int i = 0; i < size; i++) { // loop through all scales
            StreamAlignmentDPData data = (StreamAlignmentDPData) _dataList.get(i);
            System.out.println("getDrawingPropertiesForScale:checking " + data.getMapScale());
            // Only an exact scale match counts; unlike getDrawingProperties(int), nothing falls
            // back to a nearby scale.
            if (data.getMapScale() == scale) {
                return data;
            }

        }
        System.out.println("getDrawingPropertiesForScale:no data found at scale " + scale);
        return null;
    }

    /**
     * Used to retrieve the default draw properties. If the StreamAlignmentDrwPro is NOT scale sensitive, this returns the draw prop object for
     * the drawing properties.
     */
    public StreamAlignmentDPData getDrawingProperties() {
        int size = _dataList.size();
        // The last entry is the default. On an empty list, after reset() or a read() that found no
        // keys, this throws IndexOutOfBoundsException.
        return (StreamAlignmentDPData) _dataList.get(size - 1);
    }// getDrawingProperties

    /**
     * returns the number of different scales
     */
    public int getNumberOfScales() {
        return _dataList.size();
    }

    public List getScaleList() {
        // Returns the shared list itself. Changes made through it affect every user and can break
        // the sorted order unless addDPData() is used.
        return _dataList;
    }

    /**
     * Deletes the drawing properties object at scale mapScale
     */
    public static void deleteDPData(int mapScale) {
        if (mapScale < 1) {
            return;
        }
        // Works on the list of whichever props class getInstance() built, not necessarily this
        // class's own list.
        StreamAlignmentProps props = getInstance();
        List list = props.getScaleList();

        if (list != null && mapScale >= 1) {
            for (int i = 0; i < list.size(); i++) {
                StreamAlignmentDPData data = (StreamAlignmentDPData) list.get(i);
                // Removes only the first entry with that scale; duplicates stay.
                if (data._mapScale == mapScale) {
                    list.remove(data);
                    break;
                }
            }
        }
    }// deleteDPData

    /**
     * Creates a new DrawingProperties for this mapScale and then calls addDPData and returns the new DP
     * 
     * @param name Map Scale of this new draw prop data
     */
    public static StreamAlignmentDPData newDPData(int name) {
        StreamAlignmentDPData data = new StreamAlignmentDPData(name);
        StreamAlignmentProps props = getInstance();
        // Adds to the singleton's list, which is re-sorted, so the new entry is usable for scale
        // lookups at once.
        props.addDPData(data);
        return data;
    }// newDPData

    /**
     * Adds a DrawingProperties to the list then re-sorts
     * 
     * @param data Draw Prop to add
     */
    public void addDPData(StreamAlignmentDPData data) {
        _dataList.add(data);
        // Sorting after every add keeps the default last. Duplicate scales are not rejected.
        Collections.sort(_dataList);
    }// addDPData

    public void saveProperties(int location) {}

    public void reset() {
        // Leaves the list empty; add an entry before calling getDrawingProperties().
        _dataList.clear();
    }
}
