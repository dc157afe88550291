package hec.gui;

/**
 * A panel shown as one card (tab) of an editor.
 */
public interface PanelSelectorCard
{
	/**
	 * @return the name on the card's tab
	 */
	public String getTabname();
}
