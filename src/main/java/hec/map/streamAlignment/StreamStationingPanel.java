/*
 * Editor tab for a single stream reach. fillPanel loads the name and downstream station into
 * fields and shows the upstream station and length as labels. savePanel writes the name and
 * downstream station back, then refreshes the upstream label from the reach. The reach that
 * fillPanel shows is kept, so savePanel can fall back to it when the item it is given is not a
 * reach.
 */
package hec.map.streamAlignment;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.model.StreamElement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;

import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Editor tab of one stream reach: its name and the station of its downstream end; the upstream
 * station follows from the reach's length.
 */
public class StreamStationingPanel extends AbstractEditorPanel
{
	private RmaJTextField _nameTxt = new RmaJTextField();
	private JLabel _stationLabel = new JLabel("Downstream Station:");
	private RMADecimalField _downstreamTxt = new RMADecimalField();
	private JLabel _upstreamLbl = new JLabel(" ");
	private JLabel _lengthLbl = new JLabel(" ");
	/**
	 * The reach shown by the last fillPanel, or null when that call got something other than a
	 * StreamElement.
	 */
	private StreamElement _reach;

	public StreamStationingPanel()
	{
		super(new GridBagLayout());
		addRow(0, new JLabel("Stream Name:"), _nameTxt);
		addRow(1, _stationLabel, _downstreamTxt);
		addRow(2, new JLabel("Upstream Station:"), _upstreamLbl);
		addRow(3, new JLabel("Length:"), _lengthLbl);
	}

	/**
	 * Each row puts its label in column 0 and its component in column 1; the component stretches
	 * horizontally with the panel.
	 */
	private void addRow(int row, JLabel label, java.awt.Component comp)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 0);
		add(label, gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 1.0;
		// Only the last row takes vertical weight, so any extra height goes below it and the rows
		// stay at the top.
		gbc.weighty = row == 3 ? 1.0 : 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		add(comp, gbc);
	}

	/**
	 * @param stationText the label of the downstream station field, e.g. with its units
	 */
	public void setStationText(String stationText)
	{
		_stationLabel.setText(stationText);
	}

	public String getTabname()
	{
		return "Stationing";
	}

	public void fillPanel(NamedType item)
	{
		// Any item that is not a StreamElement, null included, clears the panel and leaves _reach
		// null.
		_reach = item instanceof StreamElement ? (StreamElement)item : null;
		if (_reach == null)
		{
			_nameTxt.setText("");
			_downstreamTxt.setText("");
			_upstreamLbl.setText(" ");
			_lengthLbl.setText(" ");
			return;
		}
		_nameTxt.setText(_reach.getName());
		_downstreamTxt.setValue(_reach.getDownstreamStation());
		_upstreamLbl.setText(RMAIO.toTable(_reach.getUpstreamStation()));
		_lengthLbl.setText(RMAIO.toTable(_reach.getLine().length()));
	}

	public boolean savePanel(NamedType item)
	{
		// When item is not a reach, the reach last shown is saved instead; when there is neither,
		// there is nothing to save and the save counts as successful.
		StreamElement reach = item instanceof StreamElement ? (StreamElement)item : _reach;
		if (reach == null)
		{
			return true;
		}
		// A blank name is ignored and the reach keeps its old one.
		if (_nameTxt.getText().trim().length() > 0)
		{
			reach.setName(_nameTxt.getText().trim());
		}
		reach.setDownstreamStation(_downstreamTxt.getValue());
		// The upstream station follows from the new downstream station, so its label is refreshed;
		// the length label is left unchanged because the length does not change.
		_upstreamLbl.setText(RMAIO.toTable(reach.getUpstreamStation()));
		return true;
	}
}
