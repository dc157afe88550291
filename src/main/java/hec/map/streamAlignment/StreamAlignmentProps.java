/*
 * Contract for a stream alignment's drawing properties: a set of StreamAlignmentDPData for
 * different map scales. The glyph looks one up by the scale number it computes when drawing, and
 * the whole set is read and written as text.
 */
package hec.map.streamAlignment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

/**
 * Drawing properties of a stream alignment, one StreamAlignmentDPData per map scale.
 */
public interface StreamAlignmentProps
{
	public List getScaleList();

	public void addDPData(StreamAlignmentDPData data);

	public StreamAlignmentDPData getDrawingProperties();

	public StreamAlignmentDPData getDrawingProperties(int scale);

	public void read(BufferedReader input) throws IOException;

	public void write(BufferedWriter output) throws IOException;
}
