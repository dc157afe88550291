package hec.model;

/**
 * A structured data object that a data storage lists.
 */
public interface DataStruct extends DataObject
{
}
