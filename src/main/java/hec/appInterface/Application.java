package hec.appInterface;

/**
 * The running client program, as the shared code sees it.
 */
public interface Application {

	/** true when the program works through a server rather than stand-alone */
	public boolean isNetworked();

	/** the unit system the user shows values in (hec.data.Units English or SI) */
	public int getClientUnitSystem();

}
