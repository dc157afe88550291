/*
 * Reads and writes shapefiles for one map layer. load takes the shape type and bounds from the
 * 100-byte .shp header. It then reads records at the offsets in the .shx index, or walks the .shp
 * one record after another, and joins each shape to its .dbf row by record number. writeData
 * encodes every shape, builds .shp and .shx headers with the same extent, writes a dBASE table,
 * and then adopts the written data. Lengths and offsets in .shp and .shx are counted in 16-bit
 * words, which explains the factors of 2.
 */
package hec.map.aishape;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A shapefile layer: the shapes of its .shp file (found through its .shx index when there is
 * one) with the attribute records of its .dbf table. Points, multi-points, lines and polygons are
 * read, with or without z and measures (which are skipped). writeData writes the three files.
 */
public class AiShapeMap extends MapObject implements AiShapeConst {
	/**
	 * The shapefile file code and version number, written into every .shp and .shx header.
	 */
	static final int FILE_CODE = 9994;
	static final int VERSION = 1000;

	int _type = SHAPE_NULL;
	Vector _shapes = new Vector();
	Vector _attributes = new Vector();
	Vector _fieldDescriptors = new Vector();

	public AiShapeMap(MapIdentifier id) {
		super(id);
	}

	public AiShapeMap(String path) {
		super(path);
	}

	/** the shape type of the file (1 point, 3 line, 5 polygon, ...) */
	public int getType() {
		return _type;
	}

	public Vector getShapes() {
		return _shapes;
	}

	public Vector getAttributes() {
		return _attributes;
	}

	public Vector getFieldDescriptors() {
		return _fieldDescriptors;
	}

	/** the shapes on which pt lies, or within tol world units of it */
	public List getShapeObjects(double tol, WorldPt pt) {
		List found = new ArrayList();
		for (int i = 0; i < _shapes.size(); i++) {
			AiShapeObject shape = (AiShapeObject) _shapes.elementAt(i);
			WorldRect ext = shape.getExtent();
			// The extent is widened by tol on every side as a cheap pre-test before the exact
			// isNear check.
			WorldRect grown = new WorldRect(ext.w - tol, ext.s - tol, ext.e + tol, ext.n + tol);
			if (grown.contains(pt) && shape.isNear(pt, tol)) {
				found.add(shape);
			}
		}
		return found;
	}

	/** the .shp file: the identifier's file, else its path */
	File getShpFile() {
		if (_mapId.getFile() != null) {
			return _mapId.getFile();
		}
		return new File(_mapId.getPath());
	}

	static File sibling(File shp, String ext) {
		// Tries the lower-case extension first, then upper case. When neither exists, the
		// lower-case file is returned, so callers can test exists() or create it.
		File f = new File(RMAIO.getPathNoExtension(shp.getPath()) + ext);
		if (!f.exists()) {
			File upper = new File(RMAIO.getPathNoExtension(shp.getPath()) + ext.toUpperCase());
			if (upper.exists()) {
				return upper;
			}
		}
		return f;
	}

	public void load() throws IOException {
		if (_loaded) {
			return;
		}
		File shp = getShpFile();
		ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(shp.toPath()));
		// The file code at offset 0 is big-endian, but the rest of the header is little-endian:
		// the type sits at 32 and the min x, min y, max x, max y doubles at 36 to 60.
		if (buf.limit() < 100 || buf.order(ByteOrder.BIG_ENDIAN).getInt(0) != FILE_CODE) {
			throw new IOException(shp.getPath() + " is not a shapefile");
		}
		buf.order(ByteOrder.LITTLE_ENDIAN);
		_type = buf.getInt(32);
		WorldRect extent = new WorldRect(buf.getDouble(36), buf.getDouble(44), buf.getDouble(52), buf.getDouble(60));

		// With an index, records are read only at the listed offsets; without one, the .shp is
		// walked record by record.
		List offsets = readIndex(sibling(shp, ".shx"));
		Vector shapes = new Vector();
		if (offsets != null) {
			for (int i = 0; i < offsets.size(); i++) {
				int off = ((Integer) offsets.get(i)).intValue();
				AiShapeObject shape = readRecord(buf, off);
				if (shape != null) {
					shapes.addElement(shape);
				}
			}
		} else {
			// Offset 24 holds the file length in words; taking the min with the buffer limit keeps
			// a header that claims too much from reading past the end.
			int fileLen = Math.min(buf.limit(), buf.order(ByteOrder.BIG_ENDIAN).getInt(24) * 2);
			int off = 100;
			while (off + 8 <= fileLen) {
				// The content length at record offset 4 is in words and excludes the 8-byte record
				// header. A point record of 10 words therefore moves off on by 28 bytes.
				int len = buf.order(ByteOrder.BIG_ENDIAN).getInt(off + 4) * 2;
				AiShapeObject shape = readRecord(buf, off);
				if (shape != null) {
					shapes.addElement(shape);
				}
				off += 8 + len;
			}
		}

		File dbf = sibling(shp, ".dbf");
		Vector descs = new Vector();
		Vector attrs = new Vector();
		if (dbf.exists()) {
			readDbf(dbf, descs, attrs);
		}
		for (int i = 0; i < shapes.size(); i++) {
			AiShapeObject shape = (AiShapeObject) shapes.elementAt(i);
			// Record numbers start at 1, while dbf rows are indexed from 0. A shape with no
			// matching row gets an empty Attribute, so every shape has one.
			int rec = shape.getIndex() - 1;
			if (rec >= 0 && rec < attrs.size()) {
				shape.setAttribute((Attribute) attrs.elementAt(rec));
			} else {
				shape.setAttribute(new Attribute(shape.getIndex(), new Field[0]));
			}
		}
		// Fields are replaced only after all parsing succeeds, so an exception while reading
		// leaves the previous data in place.
		_shapes = shapes;
		_attributes = attrs;
		_fieldDescriptors = descs;
		_extent.set(extent);
		_loaded = true;
	}

	public void unload() {
		_shapes = new Vector();
		_attributes = new Vector();
		_loaded = false;
	}

	/** the record offsets (in bytes) of the .shx index, or null without one */
	static List readIndex(File shx) throws IOException {
		if (!shx.exists()) {
			return null;
		}
		ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(shx.toPath())).order(ByteOrder.BIG_ENDIAN);
		List offsets = new ArrayList();
		for (int off = 100; off + 8 <= buf.limit(); off += 8) {
			// Each 8-byte index entry begins with the record offset in words; doubling gives
			// bytes, so 50 becomes 100, the first record.
			offsets.add(Integer.valueOf(buf.getInt(off) * 2));
		}
		return offsets;
	}

	/** the shape of the record at byte offset off, or null for a null shape */
	static AiShapeObject readRecord(ByteBuffer buf, int off) {
		// The record number is big-endian and the shape content little-endian, so the shared
		// buffer's order is switched before each read.
		buf.order(ByteOrder.BIG_ENDIAN);
		int recNo = buf.getInt(off);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		int p = off + 8;
		int type = buf.getInt(p);
		p += 4;
		switch (type) {
			case SHAPE_POINT:
			case SHAPE_POINTZ:
			case SHAPE_POINTM:
				return new AiShapePoint(recNo, new WorldPt(buf.getDouble(p), buf.getDouble(p + 8)));
			case SHAPE_MULTIPOINT: {
				// A multi-point keeps only its first point. After the type come the 32-byte box,
				// the point count, then the points.
				int num = buf.getInt(p + 32);
				if (num == 0) {
					return null;
				}
				return new AiShapePoint(recNo, new WorldPt(buf.getDouble(p + 36), buf.getDouble(p + 44)));
			}
			case SHAPE_ARC:
			case SHAPE_ARCZ:
			case SHAPE_ARCM:
			case SHAPE_POLYGON:
			case SHAPE_POLYGONZ:
			case SHAPE_POLYGONM: {
				int numParts = buf.getInt(p + 32);
				int numPoints = buf.getInt(p + 36);
				int partsAt = p + 40;
				// After the type come a 32-byte box, the part count, the point count, one int
				// start index per part, and then 16 bytes per point.
				int ptsAt = partsAt + 4 * numParts;
				boolean polygon = type == SHAPE_POLYGON || type == SHAPE_POLYGONZ || type == SHAPE_POLYGONM;
				Vector parts = new Vector();
				for (int i = 0; i < numParts; i++) {
					int first = buf.getInt(partsAt + 4 * i);
					// Each part runs from its start to the next part's start, or to numPoints for
					// the last part. For example, starts 0 and 4 with 7 points give parts of 4 and
					// 3 points.
					int last = i + 1 < numParts ? buf.getInt(partsAt + 4 * (i + 1)) : numPoints;
					Vector pts = new Vector();
					for (int j = first; j < last; j++) {
						int at = ptsAt + 16 * j;
						pts.addElement(new WorldPt(buf.getDouble(at), buf.getDouble(at + 8)));
					}
					if (polygon) {
						WorldRegion reg = new WorldRegion();
						reg.pts = pts;
						parts.addElement(reg);
					} else {
						WorldLine line = new WorldLine();
						line.pts = pts;
						parts.addElement(line);
					}
				}
				if (polygon) {
					// Every ring is passed as its own WorldRegion; none is placed inside another
					// ring's parts here.
					return new AiShapePolygon(recNo, parts);
				}
				return new AiShapeArc(recNo, parts);
			}
			default:
				return null;
		}
	}

	// ------------------------------------------------------------ dBASE table

	static void readDbf(File dbf, Vector descs, Vector attrs) throws IOException {
		ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(dbf.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		int numRecs = buf.getInt(4);
		// The header and record lengths are unsigned 16-bit values, so they are masked.
		int headerLen = buf.getShort(8) & 0xffff;
		int recLen = buf.getShort(10) & 0xffff;
		// Field descriptors are 32 bytes each from offset 32, up to the 0x0d terminator or the end
		// of the header. The name takes up to 11 zero-padded bytes, with the type at 11, the width
		// at 16 and the decimals at 17.
		for (int off = 32; off + 32 <= headerLen && buf.get(off) != 0x0d; off += 32) {
			StringBuffer name = new StringBuffer();
			for (int i = 0; i < 11 && buf.get(off + i) != 0; i++) {
				name.append((char) buf.get(off + i));
			}
			char type = (char) buf.get(off + 11);
			int len = buf.get(off + 16) & 0xff;
			int dec = buf.get(off + 17) & 0xff;
			descs.addElement(new AiShapeFieldDescriptor(name.toString(), type, len, dec));
		}
		byte[] bytes = buf.array();
		for (int r = 0; r < numRecs; r++) {
			int at = headerLen + r * recLen;
			// A row that would run past the end of the file stops the read, so a truncated table
			// yields fewer attributes.
			if (at + recLen > bytes.length) {
				break;
			}
			int pos = at + 1; // the deletion flag
			Field[] fields = new Field[descs.size()];
			for (int f = 0; f < descs.size(); f++) {
				AiShapeFieldDescriptor d = (AiShapeFieldDescriptor) descs.elementAt(f);
				String text = new String(bytes, pos, d.fieldSize, java.nio.charset.StandardCharsets.ISO_8859_1).trim();
				pos += d.fieldSize;
				fields[f] = new Field(toValue(text, d), d, r + 1);
			}
			attrs.addElement(new Attribute(r + 1, fields));
		}
	}

	/** numbers become Integer (no decimals) or Double, logicals Boolean, the rest text */
	static Object toValue(String text, AiShapeFieldDescriptor d) {
		if (d.fieldType == 'N' || d.fieldType == 'F') {
			if (text.length() == 0) {
				return text;
			}
			try {
				// Numbers with no decimals and no point become Integer; all others become Double.
				// Empty or unparsable text stays a String, so "12" gives 12 and "12.5" gives 12.5.
				if (d.numDecimal == 0 && text.indexOf('.') < 0) {
					return Integer.valueOf(text);
				}
				return Double.valueOf(text);
			} catch (NumberFormatException e) {
				return text;
			}
		}
		if (d.fieldType == 'L') {
			// A logical is true only when its first character is T, t, Y or y. Empty text tests a
			// space and gives false.
			return Boolean.valueOf("TtYy".indexOf(text.length() > 0 ? text.charAt(0) : ' ') >= 0);
		}
		return text;
	}

	// ------------------------------------------------------------ writing

	/**
	 * Writes the shapes (AiShapePoints, AiShapeArcs or AiShapePolygons) as a shapefile of type
	 * type, with the attributes' fields in a .dbf table of fieldDescs, and keeps them as this
	 * map's data. Returns false when a file cannot be written.
	 */
	public boolean writeData(int type, Vector fieldDescs, Vector shapes, Vector attributes) {
		File shp = getShpFile();
		WorldRect extent = new WorldRect();
		for (int i = 0; i < shapes.size(); i++) {
			extent.add(((AiShapeObject) shapes.elementAt(i)).getExtent());
		}
		// With no shapes the extent stays invalid, so zeros are written as the header bounds.
		if (!extent.isValid()) {
			extent.init(0, 0, 0, 0);
		}
		try {
			int count = shapes.size();
			byte[][] contents = new byte[count][];
			for (int i = 0; i < count; i++) {
				contents[i] = shapeContent(type, (AiShapeObject) shapes.elementAt(i));
			}
			// The total is the 100-byte header plus, for each record, an 8-byte record header and
			// its content.
			int shpLen = 100;
			for (int i = 0; i < count; i++) {
				shpLen += 8 + contents[i].length;
			}
			ByteBuffer main = header(type, shpLen, extent);
			ByteBuffer index = header(type, 100 + 8 * count, extent);
			index.order(ByteOrder.BIG_ENDIAN);
			int off = 100;
			for (int i = 0; i < count; i++) {
				// header() leaves the buffer little-endian, so big-endian order is set again
				// before each record header.
				main.order(ByteOrder.BIG_ENDIAN);
				main.putInt(i + 1);
				main.putInt(contents[i].length / 2);
				main.put(contents[i]);
				// Offsets and lengths are stored in words: the first record sits at byte 100 and
				// is written as 50.
				index.putInt(off / 2);
				index.putInt(contents[i].length / 2);
				off += 8 + contents[i].length;
			}
			// The files are written in turn. A failure returns false, and the map's in-memory data
			// stays unchanged.
			write(shp, main.array());
			write(sibling(shp, ".shx"), index.array());
			write(sibling(shp, ".dbf"), dbfBytes(fieldDescs, attributes));
		} catch (IOException e) {
			System.out.println("AiShapeMap.writeData: " + shp.getPath() + " " + e);
			return false;
		}
		_type = type;
		_shapes = shapes;
		_attributes = attributes;
		_fieldDescriptors = fieldDescs;
		_extent.set(extent);
		_loaded = true;
		return true;
	}

	static void write(File f, byte[] bytes) throws IOException {
		OutputStream out = new FileOutputStream(f);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/**
	 * Allocates the whole file at length bytes and writes the big-endian code and word length. It
	 * then writes the little-endian version, type and bounds, and leaves the position at 100 for
	 * the records.
	 */
	static ByteBuffer header(int type, int length, WorldRect extent) {
		ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.BIG_ENDIAN);
		b.putInt(FILE_CODE);
		b.position(24);
		b.putInt(length / 2);
		b.order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(VERSION);
		b.putInt(type);
		b.putDouble(extent.w);
		b.putDouble(extent.s);
		b.putDouble(extent.e);
		b.putDouble(extent.n);
		b.position(100);
		return b;
	}

	static byte[] shapeContent(int type, AiShapeObject shape) {
		if (shape instanceof AiShapePoint) {
			WorldPt pt = ((AiShapePoint) shape).getWorldPt();
			// A point record is 20 bytes: the type, then x and y.
			ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(SHAPE_POINT);
			b.putDouble(pt.e);
			b.putDouble(pt.n);
			return b.array();
		}
		Vector parts = shape instanceof AiShapeArc ? ((AiShapeArc) shape).getArcLines()
			: ((AiShapePolygon) shape).getRegions();
		int numPoints = 0;
		for (int i = 0; i < parts.size(); i++) {
			numPoints += partPoints(parts.elementAt(i)).size();
		}
		// The size is 44 bytes for the type, box and two counts, plus 4 per part and 16 per point.
		// One part of 3 points therefore takes 44 + 4 + 48 = 96 bytes.
		ByteBuffer b = ByteBuffer.allocate(44 + 4 * parts.size() + 16 * numPoints).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(shape instanceof AiShapeArc ? SHAPE_ARC : SHAPE_POLYGON);
		WorldRect ext = shape.getExtent();
		b.putDouble(ext.w);
		b.putDouble(ext.s);
		b.putDouble(ext.e);
		b.putDouble(ext.n);
		b.putInt(parts.size());
		b.putInt(numPoints);
		int first = 0;
		for (int i = 0; i < parts.size(); i++) {
			// Each part's start index is the running point total of the parts before it.
			b.putInt(first);
			first += partPoints(parts.elementAt(i)).size();
		}
		for (int i = 0; i < parts.size(); i++) {
			Vector pts = partPoints(parts.elementAt(i));
			for (int j = 0; j < pts.size(); j++) {
				WorldPt pt = (WorldPt) pts.elementAt(j);
				b.putDouble(pt.e);
				b.putDouble(pt.n);
			}
		}
		return b.array();
	}

	static Vector partPoints(Object part) {
		return part instanceof WorldLine ? ((WorldLine) part).pts : ((WorldRegion) part).pts;
	}

	static byte[] dbfBytes(Vector descs, Vector attributes) {
		// The header is 32 bytes, plus 32 per field descriptor, plus the 0x0d terminator byte.
		// Each row holds a leading flag byte plus the field widths.
		int headerLen = 32 + 32 * descs.size() + 1;
		int recLen = 1;
		for (int i = 0; i < descs.size(); i++) {
			recLen += ((AiShapeFieldDescriptor) descs.elementAt(i)).fieldSize;
		}
		ByteBuffer b = ByteBuffer.allocate(headerLen + recLen * attributes.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 3);
		b.put((byte) 100);
		b.put((byte) 1);
		b.put((byte) 1);
		b.putInt(attributes.size());
		b.putShort((short) headerLen);
		b.putShort((short) recLen);
		b.position(32);
		for (int i = 0; i < descs.size(); i++) {
			AiShapeFieldDescriptor d = (AiShapeFieldDescriptor) descs.elementAt(i);
			byte[] name = d.fieldName.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			int start = b.position();
			// Names are cut to 10 bytes, so the zero-filled 11-byte name slot always keeps a
			// terminator.
			b.put(name, 0, Math.min(10, name.length));
			b.position(start + 11);
			b.put((byte) d.fieldType);
			b.position(start + 16);
			b.put((byte) d.fieldSize);
			b.put((byte) d.numDecimal);
			b.position(start + 32);
		}
		b.put((byte) 0x0d);
		for (int r = 0; r < attributes.size(); r++) {
			Attribute attr = (Attribute) attributes.elementAt(r);
			b.put((byte) ' ');
			for (int i = 0; i < descs.size(); i++) {
				AiShapeFieldDescriptor d = (AiShapeFieldDescriptor) descs.elementAt(i);
				Field f = attr.getField(i);
				String text = f == null ? "" : f.toString();
				if (text.length() > d.fieldSize) {
					text = text.substring(0, d.fieldSize);
				}
				StringBuffer cell = new StringBuffer();
				boolean number = d.fieldType == 'N' || d.fieldType == 'F';
				// Number cells are right-aligned by padding spaces in front; other cells are
				// left-aligned and padded after. Overlong text is cut first. With width 5, "123"
				// becomes "  123" for N and "123  " for C.
				for (int k = text.length(); number && k < d.fieldSize; k++) {
					cell.append(' ');
				}
				cell.append(text);
				while (cell.length() < d.fieldSize) {
					cell.append(' ');
				}
				b.put(cell.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
			}
		}
		b.put((byte) 0x1a);
		return b.array();
	}
}
