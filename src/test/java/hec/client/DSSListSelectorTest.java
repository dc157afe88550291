/*
 * Builds a DSS file holding two one-hour gridded records, opens a DSSListSelector on it, and
 * checks the list, the Select result and the close notices. The selector reports each button press
 * to its DSSListSelectorParent with a flag. The flags are kept in a Vector so that their order can
 * be asserted at the end.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.dssgui.DataReference;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.wat.client.HecWat;

import java.io.File;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.Test;

public class DSSListSelectorTest
{
	/**
	 * The selector lists the records of the workspace's record file; Select hands the one chosen
	 * to the parent, Close hands none.
	 */
	@Test
	public void listsTheFilesRecordsAndHandsTheChoiceToItsParent() throws Exception
	{
		System.setProperty("hec.properties.dir", "target/test-props");
		File dir = new File("target/test-ws/dsslist");
		dir.mkdirs();
		new File(dir, "ws.wksp").delete();
		ClientApp app = new HecWat(new LoginInfo());
		ClientApp.setApp(app);
		assertTrue(app.newWorkspace(new File(dir, "ws").getPath()));
		String file = new File(dir, "grids.dss").getPath();
		new File(file).delete();
		HecDSSUtilitiesRemote dss = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
		dss.close(file);
		for (int h = 1; h <= 2; h++)
		{
			AlbersInfo info = new AlbersInfo();
			// Each record carries a one-value grid that holds h.
			info.setCellInfo(0, 0, 1, 1, 2000f);
			// Each pass builds the path and the time window from hour h-1 to hour h, so h = 2
			// gives the record that the Select check expects. Padding by string concatenation
			// gives two-digit hours only while h is below 10.
			DSSIdentifier id = new DSSIdentifier(file, "/SHG/A/PRECIP/01JAN2000:0" + (h - 1) + "00/01JAN2000:0" + h + "00/R/");
			id.setTimeWindow(new HecTime("01Jan2000 0" + (h - 1) + "00"), new HecTime("01Jan2000 0" + h + "00"));
			dss.storeGriddedData(id, info, new GridData(new float[] {h}, info));
		}

		final Vector closes = new Vector();
		DSSListSelector selector = new DSSListSelector(new DSSListSelectorParent()
		{
			public void dssListSelectorClosed(boolean closePressed, DSSListSelector theChildDialog)
			{
				closes.addElement(Boolean.valueOf(closePressed));
			}
		}, "Select", 1, false, false);
		selector.setDSSFilename(file);
		// The list is reached by position, as the view of the content pane's second component, so
		// a layout change breaks this cast.
		JList list = (JList) ((JScrollPane) selector.getContentPane().getComponent(1)).getViewport().getView();
		assertEquals(2, list.getModel().getSize());
		list.setSelectedIndex(1);
		DialogDriver.findButton(selector.getContentPane(), "Select").doClick();
		DataReference ref = (DataReference) selector.getSelectionList().elementAt(0);
		assertEquals("/SHG/A/PRECIP/01JAN2000:0100/01JAN2000:0200/R/", ref.pathname());
		assertEquals(file, ref.getFilename());

		DialogDriver.findButton(selector.getContentPane(), "Close").doClick();
		// Close empties the selection list that Select filled.
		assertEquals(0, selector.getSelectionList().size());
		// Select reported false and Close reported true, in that order.
		assertEquals("[false, true]", closes.toString());
		selector.dispose();
	}
}
