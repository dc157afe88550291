/*
 * Builds a non-modal dialog of eight labeled text fields, filled from DEFAULTS, above a text area
 * of values. OK runs save, which checks the entry and gives each value a time from the start and
 * interval. save then writes the resulting TimeSeriesContainer through the CombinedDataManager and
 * refreshes the owner's catalog. The dialog closes on Cancel or on a successful save; after a
 * failed save it shows a warning and stays open.
 */
package hec.cwmsVue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.ListSelection;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
 * Enters a regular time series into the database: the six parts of its name, its units, the
 * time of the first value and the values, one a line (blank or "M" for missing).
 */
public class CwmsTimeSeriesDataEntry extends JDialog
{
	/**
	 * LABELS and DEFAULTS run parallel to _fields, and save reads them by position: 0 to 5 are the
	 * name parts, 3 is the interval, 6 the units and 7 the start.
	 */
	protected static final String[] LABELS = { "Location", "Parameter", "Type", "Interval", "Duration", "Version",
		"Units", "Start date and time" };
	protected static final String[] DEFAULTS = { "", "Flow", "Inst", "1Hour", "0", "Raw", "cfs", "" };

	protected ListSelection _owner;
	protected CombinedDataManager _dataManager;
	protected JTextField[] _fields = new JTextField[LABELS.length];
	protected JTextArea _values = new JTextArea(12, 30);
	protected ButtonCmdPanel _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK + ButtonCmdPanel.CANCEL);

	public CwmsTimeSeriesDataEntry(ListSelection owner, CombinedDataManager dataManager)
	{
		super(owner, "Time Series Data Entry", false);
		_owner = owner;
		_dataManager = dataManager;
		JPanel fields = new JPanel(new GridLayout(LABELS.length, 2));
		for (int i = 0; i < LABELS.length; i++)
		{
			fields.add(new JLabel(LABELS[i]));
			_fields[i] = new JTextField(DEFAULTS[i], 20);
			fields.add(_fields[i]);
		}
		JPanel values = new JPanel(new BorderLayout());
		values.add(new JLabel("Values (one a line)"), BorderLayout.NORTH);
		values.add(new JScrollPane(_values), BorderLayout.CENTER);
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Any button other than OK closes the dialog at once; OK closes it only when save
				// succeeds.
				if (e.getID() != ButtonCmdPanel.OK || save())
				{
					dispose();
				}
			}
		});
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(values, BorderLayout.CENTER);
		getContentPane().add(_cmdPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Returns null for a label not in LABELS.
	 */
	public JTextField getField(String label)
	{
		for (int i = 0; i < LABELS.length; i++)
		{
			if (LABELS[i].equals(label))
			{
				return _fields[i];
			}
		}
		return null;
	}

	public JTextArea getValuesArea()
	{
		return _values;
	}

	/**
	 * Stores the time series entered and updates the window's catalog.
	 * @return false, after telling the user why, when the entry is not complete or cannot be stored
	 */
	public boolean save()
	{
		StringBuffer path = new StringBuffer("/");
		for (int i = 0; i < 6; i++)
		{
			String part = _fields[i].getText().trim();
			// Dots and slashes are refused because the name becomes a slash pathname here and a
			// dotted time series id when the database manager writes it.
			if (part.length() == 0 || part.indexOf('.') >= 0 || part.indexOf('/') >= 0)
			{
				return error(LABELS[i] + " must be given, without \".\" or \"/\".");
			}
			path.append(part).append('/');
		}
		int interval = HecTimeSeriesBase.getIntervalFromEPart(_fields[3].getText());
		if (interval <= 0)
		{
			return error("Interval must be regular, such as 15Minutes, 1Hour or 1Day.");
		}
		HecTime start = new HecTime();
		if (start.set(_fields[7].getText().trim()) != 0)
		{
			return error("Start date and time not recognized (such as 01JAN2020 0100).");
		}
		// The -1 limit and the trimming loop drop only trailing blank lines: "1\n\n3\n\n" gives n
		// = 3 with the middle value missing.
		String[] lines = _values.getText().split("\n", -1);
		int n = lines.length;
		while (n > 0 && lines[n - 1].trim().length() == 0)
		{
			n--;
		}
		if (n == 0)
		{
			return error("No values entered.");
		}
		double[] values = new double[n];
		int[] times = new int[n];
		for (int i = 0; i < n; i++)
		{
			String text = lines[i].trim();
			// Values are spaced by fixed steps: with interval 60 and start value s, the times are
			// s, s + 60 and s + 120.
			times[i] = start.value() + i * interval;
			// Intervals of 43200 or more replace the fixed step with interval / 43200 months per
			// value from the start; for example, 43200 gives one month per value.
			if (interval >= 43200)
			{
				// Months and years are counted on the calendar, not as fixed minutes.
				Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
				cal.setTimeInMillis(start.getTimeInMillis());
				cal.add(Calendar.MONTH, i * (interval / 43200));
				HecTime time = new HecTime();
				time.setTimeInMillis(cal.getTimeInMillis());
				times[i] = time.value();
			}
			if (text.length() == 0 || text.equalsIgnoreCase("M"))
			{
				values[i] = rma.util.RMAConst.HEC_UNDEFINED_DOUBLE;
				continue;
			}
			try
			{
				values[i] = Double.parseDouble(text);
			}
			catch (NumberFormatException e)
			{
				// The first value that does not parse stops the save, and its 1-based line number
				// is shown.
				return error("Value " + (i + 1) + " is not a number: " + text);
			}
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = path.toString();
		tsc.units = _fields[6].getText().trim();
		tsc.interval = interval;
		tsc.set(values, times);
		// A nonzero result from the manager's write keeps the dialog open with a warning, and the
		// catalog is not refreshed.
		if (_dataManager.write(tsc) != 0)
		{
			return error("Unable to store " + tsc.fullName);
		}
		_owner.updateCatalog(false);
		return true;
	}

	protected boolean error(String message)
	{
		// Always returns false, so the checks in save can return error(...) directly.
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.WARNING_MESSAGE);
		return false;
	}
}
