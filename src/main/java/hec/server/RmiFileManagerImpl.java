package hec.server;

import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Arrays;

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
		if (files == null)
		{
			return new String[0];
		}
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
		{
			names[i] = files[i].getName();
		}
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
		if (!file.isFile())
		{
			return null;
		}
		id.setFile(file);
		return id;
	}
}
