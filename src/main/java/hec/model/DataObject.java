package hec.model;

/**
 * An object that a data storage keeps.
 */
public interface DataObject
{
}
