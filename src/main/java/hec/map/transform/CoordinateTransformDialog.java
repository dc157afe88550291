/*
 * Dialog for choosing XY, SHG or HRAP. setCoordinateInfo shows the system it is given and
 * remembers the combo index it showed. On OK, the given info is kept if the selection is unchanged
 * and otherwise replaced by the standard system for the chosen index. The caller shows the dialog,
 * then reads wasCanceled and getCoordinateInfo.
 */
package hec.map.transform;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Lets the user choose the coordinate system of data: plain x, y, SHG or HRAP.
 */
public class CoordinateTransformDialog extends RMAJDialog {
	/**
	 * The order of these names sets the indices that selectedInfo and setCoordinateInfo rely on: 0
	 * XY, 1 SHG, 2 HRAP.
	 */
	static final String[] SYSTEMS = {"XY", "SHG", "HRAP"};

	JComboBox _systemCombo = new JComboBox(SYSTEMS);
	CoordinateInfo _info;
	/**
	 * Starts true, so closing the dialog without pressing OK counts as a cancel.
	 */
	boolean _canceled = true;
	/** the combo index setCoordinateInfo showed for _info */
	int _shownIndex = -1;

	/**
	 * @param system the index of the system shown first (0 XY, 1 SHG, 2 HRAP)
	 */
	public CoordinateTransformDialog(Dialog owner, boolean modal, int system) {
		super(owner, modal);
		setTitle("Coordinate System");
		// An index out of range leaves the combo on its first item.
		if (system >= 0 && system < SYSTEMS.length) {
			_systemCombo.setSelectedIndex(system);
		}
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(new JLabel("Coordinate system:"));
		panel.add(_systemCombo);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				if (e.getID() == ButtonCmdPanel.OK) {
					// Example: a non-SHG Albers info is shown as XY (index 0); pressing OK without
					// a change keeps that Albers info, while choosing SHG replaces it with the
					// standard SHG info.
					if (_info == null || _systemCombo.getSelectedIndex() != _shownIndex) {
						_info = selectedInfo();
					}
					_canceled = false;
				} else {
					_canceled = true;
				}
				setVisible(false);
			}
		});
		getContentPane().add(cmdPanel, BorderLayout.SOUTH);
		pack();
	}

	CoordinateInfo selectedInfo() {
		int idx = _systemCombo.getSelectedIndex();
		if (idx == 1) {
			return AlbersCoordinateInfo.getSHGCoordinateInfo();
		}
		if (idx == 2) {
			return PolarStereographicCoordinateInfo.getHRAPCoordinateInfo();
		}
		// Any other index, including -1 for no selection, yields XY.
		return new XYCoordinateInfo();
	}

	/** shows ci's system (its own values are kept unless another system is chosen) */
	public void setCoordinateInfo(CoordinateInfo ci) {
		_info = ci;
		if (ci instanceof AlbersCoordinateInfo && ((AlbersCoordinateInfo) ci).isShg()) {
			_systemCombo.setSelectedIndex(1);
		} else if (ci instanceof PolarStereographicCoordinateInfo && ((PolarStereographicCoordinateInfo) ci).isHrap()) {
			_systemCombo.setSelectedIndex(2);
		} else {
			_systemCombo.setSelectedIndex(0);
		}
		// This is the index the OK handler compares against to decide whether to keep _info.
		_shownIndex = _systemCombo.getSelectedIndex();
	}

	public CoordinateInfo getCoordinateInfo() {
		return _info;
	}

	public boolean wasCanceled() {
		return _canceled;
	}
}
