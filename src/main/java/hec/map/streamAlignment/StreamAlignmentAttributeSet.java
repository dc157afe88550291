/*
 * Names the attribute set "Stream Alignment" and gives, by class name, the dialog that edits its
 * drawing properties.
 */
package hec.map.streamAlignment;

import hec.map.ModelDrawingAttributeSet;

/**
 * The stream alignment layer's drawing attributes: its dialog edits the drawing properties.
 */
public class StreamAlignmentAttributeSet extends ModelDrawingAttributeSet
{
	public StreamAlignmentAttributeSet()
	{
		super("Stream Alignment");
	}

	public String getDrawPropDialogClassname()
	{
		return StreamAlignmentDrawPropDialog.class.getName();
	}
}
