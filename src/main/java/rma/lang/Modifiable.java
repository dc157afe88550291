/*
 * Contract for a component that keeps and reports a user-changed flag.
 */
package rma.lang;

/**
 * A control or panel that remembers whether the user changed it.
 */
public interface Modifiable
{
	public boolean isModified();

	public void setModified(boolean modified);
}
