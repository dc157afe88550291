/*
 * Turns a numeric status code of the DBF table engine into readable text by a linear search of a
 * fixed table of code and text pairs.
 */
package hec.io;

/**
 * Texts for the status codes of the DBF table engine.
 */
public class CodebaseErrorTable
{
	private static final Object[][] ERRORS = {
		{ 0, "No error" },
		{ 2, "Key not found; positioned after it" },
		{ 3, "End of file" },
		{ 4, "Beginning of file" },
		{ 20, "Duplicate key in a unique tag; record not written" },
		{ 50, "Record or file is locked" },
		{ -20, "Error creating file" },
		{ -60, "Error opening file" },
		{ -61, "Permission error opening file" },
		{ -62, "Access error opening file" },
		{ -64, "File not found" },
		{ -69, "File is already open" },
		{ -210, "Invalid field name" },
		{ -220, "Invalid field type or length" },
		{ -300, "Record number does not exist" },
		{ -330, "Invalid tag name or tag expression" },
		{ -340, "Unique key error" },
		{ -930, "Invalid usage" },
		{ -1360, "Message error" },
	};

	/**
	 * Codes not in the table still give text, e.g. 7 gives "Unknown error code 7" while -64 gives
	 * "File not found"; it never returns null.
	 */
	public static String getErrorCodeString(int code)
	{
		for (int i = 0; i < ERRORS.length; i++)
			if (((Integer) ERRORS[i][0]).intValue() == code)
				return (String) ERRORS[i][1];
		return "Unknown error code " + code;
	}
}
