package hec.map;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import rma.awt.RMAInsets;
import rma.awt.RmaImage;

/**
 * This creates a tool bar panel
 *
 */
public class MapToolPanel extends JPanel {
	/**
	 * _buttonVector and _buttonGifVector are parallel: index i in one always belongs with index i
	 * in the other, and _selectedButton indexes both (-1 is none). All buttons share one
	 * ButtonGroup, including those inside MapToolSetPanels.
	 */
	static Insets _zeroInsets = new Insets(0,0,0,0);
	MapPanel _mapPanel = null;
	SymAction _lSymAction;
	GridBagLayout _gridbag = new GridBagLayout();
	ButtonGroup _group = new ButtonGroup();
	Vector _buttonVector = new Vector();
	Vector _buttonGifVector = new Vector();
	int _selectedButton = -1;


	public MapToolPanel(MapPanel mapPanel) {
		_mapPanel = mapPanel;
		setLayout(null);
		// Initial size is 430 x 270 plus the insets; the GridBagLayout set next governs later
		// sizing.
		setSize(getInsets().left + getInsets().right + 430,getInsets().top + getInsets().bottom + 270);
		setLayout(_gridbag);
		_lSymAction = new SymAction();
	}


	public void removeMapTools(MapToolSet mti) {
		int cnt = getComponentCount();
		if (cnt > 0) {
			for (int i=0 ; i < cnt ; ++i) {
				Component c = getComponent(i);
				if (c instanceof MapToolSetPanel) {
					MapToolSetPanel msp = (MapToolSetPanel) c;
					// Matches by identity. Only the first matching panel is removed, because the
					// method returns right after.
					if (msp.getMapToolSet() == mti) {
						remove(msp);
						msp.cleanTools();
						// put weight back on the prev panel
						cnt = getComponentCount();
						if (cnt > 0) {
							c = getComponent(cnt -1);
							GridBagConstraints gbb = _gridbag.getConstraints(c);
							if (gbb != null) {
								gbb.weighty = 1.0;
								_gridbag.setConstraints(c, gbb);
							}
						}
						_mapPanel.revalidate();
						return;
					}
				}
			}
		}
	}



	public void addMapTools(MapToolSet mts) {
		if (mts == null) {
			return;
		}
		MapToolSetPanel msp = new MapToolSetPanel(mts);

		// take weight off the last panel
		int cnt = getComponentCount();
		if (cnt > 0) {
			Component c = getComponent(cnt -1);
			GridBagConstraints gbb = _gridbag.getConstraints(c);
			if (gbb != null) {
				gbb.weighty = 0.0;
				_gridbag.setConstraints(c, gbb);
			}
		}

		// just so we don't have to create these gbc all: the time
		GridBagConstraints gbc = new GridBagConstraints();

		// Row 0 gets the next row
		gbc.gridx = 0;
		// -1 is GridBagConstraints.RELATIVE, so each panel lands in the row below the previous one
		// in column 0.
		gbc.gridy = -1;


		// give this guy some room
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;

		// and always put it at the top
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;

		// Leaves a 10-pixel gap above each tool set.
		gbc.insets = RMAInsets.insets(10, 0,0,0);

		add(msp, gbc);
		_mapPanel.revalidate();
	}

	public void addToolButton(JToggleButton button, ButtonGifStrings bgstr) {
		// take weight off the prior button
		int cnt = getComponentCount();
		if (cnt > 0) {
			Component c = getComponent(cnt -1);
			GridBagConstraints gbb = _gridbag.getConstraints(c);
			if (gbb != null) {
				gbb.weighty = 0.0;
				_gridbag.setConstraints(c, gbb);
			}
		}

		// just so we don't have to create these gbc all: the time
		GridBagConstraints gbc = new GridBagConstraints();

		// Row 0 gets the next row
		gbc.gridx = 0;
		gbc.gridy = -1;


		// give this guy some room
		gbc.weightx = 0.0;
		gbc.weighty = 1.0;

		// and always put it at the top
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;

		addToolButton(button, bgstr, gbc);
	}

	public void addToolButton(JToggleButton button, ButtonGifStrings bgstr, GridBagConstraints gbc) {
		addToolButton(button, bgstr, gbc, this);
	}

	public void addToolButton(JToggleButton button, ButtonGifStrings bgstr,
		GridBagConstraints gbc, JPanel owner)
	{
		button.setRolloverEnabled(true);
		ImageIcon icon;
		// Each icon loads on its own; a failure is printed and the button keeps going without that
		// icon.
		try {
			icon = RmaImage.getImageIcon(bgstr.over);
			button.setRolloverIcon(icon);
		} catch(Exception e) {
			System.out.println("MapToolPanel.addToolButton: bad URL " +
				bgstr.over +  " " + e);
		}

		try {
			icon = RmaImage.getImageIcon(bgstr.down);
			button.setSelectedIcon(icon);
		} catch(Exception e) {
			System.out.println("MapToolPanel.addToolButton: bad URL " +
				bgstr.down +  " " + e);
		}

		try {
			icon = RmaImage.getImageIcon(bgstr.up);
			button.setIcon(icon);
			// Without its icon the button shows the tool's name.
			if (icon == null) {
				button.setText(bgstr.toolTipText);
			}
		} catch(Exception e) {
			System.out.println("MapToolPanel.addToolButton: bad URL " +
				bgstr.up +  " " + e);
		}

		button.setMargin(_zeroInsets);
		button.setBorderPainted(bgstr.borderPainted);
		if (bgstr.toolTipText != null) {
			button.setToolTipText(bgstr.toolTipText);
		}
		// A button starts enabled only if both this panel and bgstr allow it.
		boolean enable = isEnabled() && bgstr.enabled;
		button.setEnabled(enable);
		// The button goes into owner's layout, but it is registered in this panel's group and
		// vectors, so indices run across every tool set.
		owner.add(button, gbc);
		_group.add(button);
		// The button and its ButtonGifStrings are appended together to keep the two vectors in
		// step.
		_buttonVector.addElement(button);
		button.addActionListener(_lSymAction);
		_buttonGifVector.addElement(bgstr);
	}


	public int getSelectedButton() {
		return _selectedButton;
	}

	public void forceSelectButton(int newButton) {
		// Clearing the index stops selectButton from returning early on the same index, so the
		// adapter is applied again.
		_selectedButton = -1;
		selectButton(newButton);
	}

	public void selectButton(int newButton) {
		if (_selectedButton == newButton) {
			return;
		}
		try {
			if (_selectedButton >= 0) {
				JToggleButton oldSelectedButton = (JToggleButton) _buttonVector.elementAt(_selectedButton);
				ButtonGifStrings oldSelectedBGS = (ButtonGifStrings) _buttonGifVector.elementAt(_selectedButton);
			}
		} catch(Exception e) {
		}
		int oldSelectedButton = _selectedButton;
		_selectedButton = newButton;

		try {
			// _selectedButton is set before doClick on purpose. The click fires miButton_Action,
			// which calls selectButton with this same index and then returns at once, so the
			// adapter is applied only once.
			JToggleButton button = (JToggleButton) _buttonVector.elementAt(_selectedButton);
			ButtonGifStrings bgstr = (ButtonGifStrings) _buttonGifVector.elementAt(_selectedButton);
			if (button.isEnabled()) {
				button.doClick();
			} else {
				button.setSelected(true);
			}
			// If the map panel refuses the adapter, the index goes back to the old one, but the
			// button stays selected in the group.
			if (!_mapPanel.setMouseAdapter(bgstr.adapter)) {
				_selectedButton = oldSelectedButton;
			}
		} catch(Exception e) {
			System.out.println("selectButton:exception " + e);
		}
	}


	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event)   {
			Object object = event.getSource();
			if (object instanceof JToggleButton) {
				miButton_Action(event);
			}
		}
	}

	protected void miButton_Action(ActionEvent event) 		{
		Object object = event.getSource();
		for (int i=0 ; i < _buttonVector.size() ; ++i) {
			// The source is found by identity; the first match gives the index.
			if (object == _buttonVector.elementAt(i)) {
				selectButton(i);
				break;
			}
		}
	}

	/**
	 * Iterates over this MapToolPanel's list of MapTools and sets the enabled
     * state of all buttons that contain an instance of toolClass to enabled.
	 *
	 * @param toolClass An instance of this class will have its enabled state set if it's contained
	 * in this MapToolPanel.
	 * @param enable The new enabled state for the tool if it exists in this MapToolPanel
	 */
	public void setToolEnabled(Class toolClass, boolean enable) {

		int sz = _buttonGifVector.size();
		for (int i = 0; i < sz; i++) {
			ButtonGifStrings gifs = (ButtonGifStrings) _buttonGifVector.get(i);

			// Matches on the class of the ButtonGifStrings object, subclasses included, not on the
			// adapter.
			if (toolClass.isInstance(gifs)) {
				Component component = (Component) _buttonVector.get(i);
				component.setEnabled(enable);
			}
		}
	}

	@Override
	public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        int sz = _buttonVector.size();
        for (int x = 0; x < sz; x++) {
            JComponent component = (JComponent)_buttonVector.elementAt(x);
            // On enable, an EnabledJToggleButton is turned on only when canEnable is true.
            // Disabling applies to every button.
            if (enable && component instanceof EnabledJToggleButton) {
                EnabledJToggleButton button = (EnabledJToggleButton)component;
                if (button.canEnable())
                    button.setEnabled(enable);
            } else {
                component.setEnabled(enable);
            }
        }
	}



	// removeToolButton removes any tool whose adaptor
	// matches the outTool.adaptor or just removes the outTool
	public void removeToolButton(ButtonGifStrings outTool) {
		if (outTool == null) {
			return;
		}
		removeToolButton(outTool, this);

	}

	private void removeToolButton(ButtonGifStrings outTool, JPanel panel) {

		//remember to remove the outTool from _buttonGifVector as well
		int cnt = _buttonGifVector.size();
		for (int i=0 ; i < cnt ; ++i) {
			ButtonGifStrings tool = (ButtonGifStrings) _buttonGifVector.get(i);
			GridBagLayout gridBag = (GridBagLayout)panel.getLayout();

			// Matches the same object or an equal adapter; only the first match is removed.
			if (tool == outTool || tool.adapter.equals(outTool.adapter)) {

				// reset weight of last component if we are removing last row
				if (i == cnt -1) {
					if (i - 1 >= 0 && i - 1 < getComponentCount()) {
						//find the last component's constraint
						Component c = getComponent(i -1);
						GridBagConstraints gbb = gridBag.getConstraints(c);
						if (gbb != null) {
							//drop its weight to .1
							gbb.weighty = .1;
							gridBag.setConstraints(c, gbb);
						}
					}
				}

				AbstractButton button = (AbstractButton) _buttonVector.get(i);
				panel.remove(button);
				_group.remove(button);
				// Detaching the listener stops the removed button from driving selection.
				button.removeActionListener(_lSymAction);

				_buttonGifVector.remove(tool);
				_buttonVector.remove(button);
				// Removing the selected tool falls back to the first one.
				if (getSelectedButton() == i) {
					forceSelectButton(0);
				} else if (getSelectedButton() > i) {
					_selectedButton--;
				}
				repaint();
				break;
			}
		}
	}

	public class MapToolSetPanel extends JPanel {
		private MapToolSet _toolSet;

		MapToolSetPanel(MapToolSet mti) {
			super(new GridBagLayout());
			_toolSet = mti;
			addTools();
		}

		private void addTools() {
			GridBagConstraints gbc = new GridBagConstraints();

			// Row 0 gets the next row
			gbc.gridx = 0;
			gbc.gridy = -1;

			// dont put any weights on it, and dont have any gaps between buttons
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;

			// and always put it at the top
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.NONE;

			gbc.insets = RMAInsets.insets(0, 0,0,0);

			List tools = _toolSet.getMapTools();
			for (int i=0 ; i < tools.size() ; ++i) {
				ButtonGifStrings bgs = (ButtonGifStrings) tools.get(i);
				EnabledJToggleButton button = new EnabledJToggleButton();
				button.setCanEnable(bgs.enabled);
				addToolButton(button, bgs, gbc, this);
			}
		}

		void cleanTools() {
			List tools = _toolSet.getMapTools();
			for (int i=0 ; i < tools.size() ; ++i) {
				ButtonGifStrings bgs = (ButtonGifStrings) tools.get(i);
				// Clears this set's entries from the shared button lists once the panel itself has
				// been removed.
				removeToolButton(bgs, MapToolPanel.this);
			}
		}

		public MapToolSet getMapToolSet() {
			return _toolSet;
		}
	}

	/**
	 * Remembers whether its ButtonGifStrings allowed enabling, so enabling the whole panel leaves
	 * tools set up as disabled turned off.
	 */
	public class EnabledJToggleButton extends JToggleButton {
		private boolean _canEnable;

		public boolean canEnable() { return _canEnable; }
		public void setCanEnable(boolean can) { _canEnable = can; }

	}

	/**
	 * Returns the button associated with the given adapter classname.
	 */
	public JToggleButton findToolButtonFor(String classname) {
		if (classname == null || classname.length() == 0) {
			return null;
		}

		int len = _buttonGifVector.size();
		for (int i=0; i < len; i++) {
			ButtonGifStrings gifs = (ButtonGifStrings) _buttonGifVector.get(i);
			if (gifs == null) {
				continue;
			}

			// The first tool whose adapter equals classname wins; a null or empty name returns
			// null.
			if (classname.equals(gifs.adapter)) {
				return (JToggleButton) _buttonVector.get(i);
			}
		}

		return null;
	}


	/**
	 * Returns the button index associated with the given adapter classname.
	 * Returns -1 if no match or Illegal arg.
	 */
	public int findToolButtonIndex(String classname) {
		if (classname == null || classname.length() == 0) {
			return -1;
		}

		int len = _buttonGifVector.size();
		for (int i=0; i < len; i++) {
			ButtonGifStrings gifs = (ButtonGifStrings) _buttonGifVector.get(i);
			if (gifs == null) {
				continue;
			}

			if (classname.equals(gifs.adapter)) {
				return i;
			}
		}

		return -1;
	}

	public int getToolButtonCount() {
		return _buttonVector.size();
	}

	public JToggleButton getToolButton(int i) {
		// An out-of-range index gives null instead of an exception.
		if (i >= getToolButtonCount() || i < 0) {
			return null;
		} else {
			return (JToggleButton) _buttonVector.get(i);
		}
	}


	public ButtonGifStrings getButtonGifStrings(int i) {
		if (i >= getToolButtonCount() || i < 0) {
			return null;
		} else {
			return (ButtonGifStrings) _buttonGifVector.get(i);
		}
	}
}
