/*
 * Callback receiving the glyph and its new selection, which implementations must test for null
 * before using it.
 */
package hec.event;

import hec.lang.NamedType;

import java.util.EventListener;

/**
 * Told when the selection of a map glyph changes; the selection is null when it was cleared.
 */
public interface GlyphSelectionListener extends EventListener
{
	public void glyphSelectionChanged(Object glyph, NamedType selection);
}
