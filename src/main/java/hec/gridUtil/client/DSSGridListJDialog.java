/*
 * Builds a two-column table of grid pathnames and the record file each one was found in. The
 * caller sets the files and the pathname filter, the time window, the step and the instantaneous
 * flag through the setters, then calls fillForm. fillForm searches every file through the
 * workspace's record-file manager. When the window and a positive step are known, the table holds
 * one expected pathname per step and marks those not found as "missing"; otherwise it lists just
 * what the search returned. A summary line above the table gives the counts.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.csinterface.DSSManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import rma.awt.RMAJDialog;

/**
 * Lists, for a grid set being defined, the grid pathnames its time window and step call for and
 * whether each is found in the record files, with the file it is in.
 */
public class DSSGridListJDialog extends RMAJDialog
{
	/**
	 * Each entry's toString is used both as the file to search, made absolute against the
	 * workspace, and as the text of the "Found in" column.
	 */
	private Object[] _files = new Object[0];
	private String _path = "";
	private HecTime _start;
	private HecTime _end;
	private String _intervalLabel = "";
	/**
	 * The step length in milliseconds; zero or less makes fillForm list only what it found rather
	 * than expected grids.
	 */
	private long _intervalMillis;
	private boolean _instantaneous;
	private DefaultTableModel _model = new DefaultTableModel(new Object[] {"Pathname", "Found in"}, 0)
	{
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}
	};
	private JLabel _summary = new JLabel(" ");

	public DSSGridListJDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Grid Pathname List");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_summary, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 400);
	}

	/** The files of the grid set (their toString is the file name) and its "/A/B/C///F/" filter. */
	public void setDSSInfo(Object[] files, String path)
	{
		// A null file list is kept as an empty array, so fillForm's loop simply finds nothing.
		_files = files == null ? new Object[0] : files;
		_path = path;
	}

	public void setTimeWindow(HecTime start, HecTime end)
	{
		_start = start == null ? null : new HecTime(start);
		_end = end == null ? null : new HecTime(end);
	}

	public void setTimeInterval(String label, long millis)
	{
		_intervalLabel = label;
		_intervalMillis = millis;
	}

	public void setInstantaneous(boolean instantaneous)
	{
		_instantaneous = instantaneous;
	}

	/**
	 * Fills the list: with a time window and a step, one row a step (start and end parts from the
	 * step), else one row a grid found.
	 */
	public void fillForm()
	{
		_model.setRowCount(0);
		Vector found = new Vector();
		Vector foundIn = new Vector();
		// With no workspace open, the manager is null and the search loop is skipped, so the table
		// ends up empty.
		DSSManager dssManager = ClientApp.Workspace() == null ? null : ClientApp.Workspace().getDssFileManager();
		for (int i = 0; dssManager != null && i < _files.length; i++)
		{
			DSSIdentifier id = new DSSIdentifier(ClientApp.Workspace().makeAbsolutePath(_files[i].toString()), _path);
			try
			{
				Vector v = dssManager.searchDSSPaths(id);
				for (int j = 0; j < v.size(); j++)
				{
					found.add(v.get(j).toString());
					foundIn.add(_files[i].toString());
				}
			}
			catch (RemoteException e)
			{
				System.out.println("DSSGridListJDialog: cannot search " + id + " " + e);
			}
		}
		Vector<String> parts = DSSPathname.parseDssPath(_path);
		// All of these are needed to step through the window: a filter that parses into parts,
		// both ends defined, and a positive step.
		if (parts == null || _start == null || _end == null || !_start.isDefined() || !_end.isDefined()
				|| _intervalMillis <= 0)
		{
			for (int i = 0; i < found.size(); i++)
			{
				_model.addRow(new Object[] {found.get(i), foundIn.get(i)});
			}
			_summary.setText(found.size() + " grids found");
			return;
		}
		int expected = 0;
		int missing = 0;
		HecTime t = new HecTime(_start);
		HecTime next = new HecTime();
		// The end itself is excluded. For example, a start at 00:00, an end at 03:00 and a
		// one-hour step give rows for 00:00, 01:00 and 02:00, so three are expected.
		while (t.lessThan(_end))
		{
			next.setTimeInMillis(t.getTimeInMillis() + _intervalMillis);
			HecTime begin = new HecTime(t);
			begin.showTimeAsBeginningOfDay(true);
			String d = begin.date(104) + ":" + begin.time().replace(":", "");
			// Instantaneous grids carry no E part, so the expected pathname has an empty fifth
			// part.
			String e = _instantaneous ? "" : next.date(104) + ":" + next.time().replace(":", "");
			String path = "/" + parts.get(0) + "/" + parts.get(1) + "/" + parts.get(2) + "/" + d + "/" + e + "/"
					+ parts.get(5) + "/";
			String in = "missing";
			for (int i = 0; i < found.size(); i++)
			{
				String p = found.get(i).toString();
				DSSPathname fp = new DSSPathname(p);
				// An instantaneous grid also counts as found when only its D and A parts agree. If
				// several found grids match, the last one's file is shown.
				if (fp.getPathname().equalsIgnoreCase(path)
						|| (_instantaneous && fp.dPart().equalsIgnoreCase(d) && fp.aPart().equalsIgnoreCase(parts.get(0))))
				{
					in = foundIn.get(i).toString();
				}
			}
			if ("missing".equals(in))
			{
				missing++;
			}
			_model.addRow(new Object[] {path, in});
			expected++;
			t.set(next);
		}
		_summary.setText(expected + " grids expected at " + _intervalLabel + ", " + missing + " missing");
	}
}
