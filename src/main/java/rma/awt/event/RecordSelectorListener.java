/*
 * Callbacks a navigation panel asks; returning true lets it move.
 */
package rma.awt.event;

/**
 * Told when a navigation panel moves to a record or asks for a new one.
 */
public interface RecordSelectorListener
{
	public boolean newRecord();

	public boolean selectRecord(int recordNum);
}
