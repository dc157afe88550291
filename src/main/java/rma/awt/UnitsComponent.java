/*
 * Control that can show a value in a chosen unit system with per-parameter scale factors.
 */
package rma.awt;

/**
 * A control that shows a value in a unit system chosen for display.
 */
public interface UnitsComponent
{
	public String getDisplayUnitsString(int unitSystem);

	public void setDisplayUnitsSystem(int unitSystem);

	public void setDisplayScaleFactor(int paramId, double scaleFactor);
}
