package rma.awt;

import hec.data.Parameter;
import hec.data.Units;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Implementation of JRadioButton that also implements Modifiable, FormManagementListener, RMAValidComponent, and
 * EditableComponent.
 * 
 * @see javax.swing.JRadioButton
 */
public class RmaJRadioButton extends JRadioButton 
                implements ActionListener, FormManagementListener, RMAValidComponent, Modifiable, EditableComponent, UnitsComponent  
{
    //----------------------------------------------------------
    Color _changeColor=null;
    private boolean _modified=false;
    private boolean _modifiable=true;
    private java.awt.Component _comp=null;
    private String _templateLabel=null;
    private int _unitSystem;
    private int _paramId=-1;
    
        
    // Constructors inherited from JRadioButton
    /**
     * Calls a superclass constructor.
     */
    public RmaJRadioButton() {
        super();
        // The button listens to itself, so each click marks it modified while it is modifiable.
        this.addActionListener(this);

    }

    /**
     * Calls a superclass constructor.
     */
    public RmaJRadioButton(javax.swing.Icon icon) {
        super(icon);
        this.addActionListener(this);
    }

    /**
     * Calls a superclass constructor.
     */
    public RmaJRadioButton(String initialLabel) {
        super(initialLabel);
        this.addActionListener(this);
        // The initial label is kept as the template for "%L" or "%S" units substitution.
        _templateLabel=initialLabel;
    }

    /**
     * Calls a superclass constructor.
     */
    public RmaJRadioButton(String initialLabel, javax.swing.Icon icon) {
        super(initialLabel, icon);
        this.addActionListener(this);
        _templateLabel=initialLabel;
    }

    /**
     * Calls a superclass constructor.
     */
    public RmaJRadioButton(Icon icon, boolean selected) {
        super(icon, selected);
        this.addActionListener(this);
    }

    /**
     * Calls a superclass constructor.
     */
    public RmaJRadioButton(String initialLabel, boolean selected) {
        super(initialLabel, selected);
        this.addActionListener(this);
        _templateLabel=initialLabel;
    }

    /**
     * Calls a superclass constructor.
     */
    public RmaJRadioButton(String initialLabel, Icon icon, boolean selected) {
        super(initialLabel, icon, selected);
        this.addActionListener(this);
        _templateLabel=initialLabel;
    }
    
    //----------------------------------------------------------

	/**
	 * Do nothing. Required by interface FormManagementListener.
	 * 
    */
	public void clearPerformed()
    {
    } 
    
	/**
	 * Set the state of the modifiable bean.
	 * 
	 * @param modifiable whether the bean should be modifiable
	*/
	public void setModifiable(boolean modifiable)
    {
        // This flag gates only the click-driven modified flag and setIsEditable.
        this._modifiable=modifiable;
    }

    /**
     * Set the color to be used for text which has been changed.
     * 
     * @param color Color to use to indicate text has been changed. 
    */
    public void setChangeColor(Color color)
    {   _changeColor = color;
    }

    /**
     * Has no effect at this time.
     */
    public boolean isValid( boolean showError)
            {
                // Always reports valid, whatever showError is.
                return true;
            }
    
    /* (non-java-doc)
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        if(this._modifiable)
            setModified(true);
    }
    /* non-java-doc)
     * @see Modifiable#isModified()
     */
    public boolean isModified()
    {
        return _modified;
    }
    /* non-java-doc)
     * @see Modifiable#setModified(boolean)
     */
    public void setModified(boolean modified)
    {
            // Clearing restores the look-and-feel foreground only when the current foreground is
            // the same object as the change color.
            this._modified = modified;
            if(modified)
                RMAUtil.setParentModified(this);
            
            if(!modified)
            {    if(this.getForeground() == _changeColor)   
                    this.setForeground(UIManager.getColor("CheckBox.foreground"));                
        
            }
            
            repaint();
        }
    
    /* (non-java-doc)
     * @see EditableComponent#setIsEditable(boolean)
     */
    public void setIsEditable(boolean editable)
    {
        // When not modifiable, requests to change editability are ignored.
        if(this._modifiable)
           this.setEnabled(editable);
    }
    
   public void setLabelFor(java.awt.Component component)
    {
        // The labeled component, if it is a UnitsComponent, supplies the units text for the label.
        this._comp=component;
    }

    public void setDisplayScaleFactor(int paramId, double scaleFactor)
    {
        return;
    }
    
    /**
     * Replace a "%L" or "%S" placeholder in the label with the units string for the given system.
     */
    public void  setDisplayUnitsSystem(int unitSystem)    
    {  
        // An invalid system throws before any state changes.
        if( !Units.isValidUnitsSystem(unitSystem))
            throw new IllegalArgumentException("Invalid Unit System");
        _unitSystem=unitSystem;
        
        int indexL=-1;
        int indexS=-1;
        String unitsLbl=null;
        // The check short-circuits: if "%L" is found, "%S" is never searched and indexS stays -1,
        // so only one placeholder is replaced.
        if(_templateLabel != null &&               
            ((indexL=_templateLabel.indexOf("%L")) !=-1 ||(indexS=_templateLabel.indexOf("%S")) != -1))
        {  
            StringBuffer sb = new StringBuffer(_templateLabel);
            
            // The labeled component takes precedence over the parameter id. A parameter id of -1
            // means none is set.
            if(_comp != null && _comp instanceof UnitsComponent && _templateLabel.length() > 0)
            { UnitsComponent uc=(UnitsComponent)_comp;
              unitsLbl=uc.getDisplayUnitsString(_unitSystem);
              
            }
            else if(_paramId != -1)
            {
                unitsLbl=Parameter.getUnitsStringForSystem(_paramId,unitSystem);
              }
            
            // With no units string found, the label is left unchanged.
            if(unitsLbl != null)
            {
              if(indexL >=0)
              { sb.replace(indexL,indexL+2,"");
                sb.insert(indexL,unitsLbl);
                // super.setText is used so the template keeps its placeholder; this class's
                // setText would overwrite the template. Example: "Flow (%L)" with "cfs" shows
                // "Flow (cfs)".
                super.setText(sb.toString());
              }
              
              if(indexS >=0)
              { sb.replace(indexS,indexS+2,"");
                sb.insert(indexS,unitsLbl);
                super.setText(sb.toString());
              }
            }      
            return;
        }
    }
    public void setParameterId(int id)
    {
        this._paramId=id;
    }
    /**
     * Always returns an empty string, whatever param is.
     */
    public String  getDisplayUnitsString(int param) 
    { return "";
    
    }
    
    /**
     * Any text set from outside becomes the new template for units substitution.
     */
    public void setText(String text)
    {
        super.setText(text);
        this._templateLabel=text;
    }
    
    
}
