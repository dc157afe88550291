/*
 * Checks, all on the event thread, that RMADateChooserDialog opened on a field holding 15MAR2021
 * moves one month forward with >, takes the clicked day and reports OK or Cancel. After Cancel the
 * selected date is still 20 April 2021, and the field then shows it in its own DDMMMYYYY format.
 */
package rma.awt;

import static org.junit.Assert.*;

import hec.dssgui.ViewerTestSupport;

import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RMADateChooserDialogTest
{
	@Test
	public void returnsTheDatePicked() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				RMADateChooserDialog dlg = new RMADateChooserDialog(new JFrame(), false);
				RMACalendarField field = new RMACalendarField("DDMMMYYYY", "15MAR2021");
				dlg.setDateField(field);
				Calendar cal = dlg.getSelectedDate();
				assertEquals(2021, cal.get(Calendar.YEAR));
				assertEquals(Calendar.MARCH, cal.get(Calendar.MONTH));

				((AbstractButton) ViewerTestSupport.find(dlg.getContentPane(), AbstractButton.class, ">")).doClick();
				((AbstractButton) ViewerTestSupport.find(dlg.getContentPane(), AbstractButton.class, "20")).doClick();
				((AbstractButton) ViewerTestSupport.find(dlg.getContentPane(), AbstractButton.class, "OK")).doClick();
				assertFalse(dlg.isCanceled());
				// getSelectedHecTime counts months from 1, so April is 4, whereas the
				// Calendar.MARCH checked above is zero-based.
				assertEquals(4, dlg.getSelectedHecTime().month());
				assertEquals(20, dlg.getSelectedHecTime().day());

				((AbstractButton) ViewerTestSupport.find(dlg.getContentPane(), AbstractButton.class, "Cancel")).doClick();
				assertTrue(dlg.isCanceled());
				field.setDate(dlg.getSelectedDate().getTime());
				assertEquals("20APR2021", field.getText());
				dlg.dispose();
			}
		});
	}
}
