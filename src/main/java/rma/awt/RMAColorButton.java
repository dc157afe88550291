package rma.awt;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.MemoryImageSource;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * A button that is used to choose a color.
 * The button shows the currently selected color as its icon,
 * and a changed button reports to its parents that it
 * has been modified.
 * <blockquote><pre>
 * RMAColorButton colorB = new RMAColorButton();
 * if ( colorB.isModified() ) {
 *     System.out.println( "Color Button Pressed: " +
 *                         colorB.getColor().toString() );
 * }
 * </pre></blockquote>
 */
public class RMAColorButton
    extends JButton
    implements ActionListener,
               FormManagementListener,
               RMAValidComponent,
               Modifiable,
               EditableComponent
{
    /**
     * Every constructor replaces this through setColor. It can still become null, because setColor
     * accepts null.
     */
    protected Color _color = Color.gray;
    private boolean _modified = false;
    private boolean _modifiable = true;
    private int _colorWidth = 12, _colorHeight = 12;

    /**
     * Constructor.
     */
    public RMAColorButton()
    {
        super();
        addActionListener( this );
        // Builds the first icon from the button's own background, so a new button shows a swatch
        // of its background.
        setColor( getBackground() );
    }

    /**
     * Constructor.
     * @param enableColorChooser  true, a ColorChooser will be
     *       displayed when clicked; false panel will just display color.
     */
    public RMAColorButton( boolean enableColorChooser )
    {
        super();
        // Without the listener, clicks never open the chooser and never mark the button modified;
        // the button only displays its color.
        if ( enableColorChooser ) {
            addActionListener( this );
        }
        setColor( getBackground() );
    }

    /**
     * Constructor.
     * @param c  the starting color.
     */
    public RMAColorButton( Color c )
    {
        super();
        addActionListener( this );
        setColor( c );
    }

    /**
     * Set the Width of the Color Icon.
     * 12 is the default.
     * @param w the width to set the Icon
     */
    public void setColorIconWidth( int w )
    {
        _colorWidth = w;
    }

    /**
     * Return the Width of the Color Icon.
     * 12 is the default.
     * @return the width of the Icon
     */
    public int getColorIconWidth()
    {
        return _colorWidth;
    }

    /**
     * Set the Color Icon Height .
     * 12 is the default.
     * @param h the height to set the Icon
     */
    public void setColorIconHeight( int h )
    {
        _colorHeight = h;
    }

    /**
     * Return the Height of the Color Icon.
     * 12 is the default.
     * @return the height of the Icon
     */
    public int getColorIconHeight()
    {
        return _colorHeight;
    }

    /**
     * Returns the currently selected color.
     * @return the selected color
     */
    public Color getColor()
    {
        return _color;
    }

    /**
     * Sets the current color; update the icon.
     * @param c the color to set
     */
    public void setColor( Color c )
    {
        _color = c;
        // The icon is rebuilt on every call. A new icon width or height shows only after the next
        // setColor.
        setIcon( getColorIcon( _color ) );
        fireStateChanged();
    }

    protected ImageIcon getColorIcon( Color c )
    {
    	int rgb;
    	// A null color is drawn in the button's background color.
    	if (c == null)
    		rgb = getBackground().getRGB();
    	else
    		rgb = c.getRGB();
        int w = _colorWidth;
        int h = _colorHeight;
        // One int per pixel, all the same ARGB value. With the 12 x 12 default this is 144
        // entries.
        int[] pix = new int[h * w];
        for (int ii=0; ii<pix.length ; ++ii )
        	pix[ii] = rgb;
        // Offset 0 and scan width w, so the pixels are read row by row with no padding.
        MemoryImageSource mis = new MemoryImageSource(w, h, pix, 0, w);
        Image img = Toolkit.getDefaultToolkit().createImage(mis);
        ImageIcon imgIcon = new ImageIcon(img);
        return imgIcon;
    }

    public void actionPerformed( ActionEvent e )
    {
        // The chooser's owner is the enclosing Dialog when there is one. Any other window is cast
        // to Frame.
        Window w = SwingUtilities.windowForComponent( this );
        Color newColor = null;
        if (w instanceof Dialog)
            newColor = RMAUtil.colorChooser((Dialog)w, _color);
        else
            newColor = RMAUtil.colorChooser((Frame)w, _color);
        // The button is marked modified after every use of the chooser, whether or not the color
        // actually changed.
        setColor( newColor );
        setModified( true );
    }

    /**
     * Sets the modified of the color.
     * @param modified if true a change to color is modifed
     */
    public void setModified( boolean modified )
    {
        _modified = modified;
        if ( modified ) {
            // Only true is pushed to the parents. Clearing the flag here leaves the parents'
            // modified state as it is.
            RMAUtil.setParentModified( this );
        }
    }

    /**
     * Return true if the color of the button was changed.
     * @return true if color is changed
     */
    public boolean isModified()
    {
        return _modified;
    }

    /**
     * A Method that enables or disables the editing of the
     * button.
     * If setModifiable( false ) has been called
     *     then there is no affect
     * @param editable true enables editing; false will disable
     */
    public void setIsEditable( boolean editable )
    {
        // After setModifiable(false) this call is ignored, so the enabled state stays wherever it
        // was.
        if ( _modifiable ) {
            setEnabled( editable );
        }
    }

    /**
     * A Method that allows or prevents changing the editing of the
     * button by using setIsEditable.
     * @param modifiable true allows setIsEditable; false ignores it
     */
    public void setModifiable( boolean modifiable )
    {
        _modifiable = modifiable;
    }

    public void clearPerformed()
    {}

    /**
     * This button never reports invalid input, so no error is ever shown.
     */
    public boolean isValid( boolean showError )
    {
        return true;
    }
}
