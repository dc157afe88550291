/*
 * Shape-type codes of the shapefile format, as stored in the file header and in each record. The Z
 * and M variants of point, arc and polygon are the plain code plus 10 and plus 20.
 */
package hec.map.aishape;

/**
 * The shape types of a shapefile (its header and each record name one).
 */
public interface AiShapeConst {
	public static final int SHAPE_NULL = 0;
	public static final int SHAPE_POINT = 1;
	public static final int SHAPE_ARC = 3;
	public static final int SHAPE_POLYGON = 5;
	public static final int SHAPE_MULTIPOINT = 8;
	public static final int SHAPE_POINTZ = 11;
	public static final int SHAPE_ARCZ = 13;
	public static final int SHAPE_POLYGONZ = 15;
	public static final int SHAPE_POINTM = 21;
	public static final int SHAPE_ARCM = 23;
	public static final int SHAPE_POLYGONM = 25;
}
