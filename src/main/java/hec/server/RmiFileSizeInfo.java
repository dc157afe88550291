package hec.server;

/**
 * A remote file's size and time, reported in one call.
 */
public class RmiFileSizeInfo implements java.io.Serializable
{
}
