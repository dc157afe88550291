/*
 * Provides one cell editor for tables and trees whose behaviour is chosen by the constructor. Each
 * constructor stores the editing component and installs an EditorDelegate subclass that loads a
 * cell value into that component and reads it back. The CellEditor methods all forward to that
 * delegate. getTableCellEditorComponent records the table, row and column, sets a precision for
 * ParamDouble values from the column renderer's text, and then calls the delegate's setValue. The
 * display unit system and scale factor are shared fields that the delegates read at setValue time,
 * so they take effect from the next cell that is loaded.
 */
package rma.awt;

import hec.data.DataSetException;
import hec.data.ParamDouble;
import hec.data.ParamInteger;
import hec.data.Parameter;
import hec.data.Units;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeCellEditor;

import rma.util.RMAIO;

/**
 *		For use in the rma.awt package.
 *      A cell editor that can be used as follows:
 *      (a) To edit cells that contain parameter values.  A ParamDouble value of the cell
 *          is displayed in an RMADecimalField component in the display unit system
 *          and number format.
 *      (b) When editing is completed, the edited value is returned as a ParamDouble
 *          object.
 */

public class RMACellEditor
	extends AbstractCellEditor
	implements TableCellEditor, TreeCellEditor
{
    /**
     * Component handed to the table or tree; for the text-area constructor with a scroll pane this
     * is the pane, not the area.
     */
    protected JComponent editorComponent;

    /**
     * Installed by every constructor that takes a component; all CellEditor calls go through it.
     */
    protected EditorDelegate delegate;

    /**
     * Number of mouse clicks isCellEditable requires; the text, decimal, integer and description
     * constructors set 2, while the check box, combo box and button keep 1.
     */
    protected int clickCountToStart = 1;

    /**
     * Unit system used for display; the integer delegate compares it with each value's own system,
     * and the decimal field receives it directly.
     */
    protected int _unitSystem;

    /**
     * Parameter id and factor passed to the decimal field's setDisplayScaleFactor on every
     * setValue; the factor defaults to 1.
     */
    protected int _paramScaleId;

    protected double _scaleFactor = 1.;

	/**
	 * Table, row and column of the latest getTableCellEditorComponent call; the check-box delegate
	 * reads them to match the cell background.
	 */
	private JTable _table;
	private int _lastRow;
	private int _lastCol;

    /**
     * Leaves the component and delegate unset, so one must be assigned before any CellEditor
     * method is called.
     */
    public RMACellEditor() {
    }

    /**
     * Edits any value as plain text: toString is shown (empty for null) and the field's String is
     * returned.
     */
    public RMACellEditor(final JTextField textField) {
        editorComponent = textField;
        clickCountToStart = 2;
        delegate = new EditorDelegate() {

            public void setValue(Object value) {
				textField.setText(value != null ? value.toString() : "");
            }

			public Object getCellEditorValue() {
				return textField.getText();
			}
        };
        // Registering the delegate as action listener makes Enter in the field commit the edit
        // through stopCellEditing.
        textField.addActionListener(delegate);
    }

    /**
     * Use this cell editor to edit cells that contain ParamDouble values.
     * The value is displayed in the display unit system, scale factor and number format.
     * Other values are edited as plain text.
     *
	 * @param textField - the field to edit
     */
    public RMACellEditor(final RMADecimalField textField) {
        editorComponent = textField;
        clickCountToStart = 2;
        delegate = new EditorDelegate() {

            public void setValue(Object value) {
	            // For a ParamDouble, the parameter id tells getCellEditorValue to return a
	            // ParamDouble, and any precision set by getTableCellEditorComponent is applied
	            // unless the field formats parameters itself.
	            if (value instanceof ParamDouble) {
		            _parameterId = ((ParamDouble) value).getParameterId();
		            if (_precision != Integer.MIN_VALUE && !textField.useDecimalFormatForParameters()) {
			            textField.setPrecision(_precision);
		            }
		            _dataUnitSystem = ((ParamDouble) value).getUnitSystem();
		            // The value is loaded first, and the scale factor and display unit system are
		            // then applied to the field.
		            textField.setValue((ParamDouble) value);
		            textField.setDisplayScaleFactor(_paramScaleId, _scaleFactor);
		            textField.setDisplayUnitsSystem(_unitSystem);
	            }else{
					// -1 marks a non-parameter value, so getCellEditorValue returns the raw text.
					_parameterId = -1;
		            textField.setText(value != null ? value.toString() : "");
	            }
            }

	        public Object getCellEditorValue() {
		        if (_parameterId == -1) {
			        return textField.getText();
		        }

		        ParamDouble pd = textField.getParamValue();
		        // The field's modified flag is cleared once its value has been taken.
		        textField.setModified(false);
		        return pd;
	        }
        };
        textField.addActionListener(delegate);
    }

    /**
     * Use this cell editor to edit cells that contain ParamInteger values.
     * The value is converted to the display unit system for editing and
     * converted back to its own unit system when editing is completed.
     *
	 * @param textField - the field to edit
     */
    public RMACellEditor(final RMAIntegerField textField) {
        editorComponent = textField;
        clickCountToStart = 2;
        delegate = new EditorDelegate() {

            // Set when the shown value could not be converted and is still in its own units.
            private boolean _shownInDataUnits;

            public void setValue(Object value) {
	            // Reset on every call so a previous cell's parameter id or fallback flag never
	            // carries over; MIN_VALUE means plain text.
	            _parameterId = Integer.MIN_VALUE;
	            _shownInDataUnits = false;
	            if (value instanceof ParamInteger) {
		            // When the value is already in the display system, its text is shown
		            // unconverted and getCellEditorValue rebuilds it in that same system.
		            if (_unitSystem == ((ParamInteger) value).getUnitSystem()) {
			            _dataUnitSystem = _unitSystem;
			            _parameterId = ((ParamInteger) value).getParameterId();
			            textField.setText(value.toString());
			            return;
		            }
		            // Conversion is needed
		            ParamInteger pd = (ParamInteger) value;
		            _dataUnitSystem = pd.getUnitSystem();
		            _parameterId = pd.getParameterId();
		            // Unit strings for the data and display systems come from the parameter id;
		            // convertUnits changes the one-element array in place from the first to the
		            // second, and the result is formatted with zero decimals.
		            String beforeUnitSystem = Parameter.getUnitsStringForSystem(_parameterId, _dataUnitSystem);
		            String afterUnitSystem = Parameter.getUnitsStringForSystem(_parameterId, _unitSystem);

		            try {
			            double[] x = new double[1];
			            x[0] = pd.getValue();

			            Units.convertUnits(x, beforeUnitSystem, afterUnitSystem);
			            textField.setText(RMAIO.setPrecision2(x[0], 0));
			            return;
		            } catch (DataSetException e) {
			            System.out.println("EXCEPTION <RmaCellRenderer.getTableCellRendererComponent()> : " + e.getMessage());
			            // When conversion fails, the raw value is shown in its own units and the
			            // flag stops getCellEditorValue from converting it back.
			            _shownInDataUnits = true;
		            }

	            }
	            // Reached for values that are not ParamInteger and after a failed forward
	            // conversion.
	            textField.setText(value != null ? value.toString() : "");
            }

            public Object getCellEditorValue() {
	            String txt = textField.getText();
	            if (_parameterId == Integer.MIN_VALUE) {
		            return txt;
	            }
	            int value = RMAIO.parseInt(txt);

	            // No reverse conversion is done when the systems match or the text is still in
	            // data units; the result carries the data unit system.
	            if (_unitSystem == _dataUnitSystem || _shownInDataUnits) {
		            ParamInteger pd = new ParamInteger(value, _parameterId);
		            pd.setUnitSystem(_dataUnitSystem);
		            return pd;
	            } else {
		            // Converts in the reverse direction, from display units to data units, then
		            // formats to zero decimals and reparses to get a whole number.
		            String beforeUnitSystem = Parameter.getUnitsStringForSystem(_parameterId, _unitSystem);
		            String afterUnitSystem = Parameter.getUnitsStringForSystem(_parameterId, _dataUnitSystem);
		            try {
			            double[] x = new double[1];
			            x[0] = value;
			            Units.convertUnits(x, beforeUnitSystem, afterUnitSystem);
			            String str = RMAIO.setPrecision2(x[0], 0);
			            ParamInteger pd = new ParamInteger(RMAIO.parseInt(str), _parameterId);
			            pd.setUnitSystem(_dataUnitSystem);

			            // After a converted value is returned, the id is reset, so a later call
			            // without a new setValue returns the raw text instead.
			            _parameterId = Integer.MIN_VALUE;
			            textField.setModified(false);
			            return pd;
		            } catch (DataSetException e) {
			            System.out.println("EXCEPTION <RmaCellRenderer.getTableCellRendererComponent()> : " + e.getMessage());
		            }
	            }
	            // Reached only when the reverse conversion throws; the value is kept in display units.
	            ParamInteger pd = new ParamInteger(value, _parameterId);
	            pd.setUnitSystem(_unitSystem);
	            _parameterId = Integer.MIN_VALUE;
	            textField.setModified(false);
	            return pd;
            }
        };
        textField.addActionListener(delegate);
    }

    /**
     * used to edit cells that contain long descriptions.  Optionally draws line border.
	 * @param textArea     textArea to edit
	 * @param addScrollPane  wrap the text area in a bordered scroll pane
	 */
    public RMACellEditor(final JTextArea textArea, boolean addScrollPane) {
        // With addScrollPane, the editor component becomes a black-bordered scroll pane with both
        // scroll bars hidden, while the delegate still reads the text area itself.
        JComponent comp = textArea;
        if (addScrollPane) {
            JScrollPane sp = new JScrollPane(textArea);
            sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            sp.setBorder(BorderFactory.createLineBorder(Color.black));
            comp = sp;
        }
        editorComponent = comp;
        clickCountToStart = 2;
        // No action listener is registered here, so editing ends only when the table stops or
        // cancels it.
        delegate = new EditorDelegate() {

            public void setValue(Object value) {
				textArea.setText(value != null ? value.toString() : "");
            }

			public Object getCellEditorValue() {
				return textArea.getText();
			}
        };
    }

    /**
     * Plain-text editing for a description field, like the text-area case, with no action
     * listener.
     */
    public RMACellEditor(final RMADescriptionField descField) {
        editorComponent = descField;
        clickCountToStart = 2;
        delegate = new EditorDelegate() {

            public void setValue(Object value) {
				descField.setText(value != null ? value.toString() : "");
            }

			public Object getCellEditorValue() {
				return descField.getText();
			}
        };
    }

    public RMACellEditor(final JCheckBox checkBox) {
        editorComponent = checkBox;
        delegate = new EditorDelegate() {

            // A Boolean sets the box directly and a String selects it only when it equals "true";
            // any other value, including null, clears it.
            public void setValue(Object value) {
                boolean selected = false;
                if (value instanceof Boolean) {
                    selected = ((Boolean) value).booleanValue();
                } else if (value instanceof String) {
                    selected = value.equals("true");
                }
                checkBox.setSelected(selected);
	            // Copies the RmaJTable cell background for the row and column that
	            // getTableCellEditorComponent stored just before this call.
	            if(_table instanceof RmaJTable){
		            RmaJTable table = (RmaJTable)_table;
		            Color c = table.getCellBackground(_lastRow, _lastCol);
		            checkBox.setBackground(c);
	            }

            }

			public Object getCellEditorValue() {
				return Boolean.valueOf(checkBox.isSelected());
			}
        };
        // With a click count of 1 and this action listener, a single click both starts the edit
        // and commits the new state.
        checkBox.addActionListener(delegate);
    }

    public RMACellEditor(final JComboBox comboBox) {
        editorComponent = comboBox;
        // The client property is set once on the combo box before any value is loaded.
        comboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
        delegate = new EditorDelegate() {

            public void setValue(Object value) {
				comboBox.setSelectedItem(value);
            }

			public Object getCellEditorValue() {
				return comboBox.getSelectedItem();
			}

			// Rejects mouse drags, so dragging over the cell does not select it; every other event
			// selects.
			public boolean shouldSelectCell(EventObject anEvent) {
	            // If is not instanceof MouseEvent then return true
	            if (anEvent instanceof MouseEvent) {
		            MouseEvent e = (MouseEvent) anEvent;
		            // 506 is MouseEvent.MOUSE_DRAGGED
		            return e.getID() != 506;
	            }
	            return true;
            }
        };
        // Choosing an item fires an action event, which commits the edit immediately.
        comboBox.addActionListener(delegate);
    }

    /**
     * Shows the value's text on a button; with no action listener, a click does not end editing by
     * itself.
     */
    public RMACellEditor(final JButton button) {
        editorComponent = button;
        delegate = new EditorDelegate() {
            public void setValue(final Object value) {
                if (value != null) {
                    button.setText(value.toString());
                } else {
                    button.setText("");
                }
            }

            // A null button text is returned as an empty string.
            public Object getCellEditorValue() {
                if (button.getText() == null) {
                    return "";
                } else {
                    return button.getText();
                }
            }

			public boolean shouldSelectCell(EventObject anEvent) {
	            // If is not instanceof MouseEvent then return true
	            if (anEvent instanceof MouseEvent) {
		            MouseEvent e = (MouseEvent) anEvent;
		            // 506 is MouseEvent.MOUSE_DRAGGED
		            return e.getID() != 506;
	            }
	            return true;
            }
        };
    }

    public Component getComponent() {
        return editorComponent;
    }

    public Component getEditorComponent() {
        return editorComponent;
    }

    /**
     * Also pushes the system to a decimal-field editor immediately; other components only store it
     * for later setValue calls.
     */
    public void setDisplayUnitSystem(int unitSystem) {
        this._unitSystem = unitSystem;
        if (editorComponent instanceof RMADecimalField) {
            ((RMADecimalField) editorComponent).setDisplayUnitsSystem(unitSystem);
        }
    }

    public int getDisplayUnitSystem() {
        return _unitSystem;
    }

    /**
     * Only stored; it reaches the decimal field at the next setValue.
     */
    public void setDisplayScaleFactor(int paramId, double scale) {
        this._paramScaleId = paramId;
        this._scaleFactor = scale;
    }

    public double getDisplayScaleFactor() {
        return _scaleFactor;
    }

    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    public int getClickCountToStart() {
        return clickCountToStart;
    }

    /**
     * Method getParamScaleId
     *
     * @return int
     */
    public int getParamScaleId() {
        return _paramScaleId;
    }

    /**
     * Method getUnitSystem
     *
     * @return int
     */
    public int getUnitSystem() {
        return _unitSystem;
    }

    /**
     * Method setUnitSystem
     *
     * @param unitSystem
     */
    public void setUnitSystem(int unitSystem) {
        // Same as setDisplayUnitSystem.
        setDisplayUnitSystem(unitSystem);
    }

    //  Implementing the CellEditor Interface
	public Object getCellEditorValue() {
		return delegate.getCellEditorValue();
	}

	/**
	 * Decided by the delegate's click-count rule.
	 */
	public boolean isCellEditable(EventObject anEvent) {
        return delegate.isCellEditable(anEvent);
    }

	public boolean shouldSelectCell(EventObject anEvent) {
        return delegate.shouldSelectCell(anEvent);
    }

	public boolean stopCellEditing() {
        return delegate.stopCellEditing();
    }

    public void cancelCellEditing() {
        delegate.cancelCellEditing();
    }
	// Implementing the TreeCellEditor Interface

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
	                                           boolean expanded, boolean leaf, int row) {
        // Tree values are turned into display text first, so the delegate always receives a String
        // and the parameter handling never applies; the stored table, row and column are not
        // updated here.
        String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
        delegate.setValue(stringValue);
        return editorComponent;
    }

	// Implementing the TableCellEditor Interface
	public Component getTableCellEditorComponent(JTable table, Object value,
	                                             boolean isSelected,
	                                             int row, int column) {
		// Stored before setValue because the check-box delegate reads them while loading the
		// value.
		_table = table;
		_lastRow = row;
		_lastCol = column;
		// For a ParamDouble, the cell is rendered with the column renderer (or the table default
		// for the value's class) and the decimals in its label text are counted; the larger of
		// that count and the value's own precision wins. Example: label "3.250" gives 2, value
		// precision 1, so 2 is used. For other values the precision from an earlier cell is kept.
		if(value instanceof ParamDouble){
			TableColumn tc = table.getColumnModel().getColumn(column);
			if(tc != null){
				TableCellRenderer renderer = tc.getCellRenderer();
				if(renderer == null){
					renderer = table.getDefaultRenderer(value.getClass());
				}
				Component c = renderer.getTableCellRendererComponent(table, value,
						isSelected, false, row, column);
				if(c instanceof JLabel){
					// Look at displayed string precision and set precision of sub-editor to the
					// same precision.
					String display = ((JLabel)c).getText();
					int p = findPrecision(display);
					if(p > ((ParamDouble)value).getPrecision()){
						delegate.setPrecision(p);
					}else{
						delegate.setPrecision(((ParamDouble)value).getPrecision());
					}
				}
			}
		}
        delegate.setValue(value);
        return editorComponent;
    }

	/**
	 * Counts digits after the first '.' minus trailing zeros, and returns 0 for exponent notation
	 * or when there is no dot. Example: "12.3400" has a dot at 2 and a length of 7, which gives 4;
	 * the two trailing zeros are dropped, giving 2. "5.000" gives 0.
	 */
	private int findPrecision(String value) {
		int decimal = value.indexOf(".");
		int precision = 0;

		if (decimal >= 0) {
			if (value.indexOf('E') > 0 || value.indexOf('e') > 0) {
				precision = 0; // Double format in exponent.
			} else {
				String trimVal = value.trim();
				precision = trimVal.length() - decimal - 1;
				for (int i = trimVal.length() - 1; i > decimal; i--) {
					if (trimVal.charAt(i) == '0') {
						precision--;
					} else {
						break;
					}
				}

			}
		} else {
			precision = 0; // Doesn't have decimal at all.
		}
		return precision;
	}

	//  Protected EventListenerList requires CellEditorListener management
    protected void fireEditingStopped() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // The listener list stores class and listener in pairs, so even slots are checked for
            // the CellEditorListener class and the odd slot after each holds the listener.
            if (listeners[i] == CellEditorListener.class) {
                // One ChangeEvent is created on first use and reused for every later notification.
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
            }
        }
    }

    /**
     * Same pairwise walk as fireEditingStopped, but it calls editingCanceled and shares the same
     * cached event.
     */
    protected void fireEditingCanceled() {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                // Lazily create the event:
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
            }
        }
    }

    /**
     * Base strategy holding the loaded value plus per-edit state (data unit system, parameter id,
     * precision); as an inner class it uses the outer clickCountToStart and fire methods, and its
     * action and item events stop editing.
     */
    public class EditorDelegate
		implements ActionListener, ItemListener, Serializable {

        protected Object value;

        /**
         * Unit system of the value being edited, set by the integer and decimal delegates in
         * setValue.
         */
        int _dataUnitSystem;
        int _parameterId = Integer.MIN_VALUE; // Only set if parameter is being edited.
	    /**
	     * MIN_VALUE means no precision has been set, and the decimal delegate then leaves the
	     * field's precision alone.
	     */
	    int _precision = Integer.MIN_VALUE;

	    public void setPrecision(int p){
		    _precision = p;
	    }

	    public Object getCellEditorValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        /**
         * A mouse event starts editing only after clickCountToStart clicks; keyboard and other
         * events always start it.
         */
        public boolean isCellEditable(EventObject anEvent) {
            if (anEvent instanceof MouseEvent) {
				return ((MouseEvent) anEvent).getClickCount() >= clickCountToStart;
            }
            return true;
        }

        public boolean shouldSelectCell(EventObject anEvent) {
            return true;
        }

        public boolean startCellEditing(EventObject anEvent) {
            return true;
        }

        /**
         * Performs no validation; it notifies listeners and always reports success.
         */
        public boolean stopCellEditing() {
            fireEditingStopped();
            return true;
        }

        public void cancelCellEditing() {
            fireEditingCanceled();
        }

        //  Implementing ActionListener Interface
        public void actionPerformed(ActionEvent e) {
            // Goes through the outer stopCellEditing, which forwards back to this delegate.
            RMACellEditor.this.stopCellEditing();
        }

        //  Implementing ItemListener Interface
        public void itemStateChanged(ItemEvent e) {
            stopCellEditing();
        }
    }

}
