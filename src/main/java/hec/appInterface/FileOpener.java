package hec.appInterface;

import hec.io.Identifier;

/**
 * Resolves an identifier to an opened file of the workspace.
 */
public interface FileOpener {

	/**
	 * Returns the identifier with its file set, or null when the file cannot be opened.
	 * @param id the file wanted
	 * @param mustExist true when the file has to be there already (reading); false to allow a new
	 * file (writing)
	 */
	public Identifier openFile(Identifier id, boolean mustExist);

}
