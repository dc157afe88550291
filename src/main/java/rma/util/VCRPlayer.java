/*
 * Declares the calls a playback control makes on a stepwise player: start at a position, stop,
 * pause, jump, set the step delay in milliseconds, and report the positions, sizes and text of the
 * current step.
 */
package rma.util;

/**
 * Playback controls of a sequence shown one step at a time, like a video recorder.
 */
public interface VCRPlayer
{
	public void play(int startPos);

	public void stop();

	public void setPaused(boolean paused);

	public void fastForward(int pos);

	public void setCurrentPosition(int pos);

	public int getCurrentPosition();

	public void setMapPosition(int pos);

	public int getPlaySize();

	public int getListSize();

	public void setDelay(int millis);

	public int getDelay();

	public String getTimeStep();

	public String getCurrentLocation();
}
