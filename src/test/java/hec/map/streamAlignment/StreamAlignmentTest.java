/*
 * Builds a stream alignment from two straight reaches and checks that connectAlignment joins them
 * only when its tolerance covers the gap between one reach's downstream end and the other reach's
 * line.
 */
package hec.map.streamAlignment;

import static org.junit.Assert.assertEquals;

import hec.map.WorldPt;
import hec.model.StreamPolyLine;

import org.junit.Test;

public class StreamAlignmentTest
{
	/**
	 * Makes a two-point polyline that runs from the first point to the second.
	 */
	private static StreamPolyLine line(double e1, double n1, double e2, double n2)
	{
		StreamPolyLine line = new StreamPolyLine();
		line.pts.addElement(new WorldPt(e1, n1));
		line.pts.addElement(new WorldPt(e2, n2));
		return line;
	}

	/**
	 * A reach whose downstream end stops short of another reach joins it only when the gap lies
	 * within the tolerance.
	 */
	@Test
	public void gapJoinsOnlyWithinTolerance()
	{
		StreamAlignment alignment = new StreamAlignment();
		alignment.createReach(line(0, 100, 0, 0), 0.0);
		// This reach runs west along northing 50 and ends at (2,50), which is 2 units from the
		// first reach on easting 0. A tolerance of 1.0 leaves the reaches apart and 2.5 joins
		// them.
		alignment.createReach(line(50, 50, 2, 50), 0.0);
		alignment.connectAlignment(1.0);
		assertEquals(0, alignment.getJunctionVector().size());
		alignment.connectAlignment(2.5);
		assertEquals(1, alignment.getJunctionVector().size());
	}
}
