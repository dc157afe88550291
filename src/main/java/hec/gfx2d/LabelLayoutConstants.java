/*
 * Constants only; keep the codes and the names array in the same order when adding an alignment.
 */
package hec.gfx2d;

/**
 * Label alignment codes; the index of a name is its code.
 */
public interface LabelLayoutConstants
{
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final String[] LABEL_ALIGN_NAMES = {"Left", "Center", "Right"};
}
