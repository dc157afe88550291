/*
 * Base for map legends: holds the box position and size, the title and a dirty flag. setBounds and
 * setLegendTitle raise the flag, and a subclass or its caller clears it through setDirty after
 * drawing. It also acts as the observer of images loaded for drawing.
 */
package hec.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * A legend drawn over the map at _x, _y in a box _width by _height pixels. It is dirty (drawn
 * again rather than from its cached image) after it was moved, resized or given a new title.
 */
public abstract class AbstractLegendItem implements ImageObserver {
	protected int _x = 0;
	protected int _y = 0;
	protected int _width = 0;
	protected int _height = 0;
	protected boolean _dirty = true;
	protected String _legendTitle = "";

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}

	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}

	public void setBounds(int x, int y, int width, int height) {
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		_dirty = true;
	}

	public boolean isDirty() {
		return _dirty;
	}

	public void setDirty(boolean dirty) {
		_dirty = dirty;
	}

	public String getLegendTitle() {
		return _legendTitle;
	}

	public void setLegendTitle(String title) {
		// A null title is stored as empty text, so getLegendTitle never returns null.
		_legendTitle = title == null ? "" : title;
		_dirty = true;
	}

	/** the black frame of the legend box */
	public void drawBorder(Graphics2D g) {
		g.setColor(Color.black);
		// drawRect covers width + 1 pixels, so subtracting 1 keeps the frame inside the box: a box
		// 100 wide spans x to x + 99.
		g.drawRect(_x, _y, _width - 1, _height - 1);
	}

	public abstract void draw(Graphics g, MapScale scale);

	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		// Asks for more updates until the image is complete, or its loading failed or was aborted.
		return (infoflags & (ALLBITS | ERROR | ABORT)) == 0;
	}
}
