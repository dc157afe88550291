package hec.gridUtil.client;

import hec.gridUtil.model.GridSetOperationData;
import hec.heclib.util.HecTime;
import hec.io.Identifier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Base for grid-set operation dialogs: shared output and time window panels, Enter/Escape keys,
 * and OK kept as the default button. Subclasses build the data and check it.
 */
public abstract class GridSetDialog extends RMAJDialog {

	private boolean _enterRegistered;
	private boolean _escapeRegistered;

	protected OutputPanel outputPanel = new OutputPanel(this);
	protected TimeSeriesOptionsPanel timeWindowPanel = TimeSeriesOptionsPanel
			.getOptionsPanel();
	protected Vector _idList = null;
	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");
	private boolean _packed = false;
	protected FocusListener _buttonFL;
	private JComponent _firstFocusComponent = null;

	public GridSetDialog(Frame owner, boolean modal) {
		super(owner, modal);

		registerEnterKey(true);
		registerEscapeKey(true);

		getRootPane().setDefaultButton(okButton);

		_buttonFL = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
			}

			@Override
			public void focusLost(FocusEvent e) {
				// When any button loses focus, OK becomes the default again, so Enter keeps
				// meaning OK.
				getRootPane().setDefaultButton(okButton);
			}
		};

		if (RMAIO.getJavaVersion() >= 2) {
			// Cancel can take focus without running input verification on the field being left, so
			// a dialog holding invalid input can still be cancelled.
			cancelButton.setVerifyInputWhenFocusTarget(false);
		}
	}

	@Override
	protected void registerEscapeKey(boolean register) {
		// The flag stops a second listener being added; unregistering always runs and resets the
		// flag.
		if (register && !_escapeRegistered) {
			getRootPane().registerKeyboardAction(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					escapePressed();
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
					JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			_escapeRegistered = true;
		} else if (!register) {
			getRootPane().unregisterKeyboardAction(
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
			_escapeRegistered = false;
		}
	}

	@Override
	protected void registerEnterKey(boolean register) {
		if (register && !_enterRegistered) {
			getRootPane().registerKeyboardAction(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					enterPressed();
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
					JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			_enterRegistered = true;
		} else if (!register) {
			getRootPane().unregisterKeyboardAction(
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
			_enterRegistered = false;
		}
	}

	@Override
	public void setLocation() {
		Rectangle bounds = getParent().getBounds();
		Rectangle abounds = getBounds();
		// center dialog on parent
		int ix = bounds.x + (bounds.width - abounds.width) / 2;
		// Keeps the corner at least 10 pixels in. Example: parent x=0 width 300, dialog width 500
		// gives ix = -100, clamped to 10.
		if (ix < 10) {
			ix = 10;
		}
		int iy = bounds.y + (bounds.height - abounds.height) / 2;
		if (iy < 10) {
			iy = 10;
		}
		setLocation(ix, iy);
	}

	/**
	 * Gets the data from the dialog.
	 * 
	 * @param gsod
	 *            The GridSetOperationData which gets filled up.
	 */
	protected void getData(GridSetOperationData gsod) {
		// time period
		if (timeWindowPanel.isAbsolute()) {
			// Absolute mode sets start and end and clears the relative start; relative mode does
			// the reverse, so only one set is ever non-null.
			gsod.absStartTime = timeWindowPanel.getStartTime();
			gsod.absEndTime = timeWindowPanel.getEndTime();
			gsod.relStartTime = null;
			gsod.isAbsoluteTime = true;
		} else {
			gsod.absStartTime = null;
			gsod.absEndTime = null;
			gsod.relStartTime = timeWindowPanel.getRelStartTime();
			gsod.isAbsoluteTime = false;
		}

		gsod.dssFile = outputPanel.getDssFile();
		gsod.createOutputGridSet = outputPanel.getCreateGridSet();
		// outputGridSet is only written when a grid set is created; otherwise it keeps its earlier
		// value.
		if (gsod.createOutputGridSet) {
			gsod.outputGridSet = outputPanel.getGridSetName();
		}
		gsod.pathNames = outputPanel.getPathNames();
		gsod.units = outputPanel.getDataUnits();
		gsod.dataType = outputPanel.getDataType();
		gsod.useCWMSFilename = outputPanel.isCWMSFilename();

		return;
	}

	/**
	 * Creates a PropFile of the data.
	 */
	public void createPropFile() {
		if (!isValidData()) {
			return;
		}
		GridSetOperationData gsod = getData();
		if (gsod == null) {
			return;
		}
	}

	/**
	 * Reads the dialog and creates a GriddedSetOperationData object to be used
	 * to making a griddedSetOperation.
	 * 
	 * @return GriddedSetOperationData The initialized GridSetOperationData
	 *         object. null if there was an error reading the dialog.
	 */
	public abstract GridSetOperationData getData();

	/**
	 * Subclassed dialogs must implement this method to check their data.
	 */
	protected abstract boolean isValidData();

	public boolean gridSetExists(String mapSetName) {
		// A null or empty list means no grid set exists. Names match exactly and case-sensitively,
		// and every entry must be an Identifier.
		if (_idList == null || _idList.size() < 1) {
			return false;
		}

		for (int i = 0; i < _idList.size(); ++i) {
			Identifier id = (Identifier) _idList.elementAt(i);
			if (id.getName().equals(mapSetName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the maps vector for this dialog.
	 * 
	 * @param list
	 *            The Vector of maps.
	 */
	public void setMaps(Vector list) {
		_idList = list;
	}

	public Vector getMaps() {
		return _idList;
	}

	/**
	 * Get name of the output grid set
	 */
	public String getOutputGridSetName() {
		return outputPanel.getGridSetName();
	}

	/**
	 * Get DSS file name
	 */
	public String getOutputDssFile() {
		return outputPanel.getDssFile();
	}

	/**
	 * Get array of DSS pathnames
	 */
	public String[] getOutputPathNames() {
		return outputPanel.getPathNames();
	}

	/**
	 * Returns the start time of the time window
	 */
	public HecTime getStartTime() {
		return timeWindowPanel.getStartTime();
	}

	/**
	 * Returns the end time of the time window
	 */
	public HecTime getEndTime() {
		return timeWindowPanel.getEndTime();
	}

	/**
	 * <br>
	 * We redefine addNotify to compensate for the size of the window border.
	 * <br>
	 * This gets called when the JDialog's peer is created.<br>
	 * Note that if the developer simply resizes the window programatically,<br>
	 * then this method will not get called the next time the window is<br>
	 * displayed, and the window will be smaller than he thought.
	 * 
	 */
	@Override
	public void addNotify() {
		// The size is read before the peer exists, because insets are known only after
		// super.addNotify. Example: 400x300 with insets 24 top, 4 elsewhere gives 408x332.
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted) {
			return;
		}
		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top
				+ getInsets().bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;

		// Runs only on the first adjustment, so each button gets one focus listener.
		findButtons();
	}

	boolean fComponentsAdjusted = false;

	static {
		RmaJTextField.removeAWTEnterKeyCompatibility();
	}

	protected void enterPressed() {
		// With no default button, Enter does nothing.
		JButton b = getRootPane().getDefaultButton();
		if (b != null) {
			b.doClick();
		}
	}

	public void escapePressed() {
		cancelButton.doClick();
	}

	@Override
	public void setVisible(boolean b) {
		// Packed only on first show, so a size set later survives when the dialog is shown again.
		if (b && !_packed) {
			pack();
			_packed = true;

			if (_firstFocusComponent != null) {
				// Focus is requested after the dialog is showing, and OK is restored as default
				// after that focus change.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (_firstFocusComponent != null) {
							_firstFocusComponent.requestFocus();
						}
						getRootPane().setDefaultButton(okButton);
					}
				});
			}
		}
		super.setVisible(b);
	}

	protected void setFirstFocusComponent(JComponent comp) {
		_firstFocusComponent = comp;
	}

	protected void findButtons() {
		Vector buttons = new Vector();
		getComps(buttons, this);
		for (int i = 0; i < buttons.size(); ++i) {
			((JButton) buttons.elementAt(i)).addFocusListener(_buttonFL);
		}
	}

	/**
	 * Depth-first search; the children of a JButton are not searched.
	 */
	protected void getComps(Vector v, Container container) {
		Component comps[] = container.getComponents();
		for (int i = 0; i < comps.length; ++i) {
			if (comps[i] instanceof JButton) {
				v.addElement(comps[i]);
			} else if (comps[i] instanceof Container) {
				getComps(v, (Container) comps[i]);
			}
		}
	}

}
