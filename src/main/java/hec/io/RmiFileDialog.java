/*
 * Wraps a JFileChooser in a modal dialog and records whether the user approved. The chooser's
 * approve or cancel action hides the dialog, and setVisible(true) resets the result to canceled
 * first, so closing the window any other way also counts as cancel. After setVisible returns,
 * isCanceled, getIdentifier and getIdentifierList give the result as path identifiers.
 */
package hec.io;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import rma.util.RMAFilenameFilter;

/**
 * A modal window to pick one or more files (to open) or a file name (to save) among the files the
 * program's file manager reaches; in a program that runs on its own these are the files of this
 * machine. The choice comes back as identifiers of the files' paths.
 */
public class RmiFileDialog extends JDialog
{
	private JFileChooser _chooser = new JFileChooser();
	private boolean _canceled = true;

	/**
	 * @param filters file masks, as RMAFilenameFilters or "*.ext" strings
	 */
	public RmiFileDialog(Frame owner, boolean modal, String directory, Vector filters)
	{
		super(owner, modal);
		init(directory, filters);
	}

	public RmiFileDialog(Dialog owner, boolean modal)
	{
		super(owner, modal);
		init(null, null);
	}

	private void init(String directory, Vector filters)
	{
		if (directory != null)
		{
			File dir = new File(directory);
			// A path that is not a directory, including one that does not exist, starts the
			// chooser in its parent; an existing file is also preselected.
			_chooser.setCurrentDirectory(dir.isDirectory() ? dir : dir.getParentFile());
			if (dir.isFile())
			{
				_chooser.setSelectedFile(dir);
			}
		}
		for (int i = 0; filters != null && i < filters.size(); i++)
		{
			Object f = filters.get(i);
			// FileFilters are added as they are, plain FilenameFilters are skipped, and anything
			// else is read as a mask string; "*.*" is left out since the chooser's own accept-all
			// filter covers it.
			if (f instanceof FileFilter)
			{
				_chooser.addChoosableFileFilter((FileFilter) f);
			}
			else if (f instanceof FilenameFilter)
			{
				continue;
			}
			else if (!"*.*".equals(f.toString()))
			{
				_chooser.addChoosableFileFilter(new RMAFilenameFilter(f.toString(), f.toString()));
			}
		}
		if (_chooser.getChoosableFileFilters().length > 1)
		{
			// Index 0 is the accept-all filter, so this makes the first mask added the active one.
			_chooser.setFileFilter(_chooser.getChoosableFileFilters()[1]);
		}
		_chooser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_canceled = !JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand());
				setVisible(false);
			}
		});
		getContentPane().add(_chooser, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
		setOpenTitle();
	}

	public JFileChooser getFileChooser()
	{
		return _chooser;
	}

	public void setOpenTitle()
	{
		setTitle("Open");
		_chooser.setDialogType(JFileChooser.OPEN_DIALOG);
	}

	public void setSaveTitle()
	{
		setTitle("Save");
		_chooser.setDialogType(JFileChooser.SAVE_DIALOG);
	}

	public void setMultipleSelectionAllowed(boolean allowed)
	{
		_chooser.setMultiSelectionEnabled(allowed);
	}

	public void setFileMask(List<RMAFilenameFilter> masks)
	{
		// Resetting leaves only the accept-all filter, so these masks replace earlier ones; the
		// first becomes the active one.
		_chooser.resetChoosableFileFilters();
		for (int i = 0; i < masks.size(); i++)
		{
			_chooser.addChoosableFileFilter(masks.get(i));
		}
		if (masks.size() > 0)
		{
			_chooser.setFileFilter(masks.get(0));
		}
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			_canceled = true;
		}
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The file chosen, or null. */
	public Identifier getIdentifier()
	{
		File f = _chooser.getSelectedFile();
		return _canceled || f == null ? null : new Identifier(f.getPath());
	}

	/** Every file chosen. */
	public Identifier[] getIdentifierList()
	{
		if (_canceled)
		{
			return null;
		}
		// Without multi-selection the single selected file is used; nothing selected gives an
		// empty array, and null comes back only when canceled.
		File[] files = _chooser.isMultiSelectionEnabled() ? _chooser.getSelectedFiles() : null;
		if (files == null || files.length == 0)
		{
			Identifier id = getIdentifier();
			return id == null ? new Identifier[0] : new Identifier[] {id};
		}
		Identifier[] ids = new Identifier[files.length];
		for (int i = 0; i < files.length; i++)
		{
			ids[i] = new Identifier(files[i].getPath());
		}
		return ids;
	}
}
