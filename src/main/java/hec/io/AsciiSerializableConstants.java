package hec.io;

/**
 * Marks the storages of ascii-serialized objects.
 */
public interface AsciiSerializableConstants
{
}
