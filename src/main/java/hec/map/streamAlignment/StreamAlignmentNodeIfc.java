package hec.map.streamAlignment;

/**
 * The node side of a stream alignment contract; StreamAlignmentIfc adds the reach editing.
 */
public interface StreamAlignmentNodeIfc
{
}
