/*
 * Runs the point symbol panel's main on the event thread, then finds the frame it opened among all
 * frames. It checks that choosing a drawing feature switches which card is visible.
 */
package hec.map.aishape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.dssgui.ViewerTestSupport;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AiShapePointSymbolPanelTest {

	@Test
	public void mainShowsThePanelAloneAndItsCardsSwitch() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// invokeAndWait returns only after main has run, so the frame exists when the
				// search below starts.
				AiShapePointSymbolPanel.main(new String[0]);
			}
		});
		AiShapePointSymbolPanel panel = null;
		JFrame frame = null;
		// main does not hand back its frame, so every visible JFrame is searched for one that
		// holds the panel.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isVisible() && frames[i] instanceof JFrame
				&& ViewerTestSupport.find(((JFrame) frames[i]).getContentPane(), AiShapePointSymbolPanel.class, null) != null) {
				frame = (JFrame) frames[i];
				panel = (AiShapePointSymbolPanel) ViewerTestSupport.find(frame.getContentPane(), AiShapePointSymbolPanel.class, null);
			}
		}
		assertNotNull(panel);
		try {
			assertEquals(AiShapePointSymbolPanel.UNIQUE_SYMBOL, panel.mDrawingFeatureComboBox.getSelectedItem());
			// The panel opens on the per-value card.
			assertTrue(panel.mUniqueSymbolPanel.isVisible());
			panel.mDrawingFeatureComboBox.setSelectedItem(AiShapePointSymbolPanel.ONE_SYMBOL);
			assertTrue(panel.mSingleSymbolPanel.isVisible());
			assertFalse(panel.mUniqueSymbolPanel.isVisible());
			// without data there is nothing to save into
			panel.saveData();
		} finally {
			// The frame is disposed even when a check fails.
			frame.dispose();
		}
	}
}
