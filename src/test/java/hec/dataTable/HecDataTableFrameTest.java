/*
 * Builds hourly time series and paired data, gives them to HecDataTableFrame and checks the tables
 * it makes through the frame's _tables list. Time series share one table whose rows are the union
 * of their times. Edits come back only in copies, and compareDataSets colours and counts the rows
 * that differ. The helpers here are also used by the spreadsheet test.
 */
package hec.dataTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.util.Vector;

import org.junit.Test;

public class HecDataTableFrameTest
{
	/**
	 * Times are minutes from 01Jan2000 0000 plus startHour hours, one hour apart; a startHour of 1
	 * with two values gives 60 and 120. The values are cloned, so the caller's array is left
	 * alone.
	 */
	static TimeSeriesContainer series(String name, int startHour, double[] values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int start = new HecTime("01Jan2000 0000").value() + startHour * 60;
		int[] times = new int[values.length];
		for (int i = 0; i < times.length; i++)
		{
			times[i] = start + 60 * i;
		}
		tsc.set(values.clone(), times);
		tsc.interval = 60;
		tsc.fullName = name;
		return tsc;
	}

	static Vector vector(Object... items)
	{
		Vector v = new Vector();
		for (Object o : items)
		{
			v.add(o);
		}
		return v;
	}

	static HecDataTable table(HecDataTableFrame frame, int i)
	{
		return (HecDataTable)frame._tables.get(i);
	}

	@Test
	public void tabulatesSeriesOnSharedTimesAndPairedDataInTabs()
	{
		HecDataTableFrame frame = new HecDataTableFrame(null);
		TimeSeriesContainer flow = series("/A/B/FLOW/01JAN2000/1HOUR/F/", 0, new double[] {1.5, 2., 3.});
		// FLOW covers hours 0 to 2 and STAGE hours 1 to 2, so the shared table has 3 rows. Column
		// 1 holds the date text, column 2 FLOW and column 3 STAGE, which is blank in row 0 where
		// it has no value.
		assertEquals(0, frame.setData(vector(flow, series("/A/B/STAGE/01JAN2000/1HOUR/F/", 1, new double[] {7., 8.}))));
		HecDataTable table = table(frame, 0);
		assertEquals(3, table.getRowCount());
		assertEquals("1 January 2000, 01:00", table.getValueAt(1, 1));
		assertEquals("1.50", table.getValueAt(0, 2).toString());
		assertEquals("", table.getValueAt(0, 3).toString());
		assertEquals("8.00", table.getValueAt(2, 3).toString());
		assertEquals("/A/B/FLOW/01JAN2000/1HOUR/F/ ...", frame.getTitle());
		new Title(table).setText("Flows");
		assertEquals("Flows", table.getPrintProperties().header);

		PairedDataContainer pdc = new PairedDataContainer();
		pdc.set(new double[] {1., 2.}, new double[][] {{10., 20.}});
		assertEquals(0, frame.setData(vector(pdc, pdc.clone())));
		assertEquals(2, frame._tables.size());
		assertEquals("20.00", table(frame, 1).getValueAt(1, 2).toString());
		// An empty vector is refused with -1, while a filled one returns 0.
		assertEquals(-1, frame.setData(new Vector()));
		frame.dispose();
	}

	@Test
	public void editedValueComesBackInCopiesOnlyWhenEditingAllowed()
	{
		HecDataTableFrame frame = new HecDataTableFrame(null);
		TimeSeriesContainer flow = series("/A/B/FLOW//1HOUR/F/", 0, new double[] {1., 2.});
		frame.setData(vector(flow));
		frame.allowEditing(false);
		assertFalse(table(frame, 0).isCellEditable(1, 2));
		frame.allowEditing(true);
		assertTrue(table(frame, 0).isCellEditable(1, 2));
		// The edit goes in as text. getEditedContainers then returns a container holding 5.125,
		// while the flow series that was handed in still holds 2.
		table(frame, 0).setValueAt("5.125", 1, 2);
		assertEquals("5.125", table(frame, 0).getValueAt(1, 2).toString());
		TimeSeriesContainer edited = (TimeSeriesContainer)frame.getEditedContainers().get(0);
		assertEquals(5.125, edited.values[1], 0.);
		assertEquals(2., flow.values[1], 0.);
		frame.dispose();
	}

	@Test
	public void compareMarksRowsThatDiffer()
	{
		TimeSeriesContainer a = series("/A/B/FLOW//1HOUR/F/", 0, new double[] {1., 2., 3.});
		TimeSeriesContainer b = series("/A/B/FLOW//1HOUR/G/", 0, new double[] {1., 2.5, -901.});
		HecDataTableFrame frame = new HecDataTableFrame(null);
		// a and b differ at row 1 (2 against 2.5) and at row 2 (3 against -901). With zero
		// tolerance and the last flag false both rows count, and row 1 turns red; row 0 is equal
		// and gets no colour.
		assertEquals(2, frame.compareDataSets(vector(a, b), DataModel.COMPARE_ALL, -1, new HecDouble(0.), false));
		assertEquals(Color.red, table(frame, 0).getRowForeground(1));
		assertEquals(null, table(frame, 0).getRowForeground(0));
		// With the last flag true only row 1 counts, so row 2, where b holds -901, drops out. An
		// absolute tolerance of 1 then covers the 0.5 gap, while a 20 percent tolerance still
		// counts the row.
		assertEquals(1, frame.compareDataSets(vector(a, b), DataModel.COMPARE_ALL, -1, new HecDouble(0.), true));
		assertEquals(0, frame.compareDataSets(vector(a, b), DataModel.COMPARE_ABSOLUTE, -1, new HecDouble(1.), true));
		assertEquals(1, frame.compareDataSets(vector(a, b), DataModel.COMPARE_PERCENT, -1, new HecDouble(20.), true));
		frame.dispose();
	}
}
