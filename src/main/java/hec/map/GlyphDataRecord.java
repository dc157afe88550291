/*
 * Saves and restores a glyph's settings by reflection. write walks the record's class and its
 * superclasses down to Observable and writes each non-static, non-transient field of primitive,
 * String, Color or Font type. read parses the same lines, sets the matching fields and keeps every
 * pair for copyTo. Observers learn of changes only through Observable: setModified(true) raises
 * its changed flag, and a later notifyObservers call delivers the change and clears the flag.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Observable;

import rma.util.RMAIO;

/**
 * The drawing settings of one map glyph. Observers (the glyph, its legend) are told when the
 * settings change: setModified(true) marks the record changed, and notifyObservers then reaches
 * them. The settings are written as "field=value" lines of the record's own fields (numbers,
 * flags, text, colours and fonts, a font as "name-STYLE-size") and read back the same way.
 */
public class GlyphDataRecord extends Observable implements Serializable {
	/**
	 * Transient, so it is neither written nor serialized.
	 */
	protected transient boolean _modified = false;
	/** the "name=value" lines read, kept for a record of another class (see copyTo) */
	protected transient java.util.Properties _readValues;

	public GlyphDataRecord() {
	}

	public boolean isModified() {
		return _modified;
	}

	public void setModified(boolean modified) {
		_modified = modified;
		// Only true touches Observable; setModified(false) leaves a pending change flag set.
		if (modified) {
			setChanged();
		}
	}

	/** writes the record's fields, one "name=value" line each */
	public void write(BufferedWriter out) throws IOException {
		Class c = getClass();
		// Stops before Observable so its internal fields are never written; a subclass's fields
		// come before those of its superclasses.
		while (c != null && c != Observable.class) {
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				if (!isWritten(f)) {
					continue;
				}
				try {
					f.setAccessible(true);
					Object value = f.get(this);
					// A null value writes no line, so reading leaves that field unchanged.
					if (value == null) {
						continue;
					}
					if (value instanceof Color) {
						// getRGB packs alpha with the colour, and read rebuilds the colour with
						// alpha kept.
						value = Integer.toString(((Color) value).getRGB());
					} else if (value instanceof Font) {
						Font font = (Font) value;
						// The array index is the Font style value: 0 plain, 1 bold, 2 italic, 3
						// both. This gives e.g. Dialog-BOLD-12, which Font.decode reads back.
						value = font.getName() + "-" + new String[] {"PLAIN", "BOLD", "ITALIC", "BOLDITALIC"}[font.getStyle()] + "-" + font.getSize();
					}
					out.write(f.getName() + "=" + value);
					out.newLine();
				} catch (IllegalAccessException e) {
					System.out.println("GlyphDataRecord.write: " + f.getName() + " " + e);
				}
			}
			c = c.getSuperclass();
		}
	}

	/** reads "name=value" lines up to the line "GlyphDataRecordEnd" (or the end) */
	public void read(BufferedReader in) throws IOException {
		String line = in.readLine();
		// The end marker may appear anywhere in a trimmed line, and the marker line itself is
		// consumed.
		while (line != null && line.trim().indexOf("GlyphDataRecordEnd") < 0) {
			line = line.trim();
			int idx = line.indexOf('=');
			// A line with no '=' or an empty name is skipped; the value is everything after the
			// first '=', so it may itself contain '='.
			if (idx > 0) {
				if (_readValues == null) {
					_readValues = new java.util.Properties();
				}
				// Kept even when no field of this class matches, so copyTo can later apply it to a
				// record of a subclass.
				_readValues.setProperty(line.substring(0, idx), line.substring(idx + 1));
				setField(line.substring(0, idx), line.substring(idx + 1));
			}
			line = in.readLine();
		}
	}

	/**
	 * Gives target the values this record was read with (a workspace reads every record as a
	 * plain GlyphDataRecord; the glyph then takes the values into a record of its own kind).
	 * Returns target.
	 */
	public GlyphDataRecord copyTo(GlyphDataRecord target) {
		if (_readValues != null) {
			java.util.Iterator it = _readValues.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				// The target's own class decides which keys take effect; setField ignores names it
				// has no field for.
				target.setField(key, _readValues.getProperty(key));
			}
		}
		return target;
	}

	private boolean isWritten(Field f) {
		int mod = f.getModifiers();
		if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
			return false;
		}
		Class t = f.getType();
		// Boxed types, arrays and other objects are left out of the text form.
		return t.isPrimitive() || t == String.class || t == Color.class || t == Font.class;
	}

	/** sets the field of that name from its written text */
	protected void setField(String name, String value) {
		Class c = getClass();
		while (c != null && c != Observable.class) {
			try {
				// getDeclaredField finds private fields of the class being searched; when a class
				// has no field of that name, the search moves up, so a subclass field hides a
				// field of the same name above it.
				Field f = c.getDeclaredField(name);
				if (!isWritten(f)) {
					// A static, transient or non-text field with this name stops the search and is
					// left alone.
					return;
				}
				f.setAccessible(true);
				Class t = f.getType();
				if (t == String.class) {
					f.set(this, value);
				} else if (t == Color.class) {
					f.set(this, new Color(RMAIO.parseInt(value), true));
				} else if (t == Font.class) {
					f.set(this, Font.decode(value));
				} else if (t == boolean.class) {
					f.setBoolean(this, Boolean.valueOf(value).booleanValue());
				} else if (t == int.class) {
					f.setInt(this, RMAIO.parseInt(value));
				} else if (t == long.class) {
					f.setLong(this, Long.parseLong(value));
				} else if (t == float.class) {
					f.setFloat(this, RMAIO.parseFloat(value));
				} else if (t == double.class) {
					// Other primitive types (byte, short, char) match no branch and keep their
					// value.
					f.setDouble(this, RMAIO.parseDouble(value));
				}
				return;
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			} catch (Exception e) {
				System.out.println("GlyphDataRecord.read: " + name + " " + e);
				return;
			}
		}
	}
}
