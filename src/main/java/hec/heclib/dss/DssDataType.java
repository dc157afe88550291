/*
 * Maps the codes 0 to 4 to their text labels. fromInt relies on the declaration order, so
 * reordering the constants changes every code.
 */
package hec.heclib.dss;

/**
 * The data type codes of a record: how its values relate to time.
 */
public enum DssDataType
{
	PER_AVER("PER-AVER"), PER_CUM("PER-CUM"), INST_VAL("INST-VAL"), INST_CUM("INST-CUM"), FREQ("FREQ");

	private final String _name;

	DssDataType(String name)
	{
		_name = name;
	}

	/**
	 * The type of a code (its position above), or null for an unknown code.
	 */
	public static DssDataType fromInt(int code)
	{
		DssDataType[] types = values();
		return code >= 0 && code < types.length ? types[code] : null;
	}

	public String toString()
	{
		return _name;
	}
}
