package hec.map;

import hec.appInterface.AppDaddy;
import hec.event.AttributeAddRemoveListener;
import hec.event.AttributeChangedListener;
import hec.lang.NamedType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.event.EventListenerList;

/**
 * Base Class for ModelDrawing Attribute Sets.
 * These objects are designed to expand and override base
 * worker attributes, like symbol type and colors and pan boxes
 * <p>
 * ModelDrawingAttributeSets can be subclassed with custom drawing dialogs.
 * This is done by overriding the getDrawPropDialogClassname method to return
 * the name of your custom dialog class.
 * <p>
 * Your dialog might have assorted DrawingAttributeCtls to set
 * particular property like symbol, color. You may override the getIcon
 * method in order to tell your drawing dialog what icons should be displayed
 * for those attribute controls.
 * <p>
 * You should also make sure to call worker.redraw() if a ModelDrawingAttribute
 * property, like symbol color, changes. And make sure to call
 * worker.clearSymbolCache() if a ModelDrawingAttribute which affects
 * symbols, like symbol type, changes.
 * 
 */

public class ModelDrawingAttributeSet extends NamedType implements Cloneable
{
	public static final String SHOWN = "shown";
	public static final String NAME = "name";

	protected Hashtable<String, Object> _attributes = new Hashtable<String, Object>();
	private boolean _shown = true;

	private EventListenerList _listeners = new EventListenerList();
	private JDialog _drawPropDlg;

    public ModelDrawingAttributeSet()
    {
    }

	public ModelDrawingAttributeSet(String name)
	{
		setName(name);
	}


    public Hashtable<String, Boolean> getAttributes()
    {
		Set<Map.Entry<String, Object>> set = _attributes.entrySet();
		Iterator<Map.Entry<String, Object>> iter = set.iterator();
		// Returns a new table holding only the Boolean entries, so a String value such as NAME is
		// left out, and changes to the result do not reach this set.
		Hashtable<String, Boolean> boolsOnlyCopy = new Hashtable<String, Boolean>(_attributes.size());
		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			if (entry.getValue() instanceof Boolean)
				boolsOnlyCopy.put((String)entry.getKey(), (Boolean) entry.getValue());
		}
        return boolsOnlyCopy;
    }


	/** Sets the attribute a shown. Subclasses must maintain this
	 * attribute list. Informs all
	 * listeners if the attribute was shown
	 * @param att The attribute to set shown. Note if (att == null
	 * or att.length < 1) calls to this method are ignored.
	 * @param shown True if the attribute is to be shown, false if it
	 * is to be hidden
	 * @throws IllegalArgumentException If the attribute string is
	 * not a valid attribute string
	 *
	 */

	public void setAttribute(String att, boolean shown)
	{
		if (att == null || att.length() < 1) {
			return;
		}

		if (isValidAttribute(att)) {
			// Storing the value fires a change event even when the value is the same as before.
			_attributes.put(att, new Boolean(shown));
			fireAttributeChanged(att, shown);
		} else {
			throw new IllegalArgumentException(getName() + " Invalid attribute name " + att);
		}
	}

	/**
	 * Use this method if you are dynamically building your list of Attributes
	 * and need to bypass hasFixedAttributes. Note that it doesn't make sense
	 * to use this method when you have fixed attributes because you would
	 * never be able to remove any attributes
	 * @param att
	 * @param shown
	 */
	public void putAttribute(String att, boolean shown) {
		if (att == null || att.length() < 1) {
			return;
		}
		_attributes.put(att, new Boolean(shown));
		fireAttributeChanged(att, shown);
	}

	/** This method denotes any model drawing attributes that have
	 * predefined attribute lists. These attribute sets have an
	 * unmodifiable list of attributes and will not allow their list
	 * of attributes to be added/removed from at runtime. Other
	 * attribute sets may have dynamically built lists of attributes
	 * and will allow method calls to {@link #putAttribute},
	 * {@link #setAttribute}, {@link #removeAttribute} and will not
	 * not throw an exception.
	 * @return True if the attribute set contains a fixed list of
	 * attributes, false other wise
	 */
	public boolean hasFixedAttributes() {
		return true;
	}

	/** Removes the attribute from the attribute list
	 * and stops the attribute from being shown.
	 * @param attr The attribute to remove. Note if (attr == null
	 * or attr.length < 1) calls to this method are ignored.
	 * @throws IllegalArgumentException If the attribute string is
	 * not a valid attribute string
	 *
	 */
	public void removeAttribute(String attr)
	{
		if (attr == null || attr.length() < 1) {
			return;
		}

		if (isValidAttribute(attr)) {
			_attributes.remove(attr);
			fireAttributeRemoved(attr);
		} else {
			throw new IllegalArgumentException(getName() + " Invalid attribute name " + attr);
		}
	}

	/** List of attribute names.
	 */

	  public List<String> getAttributeNames()
	  {
		// Hashtable keys come out in no fixed order.
		List<String> attNames = new ArrayList(_attributes.size());
		Enumeration<String> e = _attributes.keys();
		while (e.hasMoreElements()) {
			String key = e.nextElement();
			attNames.add(key);
		}
		return attNames;
	  }

	public boolean isAttributeShown(String attr)
	{
		// Hashtable.get throws NullPointerException on a null name. A missing name, or a value
		// that is not Boolean, counts as not shown.
		Object obj = _attributes.get(attr);
		if (obj instanceof Boolean) {
			Boolean bool = (Boolean) obj;
			if (bool == null) {
				return false;
			} else {
				return bool.booleanValue();
			}
		}
		return false;

	}

	public void setShown(boolean shown)
	{
		_shown = shown;
		// Listeners get the whole-set flag under the attribute name SHOWN.
		fireAttributeChanged(SHOWN, shown);
	}

	public boolean isShown()
	{
		return _shown;
	}


	/** Event fire method to notify listeners of a change in the
	 * drawing attributes
	 * @param attr The attribute that changed
	 * @param shown True if the attribute is shown, false otherwise
	 */

	protected void fireAttributeChanged(String attr, boolean shown)
	{
		String name = getName();
		// EventListenerList keeps (class, listener) pairs in one array, which is why the index
		// steps by 2 and the listener sits at i+1.
		Object[] listeners = _listeners.getListenerList();
		//Process the listeners last to first, notifying
		//those that are interested in this event
		for(int i= listeners.length - 2; i>= 0; i-=2) {
			if(listeners[i] == AttributeChangedListener.class) {
				((AttributeChangedListener)listeners[i+1]).attributeChanged(name, attr, shown);
			}
		}
	}

	/** Event fire method to notify listeners that an attribute was added
	 * to the drawing attributes
	 * @param attribute The attribute that was added
	 */

	protected void fireAttributeAdded(Object attribute)
	{
		String name = getName();
		Object[] listeners = _listeners.getListenerList();
		//Process the listeners last to first, notifying
		//those that are interested in this event
		for(int i= listeners.length - 2; i>= 0; i-=2) {
			if(listeners[i] == AttributeAddRemoveListener.class) {
				((AttributeAddRemoveListener)listeners[i+1]).attributeAdded(name, attribute);
			}
		}
	}

		/** Event fire method to notify listeners that an attribute was removed
	 * from the drawing attributes
	 * @param attribute The attribute that was removed
	 */

	protected void fireAttributeRemoved(Object attribute)
	{
		String name = getName();
		Object[] listeners = _listeners.getListenerList();
		//Process the listeners last to first, notifying
		//those that are interested in this event
		for(int i= listeners.length - 2; i>= 0; i-=2) {
			if(listeners[i] == AttributeAddRemoveListener.class) {
				((AttributeAddRemoveListener)listeners[i+1]).attributeRemoved(name, attribute);
			}
		}
	}

	/** Method to attach a listener to this object so it can
	 * recieve notification of attribute changes.
	 * @param acl The listener
	 */
	public void addAttributeChangedListener(AttributeChangedListener acl)
	{
		// don't add the same listener more than once
		if(!containsListener(AttributeChangedListener.class, acl))
			_listeners.add(AttributeChangedListener.class, acl);

	}

	private boolean containsListener(Class cls, AttributeChangedListener acl)
	{
		EventListener[] listeners = _listeners.getListeners(cls);
		for (int i=0 ; i < listeners.length ; ++i) {
			if (listeners[i] == acl) {
				return true;
			}
		}
		return false;
	}

	/** Method to remove a listener to this object so it will
	 * no longer recieve notification of attribute changes.
	 * @param acl The listener
	 */
	public void removeAttributeChangeListener(AttributeChangedListener acl)
	{
		_listeners.remove(AttributeChangedListener.class, acl);
	}

	/** Method to attach a listener to this object so it can
	 * recieve notification of attribute removal and addition.
	 * @param aarl The listener
	 */
	public void addAttributeAddRemoveListener(AttributeAddRemoveListener aarl)
	{
		_listeners.add(AttributeAddRemoveListener.class, aarl);

	}

	/** Method to remove a listener to this object so it will
	 * no longer recieve notification of attribute removal and addition.
	 * @param aarl The listener
	 */
	public void removeAttributeAddRemoveListener(AttributeAddRemoveListener aarl)
	{
		_listeners.remove(AttributeAddRemoveListener.class, aarl);
	}

	public String getDrawPropDialogClassname() {
		return null;
	}

	public JDialog getDrawPropDlg() {
		return _drawPropDlg;
	}

	/**
	 * @return True if the string is a valid attribute for the attribute set,
	 * false otherwise. The default implementation returns true if and
	 * only if the attribute string is in the list of attributes as returned
	 * by the getAttributeNames method.
	 */
	public boolean isValidAttribute(String attribute) {
		// An attribute is valid only if it is already stored, so setAttribute and removeAttribute
		// throw on a new name; new names have to go through putAttribute.
		return (_attributes.get(attribute) != null);
	}

	public void displayDrawPropDialogClass(Frame owner, boolean modal) {
		// Any dialog already open is hidden first, so only one is shown at a time.
		closeDrawPropDialog();
		String dlgCls = getDrawPropDialogClassname();
		if (dlgCls == null) {
			return;
		}

		try {
			Class cls = Class.forName(dlgCls);

			// The dialog class must extend JDialog and declare a (Frame, boolean) constructor. Its
			// IllegalArgumentException is not caught here and reaches the caller.
			Constructor[] ctors = cls.getDeclaredConstructors();

			if (!JDialog.class.isAssignableFrom(cls)) {
				throw new IllegalArgumentException(dlgCls + " doesn't extend JDialog");
			}

			Object[] args = new Object[2];
			args[0] = owner;
			// Reflection unwraps this Boolean into the primitive boolean parameter.
			args[1] = new Boolean(modal);

			for (int i=0 ; i < ctors.length ; ++i) {
				Class[] params = ctors[i].getParameterTypes();
				if (params.length == 2 && params[0] == Frame.class && params[1] == boolean.class) {
					_drawPropDlg = (JDialog) ctors[i].newInstance(args);
					// With modal true, setVisible blocks until the dialog is closed, so the frame
					// repaints only afterwards.
					_drawPropDlg.setVisible(true);
					Component comp = (Component) AppDaddy.getFrame();
					comp.repaint();
					return;
				}
			}


			System.out.println("found no constructor in " + dlgCls + " that takes a Frame and a boolean");
		} catch(ClassNotFoundException cnfe) {
			System.out.println("class not found " + dlgCls + " " + cnfe);
		} catch(InstantiationException ie) {
			System.out.println("failed to create new " + dlgCls + " " + ie);
		} catch(IllegalAccessException iea) {
			// A constructor that is declared but not accessible ends up here and is only printed.
			System.out.println("IllegalAccessException " + iea);
		} catch(InvocationTargetException ite) {
			System.out.println("InvocationTargetException creating " + dlgCls + " " + ite.getTargetException());
			ite.getTargetException().printStackTrace();
		}
	}

	public void closeDrawPropDialog() {
		if (_drawPropDlg != null && _drawPropDlg.isVisible()) {
			_drawPropDlg.setVisible(false);
		}
	}

	/**
	 * Returns the icon for the given attribute.
	 * Override this method to return icons for attributes
	 * with custom DrawingAttributeCtls.
	 */

	public Icon getIcon(String attrName) {
		return null;
	}

	protected static class SymbolIcon implements Icon {
		protected float size = 15;
		protected Color lineclr = Color.black;
		protected Color fillclr = null;
		protected int symbolType = 0;

		public SymbolIcon(int type) {
			symbolType = type;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Draws the symbol at (x+10, y+10) inside a 25 x 25 cell; size defaults to 15 and the
			// fill to none.
			LayerSymbol.draw(g,x+10, y+10, symbolType, lineclr, fillclr, size);
		}

		public int getIconWidth() {
			return 25;
		}

		public int getIconHeight() {
			return 25;
		}
	}

	/** Method to alert the drawing attribute set to changes
	 *  in the workspace. Subclasses should override the method
	 *  to perform with appropriate action when the workspace is
	 *  opening
	 *
	 */
	public void workspaceOpening() {};

	/** Method that gets called by the layer managing the model
	 *  drawing attributes when the workspace is about to close.
	 *  Subclasses should override the method to perform save
	 *  appropriate action when the workspace is closing
	 */
	public void workspaceClosing() {};
	public String getNameAttribute() {
		return (String) _attributes.get(NAME);
	}

	public Object clone() {
		try {
			ModelDrawingAttributeSet that = (ModelDrawingAttributeSet) super.clone();
			// The copy gets its own attribute table, so a put on one set does not show in the
			// other; the values themselves are shared.
			that._attributes = new Hashtable<String, Object>();
			that._attributes.putAll(this._attributes);
			that._listeners = new EventListenerList();
			return that;
		} catch (CloneNotSupportedException cnse) {
			System.out.println("CloneNotSupportedException " + cnse);
			return null;
		}
	}
	public Object getAttributeValue(String name) {
		if (name == null)
			return null;
		return _attributes.get(name);
	}
}
