package hec.client;

/**
 * Told when a run (a compute, a conversion) it waits for has ended.
 */
public interface RunObserver
{
	/**
	 * @param obj what the run reports at its end, e.g. "Compute Complete"
	 */
	public void runComplete(Object obj);
}
