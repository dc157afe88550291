/*
 * findImage turns a path into a URL by trying the class loader, then this class, then the file
 * system. Both public methods start from that URL and give null when it is not found.
 */
package rma.awt;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images named by path ("Images/x.gif"): from the class path first, then from the file
 * system. A missing image gives null, quietly.
 */
public final class RmaImage
{
	private RmaImage()
	{
	}

	private static URL findImage(String path)
	{
		if (path == null || path.length() == 0)
			return null;
		// Class loader resource names have no leading slash, so one is stripped.
		URL url = RmaImage.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
		if (url == null)
			url = RmaImage.class.getResource(path);
		if (url == null)
		{
			File f = new File(path);
			try
			{
				// Only an existing regular file counts; a folder or a missing file leaves null.
				if (f.isFile())
					url = f.toURI().toURL();
			}
			catch (Exception e)
			{
				url = null;
			}
		}
		return url;
	}

	public static ImageIcon getImageIcon(String path)
	{
		URL url = findImage(path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * @param comp the component the image is for; its toolkit loads the image
	 */
	public static Image loadURLImage(Component comp, String path)
	{
		URL url = findImage(path);
		if (url == null)
			return null;
		// comp must not be null. ImageIcon waits for the toolkit image to finish loading, so the
		// image returned is loaded.
		ImageIcon icon = new ImageIcon(comp.getToolkit().getImage(url));
		return icon.getImage();
	}
}
