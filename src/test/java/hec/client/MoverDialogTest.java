/*
 * Runs a MoverDialog in single-selection mode on the event thread and checks that moving a new
 * item into the selection puts the earlier choice back in the available list. collect gathers the
 * components of a given class depth-first, and button uses it to find a JButton by its text.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MoverDialogTest
{
	static void collect(Container c, Vector found, Class cls)
	{
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (cls.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				collect((Container)children[i], found, cls);
		}
	}

	static JButton button(JDialog d, String text)
	{
		Vector buttons = new Vector();
		collect(d.getContentPane(), buttons, JButton.class);
		for (int i = 0; i < buttons.size(); i++)
		{
			if (text.equals(((JButton)buttons.get(i)).getText()))
				return (JButton)buttons.get(i);
		}
		return null;
	}

	@Test
	public void singleSelectionPutsThePreviousChoiceBack() throws Exception
	{
		// All Swing work runs inside invokeAndWait, so a failed assertion inside is rethrown to
		// the test thread, wrapped.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				MoverDialog dialog = new MoverDialog((JDialog)null, false, "Choose Shapefile");
				dialog.setSelectionType(MoverDialog.SINGLE_SELECTION);
				Vector avail = new Vector();
				avail.add("levees.shp");
				avail.add("impact.shp");
				avail.add("streams.shp");
				Vector sele = new Vector();
				sele.add("levees.shp");
				dialog.setData(avail, sele);
				Vector lists = new Vector();
				collect(dialog.getContentPane(), lists, JList.class);
				// The first JList found depth-first is taken as the available list.
				JList availList = (JList)lists.get(0);
				// Three available items minus the one already selected leaves two.
				assertEquals(2, availList.getModel().getSize());

				availList.setSelectedValue("impact.shp", false);
				button(dialog, ">").doClick(0);
				assertEquals("[impact.shp]", dialog.getSelectedObjectsVector().toString());
				// Still two, because impact.shp left the list and levees.shp came back into it.
				assertEquals(2, availList.getModel().getSize());
				// Moving items does not close the dialog; it counts as canceled until OK is
				// pressed.
				assertTrue(dialog.isCanceled());
				button(dialog, "OK").doClick(0);
				assertFalse(dialog.isCanceled());
				dialog.dispose();
			}
		});
	}
}
