/*
 * A file path field whose chooser dialog is set up from the field's settings: the current path (or
 * the default path when the field is empty), directory or file mode, title, filters, and open or
 * save. The absolute path of a chosen file replaces the field's text, and fireFileChosen tells the
 * listeners.
 */
package hec.client;

import hec.gui.AbstractFileChooserField;

import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import rma.util.RMAFilenameFilter;

/**
 * A path field for local files: a double click (or its ... button) opens a file chooser, and
 * the chosen path is shown and handed to the FileSelectedListeners.
 */
@SuppressWarnings("serial")
public class FileChooserFld extends AbstractFileChooserField
{
	public FileChooserFld()
	{
		super();
	}

	public FileChooserFld(String fullpath)
	{
		super(fullpath);
	}

	/**
	 * Shows the chooser at the path in the field, or at the default path when the field is empty.
	 * @return true when a file was chosen
	 */
	public boolean displayFileChooserDialog()
	{
		String path = getPath();
		if (path == null || path.length() == 0)
			path = getDefaultPath();
		JFileChooser chooser = new JFileChooser(path);
		// Only an existing plain file is preselected; a directory path only sets where the chooser
		// starts.
		if (path != null && path.length() > 0 && new File(path).isFile())
			chooser.setSelectedFile(new File(path));
		if (getOpenType() == OPEN_DIRECTORY)
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (getChooserTitle() != null)
			chooser.setDialogTitle(getChooserTitle());
		Vector filters = getFilters();
		if (filters != null)
		{
			for (int i = 0; i < filters.size(); i++)
			{
				Object filter = filters.get(i);
				// Filters are given as file filters or as extensions such as "*.dss".
				if (filter instanceof FileFilter)
					chooser.addChoosableFileFilter((FileFilter)filter);
				else
					chooser.addChoosableFileFilter(new RMAFilenameFilter(filter.toString(), filter.toString()));
			}
			if (filters.size() > 0)
				chooser.setFileFilter(chooser.getChoosableFileFilters()[1]);
		}
		int rv;
		if (isOpening())
			rv = chooser.showOpenDialog(this);
		else
			rv = chooser.showSaveDialog(this);
		// Cancel, or approve with no file, leaves the field unchanged and tells no listener.
		if (rv != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
			return false;
		setText(chooser.getSelectedFile().getAbsolutePath());
		fireFileChosen();
		return true;
	}
}
