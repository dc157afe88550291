/*
 * Opens StreamEditor on the study's only reach. The name is set through its first text field and
 * the downstream station through its first decimal field, and OK is pressed on the event thread.
 * The study is then opened from disk to check that both were kept.
 */
package hec.watershed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import hec.dssgui.ViewerTestSupport;
import hec.map.streamAlignment.StreamEditor;
import hec.model.StreamElement;
import hec.wat.client.HecWatFrame;
import hec.watershed.model.Study;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import rma.awt.RMADecimalField;
import rma.awt.RmaJTextField;

public class StreamEditorJobTest
{
	private HecWatFrame _frame;

	@After
	public void close()
	{
		if (_frame != null)
		{
			_frame.dispose();
		}
	}

	/**
	 * The stream editor renames a reach and sets its downstream station; OK keeps them in the
	 * study.
	 */
	@Test
	public void renamesReachAndSetsItsStations() throws Exception
	{
		File dir = WatershedTestSupport.cleanDir("ws-streameditor");
		WatershedTestSupport.studyWithOneReach(dir, null);
		_frame = WatershedTestSupport.openWorkspace(dir, new String[0]);
		StreamElement reach = Study.getOpenStudy().getStreamAlignment().getReach(0);

		final StreamEditor editor = WatershedTestSupport.watershedMenu(_frame).openStreamEditor(reach);
		assertNotNull(ViewerTestSupport.find(editor.getContentPane(), JLabel.class, null));
		((RmaJTextField)ViewerTestSupport.find(editor.getContentPane(), RmaJTextField.class, null)).setText("Lower Main");
		((RMADecimalField)ViewerTestSupport.find(editor.getContentPane(), RMADecimalField.class, null)).setValue(1000.0);
		// The editor is shown and OK is clicked inside one event-thread task, so the click reaches
		// a visible dialog.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				editor.setVisible(true);
				((JButton)ViewerTestSupport.find(editor.getContentPane(), JButton.class, "OK")).doClick();
			}
		});
		// This empty task runs after any events queued by the OK click, so those events are done
		// before the study is read from disk.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});

		Study study = Study.open(new File(dir, WatershedMenu.STUDY_DIRECTORY).getPath());
		reach = study.getStreamAlignment().getReach(0);
		assertEquals("Lower Main", reach.getName());
		assertEquals(1000.0, reach.getDownstreamStation(), 0.0);
		// The reach from (0,100) to (0,0) is 100 long, so a downstream station of 1000 gives an
		// upstream station of 1100.
		assertEquals(1100.0, reach.getUpstreamStation(), 0.0);
	}
}
