/*
 * Wraps an AWT Checkbox with RMAComponent metadata: an id, a group name, a component name, a state
 * flag and quoted and numeric flags, with the RMA text mapped to the box's label. Setting quoted
 * or numeric also enables the box when true and disables it when false, so whichever of the two
 * setters ran last decides whether the box is enabled.
 */
package rma.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

public class RMACheckbox extends Checkbox implements RMAComponent {
    protected boolean quoted;
    protected boolean numeric;
    protected String componentName;
	protected String group;
	protected boolean stateFlag;
	protected String id;

	public String getID() {
		return id;
	}

	public void setID(String text) {
		id = text;
	}

	public String getRMAText() {
		return getLabel();
	}

	public void setRMAText(String text) {
		setLabel(text);
	}

	/**
	 * Stored only; it is separate from the box's checked state.
	 */
	public void setStateFlag(boolean flag) {
		stateFlag = flag;
	}

	public boolean getStateFlag() {
		return stateFlag;
	}

    public void setGroup(String str) {
		group = str;
	}

	public String getGroup() {
		return group;
	}

    public RMACheckbox() {
		super();
	}

    public RMACheckbox(String label,boolean onOff) {
		super(label,onOff);
	}

    public RMACheckbox(String label, CheckboxGroup group, boolean onOff) {
        super(label, group, onOff);
    }

    public void setComponentName(String str) {
		componentName = str;
	}

	public String getComponentName() {
		return componentName;
	}

    /**
     * enable and disable are the AWT equivalents of setEnabled(true) and setEnabled(false).
     */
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
