package hec.io.dbf;

/**
 * A set of DBF records in the order of a tag.
 */
public interface DbfRecordSet
{
}
