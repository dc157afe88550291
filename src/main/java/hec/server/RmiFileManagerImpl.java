/*
 * Performs file operations on the local file system for remote or standalone callers: listing,
 * existence tests, opening, copying, deleting, zipping and unzipping. Results that name files come
 * back as Identifier objects with an HecFile attached. Failures are printed and reported as false
 * or null rather than thrown, and two helpers make missing parent directories and copy streams.
 */
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import rma.util.WildCardFileFilter;

/**
 * The file manager on the machine it runs on: in the client program when standalone.
 */
public class RmiFileManagerImpl extends PortableRmiObject implements RmiFileManager
{
	public RmiFileManagerImpl(int port) throws RemoteException
	{
		super(port);
		setName("FileManager");
	}

	public String[] list(String directory, String pattern)
	{
		File[] files = new File(directory).listFiles(new WildCardFileFilter(pattern));
		// listFiles returns null when the directory is missing or cannot be listed, which gives an
		// empty array here.
		if (files == null)
		{
			return new String[0];
		}
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
		{
			names[i] = files[i].getName();
		}
		// Names are sorted, so callers get a stable order.
		Arrays.sort(names);
		return names;
	}

	public boolean fileExists(String path)
	{
		return new File(path).exists();
	}

	public Identifier openFile(String user, Identifier id)
	{
		HecFile file = new HecFile(id.getPath());
		// Only an existing regular file is opened, and the same identifier comes back with the
		// file attached.
		if (!file.isFile())
		{
			return null;
		}
		id.setFile(file);
		return id;
	}

	public boolean copyFile(Identifier source, Identifier dest)
	{
		File to = new File(dest.getPath());
		try
		{
			InputStream in = new FileInputStream(source.getPath());
			try
			{
				makeParent(to);
				OutputStream out = new FileOutputStream(to);
				try
				{
					copy(in, out);
				}
				finally
				{
					out.close();
				}
			}
			finally
			{
				in.close();
			}
			// The destination gets its file only after both streams have closed without error.
			dest.setFile(new HecFile(dest.getPath()));
			return true;
		}
		catch (IOException e)
		{
			System.out.println("copyFile: " + source.getPath() + " to " + dest.getPath() + " " + e);
			return false;
		}
	}

	public boolean deleteFile(String path)
	{
		return new File(path).delete();
	}

	public List<Identifier> unzipFile(String zipFile, String directory)
	{
		List<Identifier> files = new ArrayList<Identifier>();
		try
		{
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
			try
			{
				File dir = new File(directory).getCanonicalFile();
				ZipEntry entry = in.getNextEntry();
				while (entry != null)
				{
					File file = new File(dir, entry.getName()).getCanonicalFile();
					// Canonical paths resolve ".." and links, so an entry is written only when it
					// lies inside the target directory; any other entry throws, and the unzip
					// returns null with the files already written left in place.
					if (!file.getPath().startsWith(dir.getPath() + File.separator))
					{
						throw new IOException("entry outside " + directory + ": " + entry.getName());
					}
					// Directory entries write nothing, because makeParent creates the directories
					// of the files in them.
					if (!entry.isDirectory())
					{
						makeParent(file);
						OutputStream out = new FileOutputStream(file);
						try
						{
							copy(in, out);
						}
						finally
						{
							out.close();
						}
						Identifier id = new Identifier(file.getPath());
						id.setFile(new HecFile(file.getPath()));
						files.add(id);
					}
					entry = in.getNextEntry();
				}
			}
			finally
			{
				in.close();
			}
			return files;
		}
		catch (IOException e)
		{
			System.out.println("unzipFile: " + zipFile + " " + e);
			return null;
		}
	}

	public Identifier zipFiles(String zipFile, boolean overwrite, String baseDirectory, List<String> files,
		boolean deleteFiles)
	{
		File zip = new File(zipFile);
		if (zip.exists() && !overwrite)
		{
			return null;
		}
		String base = new File(baseDirectory).getAbsolutePath() + File.separator;
		try
		{
			makeParent(zip);
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
			try
			{
				for (int i = 0; i < files.size(); i++)
				{
					File file = new File(files.get(i)).getAbsoluteFile();
					// Example: base "/ws" turns "/ws/maps/a.shp" into entry "maps/a.shp", while
					// "/tmp/b.txt" becomes "b.txt"; two outside files with the same name make a
					// duplicate entry, which ZipOutputStream rejects, so null is returned.
					String name = file.getPath().startsWith(base) ? file.getPath().substring(base.length()) : file.getName();
					out.putNextEntry(new ZipEntry(name.replace(File.separatorChar, '/')));
					InputStream in = new FileInputStream(file);
					try
					{
						copy(in, out);
					}
					finally
					{
						in.close();
					}
					out.closeEntry();
				}
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			System.out.println("zipFiles: " + zipFile + " " + e);
			return null;
		}
		if (deleteFiles)
		{
			// Sources are deleted only after the zip was written and closed without error.
			for (int i = 0; i < files.size(); i++)
			{
				new File(files.get(i)).delete();
			}
		}
		Identifier id = new Identifier(zip.getPath());
		id.setFile(new HecFile(zip.getPath()));
		return id;
	}

	private static void makeParent(File file) throws IOException
	{
		File dir = file.getAbsoluteFile().getParentFile();
		// Throws when the parent directory is missing and cannot be made, so writers stop before
		// opening the file.
		if (dir != null && !dir.isDirectory() && !dir.mkdirs())
		{
			throw new IOException("cannot make directory " + dir);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[8192];
		int n = in.read(buffer);
		// read returns -1 at the end, ending the loop; the input is not closed here, which lets
		// unzip keep reading the next entry.
		while (n > 0)
		{
			out.write(buffer, 0, n);
			n = in.read(buffer);
		}
	}
}
