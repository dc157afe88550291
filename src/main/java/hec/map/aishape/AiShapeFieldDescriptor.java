/*
 * A dbf field descriptor whose only change is toString, so it shows as its field name wherever it
 * is turned into text.
 */
package hec.map.aishape;

import hec.io.dbf.DBFFieldDescriptor;

/**
 * One attribute field of a shapefile's .dbf table: name, type (C text, N number, F float,
 * L logical, D date), width and decimals. Shown by its name.
 */
public class AiShapeFieldDescriptor extends DBFFieldDescriptor {

	public AiShapeFieldDescriptor(String name, char type, int len, int dec) {
		super(name, type, len, dec);
	}

	public String toString() {
		return fieldName;
	}
}
