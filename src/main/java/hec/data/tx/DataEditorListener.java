/*
 * Callback fired after a data editor saves; TsContainerDataSourceList.save always passes false.
 */
package hec.data.tx;

/**
 * Hears a data editor: after the editor has saved changed records, the listener brings its
 * catalog up to date.
 */
public interface DataEditorListener
{
	void updateCatalog(boolean renamedRecords);
}
