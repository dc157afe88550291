/*
 * A GlyphDataRecord with three image drawing settings. Each setter stores its value as given and
 * then calls setModified(true), even when the value is unchanged.
 */
package hec.map.image;

import hec.map.GlyphDataRecord;

/**
 * The drawing settings of an image layer: opacity (0 to 1), outline only (the image's frame and
 * file name instead of the image) and whether the image is redrawn while it is dragged (else an
 * outline follows the mouse).
 */
public class ImageGlyphDataRecord extends GlyphDataRecord {
	/**
	 * Defaults: fully opaque, the image itself drawn, and the image redrawn during drags.
	 */
	protected float _alpha = 1.0f;
	protected boolean _drawImageOutline = false;
	protected boolean _showImageWhileDragging = true;

	public ImageGlyphDataRecord() {
	}

	public float getAlpha() {
		return _alpha;
	}

	public void setAlpha(float alpha) {
		_alpha = alpha;
		setModified(true);
	}

	public boolean getDrawImageOutline() {
		return _drawImageOutline;
	}

	public void setDrawImageOutline(boolean outline) {
		_drawImageOutline = outline;
		setModified(true);
	}

	public boolean getShowImageWhileDragging() {
		return _showImageWhileDragging;
	}

	public void setShowImageWhileDragging(boolean show) {
		_showImageWhileDragging = show;
		setModified(true);
	}
}
