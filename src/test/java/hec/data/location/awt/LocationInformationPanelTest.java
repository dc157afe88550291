/*
 * Drives the location panel against the test database. A location stored through the DAO is shown
 * in the panel's fields, and state choices refill the county list. savePanel writes the panel's
 * edits back into the current location, which the test then stores and reads again. A blank
 * location id must make savePanel refuse with a message pane.
 */
package hec.data.location.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.data.location.Location;
import hec.data.location.LocationTemplate;
import hec.db.DataAccessFactory;
import hec.db.LocationDao;
import hec.db.TestDb;
import hec.dssgui.ViewerTestSupport;

import org.junit.Test;

public class LocationInformationPanelTest
{
	/** Shows a stored location, narrows the counties to a new state and stores what it saves. */
	@Test
	public void showsChangesStateAndSavesLocation() throws Exception
	{
		DataAccessFactory factory = TestDb.connect();
		LocationDao dao = factory.getLocationDao();
		LocationTemplate template = new LocationTemplate("SWT", "PanelTest");
		Location location = new Location(template);
		location.setLatitude(38.5);
		location.setStateInitial("CA");
		location.setCountyName("Yolo");
		location.setTimezoneId("US/Pacific");
		dao.storeLocation(location);

		LocationInformationPanel panel = new LocationInformationPanel(factory.getCatalogDao(), "SWT", true);
		// Reading the location back through the DAO, instead of passing the object built above,
		// checks what the database returned; the county combo then holds the 2 counties the test
		// database has for CA.
		panel.setCurrentLocation(dao.retrieveLocation(template));
		assertEquals("PanelTest", panel.jTextFieldLocationId.getText());
		assertEquals("Yolo", panel.jComboBoxCounty.getSelectedItem());
		assertEquals(2, panel.jComboBoxCounty.getItemCount());

		// Each state choice refills the county combo: WA leaves one entry, and going back to OR
		// lists Lane first.
		panel.jComboBoxState.setSelectedItem("OR");
		panel.jComboBoxState.setSelectedItem("WA");
		assertEquals(1, panel.jComboBoxCounty.getItemCount());
		panel.jComboBoxState.setSelectedItem("OR");
		assertEquals("Lane", panel.jComboBoxCounty.getItemAt(0));
		panel.jComboBoxCounty.setSelectedItem("Marion");
		assertTrue(panel.savePanel());
		dao.storeLocation(panel.getCurrentLocation());

		// Latitude and time zone were never touched in the panel, so they must survive the save
		// unchanged.
		Location stored = dao.retrieveLocation(template);
		assertEquals("OR", stored.getStateInitial());
		assertEquals("Marion", stored.getCountyName());
		assertEquals(38.5, stored.getLatitude(), 1e-9);
		assertEquals("US/Pacific", stored.getTimezoneId());
		dao.deleteLocation(stored);
	}

	@Test
	public void refusesSaveWithoutLocationId() throws Exception
	{
		LocationInformationPanel panel = new LocationInformationPanel(TestDb.connect().getCatalogDao(), "SWT", true);
		panel.jTextFieldLocationId.setText(" ");
		// The answering thread must start before savePanel, which waits on the message pane until
		// the answer presses button 0.
		Thread answer = ViewerTestSupport.answer(null, 0);
		assertFalse(panel.savePanel());
		answer.join();
		assertEquals("Office and Location Id must be defined.", answer.getName());
	}
}
