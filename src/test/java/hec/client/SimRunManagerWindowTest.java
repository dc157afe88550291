/*
 * Builds a workspace and a simulation with two runs, computes them from SimRunManagerWindow, and
 * checks each run's outcome. The second run is made to fail by putting a directory where its
 * results file goes. The test then polls the run table until that row turns red. Global state must
 * be set in this order: properties dir, client app, workspace, then the client frame that the mode
 * and window use.
 */
package hec.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.dssgui.ViewerTestSupport;
import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.wat.client.HecWat;

import java.awt.Color;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.awt.RmaJTable;

/**
 * The run manager computes a simulation's runs through its mode and the compute engine.
 */
public class SimRunManagerWindowTest
{
	/**
	 * Two runs computed: the first completes (its compute time shows), the second fails (its row
	 * turns red).
	 */
	@Test
	public void computesTwoRunsOneFails() throws Exception
	{
		System.setProperty("hec.properties.dir", "target/test-props");
		File dir = new File("target/test-ws/runs");
		dir.mkdirs();
		// Removing the workspace file from an earlier run lets newWorkspace succeed again.
		new File(dir, "runs.wksp").delete();
		ClientApp app = new HecWat(new LoginInfo());
		ClientApp.setApp(app);
		assertTrue(app.newWorkspace(new File(dir, "runs").getPath()));
		HecClientFrame frame = new HecClientFrame();
		ClientApp.setClientFrame(frame);
		// An empty anonymous subclass is enough to hold the simulation for the window.
		AbstractSimulationMode mode = new AbstractSimulationMode(frame, "Simulation")
		{
		};
		SimulationPeriod sim = (SimulationPeriod) ClientApp.Workspace().newManager(app.getAppType(),
			SimulationPeriod.class.getName());
		sim.setName("Flood");
		sim.setRunTimeWindow(new RunTimeWindow(new HecTime("01Jan2026", "0100"), new HecTime("03Jan2026", "2400"), null));
		sim.getRuns().addElement(new SimulationRun("Base", "without levee", 0));
		sim.getRuns().addElement(new SimulationRun("Levee", "with levee", 1));
		mode.setSimulation(sim);
		// the second run's results file cannot be written: a directory is in its place
		File levee = new File(dir, app.getAppType() + "/Flood/Levee.out");
		// Both results files are cleared first, so a file left by an earlier run cannot pass the
		// final isFile check.
		levee.delete();
		new File(dir, app.getAppType() + "/Flood/Base.out").delete();
		// mkdirs makes Levee.out itself a directory, so writing that run's results there fails.
		levee.mkdirs();

		final SimRunManagerWindow window = new SimRunManagerWindow("Simulation");
		window.fillForm(mode);
		assertEquals(2, window.getRunsToExecute().length);
		final AbstractButton compute = DialogDriver.findButton(window.getContentPane(), "Compute");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				compute.doClick();
			}
		});
		RmaJTable table = (RmaJTable) ViewerTestSupport.find(window.getContentPane(), RmaJTable.class, null);
		// The compute finishes after the click returns, so row 1 is polled up to 100 times at 50
		// ms, about 5 seconds.
		for (int i = 0; i < 100 && !Color.RED.equals(table.getRowForeground(1)); i++)
		{
			Thread.sleep(50);
		}
		assertEquals(Color.RED, table.getRowForeground(1));
		assertFalse(Color.RED.equals(table.getRowForeground(0)));
		// Column 3 shows the completed run's last compute time, formatted as the simulation
		// formats it.
		assertEquals(sim.getLastComputeTimeString(0), table.getCell(0, 3));
		assertTrue(sim.getLastComputeTime(0) > 0);
		// The failed run keeps a compute time of 0.
		assertEquals(0, sim.getLastComputeTime(1));
		assertTrue(new File(dir, app.getAppType() + "/Flood/Base.out").isFile());
		window.dispose();
		frame.dispose();
	}
}
