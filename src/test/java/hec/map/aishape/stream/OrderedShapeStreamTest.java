/*
 * Checks that OrderedShapeStream joins a stream's arcs end to end into one polyline, and refuses a
 * stream whose arcs do not touch.
 */
package hec.map.aishape.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeArc;

import java.util.Vector;

import org.junit.Test;

public class OrderedShapeStreamTest
{
	/**
	 * Builds an arc made of one straight two-point line with the given record number.
	 */
	private static AiShapeArc arc(int recNo, double e1, double n1, double e2, double n2)
	{
		WorldLine line = new WorldLine();
		line.pts.addElement(new WorldPt(e1, n1));
		line.pts.addElement(new WorldPt(e2, n2));
		Vector lines = new Vector();
		lines.addElement(line);
		return new AiShapeArc(recNo, lines);
	}

	/**
	 * Pieces drawn against each other are joined into one line; pieces that do not meet make the
	 * stream an error row that is not imported.
	 */
	@Test
	public void piecesJoinOrTheRowIsAnError()
	{
		OrderedShapeStream joined = new OrderedShapeStream("A");
		// Both arcs start at (0, 50), so that shared point becomes the middle of three points
		// running 0 to 100, 100 units long.
		joined.addShape(arc(1, 0, 50, 0, 0));
		joined.addShape(arc(2, 0, 50, 0, 100));
		assertTrue(joined.validate());
		assertEquals(3, joined.getStreamPolyLine().pts.size());
		assertEquals(100.0, joined.getStreamPolyLine().length(), 0.0);

		OrderedShapeStream apart = new OrderedShapeStream("B");
		apart.addShape(arc(1, 0, 50, 0, 0));
		// The second arc starts at (10, 60), away from both ends of the first, so the pieces
		// cannot be joined.
		apart.addShape(arc(2, 10, 60, 10, 100));
		assertFalse(apart.validate());
		// A stream that fails validation is also left out of the import.
		assertFalse(apart.getImportShapes());
	}
}
