/*
 * Converts the held AWT image to a BufferedImage when needed and lets ImageIO produce the PNG
 * bytes in memory.
 */
package rma.util.png;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Encodes an image as PNG bytes.
 */
public class PngEncoder
{
	private Image _image;

	public PngEncoder(Image image)
	{
		_image = image;
	}

	/**
	 * The PNG file contents, or null when the image can't be encoded.
	 */
	public byte[] pngEncode()
	{
		BufferedImage img;
		if (_image instanceof BufferedImage)
			img = (BufferedImage)_image;
		else
		{
			// Any other kind of image is drawn into a new ARGB buffer so that its transparency is
			// kept.
			img = new BufferedImage(_image.getWidth(null), _image.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
			Graphics g = img.getGraphics();
			g.drawImage(_image, 0, 0, null);
			g.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			// ImageIO.write returns false when no PNG writer can handle the image.
			if (!ImageIO.write(img, "png", out))
				return null;
		}
		catch (IOException e)
		{
			// The error is printed to standard output and reaches the caller only as null.
			System.out.println("pngEncode: " + e);
			return null;
		}
		return out.toByteArray();
	}
}
