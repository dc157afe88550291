/*
 * Defines a fixed four-field DBF layout: a 6-digit numeric ID, a 64-character name and two memo
 * fields, plus an ID tag and an upper-cased name tag that both skip deleted records. The
 * constructor runs init, which fills the name list, the field-info container and the tag
 * container, then copies the container's descriptors into the inherited descriptor list. The
 * builder methods then create queries, index sets and record sets keyed on one of the two tags and
 * covering every field name.
 */
package hec.io.dbf;

import codebase.Error4usage;

import java.io.Serializable;
import java.util.Vector;

/**
 * DBF header with ID, name, description and object fields, plus ID and name 
 * tag indexes.
 *
 */
public class AsciiSerializableDbfHeader extends AbstractDBFHeader {

	static final long serialVersionUID = 3436057734687859510L;
	public static final String TAG_NAME = "TAG_NAME";
	public static final String TAG_ID = "TAG_ID";
	public static final String FIELD_ID = "F_ID";
	public static final String FIELD_NAME = "F_NAME";
	public static final String FIELD_DESC = "F_DESC";
	public static final String FIELD_OBJ = "F_OBJ";
	/**
	 * Kept in the same order as the adds to _f4infoC, so getFieldNames lines up with the
	 * descriptors.
	 */
	protected Vector _fieldNames = new Vector();
	protected Field4infoContainer _f4infoC = new Field4infoContainer();
	protected Tag4infoContainer _tag4infoC = new Tag4infoContainer();
	
	
	public AsciiSerializableDbfHeader() {
		init();
	}
	/**
	 * initializes some internal values
	 *
	 */
	protected void init() {
		_fieldNames.add(FIELD_ID);
		_fieldNames.add(FIELD_NAME);
		_fieldNames.add(FIELD_DESC);
		_fieldNames.add(FIELD_OBJ);
		try {
			_f4infoC.add(FIELD_ID, 'N', 6, 0, false);
			_f4infoC.add(FIELD_NAME, 'C', 64, 0, false);
			_f4infoC.add(FIELD_DESC, 'M', 0, 0, false);
			_f4infoC.add(FIELD_OBJ, 'M', 0, 0, false);
			
			_tag4infoC.add(TAG_ID, FIELD_ID, ".NOT. DELETED()", (byte) 20, false);
			_tag4infoC.add(TAG_NAME, "UPPER(" + FIELD_NAME + ")", ".NOT. DELETED()", (byte) 0, false);
			
		} catch (Error4usage e4u) {
			System.out.println("Error creating AsciiSerializable Field4info. " + e4u.getMessage());
		}
		// Runs after the adds so the inherited descriptor list mirrors _f4infoC, whatever it holds
		// at this point.
		_fieldDescriptors.addAll(_f4infoC.getFieldDescriptors());
	}
	/**
	 * @return the _tag4infoC
	 */
	public Tag4infoContainer getTag4infoContainer() throws Error4usage{
		return _tag4infoC;
	}
	/* (non-Javadoc)
	 * @see hec.io.dbf.DBFHeader#getFieldNames()
	 */
	@Override
	public String[] getFieldNames() {
		// Returns a new array each call, in init order: F_ID, F_NAME, F_DESC, F_OBJ.
		String[] fieldNames = new String[_fieldNames.size()];
		_fieldNames.toArray(fieldNames);
		return fieldNames;
	}
	/**
	 * After init this yields TAG_ID then TAG_NAME, following the container's order.
	 */
	public String[] getTags() {
		String[] tags = new String[_tag4infoC.size()];
		for (int ii=0; ii<tags.length; ii++) {
			 Tag4defineData tag = _tag4infoC.get(ii);
			 tags[ii] = tag.name;
		}
		return tags;
	}
	public Field4infoContainer getField4infoContainer() {
		return _f4infoC;
	}
	
	public DbfRecordQuery buildDbfRecordIdQuery() {
		DbfRecordQuery query = new DbfRecordQuery(TAG_ID, getFieldNames());
		return query;
	}
	public DbfRecordQuery buildDbfRecordIdQuery(Serializable[] indexTagKeys) {
		DbfRecordQuery query = new DbfRecordQuery(TAG_ID, indexTagKeys, getFieldNames());
		return query;
	}

	/**
	 * Keys are matched against the name tag, whose expression is the upper-cased name.
	 */
	public DbfRecordQuery buildDbfRecordNameQuery(Serializable[] indexTagKeys) {
		DbfRecordQuery query = new DbfRecordQuery(TAG_NAME, indexTagKeys, getFieldNames());
		return query;
	}
	public DefaultDbfRecordIndexSet buildDbfRecordIndexSet(Serializable[] indexTagKeys) {
		DefaultDbfRecordIndexSet set = new DefaultDbfRecordIndexSet(TAG_ID, indexTagKeys);
		return set;
	}
	public DbfRecordSet buildDbfRecordSet() {
		DbfRecordSet recordSet = new DefaultDbfRecordSet(TAG_ID,getFieldNames(), 0);
		return recordSet;
	}
}
