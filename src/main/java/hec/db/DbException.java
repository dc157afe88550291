/*
 * Checked exception at the root of the database layer, built either around a cause or from a plain
 * message.
 */
package hec.db;

/**
 * A failure reported by the database layer: a wrapped cause or a plain message.
 */
public class DbException extends Exception {

	public DbException(Exception e) {
		super(e);
	}

	public DbException(String string) {
		super(string);
	}

}
