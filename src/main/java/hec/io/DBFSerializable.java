/*
 * The methods a class supplies so its objects can be kept as DBF records: its mapping, its tag
 * names, its id, and the values of its own fields.
 */
package hec.io;

import java.lang.reflect.Field;

/**
 * An object that DBFDataStorage keeps as one record of a DBF file. The class needs a public
 * no-argument constructor; its mapping ties each Java field to a DBF field (entry 0 being the
 * numeric id) and names the tags.
 */
public interface DBFSerializable
{
	/** name of the tag that orders the records by id */
	String getIDTag();

	/** name of the tag on the upper-cased name, or null */
	String getNameTag();

	DBFMappingClass getMappingInformation();

	void setId(long id);

	long getId();

	/** the value of one of this object's own fields */
	Object getFieldObject(Field field);
}
