/*
 * Identifies a workspace file by its path; equality and hash code depend only on the path, so
 * identifiers with the same path act as one key in a hash set whatever their name, description or
 * file. The HecFile is attached later through setFile.
 */
package hec.io;

import java.io.File;
import java.io.Serializable;

/**
 * Identifies a file of the workspace by its path, with an optional description. Two identifiers, or
 * an identifier and a path string, are equal when their paths are.
 */
public class Identifier implements Serializable
{
	protected String _path;
	protected String _description;
	protected HecFile _file;
	protected String _name;

	public Identifier(String path)
	{
		_path = path;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	/** the opened file, set by the FileOpener that resolved this identifier (null until then) */
	public HecFile getFile()
	{
		return _file;
	}

	public void setFile(HecFile file)
	{
		_file = file;
	}

	/** the name given, else the file name without its directory and extension */
	public String getName()
	{
		// Without a set name, "/data/basin.grid" gives "basin"; a name whose only dot is its first
		// character, like ".grid", is kept whole.
		if (_name != null)
			return _name;
		String name = new File(_path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Identifier)
			obj = ((Identifier) obj).getPath();
		// A null path equals nothing, not even another null path.
		return obj instanceof String && obj.equals(_path);
	}

	@Override
	public int hashCode()
	{
		return _path == null ? 0 : _path.hashCode();
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
