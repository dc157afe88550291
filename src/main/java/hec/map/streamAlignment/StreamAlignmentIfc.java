/*
 * Declares the operations a stream alignment map object offers: registering ModifiableListener
 * objects, exposing its reaches, nodes and junctions as Vectors, creating new elements, nodes and
 * junctions, and finding reaches, nodes and junctions by world point with a tolerance, by name, by
 * id or by index. Connecting, deleting and locking calls take thresholds, names or flags, and
 * drawing settings come back as a StreamAlignmentProps.
 */
package hec.map.streamAlignment;

import hec.event.ModifiableListener;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.util.Vector;

/**
 * Any implementation must also satisfy StreamAlignmentNodeIfc and MapObjectInterface, so it can be
 * passed to code written against either of those types.
 */
public interface StreamAlignmentIfc extends StreamAlignmentNodeIfc, MapObjectInterface {

    /**
     * add the specified ModifiableListener to the list of ModifiableListeners listening to this.
     * 
     * @param ml the ModifiableListener to add to this
     */
    public void addModifiableListener(ModifiableListener ml);

    /**
     * remove the specified ModifiableListener from the list of ModifiableListeners listening to this.
     * 
     * @param ml the ModifiableListener to remove from this
     */

    public void removeModifiableListener(ModifiableListener ml);

    public void connectAlignment(double threshold);

    public Vector getElementVector();

    public Vector getNodeVector();

    /**
     * StreamAlignmentDrwPro is one StreamAlignmentProps implementation; it keeps per-scale
     * StreamAlignmentDPData entries sorted, with the default, highest-scale entry last.
     */
    public StreamAlignmentProps getDrawProp();

    public Vector getJunctionVector();

    public StreamElement newStreamElement();

    /**
     * A node is created for a given StreamElement, so the caller must already hold the element the
     * node belongs to.
     */
    public StreamNode newStreamNode(StreamElement se);

    public void deleteStreamNode(StreamNode sn);

    public StreamJunction newStreamJunction();

    public StreamElement findNearestReach(WorldPt pt, WorldPt prevPT);

    public StreamElement findNearestReach(WorldPt pt, WorldPt prevPT, double[] nearestDistance);

    public StreamElement findReach(WorldPt wPt, double toler);

    public StreamElement findReach(WorldPt wpt, double toler, StreamElement se);

    public StreamElement findReach(String name);

    public StreamElement findReach(int id);

    public boolean deleteReach(String name);

    public boolean deleteAll();

    public StreamElement getReach(int index);

    public StreamJunction getJunction(int index);

    public StreamElement createReach(StreamPolyLine spline, double toler);

    public void connectReach(StreamElement reach, double threshold);

    public boolean connectNode(StreamElement reach, StreamNode node, double threshold);

    public void updateJunctionLocations();

    public StreamNode findStreamNode(StreamElement se, WorldPt location, double toler);

    public StreamNode findNearestStreamNode(StreamElement se, WorldPt location);

    public StreamNode findDownstreamNode(StreamElement element, double elevation);

    public StreamNode findUpstreamNode(StreamElement element, double elevation);

    public void setModified(boolean val);

    public boolean removeReachFromJunction(String reachName, boolean deleteJunc);

    public boolean setLocked(int newValue);

    public String getStreamSegmentsByNodes(Vector selectedNodes, Vector selectedSegs, Vector selectedJuncs);

    public StreamJunction findStreamJunction(StreamElement se, WorldPt location, double toler);

    public int getNextLineIndex();

    public String getNextDefaultElementName();

}
