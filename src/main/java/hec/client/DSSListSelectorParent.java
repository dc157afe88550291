package hec.client;

/**
 * Told when a DSSListSelector is closed, to take its selection.
 */
public interface DSSListSelectorParent
{
	/**
	 * @param closePressed true when the selector was closed without a selection
	 * @param theChildDialog the selector (getSelectionList)
	 */
	public void dssListSelectorClosed(boolean closePressed, DSSListSelector theChildDialog);
}
