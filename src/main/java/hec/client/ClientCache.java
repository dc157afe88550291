/*
 * Names the cache modes a server entry can pick, indexed by the mode's digit.
 */
package hec.client;

/**
 * The cache modes a server entry can name (the digit after a space at the end of a server
 * string); the index is the mode. Modes 0, 1 and 5 run with local files (standalone); mode 1 also
 * logs in to the network server and caches its files; 2 is the plain network mode.
 */
public class ClientCache
{
	/**
	 * Six entries, so only the digits 0 to 5 have a name here.
	 */
	public static final String[] CACHE_MODES =
	{
		"Local Files",
		"Cached Network Files",
		"Network",
		"Network, Cached Reads",
		"Network, Cached Reads and Writes",
		"Standalone"
	};
}
