/*
 * Maps a parameter name to a small integer id, and that id to its English and SI units, all from
 * one table. setParameter normalizes the name, tries it whole and then the part before its first
 * dash, and stores the id it finds. The static units lookup is what ParamDouble and Units call.
 * Ids index the table rows directly, so the id constants and the rows must stay in the same order.
 */
package hec.data;

/**
 * A data parameter (precipitation, flow, elevation, ...), found from the C part of a pathname, with its
 * units in the English and the SI unit system.
 */
public class Parameter
{
	public static final int PARAMID_UNDEF = -1;
	public static final int PARAMID_PRECIP = 0;
	public static final int PARAMID_ELEV = 1;
	public static final int PARAMID_STAGE = 2;
	public static final int PARAMID_FLOW = 3;
	public static final int PARAMID_STOR = 4;
	public static final int PARAMID_TEMP = 5;
	public static final int PARAMID_SWE = 6;
	public static final int PARAMID_DEPTH = 7;
	public static final int PARAMID_DISTANCE = 8;
	public static final int PARAMID_AREA = 9;
	public static final int PARAMID_SPEED = 10;
	public static final int PARAMID_RADIATION = 11;
	public static final int PARAMID_PRECIP_RATE = 12;
	public static final int PARAMID_DEGREE_DAYS = 13;
	public static final int PARAMID_PERCENT = 14;

	// by parameter id: names (the first is the standard name), English units, SI units
	private static final String[][] PARAMS = {
		{"PRECIP", "IN", "MM", "PRECIPITATION"},
		{"ELEV", "FT", "M", "ELEVATION"},
		{"STAGE", "FT", "M"},
		{"FLOW", "CFS", "CMS"},
		{"STOR", "AC-FT", "1000 M3", "STORAGE"},
		{"TEMP", "DEG F", "DEG C", "TEMPERATURE", "AIRTEMP"},
		{"SWE", "IN", "MM", "COLDCONTENT", "LIQUID WATER"},
		{"DEPTH", "IN", "MM", "SNOW DEPTH", "EVAP", "ET"},
		{"DISTANCE", "MI", "M", "DIST", "LENGTH"},
		{"AREA", "MI2", "KM2"},
		{"SPEED", "MPH", "KPH", "WIND SPEED"},
		{"RADIATION", "LANG/MIN", "WATT/M2", "SOLAR RADIATION"},
		{"PRECIP-RATE", "IN/HR", "MM/HR", "MELTRATE", "INFILTRATION"},
		{"DEGREE-DAYS", "DEGF-D", "DEGC-D", "ATI-MELT", "ATI-COLD"},
		{"PERCENT", "%", "%", "SATURATION"},
	};

	/**
	 * Stays PARAMID_UNDEF until a setParameter call succeeds; a failed call leaves any earlier id
	 * in place.
	 */
	protected int _paramId = PARAMID_UNDEF;

	public Parameter()
	{
	}

	public Parameter(String name) throws DataSetIllegalArgumentException
	{
		setParameter(name);
	}

	/**
	 * Sets the parameter from a name such as a pathname C part ("PRECIP", "FLOW-RES OUT", any case):
	 * the whole name is tried first, then the part before the first '-'.
	 */
	public void setParameter(String name) throws DataSetIllegalArgumentException
	{
		// A null name becomes an empty key, which matches nothing and so ends in the exception.
		String key = name == null ? "" : name.trim().toUpperCase();
		int id = find(key);
		// The whole name goes first so "PRECIP-RATE" finds its own row (12) rather than "PRECIP"
		// (0); "FLOW-RES OUT" misses whole and then matches "FLOW" (3). A dash at position 0 is
		// not split on.
		if (id < 0 && key.indexOf('-') > 0)
		{
			id = find(key.substring(0, key.indexOf('-')).trim());
		}
		if (id < 0)
		{
			throw new DataSetIllegalArgumentException("Unknown parameter: " + name);
		}
		_paramId = id;
	}

	private static int find(String key)
	{
		for (int id = 0; id < PARAMS.length; id++)
		{
			for (int i = 0; i < PARAMS[id].length; i++)
			{
				// Columns 1 and 2 hold units, not names, so they are skipped; otherwise "IN" or
				// "%" would be taken as a parameter name.
				if ((i == 0 || i > 2) && PARAMS[id][i].equals(key))
				{
					return id;
				}
			}
		}
		return -1;
	}

	public int getParameterId()
	{
		return _paramId;
	}

	public String getParameterName()
	{
		// Column 0 is the standard name, whichever alias was used to set the parameter.
		return _paramId < 0 ? "" : PARAMS[_paramId][0];
	}

	/**
	 * The units of a parameter in a unit system (Units.ENGLISH_ID or Units.SI_ID); null for an unknown
	 * parameter or unit system.
	 */
	public static String getUnitsStringForSystem(int paramId, int unitSystem)
	{
		if (paramId < 0 || paramId >= PARAMS.length || !Units.isValidUnitsSystem(unitSystem))
		{
			return null;
		}
		// The unit system id is the column index: ENGLISH_ID 1 and SI_ID 2 match the table's units
		// columns, so FLOW in SI gives "CMS".
		return PARAMS[paramId][unitSystem];
	}

	public String toString()
	{
		return getParameterName();
	}
}
