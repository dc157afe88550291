package hec.dataTable;

import hec.data.tx.DataEditorListener;

/**
 * Marks a window whose data can be edited in a data editor and saved back through it; an editor
 * takes such a window as its listener.
 */
public interface SavableDataFrame extends DataEditorListener
{
}
