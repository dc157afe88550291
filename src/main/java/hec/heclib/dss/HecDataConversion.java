/*
 * Converts an array's leading values into the other unit system. It asks Units for the matching
 * unit name and then converts with Units.convertUnits, while the stringContainer carries the unit
 * name in and out.
 */
package hec.heclib.dss;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.heclib.util.stringContainer;

/**
 * Converts record values between the English and SI unit systems.
 */
public class HecDataConversion
{
	/**
	 * Converts the first number values in place from the units named in units, taken as of
	 * fromSystem, to the units of the same parameter in toSystem, and sets units to those.
	 * Units with no counterpart in toSystem are left as they are.
	 */
	public static void convertUnits(double[] values, int number, int fromSystem, int toSystem, stringContainer units)
		throws UnitsConversionException
	{
		// Nothing changes when both systems are the same or no unit name is given.
		if (fromSystem == toSystem || units.string == null)
		{
			return;
		}
		String toUnits = Units.getUnitsForSystem(units.string, toSystem);
		if (toUnits == null || toUnits.equalsIgnoreCase(units.string))
		{
			return;
		}
		// The conversion works on a copy of the first number values, so a UnitsConversionException
		// leaves both values and units unchanged.
		double[] v = java.util.Arrays.copyOf(values, number);
		Units.convertUnits(v, units.string, toUnits);
		System.arraycopy(v, 0, values, 0, number);
		units.string = toUnits;
	}
}
