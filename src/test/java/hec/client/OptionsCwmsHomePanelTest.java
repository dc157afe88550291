/*
 * Sets a local CWMS_HOME through OptionsCwmsHomePanel, answering No to the dialog it raises. It
 * then checks the app preferences, the system property, and a second panel filled from them.
 * Finally it sets the value back to null and clears the property.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsCwmsHomePanelTest
{
	/**
	 * Setting the local CWMS_HOME and answering No keeps it in the program's preferences and the
	 * system property; the tab shows it when filled again.
	 */
	@Test
	public void storesItsSetting() throws Exception
	{
		ClientApp app = new ClientApp(new LoginInfo()) {};
		ClientApp.setApp(app);
		OptionsCwmsHomePanel panel = new OptionsCwmsHomePanel();
		panel._cwmsHomeLocal.setText("target/cwms");
		// The driver answers No to the message that setCwmsHomeLocal shows once the value is
		// stored.
		DialogDriver driver = DialogDriver.answer("No");
		assertTrue(panel.setCwmsHomeLocal("target/cwms"));
		assertTrue(driver.message().startsWith("Local CWMS_HOME directory set to target/cwms"));
		assertEquals("target/cwms", app.getAppPreferences().get("CWMS_HOME", null));
		assertEquals("target/cwms", System.getProperty("CWMS_HOME"));

		OptionsCwmsHomePanel again = new OptionsCwmsHomePanel();
		// The new panel shows only what fillPanel reads back from the stored setting.
		again.fillPanel();
		assertTrue(again._setCwmsHomeLocal.isSelected());
		assertEquals("target/cwms", again._cwmsHomeLocal.getText());

		DialogDriver.answer("No");
		again.setCwmsHomeLocal(null);
		System.clearProperty("CWMS_HOME");
	}
}
