/*
 * A base panel for a spin box: a text field made by the subclass's createTextField, with up and
 * down arrow buttons stacked in a second column. The buttons reach spinUp and spinDown by method
 * name through a ReflectMultiListener, and those two methods leave the text alone; they mark the
 * box modified and send an action event to listeners kept in the box's own EventListenerList. Text
 * that trims to empty means undefined. Key listeners and the document are taken from the text
 * field, and a non-null change color attaches the box to that document so that edits recolor the
 * panel and the field.
 */
package rma.awt;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.Document;

import rma.awt.event.ReflectMultiListener;
import rma.lang.Modifiable;
import rma.util.RMAUtil;

public abstract class RmaJSpinBox extends JPanel implements DocumentListener, Modifiable
{
  /**
   * Holds the value as text; text that is empty or whitespace only reads as undefined.
   */
  RmaJTextField  _valueField;
  JButton _jbUp;
  JButton _jbDown;
  private boolean _modified = false;
  Color _changeColor = null;
  JPanel _fieldPanel = null;
  /**
   * Action listeners live here because the panel has no action-listener support of its own;
   * fireActionPerformed walks this list.
   */
  EventListenerList listenerList = new EventListenerList();
  ReflectMultiListener _listener = new ReflectMultiListener();
      
  public RmaJSpinBox()
  {
      super();
      this.setLayout( new GridBagLayout());
      Insets btnMargin = new Insets(0, 0, 0, 0);
      // Called from the constructor before any subclass field initializers have run, so
      // createTextField must not rely on subclass instance fields.
      _valueField = createTextField();
      _jbUp   = new BasicArrowButton(BasicArrowButton.NORTH);
      _jbDown = new BasicArrowButton(BasicArrowButton.SOUTH);
      _jbUp.setMargin(btnMargin);
      _jbDown.setMargin(btnMargin);
      // The field spans two rows and takes all spare space; the up button sits in row 0 and the
      // down button in row 1 of column 1, each filling its row vertically.
      this.add(_valueField,
                new RmaGridBagConstraints(
                           0, 
                           0, 
                           1,  //gridWidth
                           2,  //gridHeight
                           1.0, // weightx  
                           1.0, // weighty
                           GridBagConstraints.NORTHWEST, // anchor
                           GridBagConstraints.BOTH, // fill
                           new Insets(0,0,0,0), // insets
                           0, // ipadx
                           0));// ipady
            
            this.add(_jbUp,
                     new RmaGridBagConstraints(
                             1, 
                             0, 
                             1, //gridWidth
                             1, //gridHeight
                             0.0, // weightx
                             1.0, // weighty
                             GridBagConstraints.EAST, // anchor
                             GridBagConstraints.VERTICAL, // fill
                             new Insets(0,0,0,0), // insets
                             0, // ipadx
                             0)); //ipady
                 
            this.add(_jbDown,
                     new RmaGridBagConstraints(
                             1, 
                             1, 
                             1, //gridWidth
                             1, //gridHeight
                             0.0, // weightx  
                             1.0, // weighty
                             GridBagConstraints.EAST, // anchor
                             GridBagConstraints.VERTICAL, // fill
                             new Insets(0,0,0,0), // insets
                             0, // ipadx
                             0)); // ipady  
      // the arrow buttons call spinUp/spinDown by name
      _jbUp.addActionListener(_listener.add(this,_jbUp,"spinUp"));
      _jbDown.addActionListener(_listener.add(this,_jbDown,"spinDown"));
  }
  
  protected abstract RmaJTextField createTextField();

     
    public void setSpinnerIcons(ImageIcon up, ImageIcon dn)
    {
      _jbUp.setIcon(up);
      _jbDown.setIcon(dn);
 
    }  
  public void clear()
  {
    // Fills the field with columns + 1 spaces instead of emptying it, e.g. 6 spaces for 5 columns;
    // isUndefined trims, so the box still reads as undefined.
    StringBuffer sb =new StringBuffer(" ");
    for(int ii=0;ii< _valueField.getColumns();ii++)
      sb.append(" ");
    _valueField.setText(sb.toString());
  }
  public void setColumns(int num)
  {
    // Revalidating lets the layout take up the new field width at once.
    this._valueField.setColumns(num);
    this.invalidate();
    this.validate();
    this.repaint();
  }
  public boolean isUndefined()
    {
      // Only empty or whitespace text is undefined; any other text, even text that cannot be
      // parsed, counts as defined.
      if(this._valueField.getText().trim().length() < 1)
        return true;
      else
        return false;
    }
   public boolean isDefined()
    {
    return !isUndefined();
    }        
    protected void spinUp()
    {   this.setModified(true);
        this.fireActionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"spinUp"));        
    }
    protected void spinDown()
    {    
       this.setModified(true);
       this.fireActionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"spinDown"));        
       
    }
    
    
    
    
    public String getComponentName() 
    {
          return "SpinBox";    
    }
    /**
     * Only the field and the two buttons change state; the panel's own enabled flag is left
     * untouched.
     */
    public void setEnabled(boolean enable)
    { 
        this._valueField.setEnabled(enable);
        this._jbUp.setEnabled(enable);
        this._jbDown.setEnabled(enable);
    }

    public boolean isModified() 
    {
            return this._modified;
    }
    public void setModified(boolean modified) 
    { 
        // Setting modified marks the parents through RMAUtil; clearing it resets the children.
        this._modified = modified;
        if(modified)
            RMAUtil.setParentModified(this);
        else
            RMAUtil.setChildrenUnmodified(this);
    }
     
    public void setChangeColor(Color changeColor) 
    {
        // A null color only detaches the document listener; _changeColor and the field's color are
        // kept.
        if(changeColor == null) 
        {
            _valueField.getDocument().removeDocumentListener(this);
            
        } 
        else 
        {    
            // The listener is attached only when no color was set before, so repeated colors do
            // not register it twice.
            if(_changeColor == null)
            {
                this._valueField.getDocument().addDocumentListener(this);
                
            }    
            _changeColor = changeColor;
            _valueField.setChangeColor(_changeColor);
        }
    }

    public void changedUpdate(DocumentEvent e) 
    {
    
    }

    public void insertUpdate(DocumentEvent e) 
    {
        // Both the panel and the field take the change color on every insertion or removal.
        this.setForeground(_changeColor);
        this._valueField.setForeground(_changeColor);
        
    }

    public void removeUpdate(DocumentEvent e) 
    {
        this.setForeground(_changeColor);
        this._valueField.setForeground(_changeColor);
    }

    public Document getDocument()
    {
        return this._valueField.getDocument();
    }
    
    
    public synchronized void addKeyListener(KeyListener l)
    {
        // Key listeners go to the text field, since key events reach the focused field rather than
        // this panel.
        this._valueField.addKeyListener(l);
    }
    
    public synchronized void removeKeyListener(KeyListener l)
    {
        this._valueField.removeKeyListener(l);
    }
    
    public synchronized void addActionListener(ActionListener l) 
    {
        listenerList.add(ActionListener.class, l);
    }
   /**
     * Removes an <code>ActionListener</code> from the spin box.
     *
     * @param l the listener to be removed
     */
    public synchronized void removeActionListener(ActionListener l) 
    {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Notifies all listeners that have registered interest for
     * notification on this event type.  The event instance 
     * is lazily created.
     * @param event  the <code>ActionEvent</code> object
     *
     * @see EventListenerList
     */
    protected void fireActionPerformed(ActionEvent event) 
    {
        // The array holds class and listener pairs, so stepping by 2 from the end visits the
        // listeners in reverse order of registration.
        Object[] listeners = listenerList.getListenerList();
        ActionEvent e = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ActionListener.class) {
                // A single copy of the event, with this box as its source, is built only once a
                // listener is found and is then shared by every listener.
                if (e == null) {
                    String actionCommand = event.getActionCommand();
                    if(actionCommand == null) {
                      actionCommand = "";
                    }
                    e = new ActionEvent(this,
                                        event.getID(),
                                        event.getActionCommand(),
                                        event.getModifiers());
                }
                ((ActionListener)listeners[i+1]).actionPerformed(e);
            }
        }
    }
    
}
