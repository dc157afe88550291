/*
 * Checks that LeveePanel drops a stream segment whose streamId names no reach in its alignment.
 * Before the panel is built, a minimal ApplicationFrame is installed through AppDaddy.setFrame.
 * Its getMapPanel returns a new MapPanel, and its other members return null or false.
 */
package hec.watershed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.appInterface.AppDaddy;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.map.MapPanel;
import hec.map.streamAlignment.StreamAlignment;
import hec.watershed.model.Levee;
import hec.watershed.model.StreamSegmentIdentifier;

import java.awt.Frame;

import org.junit.Test;

public class LeveePanelTest
{
	/**
	 * A stretch on a reach the alignment no longer has shows no stream and is dropped on save.
	 */
	@Test
	public void stretchOnMissingReachIsDroppedOnSave()
	{
		Levee levee = new Levee("Old");
		StreamSegmentIdentifier ssi = new StreamSegmentIdentifier();
		// The alignment below is new and has no reaches, so this id cannot match any of them.
		ssi.streamId = 99;
		levee.getStreamSegmentList().add(ssi);
		final MapPanel map = new MapPanel();
		AppDaddy.setFrame(new ApplicationFrame()
		{
			public ApplicationModule getCurrentModule() { return null; }
			public boolean addMap(Frame argFrame) { return false; }
			public MapPanel getMapPanel() { return map; }
		});
		LeveePanel panel = new LeveePanel();
		panel.setStreamAlignment(new StreamAlignment());
		panel.fillPanel(levee);
		// savePanel still reports success, and the stretch is gone from the levee's list.
		assertTrue(panel.savePanel());
		assertEquals(0, levee.getStreamSegmentList().size());
	}
}
