/*
 * Extends an AWT CheckboxGroup with RMAComponent id, group and component-name fields; the group
 * has no text, so getRMAText returns null and setRMAText ignores its input.
 */
package rma.awt;

import java.awt.CheckboxGroup;

public class RMACheckboxGroup extends CheckboxGroup implements RMAComponent {
    protected String componentName;
	protected String group;
	protected String id;

	public String getID() {
		return id;
	}

	public void setID(String text) {
		id = text;
	}

	public String getRMAText() {
		return null;
	}

	public void setRMAText(String text) {

	}

    public void setGroup(String str) {
		group = str;
	}

	public String getGroup() {
		return group;
	}

    public void setComponentName(String str) {
		componentName = str;
	}

	public String getComponentName() {
		return componentName;
	}

}
