package rma.awt;

import java.awt.Color;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Makes JSpinner into an RMA component
 *
 * @see javax.swing.JSpinner
 */
public class RmaJSpinner extends JSpinner
                         implements EditableComponent,
                                    FormManagementListener,
                                    Modifiable
{
	private ChangeListener _changeListener;
	private boolean _modified;
	private Color _changeColor;
	private boolean _forwardModifiedEvents;
	
	/**
	 * Create a spinner with an <code>SpinnerNumberModel</code>.
	 */
	public RmaJSpinner()
	{
		super();
		// Both constructors go through addListeners, so the change listener exists for either
		// model.
		addListeners();
	}
	
	/**
	 * Create a spinner with the model specified.
	 */
	public RmaJSpinner(SpinnerModel model)
	{
		super(model);
		addListeners();
	}

	protected void addListeners()
	{
		//create an anonymous change listener
		_changeListener = new ChangeListener()
            	 {
					public void stateChanged(ChangeEvent e)
					{
						// Any state change of the spinner marks it modified.
						setModified(true);
					}
				 };
		addChangeListener(_changeListener);
	}

	//from the EditableComponent interface
	public void setIsEditable(boolean editable)
		{ setEnabled(editable); }
    
	//from the FormManagementListener interface; returns the
	//component to an empty value rather than destroying it
	public void clearPerformed()
	 {
		// Clearing sets an empty value instead of removing the component; a number model
		// cannot hold an empty value, so its editor text is emptied instead.
		if(getModel() instanceof SpinnerNumberModel && getEditor() instanceof JSpinner.DefaultEditor)
			((JSpinner.DefaultEditor)getEditor()).getTextField().setText("");
		else
			setValue("");
	 }

	/**
	 * Answer whether the component has been modified.
	 */
	public boolean isModified()
		{ return _modified; }
    
	/**
	 * Override the superclass to adjust the background color
	 * to reflect the standard highlight value.
	 */
	public void setEnabled(boolean enabled)
	 {
	  	super.setEnabled(enabled);
		// The background follows the look-and-feel keys for enabled and disabled spinners.
		if(enabled)
		 setBackground(UIManager.getColor("Spinner.background"));
		else
		 setBackground(UIManager.getColor("TextField.disabledBackground"));
	 }
    
	/**
	 * Set whether the component has been modified.
	 */
	public void setModified(boolean modified)
	{
		_modified = modified;
		// The foreground is restored only if it equals the change color, so other custom colors
		// survive clearing.
		if(!modified && getForeground().equals(_changeColor))
			setForeground(UIManager.getColor("Spinner.foreground"));
		// Forwarding is off by default, so a modification stays local unless
		// setFowardModifiedEvents(true) was called.
		if(modified && forwardModifiedEvents())
			RMAUtil.setParentModified(this);
	}
    
	/**
	 * Set the color for indicating modification of the component.
	 */
	public void setChangeColor(Color changeColor)
	{
		_changeColor = changeColor;
	}
	/**
	 * Answer whether modification events should be forwarded to
	 * the top of the bean scheme.
	 *
	 * @return boolean - true if modification events are forwarded to the top of the bean scheme; false otherwise.
	 */
	public boolean forwardModifiedEvents()
		{ return _forwardModifiedEvents; }

	/**
	 * Set whether modification events should be forward to
	 * the top of the bean scheme. Setting this property to TRUE
	 * could result in other beans in the scheme becoming modified
	 * when this bean is modified.
	 */
	public void setFowardModifiedEvents(boolean forwardModifiedEvents)
		{ _forwardModifiedEvents = forwardModifiedEvents; }

	

 }
