/*
 * A path text field that opens an RmiFileDialog on double click or on request, starting at the
 * current path with the stored masks and mode, writes the chosen path back into the field and then
 * tells each listener in the order added.
 */
package hec.io;

import hec.event.FileSelectedEvent;
import hec.event.FileSelectedListener;

import java.awt.Window;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import rma.awt.RmaJTextField;

/**
 * A text field holding a file path; a double click (or displayFileChooserDialog) picks the path
 * with an RmiFileDialog, and the listeners are told of the file chosen.
 */
public class RmiFileChooserField extends RmaJTextField
{
	/**
	 * Holds the vector given to setFilters, not a copy.
	 */
	private Vector _filters = new Vector();
	private boolean _directories = false;
	private Vector<FileSelectedListener> _listeners = new Vector<FileSelectedListener>();

	public RmiFileChooserField()
	{
		setToolTipText("Double click to choose a file");
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && isEnabled())
				{
					displayFileChooserDialog();
				}
			}
		});
	}

	public void addFileSelectedListener(FileSelectedListener l)
	{
		_listeners.add(l);
	}

	/** File masks: RMAFilenameFilters or "*.ext" strings. */
	public void setFilters(Vector filters)
	{
		_filters = filters;
	}

	public void setOpenDirectory()
	{
		_directories = true;
	}

	public void setOpenFile()
	{
		_directories = false;
	}

	public String getPath()
	{
		return getText().trim();
	}

	public void displayFileChooserDialog()
	{
		Window w = SwingUtilities.getWindowAncestor(this);
		// The owner is the enclosing frame, or null when the field sits in another kind of window,
		// such as a dialog.
		RmiFileDialog dlg = new RmiFileDialog(w instanceof Frame ? (Frame) w : null, true, getPath(), _filters);
		if (_directories)
		{
			dlg.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		dlg.setVisible(true);
		// The modal dialog blocks in setVisible until closed; on cancel the text stays and no
		// listener is told.
		if (dlg.isCanceled())
		{
			return;
		}
		setText(dlg.getIdentifier().getPath());
		FileSelectedEvent event = new FileSelectedEvent(this);
		for (int i = 0; i < _listeners.size(); i++)
		{
			_listeners.get(i).fileSelected(event);
		}
	}
}
