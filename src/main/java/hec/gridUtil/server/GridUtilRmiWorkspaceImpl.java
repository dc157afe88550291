/*
 * Keeps the time window, map extents and displayed grid set of a remotely shared workspace and
 * round-trips them through a key=value text file. load reads the file named by the identifier
 * through readConfiguration, which passes MapBegin and ManagerProxyBegin blocks to inherited
 * readers that share the same reader, then builds default data lists. saveWorkspace writes the
 * same keys, map blocks and manager proxies back through writeConfiguration. closeWorkspace(user)
 * saves before dropping the user. Only when no users remain on a non-local workspace does it
 * unbind the registry name.
 */
package hec.gridUtil.server;

import hec.gridUtil.GridUtilRmiWorkspace;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.map.GlyphDataRecord;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.model.ManagerProxy;
import hec.server.RmiDataListContainerImpl;
import hec.server.RmiWorkspaceImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * GridUtilRmiWorkspaceImpl is an extension of the RmiWorkspaceImpl.
 * It reads and writes the GridUtil workspace configuration file.
 * A HecFile is parsed and GridUtil specific parts of the workspace
 * are created.
 * Parts of the workspace that are not GridUtil specific are delegated
 * to the RmiWorkspaceImpl class.
 *
 */
public class GridUtilRmiWorkspaceImpl extends RmiWorkspaceImpl implements GridUtilRmiWorkspace {
    /**
     * Start and end of the time window as free text. "undefined" stays in place when the file has
     * no StartTime or EndTime key, and it is then written back out verbatim.
     */
    private String _startTime = "undefined";
    private String _endTime = "undefined";
    /**
     * Tells how the start and end strings are to be read. It is parsed from the AbsoluteTime key
     * with Boolean, so any value other than a case-insensitive "true" gives false.
     */
    private boolean _isAbsoluteTime = false;
    /**
     * Null until set or read; while it is null, no DisplayedGridSet line is written.
     */
    private String _displayedGridSet = null;
//==============================================================================
    public GridUtilRmiWorkspaceImpl(int port) throws java.rmi.RemoteException{
        super(port);
        _typeOfWorkspace = "gridUtil";
    }
//==============================================================================
    public GridUtilRmiWorkspaceImpl(Integer port) throws java.rmi.RemoteException{
        // Unboxes the port, so a null Integer throws NullPointerException here.
        this(port.intValue());
    }
//==============================================================================
    public GridUtilRmiWorkspaceImpl(String user, Identifier id) throws java.rmi.RemoteException{
        // Binds to port 8089, then records the identifier and makes the given user both the lock
        // holder and a listed user.
        this(8089);
        this.setIdentifier(user, id);
        this._lockedBy = user;
        // A failure from addUser is only printed, so construction still completes.
        try {
            this.addUser(user);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace(System.out);
        }
    }
//==============================================================================
// Initial Workspace load from the identifier's file.
    @Override
    public boolean load()
        {
        // Returns false only when the identifier has no file. An unreadable file or a read error
        // still yields true, because readConfiguration returns or logs without reporting back.
        HecFile file = identifier.getFile();
        if (file != null)
            {
            readConfiguration(file);
            return true;
            }
        return false;
        }
//==============================================================================
// implements the Remote interface for external use
    @Override
    public void saveWorkspace(String user) throws java.rmi.RemoteException{
        // Without a file nothing is written and the caller gets no exception. A write failure
        // instead surfaces as the RemoteException thrown by writeConfiguration.
        HecFile file = identifier.getFile();
        if (file != null) {
            System.out.println("Save the Workspace "+ getName());
            this.writeConfiguration(file);
            
        }
        else {
            System.out.println("Workspace "+ getName() +" not Saved.");
        }
    }

//==============================================================================
// implements the Remote interface for external use
    @Override
    public void closeWorkspace(String user) throws java.rmi.RemoteException{
        System.out.println("Save and Close the Workspace");
        // Saving comes first so the file is current before this user leaves. If the save throws,
        // the user is not removed.
        this.saveWorkspace(user);
        this.removeUser(user);
        // Only the last user to leave triggers cleanup. A remote workspace is then unbound from
        // the RMI registry under stringUrl plus its name, and any failure there is printed, not
        // thrown.
        if (this._listOfUsers.size() < 1) {
            if (_local == false) { // if it's remote and no one left
                try {
                    Naming.unbind(stringUrl+getName());
                }
                catch (Throwable e) {
                    System.out.println("Exception trying to Close the Workspace");
                    System.out.println(e.getMessage() + "...." + e.toString());
                    e.printStackTrace(System.out);
                }
            }
            System.gc();
        }
    }
//==============================================================================
// This method is for getting the pertinent parts of a GridUtilRmiWorkspace
// file into the GridUtilRmiWorkspace object.
// default values stored in the GridUtilRmiWorkspaces object are retained
// if they are not in the file.
    protected synchronized void readConfiguration(HecFile file)
        {
        // A null or unreadable file leaves every field unchanged and also skips
        // createDefaultDataLists.
        if (file == null)
            return;
        
        if (!file.canRead()) return;
        
        BufferedReader input = file.getBufferedReader();
        // When the rmiworkspace debug channel is on, each trimmed line is echoed to standard
        // output.
        boolean save = Logger.canDebug("rmiworkspace");
        try {
            String line;
            line = input.readLine();
            while (line != null) {
                line = line.trim();
                if (save) {
                    System.out.println(line);
                }
                // Block markers are matched anywhere in the line. The block reader consumes lines
                // from the same reader, so this loop resumes after wherever that reader stopped.
                if (line.indexOf("MapBegin") > -1) {
                    this.readMap(input);
                }
                else if (line.indexOf("ManagerProxyBegin") > -1) {
                    this.readManagerProxy(input);
                }
                else {
                    // Other lines are split on '=' into a key and a value; keys not listed below
                    // are ignored.
                    String type = RMAIO.getType(line, "=");
                    String param = RMAIO.getParam(line, "=");
                    if (type.equals("WorkspaceName")) {
                        this.setName(param);
                        identifier.setName(param);
                    }
                    else if (type.equals("WorkspaceDescription")) {
                        identifier.setDescription(param);
                    }
                    else if (type.equals("Extents")) {
                        // Expects four comma-separated numbers in west, east, south, north order,
                        // while WorldRect takes them as west, north, east, south. For example,
                        // Extents=-90,-80,30,40 gives w=-90, n=40, e=-80, s=30. Fewer than four
                        // tokens or a non-number throws, which ends the whole read at the catch
                        // below.
                        StringTokenizer st = new StringTokenizer(param, ",");
                        String west = st.nextToken();
                        String east = st.nextToken();
                        String south = st.nextToken();
                        String north = st.nextToken();
                        double w = (new Double(west)).doubleValue();
                        double e = (new Double(east)).doubleValue();
                        double s = (new Double(south)).doubleValue();
                        double n = (new Double(north)).doubleValue();
                        _extents = new WorldRect(w, n, e, s);
                    }
                    else if (type.equals("StartTime")) {
                        _startTime = param;
                    }
                    else if (type.equals("EndTime")) {
                        _endTime = param;
                    }
                    else if (type.equals("AbsoluteTime")) {
                        _isAbsoluteTime = (new Boolean(param)).booleanValue();
                    }
                    else if (type.equals("DisplayedGridSet")) {
                        _displayedGridSet = param;
                    }
                }
                line = input.readLine();
            }
            input.close();
        }
        catch (Exception e) {
            // Any exception stops reading at that line. Keys already read keep their new values
            // and the rest keep their old ones.
            System.out.println("Error reading in GridUtil data file  " + e);
        }
        // Runs after both a full read and a failed one.
        createDefaultDataLists(this.getDataListContainer());
    }

//==============================================================================
// write out RmiWorkspace and other child ( maps, manager proxies )
// objects
    protected synchronized void writeConfiguration(HecFile file) throws RemoteException{
        try {
            BufferedWriter out = file.getBufferedWriter();
            // Keys are spelled as readConfiguration looks for them, so a saved file loads back
            // into the same fields.
            lineWrite(out, "WorkspaceName="+identifier.getName());
            lineWrite(out, "WorkspaceDescription="+identifier.getDescription());
            String extents, west, east, south, north;
            west = Double.toString(_extents.w);
            east = Double.toString(_extents.e);
            south = Double.toString(_extents.s);
            north = Double.toString(_extents.n);
            // Double.toString of negative infinity is "-Infinity", so the Extents line is left out
            // only when all four bounds are negative infinity. A later read then keeps whatever
            // extents the workspace already had.
            if (!west.equalsIgnoreCase("-infinity")
                    || !east.equalsIgnoreCase("-infinity")
                    || !south.equalsIgnoreCase("-infinity")
                    || !north.equalsIgnoreCase("-infinity")) {
                extents = "Extents=" + west + "," + east + ","
                        + south + "," + north;
                lineWrite(out, extents);
            }
            lineWrite(out, "StartTime=" + _startTime);
            lineWrite(out, "EndTime=" + _endTime);
            lineWrite(out, "AbsoluteTime=" + _isAbsoluteTime);
            if (_displayedGridSet != null) {
                lineWrite(out, "DisplayedGridSet=" + _displayedGridSet);
            }
            // Each map becomes a blank line plus a MapBegin to MapEnd block. It holds a nested
            // GlyphDataRecord block, written by the record itself, when the map has one.
            for (int ii = 0; ii < _mapIdentifiers.size(); ii++) {
                MapIdentifier mapId = (MapIdentifier)_mapIdentifiers.elementAt(ii);
                lineWrite(out, "");
                lineWrite(out, "MapBegin");
                lineWrite(out, "Name=" + mapId.getName());
                lineWrite(out, "Description=" + mapId.getDescription());
                lineWrite(out, "Path=" + mapId.getFile().getPath());
                lineWrite(out, "Shown=" + mapId.getMapShown());
                lineWrite(out, "Class=" + mapId.getClassName());
                GlyphDataRecord rec = mapId.getGlyphDataRecord();
                if (rec != null) {
                    lineWrite(out, "GlyphDataRecordBegin");
                    rec.write(out);
                    lineWrite(out, "GlyphDataRecordEnd");
                }
                lineWrite(out, "MapEnd");
            }
            // Each manager proxy writes its own lines into the same writer after all map blocks.
            for (int ii=0; ii< _managerProxys.size();ii++) {
                ManagerProxy proxy = (ManagerProxy)_managerProxys.elementAt(ii);
                proxy.write(out);
            }
            out.flush();
            out.close();
            // The file's own save runs only after the writer has been flushed and closed.
            file.save();
        }
        catch (Exception e) {
            System.out.println("Exception trying to write configuration");
            System.out.println(e.getMessage() + "...." + e.toString());
            e.printStackTrace(System.out);
            // Failures are printed and rethrown as a RemoteException with the cause attached, so
            // remote callers of saveWorkspace see them.
            throw new RemoteException("Exception trying to write configuration", e);
        }
    }

//==============================================================================
    @Override
    protected void closeWorkspace() {
        // Tells the data list container that the workspace is closing; a RemoteException from it
        // is dropped.
        RmiDataListContainerImpl rdlc = getDataListContainer();
        try {
            rdlc.workspaceClosing();
        }
        catch(RemoteException re) {}
    }
//==============================================================================
// Method that sets the time window
//
    @Override
    public void setTimeWindow(String start, String end, boolean isAbsolute) throws java.rmi.RemoteException {
        // Values are stored as given, without checks, and writeConfiguration later writes them
        // verbatim.
        _startTime = start;
        _endTime = end;
        _isAbsoluteTime = isAbsolute;
    }
//==============================================================================
// Method to return boolean describing the type of time window
//
    @Override
    public boolean isAbsoluteTimeWindow() throws java.rmi.RemoteException {
        return _isAbsoluteTime;
    }
//==============================================================================
// Method to return an array of strings representing the time window
//
    @Override
    public String[] getTimeWindow() throws java.rmi.RemoteException {
        // Builds a new two-element array, start then end, on each call.
        String[] times = new String[2];
        times[0] = _startTime;
        times[1] = _endTime;
        return times;
    }
    
    @Override
    public String getDisplayedGridSet() throws java.rmi.RemoteException {
        return _displayedGridSet;
    }

    @Override
    public synchronized boolean setDisplayedGridSet(String user, String gridSetName)
            throws java.rmi.RemoteException {
        // Accepts any name, null included, and reports true in every case. A null name drops the
        // DisplayedGridSet line on the next save.
        _displayedGridSet = gridSetName;
        return true;
    }
}
