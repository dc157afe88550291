package hec.io.dbf;

/**
 * Marks the classes working on DBF files.
 */
public interface DbfConst
{
}
