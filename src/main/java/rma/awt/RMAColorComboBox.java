package rma.awt;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;

import rma.text.ColorFormatter;

/**
 * Combo Box that Lists studio colors.
 *
 */
public class RMAColorComboBox extends RmaJComboBox
{
	/**
	 * Each entry is a two-element array {Color, name}. The index matches ColorFormatter.colors and
	 * colorNames, so colors must be at least as long as colorNames.
	 */
	private Object[] _modelList =
		new Object[ColorFormatter.colorNames.length];
	/**
	 * One shared "Custom" entry, found by reference. Its color slot is overwritten in place
	 * whenever a custom color is chosen.
	 */
	private Object[] _lineCustomColor = {Color.white, "Custom"};
	private DefaultComboBoxModel _comboModel;
	/**
	 * Static, so one chooser is shared by every combo box.
	 */
	private static JColorChooser _colorChooser;
	private ColorItemListener _itemListener;

	/**
	 * Constructor creates the ColorComboBox and
	 * loads the studio colors.
	 */
	public RMAColorComboBox()
	{
		super();
		for (int i=0; i<ColorFormatter.colorNames.length; i++)
		{
			_modelList[i] =
				new Object[] {ColorFormatter.colors[i], ColorFormatter.colorNames[i]};
		}
		_comboModel = new DefaultComboBoxModel( _modelList );
		super.setModel( _comboModel );
		setRenderer(new RmaColorRenderer());

	}

	/**
	 * Override setSelectedItem from JCombo Box so that a Color or a
	 * color name can be selected.
	 * @param item item to be set
	 */
	public void setSelectedItem( Object item )
	{
		if ( item instanceof Color )
			setSelectedColor( (Color)item );
		else if ( item instanceof String )
			setSelectedColorName( (String)item );
		else
			super.setSelectedItem( item );
	}

	/**
	 * Does nothing; the model is fixed by the constructor.
	 */
	public void setModel()
	{
	}

	/**
	 * Adds the last item "Custom" to the combo box so the user
	 * can choose their own color.
	 * @param allowCustom if shows the custom selection
	 */
	public void setAllowsCustomColor( boolean allowCustom )
	{
		if ( allowCustom )
		{
			// Arrays compare by identity, so this finds only this exact array. It keeps a second
			// Custom entry and a second listener from being added.
			if ( _comboModel.getIndexOf( _lineCustomColor ) == -1 )
			{
				addItem( _lineCustomColor );
				_itemListener = new ColorItemListener();
				addItemListener( _itemListener );
			}
		}
		else
		{
			_comboModel.removeElement( _lineCustomColor );
			if ( _itemListener != null )
				removeItemListener( _itemListener );
		}
	}

	/**
	 * Returns the selected Color.
	 * @return the selected color
	 */
	public Color getSelectedColor()
	{
		Object o = getSelectedItem();
		if ( o instanceof Object[] )
		{
			Object[] oa = ( Object[] )o;
			return ( Color )oa[0];
		}
		return null;
	}

	/**
	 * Gets the Name of the selected color
	 * @return the color name
	 */
	public String getSelectedColorName()
	{
		Object o = getSelectedItem();
		if ( o instanceof Object[] )
		{
			Object[] oa = ( Object[] )o;
			return ( String )oa[1];
		}
		// "Custom" is also returned when nothing is selected.
		return "Custom";
	}

	/**
	 * Sets Selected color by name.
	 * @param name color name
	 */
	public void setSelectedColorName( String name )
	{
		for( int i=0; i<_modelList.length; i++ )
		{
			Object[] ia = ( Object[] )_modelList[i];
			if ( ia[1].equals( name ) )
			{			
				// The listener is detached during programmatic selection so it does not react to
				// the change.
				if ( _itemListener != null )
					removeItemListener( _itemListener );
				setSelectedIndex( i );
				if ( _itemListener != null )
					addItemListener( _itemListener );
				break;
			}
		}
	}

	/**
	 * Sets the selected color of the combo box.
	 * @param color the color for the combo box
	 */
	public void setSelectedColor( Color color )
	{
		for ( int i=0; i<_modelList.length; i++ )
		{
			Object[] ia = ( Object[] )_modelList[i];
			// Color.equals compares the full ARGB value, so a near match does not select a named
			// color.
			if ( ia[0].equals( color ) )
			{
				if ( _itemListener != null )
					removeItemListener( _itemListener );
				setSelectedIndex( i );
				if ( _itemListener != null )
					addItemListener( _itemListener );
				return;
			}
		}
		// An unmatched color goes to the Custom entry only when custom colors are allowed. It
		// assumes Custom is the last item. Otherwise the selection is left unchanged.
		if ( _itemListener != null )
		{
			_lineCustomColor[0] = color;
			if ( _itemListener != null )
				removeItemListener( _itemListener );
			setSelectedIndex( getItemCount() - 1 );
			if ( _itemListener != null )
				addItemListener( _itemListener );
		}
	}

	public String getToolTipText()
	{
		Object o = getSelectedItem();
		if ( o instanceof Object[] )
		{
			Object[] oa = ( Object[] )o;
			return ( String )oa[1];
		}
		else if ( o != null )
			return "Custom";
		return null;
	}

	private void colorSelected()
	{
		Dialog dlg = JColorChooser.createDialog(this, "Choose A Color",
			true, getColorChooser(), new LineCustomColorOKListener(), null);
		dlg.setVisible( true );
	}

	private class LineCustomColorOKListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e )
		{
			// The listener is detached so that re-adding and selecting the Custom entry does not
			// reopen the chooser. Removing and re-adding the entry makes the list show its new
			// color.
			removeItemListener( _itemListener );
			_comboModel.removeElement( _lineCustomColor );
			_lineCustomColor[0] = _colorChooser.getColor();
			addItem( _lineCustomColor );
			setSelectedIndex( getItemCount() - 1 );
			addItemListener( _itemListener );
			revalidate();
			repaint();
		}
	}

	private class ColorItemListener implements ItemListener {
		public void itemStateChanged( ItemEvent e )
		{
			// Only SELECTED events act. A DESELECTED event from the same change would otherwise be
			// handled too.
			if ( e.getStateChange() == ItemEvent.DESELECTED )
				return;
			if ( getSelectedItem() == _lineCustomColor )
			{
				colorSelected();
			}
		}
	}

	private JColorChooser
		getColorChooser()
	{
		if ( _colorChooser == null )
			_colorChooser = new JColorChooser();
		// The chooser opens on the color of the current selection.
		_colorChooser.setColor( getSelectedColor() );
		return _colorChooser;
	}
}
