/*
 * One class serves both JFileChooser, as a FileFilter, and File.list, as a FilenameFilter; both
 * paths end in accept(File).
 */
package rma.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File filter by extension for file choosers and for directory listings. An extension may be
 * given as "dss", ".dss" or "*.dss"; directories are always accepted so a chooser can browse.
 */
public class RMAFilenameFilter extends javax.swing.filechooser.FileFilter implements FilenameFilter
{
	private String[] _extensions;
	private String _description;

	public RMAFilenameFilter(String extension, String description)
	{
		this(new String[] {extension}, description);
	}

	public RMAFilenameFilter(String[] extensions, String description)
	{
		_extensions = extensions;
		_description = description;
	}

	/**
	 * The extensions as they were given.
	 */
	public String[] getExtensions()
	{
		return _extensions;
	}

	public String getDescription()
	{
		return _description;
	}

	public boolean accept(File file)
	{
		if (file == null)
			return false;
		if (file.isDirectory())
			return true;
		String name = file.getName().toLowerCase();
		for (int i = 0; i < _extensions.length; i++)
		{
			// Normalised on every call and compared in lower case: "*.DSS" becomes ".dss", so
			// "Data.dss" matches but "datadss" does not.
			String ext = _extensions[i].toLowerCase();
			if (ext.startsWith("*"))
				ext = ext.substring(1);
			if (!ext.startsWith("."))
				ext = "." + ext;
			if (name.endsWith(ext))
				return true;
		}
		return false;
	}

	public boolean accept(File dir, String name)
	{
		// Building a File lets the directory check apply in listings too.
		return accept(new File(dir, name));
	}
}
