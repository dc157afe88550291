/*
 * Runs as a daemon thread that starts at the manager's current position and calls setMapPosition
 * for each position up to getPlaySize()-1, sleeping getDelay() milliseconds after each step. After
 * each step it asks the current GriddedDataMode to refresh its panel on the Swing event thread.
 * The flags are volatile because other threads set them. While paused, the thread keeps sleeping
 * without advancing. stopPlay both flags the loop and interrupts the sleep, so run ends promptly.
 */
package hec.gridUtil.model;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.gridUtil.client.GriddedDataMode;

import javax.swing.SwingUtilities;

/**
 * Steps a grid set through its positions, one every delay, repainting the map each step, until
 * the end or until stopped; it can be paused and resumed.
 */
public class GridDataPlayer extends Thread
{
	private final GridDataManager _manager;
	private volatile boolean _stop = false;
	private volatile boolean _paused = false;
	/**
	 * True only while run is executing.
	 */
	private volatile boolean _processing = false;

	public GridDataPlayer(GridDataManager manager)
	{
		super("GridDataPlayer");
		_manager = manager;
		setDaemon(true);
	}

	public void run()
	{
		_processing = true;
		try
		{
			int pos = _manager.getCurrentPosition();
			// The play size is read again on each pass.
			while (!_stop && pos < _manager.getPlaySize())
			{
				if (!_paused)
				{
					_manager.setMapPosition(pos++);
					showPosition();
				}
				try
				{
					Thread.sleep(_manager.getDelay());
				}
				catch (InterruptedException e)
				{
					// An interrupt ends play at once, and finally still clears _processing.
					return;
				}
			}
		}
		finally
		{
			_processing = false;
		}
	}

	/** The mode shows the new position: its time, the player bar and the map. */
	private void showPosition()
	{
		if (ClientApp.frame() == null)
		{
			return;
		}
		final ClientMode mode = ClientApp.frame().getCurrentMode();
		if (mode instanceof GriddedDataMode)
		{
			// setPanelInfo updates Swing components, so it is queued on the event thread rather
			// than run on this player thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					((GriddedDataMode) mode).setPanelInfo();
				}
			});
		}
	}

	public void stopPlay()
	{
		_stop = true;
		interrupt();
	}

	public boolean isProcessing()
	{
		// Reports true only between the start and end of run.
		return _processing && isAlive();
	}

	public void setPaused(boolean paused)
	{
		_paused = paused;
	}
}
