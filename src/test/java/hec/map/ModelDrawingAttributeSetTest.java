/*
 * Tests how a drawing mode hands out model attribute sets and how a layer's selection follows a
 * set's shown flag. The factory mapping must be added before the mode asks for "River Reaches",
 * because the mode builds that set from the class name the mapping gives. Later calls return the
 * same mode and set objects. The selection only reacts once it is registered as the set's
 * listener.
 */
package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;

import org.junit.Test;

public class ModelDrawingAttributeSetTest {

	/**
	 * Public and static with a no-argument constructor, because the factory is given only its
	 * class name; "names" is the one attribute the set declares.
	 */
	public static class RiverSet extends ModelDrawingAttributeSet {
		public RiverSet() {
			super("River Reaches");
			putAttribute("names", true);
		}
	}

	static class NoMapGlyph extends MapGlyph {
		public void draw(Graphics g, MapScale scale) {
		}
	}

	@Test
	public void aModeMakesItsModelSetsByMixedCaseNameAndTheLayerFollowsShown() {
		ModelDrawingAttributeSetFactory.addMapping("River Reaches", RiverSet.class.getName());
		ModeDrawingAttributeSet mode = ModeDrawingAttributeSet.getModeAttributeSet("Watershed Setup");
		assertTrue(mode == ModeDrawingAttributeSet.getModeAttributeSet("Watershed Setup"));
		ModelDrawingAttributeSet set = mode.getModelAttributeSet("River Reaches");
		assertTrue(set instanceof RiverSet);
		assertTrue(set == mode.getModelAttributeSet("River Reaches"));
		assertTrue(set.isAttributeShown("names"));

		MapPanel panel = new MapPanel();
		NoMapGlyph glyph = new NoMapGlyph();
		panel.addGlyph(glyph);
		ManagerGlyphSelection sel = new ManagerGlyphSelection(null, null, panel, glyph, "River Reaches");
		// Assigned directly, because the selection was built with null arguments.
		sel._modelDas = set;
		set.addAttributeChangedListener(sel);
		set.setShown(false);
		assertFalse(glyph.isShown());
		assertFalse(sel._layerShown.isSelected());
		// and the layer's check box switches the set
		sel._layerShown.doClick();
		assertTrue(set.isShown());
		assertTrue(glyph.isShown());
		// an attribute the set does not have is refused
		try {
			set.setAttribute("depths", true);
			assertTrue(false);
		} catch (IllegalArgumentException e) {
			assertEquals(false, set.isAttributeShown("depths"));
		}
	}
}
