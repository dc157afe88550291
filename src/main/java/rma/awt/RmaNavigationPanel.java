/*
 * Navigation bar over a list of records. Each button press becomes a requested position, or a
 * request for a new record, passed to every registered RecordSelectorListener. The panel's
 * position changes only if at least one listener returns true. Owners can also set the count and
 * position directly with setNumRecords, setRecordPosition or fillForm. After every change,
 * updateControls rewrites the label and enables each button from _position and _numRecords.
 */
package rma.awt;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.event.RecordSelectorListener;

/**
 * First / previous / next / last / new buttons over a list of records, with "Record i of n".
 * The listeners are asked to show a record (or make a new one); the position moves only when one
 * of them agrees. Positions count from 0.
 */
public class RmaNavigationPanel extends JPanel
{
	/**
	 * Initialisers run before the constructor body. The listener compares the event source with
	 * these fields only when a button is pressed, when all of them are set.
	 */
	private final JButton _first = button("|<");
	private final JButton _prev = button("<");
	private final JButton _next = button(">");
	private final JButton _last = button(">|");
	private final JButton _new = button("New");
	private final JLabel _label = new JLabel();
	private final List<RecordSelectorListener> _selectors = new ArrayList<RecordSelectorListener>();
	private int _numRecords;
	/**
	 * -1 means no record is shown.
	 */
	private int _position = -1;

	public RmaNavigationPanel()
	{
		super(new FlowLayout(FlowLayout.CENTER, 2, 2));
		add(_first);
		add(_prev);
		add(_label);
		add(_next);
		add(_last);
		add(_new);
		updateControls();
	}

	private JButton button(String text)
	{
		JButton b = new JButton(text);
		b.setMargin(new Insets(1, 4, 1, 4));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Object src = e.getSource();
				// Any source not matched above is _last.
				if (src == _new)
					newRecord();
				else if (src == _first)
					selectRecord(0);
				else if (src == _prev)
					selectRecord(_position - 1);
				else if (src == _next)
					selectRecord(_position + 1);
				else
					selectRecord(_numRecords - 1);
			}
		});
		return b;
	}

	public void addRecordSelectorListener(RecordSelectorListener l)
	{
		_selectors.add(l);
	}

	public void removeRecordSelectorListener(RecordSelectorListener l)
	{
		_selectors.remove(l);
	}

	private void selectRecord(int pos)
	{
		// Out-of-range requests are ignored without asking the listeners, for example prev at
		// position 0 or any move when there are no records.
		if (pos < 0 || pos >= _numRecords)
			return;
		boolean done = false;
		// Iterates over a copy, so listeners may add or remove themselves during the call. |=
		// never short-circuits, so every listener is asked.
		for (RecordSelectorListener l : new ArrayList<RecordSelectorListener>(_selectors))
			done |= l.selectRecord(pos);
		if (done)
			setRecordPosition(pos);
	}

	private void newRecord()
	{
		boolean done = false;
		for (RecordSelectorListener l : new ArrayList<RecordSelectorListener>(_selectors))
			done |= l.newRecord();
		if (done)
			fillForm(_numRecords, _numRecords + 1);
	}

	public void setNumRecords(int numRecords)
	{
		_numRecords = numRecords;
		// Keeps the position inside the new count; with 0 records it becomes -1.
		if (_position >= numRecords)
			_position = numRecords - 1;
		updateControls();
	}

	public void setRecordPosition(int position)
	{
		_position = position;
		updateControls();
	}

	/**
	 * Shows the given position among count records.
	 */
	public void fillForm(int position, int count)
	{
		_numRecords = count;
		setRecordPosition(position);
	}

	private void updateControls()
	{
		// Position 2 of 5 displays as "Record 3 of 5".
		_label.setText(_numRecords > 0 ? "Record " + (_position + 1) + " of " + _numRecords : "No Records");
		_first.setEnabled(_position > 0);
		_prev.setEnabled(_position > 0);
		// Next and last stay enabled while a later record exists: with 5 records they turn off at
		// position 4, and at position -1 they stay on.
		_next.setEnabled(_position < _numRecords - 1);
		_last.setEnabled(_position < _numRecords - 1);
	}
}
