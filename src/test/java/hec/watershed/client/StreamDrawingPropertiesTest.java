/*
 * Sets stream drawing properties in StreamAlignmentDrawPropDialog and draws the stream glyph into
 * an image to see the new colour and width. The study is then opened again to check that the
 * properties are read back into the shared StreamAlignmentDrwPro instance.
 */
package hec.watershed.client;

import static org.junit.Assert.assertEquals;

import hec.dssgui.ViewerTestSupport;
import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldRect;
import hec.map.streamAlignment.StreamAlignmentDPData;
import hec.map.streamAlignment.StreamAlignmentDrawPropDialog;
import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.wat.client.HecWatFrame;
import hec.watershed.model.Study;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Test;

public class StreamDrawingPropertiesTest
{
	private HecWatFrame _frame;

	@After
	public void close()
	{
		if (_frame != null)
		{
			_frame.dispose();
		}
	}

	/**
	 * The drawing properties set in their dialog draw the streams in the new colour and width,
	 * are written with the study's streams and read back when it is opened again.
	 */
	@Test
	public void setDrawnWrittenAndReadBack() throws Exception
	{
		File dir = WatershedTestSupport.cleanDir("ws-drawprops");
		WatershedTestSupport.studyWithOneReach(dir, null);
		_frame = WatershedTestSupport.openWorkspace(dir, new String[0]);

		StreamAlignmentDrawPropDialog dialog = new StreamAlignmentDrawPropDialog(_frame, false);
		((JButton)ViewerTestSupport.find(dialog.getContentPane(), JButton.class, null)).setBackground(Color.red);
		((JSpinner)ViewerTestSupport.find(dialog.getContentPane(), JSpinner.class, null)).setValue(Integer.valueOf(7));
		((JCheckBox)ViewerTestSupport.find(dialog.getContentPane(), JCheckBox.class, "Show Stream Names")).setSelected(false);
		dialog.saveData();
		dialog.dispose();

		MapScale scl = new MapScale();
		// The 100 by 100 view shows eastings -50 to 50 and northings 0 to 100. Easting 0 maps to
		// column scl.e2x(0), and the reach from (0,100) to (0,0) crosses row 50.
		scl.setViewRect(new LocalRect(0, 0, 100, 100));
		scl.setWorldRect(new WorldRect(-50, 0, 50, 100));
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		WatershedTestSupport.watershedMenu(_frame).getStreamGlyph().draw(g, scl);
		g.dispose();
		// A stroke 7 pixels wide centred on the reach covers offsets -3 to +3, so +3 is red. +5 is
		// outside the stroke and keeps the image's initial black.
		assertEquals(Color.red.getRGB(), img.getRGB(scl.e2x(0) + 3, 50));
		assertEquals(Color.black.getRGB(), img.getRGB(scl.e2x(0) + 5, 50));

		// Resets the shared width to 1, so that reading 7 after Study.open shows the value came
		// from the saved study.
		StreamAlignmentDrwPro.getInstance().getDrawingProperties().setStreamWidth(1);
		Study.open(new File(dir, WatershedMenu.STUDY_DIRECTORY).getPath());
		StreamAlignmentDPData dp = StreamAlignmentDrwPro.getInstance().getDrawingProperties();
		assertEquals(7, dp.getStreamWidth());
		assertEquals(Color.red, dp.getStreamColor());
		assertEquals(false, dp.isShowStreamName());
	}
}
