/*
 * Contract for a panel that switches all of its controls on or off in one call.
 */
package hec.gfx2d.components;

/**
 * A panel whose controls are enabled and disabled together, typically by a CheckBoxPanel.
 */
public interface ComponentPanel
{
	public void setComponentsEnabled(boolean enabled);
}
