package rma.awt;

/**
 * A form control that can check its own contents.
 */
public interface RMAValidComponent
{
	/**
	 * @param showError whether an error message is shown to the user
	 * @return true when the contents are valid
	 */
	public boolean isValid(boolean showError);
}
