/*
 * Wraps a GridSet of DSS grids and exposes them to the map, the playback controls and the grid
 * utility operations, answering most per-grid queries for the grid at the current index
 * `_position`. Before the grid set can read a catalog, load grids or run an operation, its DSS
 * manager, file manager and workspace must be attached, which `setup`, `setMapInfo`, `loadCatalog`
 * and the operation methods each do first. Display settings sit in a lazily created glyph record
 * whose colour contour range and tic interval are derived from the grid set's minimum and maximum,
 * unless clipping values override them. Playback runs on a `GridDataPlayer` thread that steps
 * `_position`. The manager is saved and loaded as ASCII through reflective field access, and
 * `setReloadOk` is cleared while writing so a reload cannot read a partly written file.
 */
package hec.gridUtil.model;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.RmiProgressImpl;
import hec.client.RunObserver;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.gridUtil.client.GriddedDataMode;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.GridGlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hec.model.Manager;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.Clipping;
import rma.util.PrecipColorContour;
import rma.util.RGBColorContour;
import rma.util.RMAIO;
import rma.util.VCRDebug;
import rma.util.VCRPlayer;

/**
 * Gridded Data manager object
 */
public class GridDataManager extends Manager
        implements Serializable, MapObjectInterface, AsciiSerializable, VCRPlayer, RunObserver, GridContainerManager {

    /**
     * Public no-data marker, -9999 by default; it is not transient, so Java serialization keeps
     * it.
     */
    public float _nodata = -9999f;

    /**
     * Holds the file list, pathnames, loaded grids and min/max values; nearly every getter here
     * passes `_position` to it. Some methods check it for null and others do not, so it must stay
     * non-null for those.
     */
    GridSet _gridSet = new GridSet();

    /**
     * Display settings: colour contour, auto-contour flag and tic interval. `getDataRecord`
     * creates it on first use, and when auto contour is off its clipping values replace the grid
     * set's min/max.
     */
    GridGlyphDataRecord _glyphDataRec;

    transient Vector _pathNames = new Vector();

    /**
     * Milliseconds between playback steps; `fastForward` lowers it to 100.
     */
    private transient int _delay = 1000;

    /**
     * Current playback thread; `play` replaces it after stopping the previous one.
     */
    private transient GridDataPlayer _player;

    /**
     * Index into the grid set's list of the grid being shown; all per-grid getters and the
     * playback label use it.
     */
    private transient int _position = 0;

    /**
     * Defaults to plain XY coordinates; `extract`, `timeSeries` and `mosaic` copy it to their
     * output manager.
     */
    private CoordinateInfo _coordinateInfo = new XYCoordinateInfo();

    private transient boolean _isNegative = false;

    private transient boolean _isShown = true;

    /**
     * Built once by `getMapIdentifier` and reused after that.
     */
    private transient MapIdentifier _mapId = null;

    /**
     * Cell values of the grid at the current position.
     */
    public float[] getData() {
        return _gridSet.getData(_position);
    }

    public GridData getGridData() {
        return _gridSet.getGridData(_position);
    }

    public GridInfo getGridInfo() {
        return _gridSet.getGridInfo(_position);
    }

    /**
     * Without an attached workspace nothing is set up, so the grid set keeps whatever managers it
     * had before.
     */
    public void init(boolean getMinMax) {
        if (_Workspace != null) {
            setup(getMinMax);
        }
    }

    /**
     * initializes the object
     */
    @Override
    public void init() {
        // Min/max are recomputed by default and skipped when the user fixed the contour (auto
        // contour off) or overrode the min/max. For example, auto contour off with no override
        // still gives false.
        boolean getMinMax = true;
        if (_glyphDataRec != null && !_glyphDataRec.getAutoContour()) {
            getMinMax = false;
        }
        if (_gridSet != null && _gridSet._minMaxOverridden) {
            getMinMax = false;
        }
        init(getMinMax);
    }

    /**
     * loads the data
     */
    @Override
    public void load() throws IOException {
        // Only delegates; the grid set needs its managers from `setup` before loading can reach
        // the files.
        if (_gridSet != null) {
            _gridSet.load();
        }
    }

    /**
     * sets up the grid set and the auto contour interval
     */
    public void setup(boolean getMinMax) {

        // cache mode 1 uses the remote DSS and cached file managers
        if (ClientApp.app().getCacheMode() == 1) {
            // Cache mode 1 reads DSS through the remote utilities and files through the cached
            // file manager; any other mode uses the workspace DSS manager and the plain file
            // manager.
            HecDSSUtilitiesRemote dataManager = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
            _gridSet.setDSSManager(dataManager.getRemoteDSSManager());
            _gridSet.setFileManager((RmiFileManager) ClientApp.app().getFileManagerCachedRemote().getRemote());
        } else {
            _gridSet.setDSSManager(getDSSFileManager());
            _gridSet.setFileManager((RmiFileManager) ClientApp.app().getFileManager().getRemote());
        }
        // The workspace and its path are attached after the managers and before `_gridSet.setup`,
        // so setup runs with every collaborator in place.
        _gridSet.setWorkspace((RmiWorkspace) _Workspace.getRemote());
        _gridSet.setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
        _gridSet.setup(getMinMax);

        // set the autocontour ticInterval if the flag is set

        GridGlyphDataRecord dataRecord = getDataRecord();

        // Negative infinity marks a tic interval that has not been set, so an interval chosen
        // earlier is kept. With auto contour on, the min/max getters return the grid set's values
        // rather than the clipping values.
        if (dataRecord.getAutoContour() && (dataRecord.getTicInterval() == Double.NEGATIVE_INFINITY)) {
            dataRecord.getColorContour().setMinValue(getMinimumElevation());
            dataRecord.getColorContour().setMaxValue(getMaximumElevation());

            // For example, max 37.8 and min 30.2 give 7.6, which selects an interval of 1; a span
            // under 1 takes a quarter of it. A span matched by no branch, such as 60, keeps the
            // default of 10.
            double diff = getMaximumElevation() - getMinimumElevation();
            double interval = 10;
            // The bounds are strict, so a span of exactly 1, 2, 10 or 50 also keeps 10, and a
            // negative span (min above max) takes the first branch.
            if (diff < 1) {
                // A quarter of the span is formatted to two decimals and parsed back, so a span of
                // 0.8 gives 0.2.
                double d = (double) (diff / 4);
                String s = RMAIO.setPrecision2(d, 2);
                interval = Double.valueOf(s).doubleValue();
            } else if (diff > 1 && diff < 2) {
                interval = .25;
            } else if (diff > 2 && diff < 10) {
                interval = 1;
            } else if (diff > 10 && diff < 50) {
                interval = 5;
            }

            dataRecord.setTicInterval(interval);
        }

    }

    /**
     * Does this contain data.
     */
    @Override
    public boolean hasData() {

        // With a grid set, the result is whatever `listCheck` reports for the current position.
        if (_gridSet == null) {
            return false;
        }

        return _gridSet.listCheck(_position);
    }

    /**
     * unloads data
     */
    @Override
    public void unload() {
        // Releases grid data in the grid set; it does not check `_gridSet` for null as `hasData`
        // does.
        _gridSet.unload();
    }

    /**
     * Bounds of the grid at the current position, so the extent can change while playing.
     */
    public WorldRect getExtent() {
        return _gridSet.getExtent(_position);
    }

    /**
     * The extent always comes from the grid set, so the value passed here is not stored.
     */
    public void setExtent(WorldRect extents) {

    }

    /**
     * Created on first call as a manager entry named "Gridded Data" and shown on the map; later
     * calls return the same object.
     */
    public MapIdentifier getMapIdentifier() {
        if (_mapId == null) {
            _mapId = new MapIdentifier(getIdentifier());
            _mapId.setName("Gridded Data");
            _mapId.setMapShown(true);
            _mapId.setIsManager(true);
        }
        return _mapId;
    }

    public void setMapIdentifier(MapIdentifier id) {
    }

    public void setMaximumValue(double max) {
        _gridSet.setMaximumElevation(max);
    }

    public void setMinimumValue(double min) {
        _gridSet.setMinimumElevation(min);
    }

    /**
     * When overridden, `init` passes false to `setup`, so the stored min/max are not recomputed.
     */
    public void setMinMaxOverridden(boolean overridden) {
        _gridSet.setMinMaxOverridden(overridden);
    }

    public boolean isMinMaxOverridden() {
        return _gridSet.isMinMaxOverridden();
    }

    /**
     * Raw grid set minimum, ignoring any clipping; compare `getMinimumElevation`.
     */
    public double getMinimumValue() {
        return _gridSet.getMinimumElevation();
    }

    /**
     * returns the minimum elevation of the data
     */
    public double getMinimumElevation() {

        // With auto contour off and a min clipping set, the clipping value wins. For example,
        // clipping at 0 with grid minimum -3.5 returns 0; without clipping it returns -3.5.
        if (_glyphDataRec != null && !_glyphDataRec.getAutoContour()) {

            Clipping minClip = _glyphDataRec.getColorContour().getMinClipping();

            if (minClip != null) {
                return minClip.getValue();
            }
        }

        return _gridSet.getMinimumElevation();
    }

    public double getMaximumValue() {
        return _gridSet.getMaximumElevation();
    }

    /**
     * returns the maximum elevation of the data
     */
    public double getMaximumElevation() {

        // Same rule as the minimum, using the max clipping value when auto contour is off.
        if (_glyphDataRec != null && !_glyphDataRec.getAutoContour()) {

            Clipping maxClip = _glyphDataRec.getColorContour().getMaxClipping();

            if (maxClip != null) {
                return maxClip.getValue();
            }
        }

        return _gridSet.getMaximumElevation();
    }

    public double getResolutionX() {
        return _gridSet.getResolutionX(_position);

    }

    public double getResolutionY() {
        return _gridSet.getResolutionY(_position);
    }

    public int getAreaWidth() {
        return _gridSet.getAreaWidth(_position);

    }

    public int getAreaHeight() {
        return _gridSet.getAreaHeight(_position);
    }

    /**
     * A negative infinite cell value is returned as Double.NEGATIVE_INFINITY, and any other float
     * widens to double.
     */
    public double getElevation(WorldPt pt) {

        float f = _gridSet.getValueAtPt(pt, _position);

        if (f == Float.NEGATIVE_INFINITY) {
            return Double.NEGATIVE_INFINITY;
        } else {
            return (double) f;
        }
    }

    /**
     * Row and column of the point in the current grid, in the order the grid set returns them.
     */
    public int[] getRowColAtPt(WorldPt wpt) {

        int[] xy = _gridSet.getRowColAtPt(wpt, _position);

        return xy;
    }

    /**
     * The record is created once and cached even when the first pathname cannot be parsed; in that
     * case it keeps the default contour from its constructor.
     */
    public GridGlyphDataRecord getDataRecord() {

        // create a new dataRecord if one does
        // not currently exist

        if (_glyphDataRec == null) {
            _glyphDataRec = new GridGlyphDataRecord();
            String pathName = _gridSet.getPathName(0);

            Vector pathNames = DSSPathname.parseDssPath(pathName);

            // A pathname with fewer than five parsed parts has no part to pick a contour from.
            if (pathNames == null || pathNames.size() < 5) {
                return _glyphDataRec;
            }

            // Index 2 is the third pathname part, the parameter, which chooses the contour type.
            String cpart = pathNames.get(2).toString();

            // Snow and precipitation parameters get the precipitation contour. ATI parameters and
            // any name containing TEMP, such as AIRTEMP, get the RGB contour, and every other name
            // keeps the default.
            if ("PRECIP".equals(cpart) || "COLD CONTENT".equals(cpart) || "INTERCEPTION".equals(cpart)
                    || "LIQUID WATER".equals(cpart) || "LWASS".equals(cpart) || "SWE".equals(cpart)) {
                _glyphDataRec.setColorContour(new PrecipColorContour());
            } else if ("ATI-COLD".equals(cpart) || "ATI-MELT".equals(cpart) || cpart.indexOf("TEMP") > -1) {
                _glyphDataRec.setColorContour(new RGBColorContour());
            }
        }
        return _glyphDataRec;
    }

    /**
     * The record is marked modified as soon as it is set, so a null argument fails at this point.
     * The colour ramp is redrawn only when the frame is in gridded data mode.
     */
    public void setDataRecord(GridGlyphDataRecord dataRec) {
        _glyphDataRec = dataRec;
        _glyphDataRec.setModified(true);

        // tell colorRamp to redraw if current mode is GriddedDataMode

        ClientMode mode = ClientApp.frame().getCurrentMode();

        if (mode instanceof GriddedDataMode) {
            ((GriddedDataMode) mode).updateColorRamp();
        }
    }

    /***************************************************************
     * interface Player Methods
     *****************************************************************/

    public int getPlaySize() {
        // Number of grids the player can step through.
        return getListSize();
    }

    /**
     * Calls to get the size of the list
     */
    public int getListSize() {
        return _gridSet.getListSize();
    }

    public String getTimeStep() {
        return _gridSet.getTimeStep();
    }

    /**
     * Builds the time label for the current frame from the fifth pathname part (index 4), and
     * returns null when the pathname has fewer than five parts.
     */
    public String getCurrentLocation() {

        String pathName = _gridSet.getPathName(_position);

        Vector pathNames = DSSPathname.parseDssPath(pathName);

        if (pathNames == null || pathNames.size() < 5) {
            return null;
        }

        String s = pathNames.elementAt(4).toString();

        if (VCRDebug.debug) {
            System.out.println(getName() + ".getCurrentLocation start with " + s);
        }

        // With UTC conversion on, a label of the form date:time is split at the first colon,
        // converted to local time by the grid set, shifted one hour if that date falls in daylight
        // time in the grid set's time zone, and reformatted with style 105. A label without a
        // colon is returned unchanged.
        if (_gridSet.getConvertUTC()) {
            int idx = s.indexOf(':');
            HecTime _converter = new HecTime();
            if (idx > -1) {
                _converter.set(s.substring(0, idx), s.substring(idx + 1));
                if (VCRDebug.debug) {
                    System.out.println(getName() + ".getCurrentLocation start with " + _converter.dateAndTime(105));
                }

                _converter = _gridSet.convertLocal(_converter);

                // adjust HecTime if it is in daylight savings time
                Date dt = _converter.getJavaDate(0);

                if (_gridSet._timeZone.inDaylightTime(dt)) {
                    if (VCRDebug.debug) {
                        System.out.println(getName() + ".getCurrentLocation in daylight savings");
                    }
                    _converter.add(60); // add 1 hour (60 minutes)
                }

                s = _converter.dateAndTime(105);
            }
        }

        if (VCRDebug.debug) {
            System.out.println(getName() + ".getCurrentLocation ret " + s);
        }

        return s;
    }

    /**
     * Get the current position of the player
     */
    public int getCurrentPosition() {
        // Index the player and per-grid getters use.
        return _position;
    }

    public List<String> getFileList() {
        return _gridSet.getFileList();
    }

    public String getDSSPath() {
        return _gridSet.getDSSPath();
    }

    public HecTime getStartTime() {
        return _gridSet.getStartTime();
    }

    public HecTime getEndTime() {
        return _gridSet.getEndTime();
    }

    public String getRelStartTime() {
        return _gridSet.getRelStartTime();
    }

    public String getRelEndTime() {
        return _gridSet.getRelEndTime();
    }

    public boolean isAbsoluteTime() {
        return _gridSet.isAbsoluteTime();
    }

    public boolean isUndefinedTimeWindow() {
        return _gridSet.isUndefinedTimeWindow();
    }

    public void setCoordinateInfo(CoordinateInfo ci) {
        _coordinateInfo = ci;
    }

    public CoordinateInfo getCoordinateInfo() {
        return _coordinateInfo;
    }

    /**
     * Absolute-time form. It always attaches the non-cached file manager, whatever the cache mode,
     * and marks the manager modified so the new selection is written on the next save.
     */
    public void setMapInfo(List fileNames, String pathNameFilter, HecTime beginTime, HecTime endTime, String interval) {

        _gridSet.setDSSManager(getDSSFileManager());
        _gridSet.setFileManager((RmiFileManager) ClientApp.app().getFileManager().getRemote());
        _gridSet.setWorkspace((RmiWorkspace) _Workspace.getRemote());
        _gridSet.setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
        _gridSet.setMapInfo(fileNames, pathNameFilter, beginTime, endTime, interval);
        setModified(true);
    }

    /**
     * Relative-time form of the previous method, with the same manager attachment and modified
     * flag.
     */
    public void setMapInfo(List fileNames, String pathNameFilter, String beginTime, String endTime, String interval) {

        _gridSet.setDSSManager(getDSSFileManager());
        _gridSet.setFileManager((RmiFileManager) ClientApp.app().getFileManager().getRemote());
        _gridSet.setWorkspace((RmiWorkspace) _Workspace.getRemote());
        _gridSet.setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
        _gridSet.setMapInfo(fileNames, pathNameFilter, beginTime, endTime, interval);
        setModified(true);
    }

    /**
     * Keeps the grid set's name in step with the manager's name.
     */
    public void setName(String name) {

        if (_gridSet != null) {
            _gridSet.setName(name);
        }

        super.setName(name);
    }

    /**
     * Keeps the grid set's description in step with the manager's description.
     */
    public void setDescription(String description) {

        if (_gridSet != null) {
            _gridSet.setDescription(description);
        }

        super.setDescription(description);
    }

    public void setDefaultAbsTimeWindow(HecTime startTime, HecTime endTime) {

        if (_gridSet != null) {
            _gridSet.setDefaultAbsTimeWindow(startTime, endTime);
        }
    }

    public void setDefaultRelTimeWindow(String startTime, String endTime) {

        if (_gridSet != null) {
            _gridSet.setDefaultRelTimeWindow(startTime, endTime);
        }
    }

    /**
     * Attaches the same collaborators as `setMapInfo` before reading the catalog; this does
     * nothing when there is no grid set.
     */
    public void loadCatalog() {

        if (_gridSet != null) {
            _gridSet.setDSSManager(getDSSFileManager());
            _gridSet.setFileManager((RmiFileManager) ClientApp.app().getFileManager().getRemote());
            _gridSet.setWorkspace((RmiWorkspace) _Workspace.getRemote());
            _gridSet.setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
            _gridSet.getCatalog();
        }

    }

    /**
     * Returns null without a grid set. Unlike `loadCatalog`, it does not set the workspace path.
     */
    public HecTime[] getCatalogTimes() {
        if (_gridSet != null) {
            _gridSet.setDSSManager(getDSSFileManager());
            _gridSet.setFileManager((RmiFileManager) ClientApp.app().getFileManager().getRemote());
            _gridSet.setWorkspace((RmiWorkspace) _Workspace.getRemote());
            return _gridSet.getCatalogTimes();
        }
        return null;
    }

    /**
     * The previous player is told to stop, and the loop spins without sleeping until it stops
     * processing, so two players never step `_position` together.
     */
    public void play(int startPos) {
        System.out.println("play: start at " + startPos);

        if (_player != null) {
            _player.stopPlay();

            // wait for the previous player to finish
            while (_player.isProcessing()) {

            }
        }

        _player = new GridDataPlayer(this);

        _player.setPriority(Thread.MIN_PRIORITY + 1);

        // The start is clamped to the last index; for example, 24 grids and a start of 30 give 23.
        // An empty list gives -1.
        if (startPos >= _gridSet.getListSize()) {
            startPos = _gridSet.getListSize() - 1;
        }
        // Set before `start` so the new thread begins at this index.
        _position = startPos;
        _player.start();
    }

    /**
     * Only signals the thread to stop; it does not wait for it to finish.
     */
    public void stop() {
        if (_player != null) {
            _player.stopPlay();
        }
    }

    /**
     * Ignored when no player thread is alive.
     */
    public void setPaused(boolean paused) {
        if (_player != null && _player.isAlive()) {
            System.out.println("setPaused: " + paused);
            _player.setPaused(paused);
        }
    }

    public void setCurrentPosition(int pos) {
        setMapPosition(pos);
    }

    /**
     * Accepts 0 through the list size inclusive and ignores other values. The position is stored
     * first because `getFileName` reads the file at `_position`.
     */
    public void setMapPosition(int pos) {

        if (pos > _gridSet.getListSize() || pos < 0) {
            return;
        }

        _position = pos;

        // read data to ensure loaded
        _gridSet.listCheck(_position);
        _gridSet.readDssFile(getFileName(), _position);

    }

    /**
     * fast forwards through the data
     */
    public void fastForward(int pos) {
        // The delay is lowered before the check, so it stays at 100 even when a player is already
        // running and no new one starts.
        System.out.println("GridDataManager: fastForward");

        setDelay(100);

        if (_player == null || !_player.isAlive()) {
            this.play(pos);
        } else {
            return;
        }
    }

    /**
     * sets the amount of time to wait inbetween each step
     */
    public void setDelay(int millis) {
        _delay = millis;
    }

    public int getDelay() {
        return _delay;
    }

    /**
     * Return the DSS filename.
     */
    public String getDSSFilename() {
        // DSS file of the grid at the current position.
        return _gridSet.getFileName(_position);
    }

    public String getFileName() {
        return getDSSFilename();
    }

    /**
     * return the pathname
     */
    public String getPathName() {
        return _gridSet.getPathName(_position);
    }

    /**
     * Reads model from a file
     *
     * @param id The name assigned to model
     * @return boolean that is true upon sucessful completion
     */
    public boolean readFile(Identifier id) {
        // Deserializes the saved fields into this instance. The class mapping reads records saved
        // under the hec.gridUtil.client name as hec.map.GridGlyphDataRecord.
        boolean success = true;
        HecFile file = id.getFile();
        System.out.println("opening " + file.getPath());
        try {
            BufferedReader input = file.getBufferedReader();
            AsciiDeserializer deser = new AsciiDeserializer(input);
            deser.addClassMapping("hec.gridUtil.client.GridGlyphDataRecord",
                    "hec.map.GridGlyphDataRecord");

            success = deser.deserializeObject(this);
            input.close();
        } catch (IOException e) {
            // On an I/O error the modified flag is left as it was and false is returned.
            printErrorMessage("Failed to open file " + id.getPath());
            return false;
        }

        // The modified flag is cleared even when parsing reports failure.
        setModified(false);
        if (success == false) {
            printErrorMessage("Failed to correctly read file " + id.getPath());
        }
        return success;
    }

    /**
     * writes the model to a file
     *
     * @param id The name assigned to model
     * @return boolean that is true upon sucessful completion
     */
    public boolean writeFile(Identifier id) {
        // A read-only manager is neither written nor passed to the superclass write.
        if (getReadOnly() == true) {
            System.out.println("File " + id.getFile().getPath() + " is marked readonly");
            return false;
        }
        super.writeFile(id);

        HecFile file = id.getFile();
        System.out.println("writing " + file.getPath());

        // Reloading is blocked while the file is written, so `reLoadFile` cannot read a
        // half-written file; both the error path and the success path re-enable it.
        setReloadOk(false);
        BufferedWriter out;
        try {
            out = file.getBufferedWriter();
            // A "System Name=" header and a blank line come before the serialized fields.
            out.write("System Name=" + this.getName());
            out.newLine();
            out.newLine();

            AsciiSerializer ser = new AsciiSerializer(out);
            ser.serializeObject(this);
            out.flush();
            out.close();
            file.save();
        } catch (IOException e) {
            setReloadOk(true);
            printMessage("Failed to open file " + id.getPath());
            return false;
        }
        setModified(false);
        setReloadOk(true);

        return true;
    }

    /**
     * calculates the min and max elevations
     */
    public void getMinMaxValues() {
        // After recomputing, the contour range is refreshed through the elevation getters, so
        // clipping values still apply when auto contour is off.
        _gridSet.getMinMaxValues();

        getDataRecord().getColorContour().setMinValue(getMinimumElevation());
        getDataRecord().getColorContour().setMaxValue(getMaximumElevation());
    }

    /***************************************************************************
     * convenience methods
     ***************************************************************************/

    /**
     * returns the filename from the filename + pathname combo
     */
    private String getFileName(String fileAndPath) {

        // Returns the text before the first '|'; input without a '|' makes `substring` throw
        // StringIndexOutOfBoundsException.
        if (fileAndPath == null) {
            return null;
        }

        return fileAndPath.substring(0, fileAndPath.indexOf('|'));
    }

    /**
     * Runs the conversion inside a progress dialog. Status and progress messages go to the dialog
     * wrapper set as the user interface, and `runComplete` puts the frame back when the conversion
     * ends.
     */
    public void convertToShg(HrapToShgOperationData data, GridDataManager outManager) {

        if (data == null) {
            return;
        }

        // A relative DSS file name is resolved against the workspace path, as for the other operations.
        if (!RMAIO.isFullPath(data.dssFile)) {
            data.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + data.dssFile;
        }

        RmiProgressImpl progress = null;
        final RemoteWrapper pdWrap = new RemoteWrapper();

        // create a progress bar dialog

        try {
            progress = new RmiProgressImpl(ClientApp.frame());
        } catch (RemoteException re) {
        }
        progress.makeCall();

        // In networked mode the dialog is exported so remote calls can report progress to it.
        if (ClientApp.app().networked) {
            progress.exportServer();
            pdWrap.setExported(true);
        }

        pdWrap.setRemote(progress);
        progress.addRemoteWrapper(pdWrap);
        setUserInterface(pdWrap);
        printStatus("Initializing...");

        final GridDataManager finalOutManager = outManager;
        final HrapToShgOperationData finalData = data;

        Runnable run = new Runnable() {

            @Override
            public void run() {

                _gridSet.setDSSManager(getDSSFileManager());

                int rv = 0;

                // A return of 0 means success; only then is the output manager saved under
                // "gridUtil", provided one was given.
                if ((rv = _gridSet.convertToShg(finalData, finalOutManager != null ? finalOutManager._gridSet : null,
                        pdWrap)) == 0) {
                    if (finalOutManager != null) {
                        ClientApp.Workspace().saveManager("gridUtil", finalOutManager);
                    }
                }
                if (rv != 0) {
                    printErrorMessage("Conversion Failed");
                    printStatus("Conversion Failed");
                    runComplete("Conversion Failed");
                } else {
                    printStatus("Conversion Complete");
                    printMessage("Conversion Complete");
                    setProgress(100);
                    runComplete("Conversion Complete");
                }

            }
        };
        // The conversion is handed to the progress dialog as a Runnable, and the dialog's call
        // starts it.
        progress.setConversion(run);
        progress.makeCall();
    }

    /**
     * expression operation; performs no calculation
     *
     * @param eod contains the expression equation and variables
     * @param v the gridDataManagers for each variable
     * @return Returns 0
     */
    public int expression(ExpressionOperationData eod, Vector v) {
        // A relative DSS file is made absolute against the workspace path, changing the caller's
        // object in place.
        if (!RMAIO.isFullPath(eod.dssFile)) {
            eod.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + eod.dssFile;
        }
        return _gridSet.expression(eod, v, null);
    }

    /**
     * Extract a watershed shape out of the gridded data
     *
     * @param data contains the output pathnames
     * @param outManager store output data in this gridDataManager
     * @return Returns 0 for sucess
     */
    public int extract(ExtractOperationData data, GridDataManager outManager) {

        // check if dss filename is full path

        if (!RMAIO.isFullPath(data.dssFile)) {
            // Rewrites the caller's data object in place, so it holds the absolute path afterward.
            data.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + data.dssFile;
        }

        int rv = 0;

        // The output manager inherits this manager's coordinate info and is saved only when the
        // extraction returns 0.
        if ((rv = _gridSet.extract(data, outManager != null ? outManager._gridSet : null)) == 0) {

            if (outManager != null) {
                outManager.setCoordinateInfo(getCoordinateInfo());
                ClientApp.Workspace().saveManager("gridUtil", outManager);
            }
        }

        return rv;
    }

    /**
     * Extract Gridded Time Series
     *
     * @param tsod contains the output pathnames
     * @param outManager store output data in this gridDataManager
     * @return Returns 0 for sucess
     */
    public int timeSeries(TimeSeriesOperationData tsod, GridDataManager outManager) {

        // Attaches the collaborators directly, without the workspace path or cache-mode choice
        // that `setup` uses.
        _gridSet.setFileManager((RmiFileManager) ClientApp.app().getFileManager().getRemote());
        _gridSet.setWorkspace((RmiWorkspace) _Workspace.getRemote());
        _gridSet.setDSSManager(getDSSFileManager());

        // check if dss filename is full path

        if (!RMAIO.isFullPath(tsod.dssFile)) {
            tsod.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + tsod.dssFile;
        }

        int rv = 0;

        // Same success rule as `extract`: the output gets this coordinate info and is saved only
        // when the result is 0.
        if ((rv = _gridSet.timeSeries(tsod, outManager != null ? outManager._gridSet : null)) == 0) {
            if (outManager != null) {
                outManager.setCoordinateInfo(getCoordinateInfo());
                ClientApp.Workspace().saveManager("gridUtil", outManager);
            }
        }

        return rv;

    }

    /**
     * Each input grid set gets this manager's DSS manager, file manager and workspace before the
     * static mosaic reads them, so their own settings are replaced.
     */
    public int mosaic(MosaicOperationData mod, GridDataManager[] inputManagers, GridDataManager outManager) {

        GridSet gridSets[] = new GridSet[inputManagers.length];

        for (int i = 0; i < gridSets.length; i++) {
            gridSets[i] = inputManagers[i]._gridSet;
            gridSets[i].setDSSManager(getDSSFileManager());
            gridSets[i].setFileManager((RmiFileManager) ClientApp.app().getFileManager().getRemote());
            gridSets[i].setWorkspace((RmiWorkspace) _Workspace.getRemote());
            gridSets[i].setWorkspacePath(ClientApp.Workspace().getWorkspacePath());
        }

        // check if dss filename is full path

        if (!RMAIO.isFullPath(mod.dssFile)) {
            mod.dssFile = ClientApp.Workspace().getWorkspacePath() + "/" + mod.dssFile;
        }

        int rv = 0;

        // A result of 0 means success; only then is the output manager given the coordinate info
        // and saved.
        if ((rv = GridSet.mosaic(mod, gridSets, outManager != null ? outManager._gridSet : null)) == 0) {
            if (outManager != null) {
                outManager.setCoordinateInfo(getCoordinateInfo());
                ClientApp.Workspace().saveManager("gridUtil", outManager);
            }
        }

        return rv;
    }

    public GridSet getGridSet() {
        return _gridSet;
    }

    /**
     * Called when a conversion ends, setting the user interface back from the progress dialog to
     * the main frame.
     */
    public void runComplete(Object obj) {
        setUserInterface(ClientApp.frame());
    }

    public void setIsNegative(boolean b) {
        _isNegative = b;
    }

    public boolean isNegative() {
        return _isNegative;
    }

    public void refreshData() {
        _gridSet.refreshData();
    }

    /**
     * Reads only when reloading is allowed (never during `writeFile`), and runs `init` only after
     * a successful read.
     */
    public boolean reLoadFile(Identifier id) {
        boolean b = false;
        if (getReloadOk() == true) {
            b = this.readFile(id);
        }

        if (b == true) {
            init();
        }

        return b;
    }

    /**
     * Same as the other form, using this manager's own identifier.
     */
    public boolean reLoadFile() {
        boolean b = false;
        if (getReloadOk() == true) {
            b = this.readFile(_identifier);
        }

        if (b == true) {
            init();
        }

        return b;
    }

    /**
     * Enables or disables UTC conversion using a fixed offset; `getCurrentLocation` applies it to
     * labels.
     */
    public void setConvertUTC(boolean b, int offset) {
        _gridSet.setConvertUTC(b, offset);
    }

    /**
     * Same as the offset form but with a time zone, which also decides the daylight-time shift in
     * `getCurrentLocation`.
     */
    public void setConvertUTC(boolean b, TimeZone tz) {
        _gridSet.setConvertUTC(b, tz);
    }

    public boolean getConvertUTC() {
        return _gridSet.getConvertUTC();
    }

    public boolean isShown() {
        return _isShown;
    }

    public void setShown(boolean b) {
        _isShown = b;
    }

    public void setIsCWMSGridSet(boolean cwmsGridSet) {
        _gridSet.setIsCWMSGridSet(cwmsGridSet);
    }

    public boolean isCWMSGridSet() {
        return _gridSet.isCWMSGridSet();
    }

    public void setTimeZone(TimeZone tz) {
        _gridSet.setTimeZone(tz);
    }

    public void setTimezoneOffset(int tzOffset) {
        _gridSet.setTimezoneOffset(tzOffset);
    }

    public void setInstantaneous(boolean instantaneous) {
        _gridSet.setInstantaneous(instantaneous);
    }

    public boolean isInstantaneous() {
        return _gridSet.isInstantaneous();
    }

    public void setCWMSFilePrefix(String filePrefix) {
        _gridSet.setCWMSFilePrefix(filePrefix);
    }

    public String getCWMSFIlePrefix() {
        return _gridSet.getCWMSFilePrefix();
    }

    /**
     * Name of the DSS data type of the first grid. An empty string means there is no grid, no grid
     * info or no matching type code.
     */
    public String getDataType() {

        GridData data = _gridSet.getFirstGrid();
        if (data == null) {
            return "";
        }

        GridInfo info = data.getGridInfo();
        if (info == null) {
            return "";
        }

        int type = info.getDataType();

        DssDataType dataType = DssDataType.fromInt(type);

        if (dataType == null) {
            return "";
        }

        return dataType.toString();
    }

    /**
     * returns the object for the specified field
     */
    public Object getFieldObject(Field fld) {
        // Reflective read used by the ASCII serializer; when this class cannot access the field,
        // the superclass is asked instead.
        try {
            Object obj = fld.get(this);
            return obj;
        } catch (IllegalAccessException ex) {
            return super.getFieldObject(fld);
        }
    }

    /**
     * sets the value for the specified value
     *
     * @returns true if it set the field, return false otherwise
     */
    public boolean setFieldObject(Field fld, Object fobj) {
        // Reflective write used by the ASCII deserializer. Both an access failure and a value of
        // the wrong type fall back to the superclass, whose result is returned.
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException ex) {
            return super.setFieldObject(fld, fobj);
        } catch (java.lang.IllegalArgumentException ex) {
            return super.setFieldObject(fld, fobj);
        }
    }

}
