/*
 * Stand-in for the JAI (Java Advanced Imaging) operator registry, which is not served by Maven
 * Central. It serves the only operations the map's ImageMap asks for, "TIFF" and "BMP", by reading
 * the image from the SeekableStream in the parameter block with the JDK's ImageIO, which reads both
 * formats.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class JAI {

	private JAI() {
	}

	/**
	 * Runs the operation op ("TIFF" or "BMP") on the stream that is the block's first source or
	 * parameter. Throws IllegalArgumentException for another operation or an unreadable image, as
	 * JAI does.
	 */
	public static RenderedOp create(String op, ParameterBlock params) {
		if (!"TIFF".equalsIgnoreCase(op) && !"BMP".equalsIgnoreCase(op)) {
			throw new IllegalArgumentException("JAI stand-in: operation " + op + " is not supported");
		}
		Object src = params.getNumSources() > 0 ? params.getSource(0) : params.getObjectParameter(0);
		if (!(src instanceof InputStream)) {
			throw new IllegalArgumentException("JAI " + op + ": the parameter is not a stream");
		}
		try {
			// Decodes the whole image here, unlike JAI, whose RenderedOp defers decoding until its
			// pixels are first asked for.
			BufferedImage img = ImageIO.read((InputStream) src);
			if (img == null) {
				throw new IllegalArgumentException("JAI " + op + ": the stream holds no readable image");
			}
			return new RenderedOp(op, img);
		} catch (IOException e) {
			throw new IllegalArgumentException("JAI " + op + ": " + e.getMessage());
		}
	}
}
