package rma.awt;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class RMADateChooserDialogTest
{
	private static AbstractButton find(Container c, String text)
	{
		for (Component comp : c.getComponents())
		{
			if (comp instanceof AbstractButton && text.equals(((AbstractButton)comp).getText()))
				return (AbstractButton)comp;
			if (comp instanceof Container)
			{
				AbstractButton b = find((Container)comp, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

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

				find(dlg.getContentPane(), ">").doClick();
				find(dlg.getContentPane(), "20").doClick();
				find(dlg.getContentPane(), "OK").doClick();
				assertFalse(dlg.isCanceled());
				assertEquals(4, dlg.getSelectedHecTime().month());
				assertEquals(20, dlg.getSelectedHecTime().day());

				find(dlg.getContentPane(), "Cancel").doClick();
				assertTrue(dlg.isCanceled());
				field.setDate(dlg.getSelectedDate().getTime());
				assertEquals("20APR2021", field.getText());
				dlg.dispose();
			}
		});
	}
}
