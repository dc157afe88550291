/*
 * Stands in for a manager in the workspace file without loading it. It holds the manager's name,
 * description, class, program type and file path, all fixed at construction. write puts them out
 * as a key=value block, e.g. a blank line, ManagerProxyBegin, Name=..., Class=..., Type=...,
 * Path=..., then ManagerProxyEnd.
 */
package hec.model;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 * How a workspace lists one of its managers without loading it: name, description, class,
 * the type of program it belongs to and the path of its file (relative to the workspace's
 * directory). Written to the workspace file as a ManagerProxyBegin ... ManagerProxyEnd block.
 */
public class ManagerProxy implements Serializable
{
	private String _name;
	private String _description;
	private String _className;
	private String _type;
	private String _path;

	public ManagerProxy(String type, String className, String name, String description, String path)
	{
		_type = type;
		_className = className;
		_name = name;
		_description = description;
		_path = path;
	}

	public String getName()
	{
		return _name;
	}

	public String getDescription()
	{
		return _description;
	}

	public String getClassName()
	{
		return _className;
	}

	public String getType()
	{
		return _type;
	}

	/**
	 * @return the path of the manager's file, relative to the workspace's directory
	 */
	public String getPath()
	{
		return _path;
	}

	public void write(BufferedWriter out) throws IOException
	{
		// The blank line separates this block from whatever was written before it.
		writeLine(out, "");
		writeLine(out, "ManagerProxyBegin");
		writeLine(out, "Name=" + _name);
		// The Description line is left out when there is none; the other fields are always
		// written, and a null one appears as the text null.
		if (_description != null)
		{
			writeLine(out, "Description=" + _description);
		}
		writeLine(out, "Class=" + _className);
		writeLine(out, "Type=" + _type);
		writeLine(out, "Path=" + _path);
		writeLine(out, "ManagerProxyEnd");
	}

	private void writeLine(BufferedWriter out, String line) throws IOException
	{
		out.write(line);
		// newLine writes the platform's line separator.
		out.newLine();
	}

	public String toString()
	{
		return _name;
	}
}
