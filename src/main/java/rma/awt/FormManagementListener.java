package rma.awt;

/**
 * A form control that can be reset to empty when its form is cleared.
 */
public interface FormManagementListener
{
	public void clearPerformed();
}
