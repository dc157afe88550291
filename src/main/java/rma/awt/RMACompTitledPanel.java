package rma.awt;

import java.awt.Component;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.border.RMACompTitledBorder;

/**
 * A RMACompTitledPanel is a JPanel with a RMACompTitledBorder.
 * By default the RMACompTitledPanel is constructed with a JLabel
 * "Title". When transmitting is allowed, enabling or disabling
 * the panel also enables or disables the transmitter component.
 * @see rma.awt.border.RMACompTitledBorder
 */
public class RMACompTitledPanel extends DefaultJPanel
{
    protected RMACompTitledBorder _border;
    protected JComponent         _component;
    protected JPanel              _contentPane;
    protected boolean             _transmittingAllowed;
    protected Component           _transmitter;

    /**
     * Stays false until the end of the constructor, so the panel's own add and setLayout calls go
     * through. After that, direct calls throw.
     */
    protected boolean             _contentPaneCheckingEnabled = false;

    /**
     * Constructor that creates a panel with a label "Title"
     * Control.
     */
    public RMACompTitledPanel()
    {
        this(new JLabel("Title"));
    }

    /**
     * Constructor that creates a TitledPanel using a specific
     * control. Normal controls for border include JCheckBox and
     * JLabel
     * @param  component   the component shown in the border
     */
    public RMACompTitledPanel( JComponent component )
    {
        // Create _border and initialize it with the
        //    title component
        _component = component;
        _border = new RMACompTitledBorder(_component);
        setBorder( _border );

        // Create contentPane that will hold the controls
        //   (subcomponents) of the panel
        _contentPane = new JPanel();
        // With no layout manager, doLayout places the title component and content pane by hand.
        super.setLayout( null );

        // Add everything to the panel
        add(_component);
        // Added after the title component, so it has the higher index and paints beneath the title
        // where the two overlap.
        add(_contentPane);

        // Consideration for enabling and disabling of the
        //   transmitter
        _transmittingAllowed = false;
        _transmitter = null;

        // Enable content pane checking
        _contentPaneCheckingEnabled = true;
    }

    /**
     * Return a reference to the current component within the
     * border. By default the component is a JLabel.
     * @return the control currently contained in the border
     */
    public JComponent getTitleComponent()
    {
        return _component;
    }

    /**
     * Replace the current component in the border. Used when
     * you want to replace the default JLabel with a JCheckBox for
     * example.
     * @param newComponent component to replace the current one
     */
    public void setTitleComponent( JComponent newComponent )
    {
            // Switch the controls of the panel
            _contentPaneCheckingEnabled = false;

            // Checking was switched off above because add goes through addImpl and would otherwise
            // throw.
            remove( _component );
            add( newComponent );

            // Checks are back on, so later direct adds fail again.
            _contentPaneCheckingEnabled = true;

            // Switch the controls of the border
            _border.setTitleComponent( newComponent );

            // And state
            _component = newComponent;
    }

    /**
     * Get the content pane of the titled panel.
     * @return JPanel that is the content pane of this
     */
    public JPanel getContentPane()
    {
        return _contentPane;
    }

    /**
     * Conforms pane sizes by performing layout.
     */
    public void doLayout()
    {
        Insets insets = getInsets();
        Rectangle rect = getBounds();
        // Children are positioned in the panel's own coordinates, so the origin is 0,0 rather than
        // the panel's location.
        rect.x = 0;
        rect.y = 0;

        // Component bounds
        Rectangle compR =
        _border.getComponentRect(rect, insets);
        // The border decides where the title component sits.
        _component.setBounds( compR );

        // Content pane bounds
        rect.x += insets.left;
        rect.y += insets.top;
        // The content pane fills the area inside the insets. For example, 200 x 100 with insets
        // top 20 and 5 elsewhere gives (5, 20, 190, 75).
        rect.width -= insets.left + insets.right;
        rect.height -= insets.top + insets.bottom;
        _contentPane.setBounds( rect );
    }

    /**
     * Enable or disables control for enabling or disabling it's
     * contents.
     * @param enable if the panels transmitter when fired enables itself
     */
    public void setTransmittingAllowed( boolean enable )
    {
        _transmittingAllowed = enable;
    }

    /**
     * Return the enabled state of the component if it is the control
     * for switching the states of other controls.
     * @return the transmission state of the transmitter
     */
    public boolean getTransmittingAllowed()
    {
        return _transmittingAllowed;
    }

    /**
     * Set the the enable of by the transmitting component.
     * @param transmitter components whose state will be transmitted
     *                    to the other components
     */
    public void setTransmitter(Component transmitter)
    {
        _transmitter = transmitter;
    }

    /**
     * Get the transmitter component for this border instance.
     * @return the component under panel responsible for
     * transmitting a state
     */
    public Component getTransmitter()
    {
        return _transmitter;
    }

    //------------------------------------------------------------

    /**
     * Enables or disables the panel and, if transmitting is
     * allowed, the transmitter.
     * @param enable if the state tells other components
     *               to enable or disable.
     */
    public void setEnabled( boolean enable )
    {
        super.setEnabled(enable);
        // JComponent.setEnabled does not cascade to children. Only the transmitter follows, and
        // only when it is set and transmitting is allowed.
        if ( _transmittingAllowed && _transmitter != null ) {
            _transmitter.setEnabled(enable);
        }    
    }

    // Hook methods to check addition
    //   of components to protect against
    //   non-supported methods.

    /**
     * Prevent adding components directly to the panel.
     * @param comp    Component to add
     * @param constraints constraints
     * @param index   position to insert at
     */
    protected void addImpl(Component comp, Object constraints,
                                         int index)
    {
        if (isContentPaneCheckingEnabled()) {
            // Throws an unchecked Error rather than adding silently, so callers must go through
            // getContentPane().
            throw createContentPaneException("add");
        }
        super.addImpl(comp, constraints, index);
    }

    /**
     * Prevent setting the layout directly on the panel.
     * @param manager The layout manager that will be used
     */
    public void setLayout(LayoutManager manager)
    {
        if (isContentPaneCheckingEnabled()) {
            throw createContentPaneException("setLayout");
        }
        super.setLayout(manager);
    }

    // Helper methods to force setting/addition to
    //   the content pane instead of the panel itself.

    private Error createContentPaneException(String op) {
        String type = getClass().getName();
        // The message uses the runtime class name, so subclasses report their own name.
        return new Error("Do not use " + type + "." + op 
            + "() use " + type + ".getContentPane()." + op + "() instead");  
    }

    /**
     * Return true if the checks are enabled for adding
     * or setting layout.
     * @return true if the checks are enabled
     */
    protected boolean isContentPaneCheckingEnabled()
    {
        return _contentPaneCheckingEnabled;
    }

    /**
     * Set if checking is eabled.
     * @param enabled enables if the checks are enabled
     */
    protected void setContentPaneCheckingEnabled(boolean enabled) {
        _contentPaneCheckingEnabled = enabled;
    }

    /**
     * Fill the panel with data.
     * Placeholder that can be implemented to initialize
     * the form with data.
     */
    public void fillPanel()
    {}

    /**
     * Refresh the panel.
     * Placeholder that can be implemented that refreshes
     * the form according to any changes.
     */
    public void refresh()
    {}

    /**
     * Save panel information.
     * Placeholder that can be implemented save the panels
     * information.
     *
     * @return true always. RMACompTitledPanel has no
     *         real data to save
     */
    public boolean savePanel()
    {
        // Nothing is saved, so this always succeeds.
        return true;
    }
}
