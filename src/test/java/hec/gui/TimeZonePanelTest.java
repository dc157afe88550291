/*
 * Builds a TimeZonePanel inside a PanelEditor on the Swing event thread. It steps through the US
 * list and then the international list, checking the label shown, the hour offset and the TimeZone
 * returned for each choice.
 */
package hec.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TimeZonePanelTest
{
	@Test
	public void picksUsAndInternationalZonesWithTheirOffsets() throws Exception
	{
		// invokeAndWait runs the body on the event thread and rethrows any assertion failure
		// wrapped in an exception, so a failed check still fails the test.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				PanelEditor editor = new PanelEditor(null, false);
				TimeZonePanel panel = new TimeZonePanel();
				editor.addPanel(panel);
				assertEquals("Time Zone", editor._tabbedPane.getTitleAt(0));
				// Before any choice is made, the offset is 0.
				assertEquals(0, panel.getHoursOffset());

				panel.timeZoneCombo.setSelectedIndex(5);
				assertEquals("(GMT -05:00) Eastern Time", panel.timeZoneCombo.getSelectedItem());
				assertEquals(-5, panel.getHoursOffset());
				// getRawOffset is in milliseconds, so -5 hours is -18000000.
				assertEquals(-5 * 3600000, panel.getSelectedTimeZone().getRawOffset());

				// The international radio is clicked first, and the Tokyo zone is then shown by
				// its ID in the label.
				panel._intTzRadio.doClick(0);
				panel.setSelectedTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
				assertEquals("(GMT +9:00) Asia/Tokyo", panel.timeZoneCombo.getSelectedItem());
				assertEquals(9, panel.getHoursOffset());
				assertEquals("Asia/Tokyo", panel.getSelectedTimeZone().getID());

				panel.setSelectedTimeZone(TimeZone.getTimeZone("Europe/Paris"));
				// Paris keeps daylight saving, which the label reports.
				assertTrue(panel.useDayLightSavings.getText().contains("DOES Use"));
				editor.dispose();
			}
		});
	}
}
