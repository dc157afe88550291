package hec.io;

/**
 * An edit lock a user holds on a remote file.
 */
public class FileLock implements java.io.Serializable
{
}
