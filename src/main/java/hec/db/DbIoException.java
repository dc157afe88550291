/*
 * DbException subtype for a failed data access read or write, built from a cause or a message.
 */
package hec.db;

/**
 * A read or write through a data access object failed.
 */
public class DbIoException extends DbException {

	public DbIoException(Exception e) {
		super(e);
	}

	public DbIoException(String string) {
		super(string);
	}

}
