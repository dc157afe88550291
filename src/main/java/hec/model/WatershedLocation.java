/*
 * Describes one watershed file location, with its path stored as the description, a colour kept as
 * text and a directory flag.
 */
package hec.model;

import hec.lang.NamedType;

import java.awt.Color;

import rma.util.RMAIO;

/**
 * A place of the watershed's files: its name, its path (kept as the description), the colour it
 * is shown in and whether it is a directory.
 */
public class WatershedLocation extends NamedType
{
	protected String _color;
	protected boolean _isDirectory;

	public WatershedLocation(String name, String path, String color, boolean isDirectory)
	{
		super(name);
		setDescription(path);
		_color = color;
		_isDirectory = isDirectory;
	}

	/** the colour as written ("r,g,b" or a colour name), or null */
	public String getColorString()
	{
		return _color;
	}

	public void setColorString(String color)
	{
		_color = color;
	}

	/** the colour, or null when there is none */
	public Color getColor()
	{
		// Null or empty text gives null without parsing; any other text is parsed again by
		// RMAIO.parseColorString on each call.
		return _color == null || _color.length() == 0 ? null : RMAIO.parseColorString(_color);
	}

	public boolean isDirectory()
	{
		return _isDirectory;
	}

	public void setDirectory(boolean isDirectory)
	{
		_isDirectory = isDirectory;
	}
}
