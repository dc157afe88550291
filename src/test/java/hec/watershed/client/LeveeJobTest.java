/*
 * Drives the levee editor and levee table through the WatershedMenu of a frame. The frame is
 * opened by WatershedTestSupport on a study with one reach. Afterwards the study is opened again
 * from disk to see what was written. _frame is disposed after each test.
 */
package hec.watershed.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.dssgui.ViewerTestSupport;
import hec.model.StreamElement;
import hec.wat.client.HecWatFrame;
import hec.watershed.model.Levee;
import hec.watershed.model.Study;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

public class LeveeJobTest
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
	 * Two levees added in the levee editor on the study's streams, with their stations and
	 * settings, are saved, listed in the levee table, edited there, and in the study when it is
	 * opened again.
	 */
	@Test
	public void addEditSaveAndListTwoLevees() throws Exception
	{
		File dir = WatershedTestSupport.cleanDir("ws-levees");
		StreamElement main = WatershedTestSupport.studyWithOneReach(dir, "Main");
		_frame = WatershedTestSupport.openWorkspace(dir, new String[0]);
		WatershedMenu menu = WatershedTestSupport.watershedMenu(_frame);
		// The reach returned by studyWithOneReach belongs to the study that helper opened. The
		// reach is therefore taken from the study the workspace opened, and it is compared with
		// the table's stream column below.
		main = Study.getOpenStudy().getStreamAlignment().findReach("Main");

		LeveeEditor editor = menu.openLeveeEditor();
		editor.newLevee("West");
		// Adds a stretch of reach Main from station 10 to station 40. These come back below as
		// startStation and endStation.
		assertTrue(editor.addStreamEntry(main, 10, 40));
		((JCheckBox)ViewerTestSupport.find(editor.getLeveePanel(), JCheckBox.class, "Corps Project")).setSelected(true);
		assertTrue(editor.save());
		editor.newLevee("East");
		assertTrue(editor.addStreamEntry(main, 60, 90));
		((JCheckBox)ViewerTestSupport.find(editor.getLeveePanel(), JCheckBox.class, "Follows Stream")).setSelected(false);
		assertTrue(editor.save());
		editor.dispose();

		ProjectTableDialog table = menu.openLeveeTable();
		// The table dialog's first content component is the ProjectTablePanel that holds the
		// table.
		TableModel model = ((ProjectTablePanel)table.getContentPane().getComponent(0)).getTable().getModel();
		assertEquals(2, model.getRowCount());
		assertEquals("West", model.getValueAt(0, 0));
		assertEquals(main, model.getValueAt(0, 1));
		// Column 3 holds the end station as text, column 6 holds the Corps Project flag as a
		// Boolean, and column 10, set on row 1 (East), holds the description.
		assertEquals("40.0", model.getValueAt(0, 3));
		assertEquals(Boolean.TRUE, model.getValueAt(0, 6));
		model.setValueAt("right bank", 1, 10);
		assertTrue(table.save());
		table.dispose();

		// A separate Study.open reads the files, so each value asserted here must have been
		// written to disk.
		Study study = Study.open(new File(dir, WatershedMenu.STUDY_DIRECTORY).getPath());
		Levee west = (Levee)study.getLeveeList().getObject("West");
		Levee east = (Levee)study.getLeveeList().getObject("East");
		assertEquals(10.0, west.getStreamSegmentList().get(0).startStation, 0.0);
		assertEquals(40.0, west.getStreamSegmentList().get(0).endStation, 0.0);
		assertTrue(west.isCorpsProject());
		assertFalse(east.getFollowsStream());
		assertEquals("right bank", east.getDescription());
	}

	/**
	 * Edits of a levee are kept when another levee is made before they are saved.
	 */
	@Test
	public void newLeveeKeepsUnsavedEditsOfTheLeveeBefore() throws Exception
	{
		File dir = WatershedTestSupport.cleanDir("ws-levee-switch");
		WatershedTestSupport.studyWithOneReach(dir, "Main");
		_frame = WatershedTestSupport.openWorkspace(dir, new String[0]);
		LeveeEditor editor = WatershedTestSupport.watershedMenu(_frame).openLeveeEditor();
		editor.newLevee("West");
		((JCheckBox)ViewerTestSupport.find(editor.getLeveePanel(), JCheckBox.class, "Corps Project")).setSelected(true);
		// West's Corps Project edit is still unsaved when East is made. The single save below must
		// keep it.
		editor.newLevee("East");
		assertTrue(editor.save());
		editor.dispose();

		Study study = Study.open(new File(dir, WatershedMenu.STUDY_DIRECTORY).getPath());
		assertTrue(((Levee)study.getLeveeList().getObject("West")).isCorpsProject());
	}
}
