package hec.map.aishape.stream;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.StreamElement;

import java.util.Vector;

/**
 * This class provides a single method to save a StreamAlignment object to a shape file
 */
public class StreamAlignmentToShapefile
{

	static public final String STREAM_ID_FIELD = "Stream_ID";
	static public final int STREAM_ID_FIELD_LENGTH = 32;
	
	public StreamAlignmentToShapefile()
	{
	}

	/**
	 * Returns true on every path. Any failure while writing can only surface as an exception.
	 */
	public static boolean exportToShapefile(StreamAlignmentIfc streamAlignment, Identifier shapefileId)
	{
	
		AiShapeMap map = new AiShapeMap(new MapIdentifier(shapefileId));
		
		Vector streamElements = streamAlignment.getElementVector();
		
		Vector shapes = new Vector(streamElements.size());
		Vector attributes = new Vector(streamElements.size());
		Vector fieldDescriptors = new Vector();
		
		// Character field, 32 wide, with no decimals, holding each reach name.
		AiShapeFieldDescriptor fieldDescriptor = new AiShapeFieldDescriptor(STREAM_ID_FIELD, 'C', STREAM_ID_FIELD_LENGTH, 0);

		fieldDescriptors.add(fieldDescriptor);
		
		
		// loop through the stream elements and construct the shape data
		for (int ii = 0; ii < streamElements.size(); ii++)
		{
			
			StreamElement reach = (StreamElement)streamElements.get(ii);
			
			Field[] fields = new Field[1];						
			// Record numbers start at 1. Element 0 becomes record 1, and the field, attribute and
			// arc all share that number so they stay linked.
			fields[0] = new Field(reach.getName(), fieldDescriptor, ii + 1);
						
			Attribute attr = new Attribute(ii + 1, fields);
			attributes.add(attr);
						
			Vector worldLines = new Vector();
			// Each arc holds exactly one line, the reach's own.
			worldLines.add(reach.getLine());
			
			AiShapeArc arc = new AiShapeArc(ii + 1,worldLines);
			arc.setAttribute(attr);	
			shapes.add(arc);
			
		}
		
		// write the data to the shape file as line shapes (type 3)
		map.writeData(3, fieldDescriptors, shapes, attributes);
		
		return true;

	}

}
