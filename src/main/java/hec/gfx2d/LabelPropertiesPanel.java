/*
 * Edits one G2dLabel: fillPanel copies its text, font and colour into the controls, and savePanel
 * writes them back, optionally copying font and colour to a list of other labels. setData must
 * come before fillPanel or savePanel; with no label, both do nothing. Typing in the text field
 * updates the sample as it changes, and the FontPanel is linked to the same sample panel.
 */
package hec.gfx2d;

import hec.gfx2d.components.ComponentPanel;
import hec.gfx2d.components.FontPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.awt.DefaultJPanel;

/**
 * Text, font and colour of a plot label, with a sample; subclasses add rows above (rows 0 to 2
 * and 4 are theirs).
 */
public class LabelPropertiesPanel extends DefaultJPanel implements ComponentPanel
{
	protected G2dLabel _properties;
	private JPanel _textPanel;
	private JTextField _textField;
	private FontPanel _fontPanel;
	private SamplePanel _samplePanel;
	private JCheckBox _allLabelsCheck;
	/**
	 * Raw list whose elements are cast to G2dLabel in savePanel; null means no other labels are
	 * changed.
	 */
	private List _allLabels;

	public LabelPropertiesPanel()
	{
		// buildControls and addListeners are overridable and run from this constructor, so a
		// subclass override runs before that subclass's own field initialisers.
		super(new GridBagLayout());
		setName("Label");
		buildControls();
		addListeners();
	}

	protected void buildControls()
	{
		_textPanel = new JPanel(new GridBagLayout());
		_textField = new JTextField(20);
		_textPanel.add(new JLabel("Text:"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		_textPanel.add(_textField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		_fontPanel = new FontPanel(null);
		_samplePanel = new SamplePanel();
		_fontPanel.setSamplePanel(_samplePanel);
		_allLabelsCheck = new JCheckBox("Apply font to all labels");
		JPanel[] rows = {_textPanel, _fontPanel, _samplePanel};
		// Rows 3, 5 and 6 leave gaps for subclass rows; only the sample row (i == 2) gets vertical
		// weight, so extra height goes to it.
		int[] gridy = {3, 5, 6};
		for (int i = 0; i < rows.length; i++)
			add(rows[i], new GridBagConstraints(0, gridy[i], 2, 1, 1, i == 2 ? 1 : 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		add(_allLabelsCheck, new GridBagConstraints(0, 7, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}

	protected void addListeners()
	{
		// Insert, remove and attribute changes all refresh the sample with the field's full text.
		_textField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				_samplePanel.setSampleText(_textField.getText());
			}

			public void removeUpdate(DocumentEvent e)
			{
				insertUpdate(e);
			}

			public void changedUpdate(DocumentEvent e)
			{
				insertUpdate(e);
			}
		});
	}

	public void setData(G2dLabel label)
	{
		_properties = label;
	}

	/**
	 * @param labels the labels that get this label's font and colour when "all labels" is checked
	 */
	public void setAllLabels(List labels)
	{
		_allLabels = labels;
	}

	public void setAllLabelsCheckVisible(boolean visible)
	{
		_allLabelsCheck.setVisible(visible);
	}

	public void setComponentsEnabled(boolean enabled)
	{
		_textField.setEnabled(enabled);
		_fontPanel.setEnabled(enabled);
		_samplePanel.setEnabled(enabled);
	}

	public void setText(String text)
	{
		_textField.setText(text);
	}

	public String getText()
	{
		return _textField.getText();
	}

	public void setSampleText(String text)
	{
		_samplePanel.setSampleText(text);
	}

	public void fillPanel()
	{
		if (_properties == null)
			return;
		setText(_properties.text);
		_fontPanel.setSelectedFont(_properties.font);
		_fontPanel.setFontColor(_properties.color);
	}

	public boolean savePanel()
	{
		if (_properties == null)
			return true;
		_properties.setText(getText());
		_properties.font = _fontPanel.getSelectedFont();
		// The colour is overwritten only when the font panel has one, so a null keeps the label's
		// colour.
		if (_fontPanel.getFontColor() != null)
			_properties.color = _fontPanel.getFontColor();
		// Only font and colour are copied, never the text; the check box and list are tested on
		// every pass, and if _properties is in the list it just gets its own values again.
		for (int i = 0; _allLabelsCheck.isSelected() && _allLabels != null && i < _allLabels.size(); i++)
		{
			G2dLabel l = (G2dLabel)_allLabels.get(i);
			l.font = _properties.font;
			l.color = _properties.color;
		}
		// This panel has no input it can reject, so saving always succeeds.
		return true;
	}
}
