package hec.server;

/**
 * What a remote file reports about itself in one call.
 */
public class RmiFileInfo implements java.io.Serializable
{
}
