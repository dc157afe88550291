/*
 * Converts numeric values between named units. Names and aliases are normalized to one standard
 * name by getUnitsForAlias, lookup turns that name into its table row, and a conversion passes
 * each value through the base unit of the row's kind. The overloads for a single value, for a
 * parameter's unit systems and for a ParamDouble all funnel into the array form, which changes
 * values in place. getUnitsForSystem instead uses Parameter's units table to swap one system's
 * units for the other's.
 */
package hec.data;

import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Units names and conversion between the English and SI units of the parameters. Each unit has a kind
 * (length, temperature, ...) and a linear relation to the base unit of its kind: base = value * factor + offset.
 * Only units of the same kind convert into each other.
 */
public class Units
{
	public static final int UNDEFINED_ID = 0;
	public static final int ENGLISH_ID = 1;
	public static final int SI_ID = 2;

	/**
	 * International foot in metres; FT3 is a cubic foot in cubic metres, the base for CFS and
	 * AC-FT.
	 */
	private static final double FT = 0.3048;
	private static final double FT3 = FT * FT * FT;

	// name, kind, factor, offset
	private static final Object[][] UNITS = {
		{"MM", "length", 0.001, 0.0},
		{"CM", "length", 0.01, 0.0},
		{"M", "length", 1.0, 0.0},
		{"KM", "length", 1000.0, 0.0},
		{"IN", "length", 0.0254, 0.0},
		{"FT", "length", FT, 0.0},
		{"MI", "length", 1609.344, 0.0},
		{"DEG C", "temperature", 1.0, 0.0},
		{"DEG F", "temperature", 5.0 / 9.0, -32.0 * 5.0 / 9.0},
		{"DEGC-D", "degree-days", 1.0, 0.0},
		{"DEGF-D", "degree-days", 5.0 / 9.0, 0.0},
		{"CMS", "flow", 1.0, 0.0},
		{"CFS", "flow", FT3, 0.0},
		{"M3", "volume", 1.0, 0.0},
		{"1000 M3", "volume", 1000.0, 0.0},
		{"AC-FT", "volume", 43560.0 * FT3, 0.0},
		{"KM2", "area", 1.0e6, 0.0},
		{"MI2", "area", 1609.344 * 1609.344, 0.0},
		{"ACRE", "area", 43560.0 * FT * FT, 0.0},
		{"MM/HR", "rate", 1.0, 0.0},
		{"MM/DAY", "rate", 1.0 / 24.0, 0.0},
		{"IN/HR", "rate", 25.4, 0.0},
		{"IN/DAY", "rate", 25.4 / 24.0, 0.0},
		{"M/S", "speed", 1.0, 0.0},
		{"KPH", "speed", 1.0 / 3.6, 0.0},
		{"FT/S", "speed", FT, 0.0},
		{"MPH", "speed", 0.44704, 0.0},
		{"WATT/M2", "irradiance", 1.0, 0.0},
		{"LANG/MIN", "irradiance", 41840.0 / 60.0, 0.0},
		{"%", "percent", 1.0, 0.0},
		{"HR", "hours", 1.0, 0.0},
		{"UNDEF", "undefined", 1.0, 0.0},
	};

	private static final String[][] ALIASES = {
		{"MILLIMETERS", "MM"}, {"MILLIMETER", "MM"}, {"METERS", "M"}, {"METER", "M"},
		{"KILOMETERS", "KM"}, {"KILOMETER", "KM"}, {"INCHES", "IN"}, {"INCH", "IN"},
		{"FEET", "FT"}, {"FOOT", "FT"}, {"MILES", "MI"}, {"MILE", "MI"},
		{"DEGC", "DEG C"}, {"DEG-C", "DEG C"}, {"C", "DEG C"}, {"CELSIUS", "DEG C"},
		{"DEGF", "DEG F"}, {"DEG-F", "DEG F"}, {"F", "DEG F"}, {"FAHRENHEIT", "DEG F"},
		{"M3/S", "CMS"}, {"FT3/S", "CFS"}, {"ACRE-FT", "AC-FT"}, {"SQ KM", "KM2"}, {"SQ MI", "MI2"},
		{"W/M2", "WATT/M2"}, {"PERCENT", "%"}, {"HOURS", "HR"},
	};

	/**
	 * Filled once in the static block below: UNITS rows are keyed by their name, and aliases point
	 * to a standard name, never straight to a row.
	 */
	private static final Map<String, Object[]> _units = new HashMap<>();
	private static final Map<String, String> _aliases = new HashMap<>();
	static
	{
		for (Object[] u : UNITS)
		{
			_units.put((String)u[0], u);
		}
		for (String[] a : ALIASES)
		{
			_aliases.put(a[0], a[1]);
		}
	}

	/**
	 * The names of all units known here.
	 */
	public static String[] getAvailableUnits()
	{
		List<String> names = new ArrayList<>();
		for (Object[] u : UNITS)
		{
			names.add((String)u[0]);
		}
		return names.toArray(new String[0]);
	}

	/**
	 * The standard name of a units name or alias (any case), or null when it is not known.
	 */
	public static String getUnitsForAlias(String units)
	{
		if (units == null)
		{
			return null;
		}
		// Trimmed and upper-cased, so " cfs " and "CFS" both resolve; a standard name wins over an
		// alias with the same text.
		String key = units.trim().toUpperCase();
		if (_units.containsKey(key))
		{
			return key;
		}
		return _aliases.get(key);
	}

	public static boolean isValidUnitsSystem(int unitSystem)
	{
		return unitSystem == ENGLISH_ID || unitSystem == SI_ID;
	}

	/**
	 * The units of the same parameter in the other unit system ("CFS" gives "CMS" for SI_ID), found in the
	 * parameters' units; the units themselves when no parameter has them or they are already in it.
	 */
	public static String getUnitsForSystem(String units, int unitSystem)
	{
		String name = getUnitsForAlias(units);
		// The loop stops at the first id with no units, which is past the last parameter, or at
		// once for an invalid unit system, leaving the input to be returned. The first matching
		// parameter wins: "IN" matches PRECIP before SWE and gives "MM" for SI_ID.
		for (int id = 0; name != null && Parameter.getUnitsStringForSystem(id, unitSystem) != null; id++)
		{
			for (int sys = ENGLISH_ID; sys <= SI_ID; sys++)
			{
				if (name.equals(Parameter.getUnitsStringForSystem(id, sys)))
				{
					return Parameter.getUnitsStringForSystem(id, unitSystem);
				}
			}
		}
		// Returns the input as given, not its standard name, so an unmatched alias stays an alias.
		return units;
	}

	private static Object[] lookup(String units) throws UnitsConversionException
	{
		String name = getUnitsForAlias(units);
		if (name == null)
		{
			throw new UnitsConversionException("Unknown units: " + units);
		}
		// The alias map only points to names in UNITS, so a found name always has a row here.
		return _units.get(name);
	}

	/**
	 * Converts the values in place from one units to the other. Missing values (see rma.util.RMAConst)
	 * are left as they are.
	 */
	public static void convertUnits(double[] values, String fromUnits, String toUnits)
		throws UnitsConversionException
	{
		Object[] from = lookup(fromUnits);
		Object[] to = lookup(toUnits);
		// The same row object means the same unit reached through any alias ("FEET" and "FT"), so
		// the values are left unchanged.
		if (from == to)
		{
			return;
		}
		if (!from[1].equals(to[1]))
		{
			throw new UnitsConversionException("Cannot convert " + fromUnits + " to " + toUnits);
		}
		double f1 = (Double)from[2], o1 = (Double)from[3], f2 = (Double)to[2], o2 = (Double)to[3];
		for (int i = 0; i < values.length; i++)
		{
			if (!TimeSeriesContainer.isMissing(values[i]))
			{
				// Into the base unit, then out of the target: 212 DEG F gives 212*5/9 - 160/9 =
				// 100, divided by 1.0 for DEG C; 100 CFS gives 100*0.0283168, about 2.8317 CMS.
				values[i] = (values[i] * f1 + o1 - o2) / f2;
			}
		}
	}

	public static double convertUnits(double value, String fromUnits, String toUnits)
		throws UnitsConversionException
	{
		// A one-element array, so the single value goes through the same missing-value and kind
		// checks as the array form.
		double[] v = {value};
		convertUnits(v, fromUnits, toUnits);
		return v[0];
	}

	/**
	 * Converts a value of a parameter from one unit system (ENGLISH_ID, SI_ID) to another.
	 */
	public static double convertUnits(double value, int paramId, int fromSystem, int toSystem)
		throws UnitsConversionException
	{
		// The same system returns at once, even for an unknown parameter id.
		if (fromSystem == toSystem)
		{
			return value;
		}
		// An unknown parameter id yields null units, which lookup rejects with "Unknown units:
		// null".
		return convertUnits(value, Parameter.getUnitsStringForSystem(paramId, fromSystem),
			Parameter.getUnitsStringForSystem(paramId, toSystem));
	}

	/**
	 * Returns a copy of the value converted to the other units; the copy takes the unit system whose
	 * units of its parameter are the target units.
	 */
	public static ParamDouble convertUnits(ParamDouble value, String fromUnits, String toUnits)
		throws UnitsConversionException
	{
		ParamDouble pd = new ParamDouble(convertUnits(value.getValue(), fromUnits, toUnits),
			value.getParameterId(), value.getUnitSystem());
		// Copies the raw field, not getPrecision, so an unset precision stays unset and is derived
		// from the converted value.
		pd._precision = value._precision;
		// Not null here: the conversion above would already have thrown for unknown target units.
		String target = getUnitsForAlias(toUnits);
		for (int sys = ENGLISH_ID; sys <= SI_ID; sys++)
		{
			// Both systems are checked in order, so where they share units ("%" for PERCENT) SI
			// wins; with no match the copy keeps the source's unit system.
			if (target.equals(Parameter.getUnitsStringForSystem(value.getParameterId(), sys)))
			{
				pd.setUnitSystem(sys);
			}
		}
		return pd;
	}
}
