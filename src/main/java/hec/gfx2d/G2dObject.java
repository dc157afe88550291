package hec.gfx2d;

/**
 * Anything a plot panel shows.
 */
public interface G2dObject
{
	/**
	 * @return the unit system of the values (hec.data.Units ids; 0 when not known)
	 */
	public int getUnitSystem();
}
