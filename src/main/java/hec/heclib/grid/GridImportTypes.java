package hec.heclib.grid;

/**
 * Marks a window that imports grid files into records.
 */
public interface GridImportTypes
{
}
