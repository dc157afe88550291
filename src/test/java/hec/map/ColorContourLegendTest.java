/*
 * Paints the colour-contour scale panel and the legend item into off-screen images. It checks that
 * a ramp of many colours was drawn and that the tick precision comes from the tick interval's
 * decimals. The legend item's border, and that drawing leaves it clean, are also checked.
 */
package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;


public class ColorContourLegendTest {

	/** the number of colours in the image: a drawn ramp has many */
	static int colours(BufferedImage img) {
		java.util.HashSet set = new java.util.HashSet();
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				set.add(Integer.valueOf(img.getRGB(x, y)));
			}
		}
		return set.size();
	}

	static ElevationGlyphDataRecord record() {
		ElevationGlyphDataRecord rec = new ElevationGlyphDataRecord();
		rec.setRange(0, 100);
		rec.setTicInterval(12.5);
		return rec;
	}

	@Test
	public void scalePanelDrawsTheRampWithTicLabelsOfTheIntervalsDecimals() {
		// The panel needs an application in AppDaddy; this one is not networked and reports unit
		// system 0.
		AppDaddy.setApp(new Application() {
			public boolean isNetworked() {
				return false;
			}

			public int getClientUnitSystem() {
				return 0;
			}
		});
		ElevationGlyphDataRecord rec = record();
		ColorContourJPanel panel = new ColorContourJPanel();
		panel.setDataRecord(rec);
		panel.setSize(120, 200);
		panel.doLayout();
		panel.paintScale();
		// 12.5 has one decimal
		assertEquals(1, panel._precision);
		BufferedImage img = new BufferedImage(120, 200, BufferedImage.TYPE_INT_RGB);
		panel.paint(img.getGraphics());
		// More than 30 colours means the ramp was drawn, not just plain fills.
		assertTrue(colours(img) > 30);
	}

	@Test
	public void legendItemDrawsTitleBarAndBorder() {
		ColorContourLegendItem item = new ColorContourLegendItem();
		ElevationGlyphDataRecord rec = record();
		item.setColorContour(rec);
		item.setLegendTitle("Elevation");
		item.setBounds(10, 10, 90, 200);
		BufferedImage img = new BufferedImage(120, 240, BufferedImage.TYPE_INT_RGB);
		item.draw(img.getGraphics(), new MapScale());
		// The top-left corner of the bounds is black, which is the border.
		assertEquals(Color.black.getRGB(), img.getRGB(10, 10));
		assertTrue(colours(img) > 30);
		assertTrue(!item.isDirty());
	}
}
