/*
 * A property object that can save and restore itself in a Properties under a key prefix, and so
 * copy itself from another object.
 */
package hec.gfx2d;

import java.util.Properties;

/**
 * A plot property object that is stored in and loaded from template properties under a key.
 */
public abstract class G2dProp
{
	protected abstract void store(Properties p, String key);

	protected abstract void load(Properties p, String key);

	/**
	 * Takes over the properties of another object of the same kind.
	 */
	public void copyFrom(G2dProp from)
	{
		// The copy is a store followed by a load through a scratch Properties, so it works for any
		// subclass whose load reads what its store writes.
		Properties p = new Properties();
		from.store(p, "");
		load(p, "");
	}
}
