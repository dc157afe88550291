/*
 * Shows an RmiProgressImpl window, runs a conversion task through makeCall, and checks that a
 * manager's status message reaches the window's label. The manager reports to a RemoteWrapper
 * around the progress object, so its printStatus goes through the wrapper to the window. close
 * must then leave the wrapper unexported.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import hec.dssgui.ViewerTestSupport;
import hec.server.RemoteWrapper;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

public class RmiProgressImplTest
{
	/**
	 * makeCall shows the progress window and runs the operation on its own thread; the messages of
	 * a manager whose user interface is the wrapped progress go to the window.
	 */
	@Test
	public void runsTheOperationAndShowsTheManagersStatus() throws Exception
	{
		final ClientWorkspaceTest.NoteManager mgr = new ClientWorkspaceTest.NoteManager();
		RmiProgressImpl progress = new RmiProgressImpl((Frame) null);
		RemoteWrapper wrapper = new RemoteWrapper();
		wrapper.setRemote(progress);
		// Marked exported so the final assert can show that close unexports it.
		wrapper.setExported(true);
		progress.addRemoteWrapper(wrapper);
		mgr.setUserInterface(wrapper);
		progress.setConversion(new Runnable()
		{
			public void run()
			{
				mgr.printStatus("Conversion Complete");
			}
		});
		// makeCall runs the conversion on its own thread, so the label is polled below instead of
		// being read at once.
		progress.makeCall();
		JDialog dialog = null;
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
		{
			if (windows[i] instanceof JDialog && "Progress".equals(((JDialog) windows[i]).getTitle()) && windows[i].isShowing())
			{
				dialog = (JDialog) windows[i];
			}
		}
		assertNotNull(dialog);
		// The first JLabel in the dialog is taken as the status label.
		JLabel status = (JLabel) ViewerTestSupport.find(dialog.getContentPane(), JLabel.class, null);
		// Up to 100 polls 50 ms apart, about 5 seconds, for the message to arrive.
		for (int i = 0; i < 100 && !"Conversion Complete".equals(status.getText()); i++)
		{
			Thread.sleep(50);
		}
		assertEquals("Conversion Complete", status.getText());
		progress.close();
		assertFalse(wrapper.isExported());
	}
}
