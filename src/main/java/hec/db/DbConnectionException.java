/*
 * Signals connection failures, wrapping either a cause exception or a plain message.
 */
package hec.db;

public class DbConnectionException extends DbException {

	private static final long serialVersionUID = -6009872496839440727L;

	public DbConnectionException(Exception e) {
		super(e);
	}

	public DbConnectionException(String string) {
		super(string);
	}

}
