/*
 * A control whose editing can be switched on and off.
 */
package rma.awt;

/**
 * A form control whose editing can be turned on and off.
 */
public interface EditableComponent
{
	public void setIsEditable(boolean editable);
}
