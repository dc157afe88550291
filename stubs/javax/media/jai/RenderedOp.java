/*
 * Stand-in for JAI's RenderedOp (see JAI.java in this directory): the result of an operation,
 * holding the image ImageIO read.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * Unlike JAI's class, this one does not extend PlanarImage.
 */
public class RenderedOp {
	private final String _op;
	private final BufferedImage _image;

	RenderedOp(String op, BufferedImage image) {
		_op = op;
		_image = image;
	}

	public BufferedImage getAsBufferedImage() {
		return _image;
	}

	public String toString() {
		return "RenderedOp " + _op + " " + _image.getWidth() + "x" + _image.getHeight();
	}
}
