/*
 * Base of the model objects that live in files of their own. It holds transient links to its
 * workspace, its identifier (which file) and its user interface. writeFile records the identifier
 * and makes sure the file's directory exists before a subclass writes its data. Messages go to an
 * RmiProgress when the user interface wraps one; if that fails they go to the frame, and otherwise
 * to the console. Status text goes to the progress or the console, never to the frame.
 */
package hec.model;

import hec.client.ClientWorkspace;
import hec.client.HecClientFrame;
import hec.client.RmiProgressImpl;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiProgress;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.server.RemoteWrapper;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

/**
 * A model object of a workspace that is kept in a file of its own in the workspace's directory
 * (ClientWorkspace newManager, openManager, saveManager). The workspace lists it by a
 * ManagerProxy. Its messages go to its user interface: the program's frame, or a progress
 * dialog (a RemoteWrapper holding an RmiProgress) while a long operation runs.
 */
public abstract class Manager extends NamedType
{
	/**
	 * The transient fields are skipped by Java serialization; after a read, the identifier comes
	 * back only through setIdentifier.
	 */
	protected transient ClientWorkspace _Workspace;
	protected transient Identifier _identifier;
	private transient Object _userInterface;
	/**
	 * Starts true; this class only stores and returns it.
	 */
	private transient boolean _reloadOk = true;

	public Manager()
	{
		super();
	}

	public void setWorkspace(ClientWorkspace workspace)
	{
		_Workspace = workspace;
	}

	public Identifier getIdentifier()
	{
		return _identifier;
	}

	public void setIdentifier(Identifier id)
	{
		_identifier = id;
	}

	/**
	 * @return the record-file manager of the manager's workspace, null without a workspace
	 */
	public DSSManager getDSSFileManager()
	{
		// Without a workspace there is no record-file manager.
		if (_Workspace == null)
		{
			return null;
		}
		return _Workspace.getDssFileManager();
	}

	public void init()
	{
	}

	public void load() throws IOException
	{
	}

	public boolean hasData()
	{
		return false;
	}

	public void unload()
	{
	}

	/**
	 * Reads the manager from its file.
	 * @return true when it was read
	 */
	public abstract boolean readFile(Identifier id);

	/**
	 * Prepares the writing of the manager to the file of id: the manager takes id, and the
	 * directory of the file is made when missing. Subclasses write their data after calling it.
	 * @return false when the directory cannot be made
	 */
	public boolean writeFile(Identifier id)
	{
		// The identifier is taken first, even when the directory then cannot be made.
		_identifier = id;
		HecFile file = id.getFile();
		if (file == null)
		{
			// When the identifier has no file yet, one is made from its path and attached to it.
			file = new HecFile(id.getPath());
			id.setFile(file);
		}
		File dir = file.getAbsoluteFile().getParentFile();
		// Succeeds when there is no parent directory, when it already exists, or when mkdirs makes
		// it.
		return dir == null || dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * @return true when the manager's file is marked read only: it is not to be written
	 */
	public boolean getReadOnly()
	{
		if (_identifier == null || _identifier.getFile() == null)
		{
			return false;
		}
		HecFile file = _identifier.getFile();
		// A file that does not exist yet is not read only.
		return file.exists() && !file.canWrite();
	}

	public boolean getReloadOk()
	{
		return _reloadOk;
	}

	public void setReloadOk(boolean reloadOk)
	{
		_reloadOk = reloadOk;
	}

	/**
	 * @param ui the program's frame, or a RemoteWrapper holding the RmiProgress of a long operation
	 */
	public void setUserInterface(Object ui)
	{
		_userInterface = ui;
	}

	public void printMessage(String msg)
	{
		RmiProgress progress = getProgress();
		if (progress != null)
		{
			try
			{
				// If the remote call throws, the message falls through to the frame or the
				// console, so it is not lost.
				progress.printMessage(msg);
				return;
			}
			catch (RemoteException e)
			{
				System.out.println("Manager " + getName() + ": " + e);
			}
		}
		if (_userInterface instanceof HecClientFrame)
		{
			((HecClientFrame) _userInterface).printMessage(msg);
		}
		else
		{
			System.out.println(msg);
		}
	}

	public void printErrorMessage(String msg)
	{
		printMessage("Error: " + msg);
	}

	public void printStatus(String status)
	{
		RmiProgress progress = getProgress();
		if (progress != null)
		{
			try
			{
				progress.printStatus(status);
				return;
			}
			catch (RemoteException e)
			{
				System.out.println("Manager " + getName() + ": " + e);
			}
		}
		System.out.println(status);
	}

	/**
	 * Moves the progress bar of the progress dialog, when the user interface is one in this program.
	 */
	public void setProgress(int percent)
	{
		// Only the local progress implementation can move the bar; any other RmiProgress ignores
		// the call.
		if (getProgress() instanceof RmiProgressImpl)
		{
			((RmiProgressImpl) getProgress()).setProgress(percent);
		}
	}

	private RmiProgress getProgress()
	{
		// Only a RemoteWrapper whose remote object is an RmiProgress counts as progress; a frame
		// or null gives null.
		if (_userInterface instanceof RemoteWrapper && ((RemoteWrapper) _userInterface).getRemote() instanceof RmiProgress)
		{
			return (RmiProgress) ((RemoteWrapper) _userInterface).getRemote();
		}
		return null;
	}
}
