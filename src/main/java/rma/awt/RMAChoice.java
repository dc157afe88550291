/*
 * Wraps an AWT Choice with RMAComponent metadata. The RMA text is read as the selected item, and
 * setting it appends a new item instead of replacing any. As in RMACheckbox, the quoted and
 * numeric setters enable or disable the component, and the one called last decides.
 */
package rma.awt;

import java.awt.Choice;

public class RMAChoice extends Choice implements RMAComponent {
    protected boolean quoted;
    protected boolean numeric;
    protected String componentName;
	protected String group;
	protected String id;

	public String getID() {
		return id;
	}

	public void setID(String text) {
		id = text;
	}

	/**
	 * Returns null when the choice holds no items.
	 */
	public String getRMAText() {
		return getSelectedItem();
	}

	public void setRMAText(String text) {
		// Every call adds another entry, so repeated calls grow the list; a null text is rejected
		// by Choice with a NullPointerException.
		super.addItem(text);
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

    public void setNumeric(boolean onOff) {
		numeric = onOff;
		if (numeric) {
			enable();
        } else {
			disable();
        }
    }

    public boolean getNumeric() {
		return numeric;
	}

    public void setQuoted(boolean onOff) {
		quoted = onOff;
		if (quoted) {
			enable();
        } else {
			disable();
        }
    }

    public boolean getQuoted() {
		return quoted;
	}

}
