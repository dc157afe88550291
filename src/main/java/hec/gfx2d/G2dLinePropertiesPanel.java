/*
 * Edits a G2dLineProperties through line controls on the left and a LinePointPropertiesPanel on
 * the right, with a live sample strip below. Call setData first, then fillPanel to show the
 * values, then savePanel to write them back. The sample never reads the bound object: on each
 * repaint it builds a fresh G2dLine from the current controls with store, so it shows unsaved
 * edits. Every line control repaints the sample when it changes.
 */
package hec.gfx2d;

import hec.gfx2d.components.G2dDefaultJPanel;
import hec.gfx2d.components.LinePointPropertiesPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.RMAColorComboBox;

/**
 * Line colour, style and width of a curve, its point symbols, and a sample of the result.
 */
public class G2dLinePropertiesPanel extends G2dDefaultJPanel
{
	private JCheckBox _drawLineCheck = new JCheckBox("Draw Line");
	private RMAColorComboBox _colorCombo = new RMAColorComboBox();
	private JComboBox _styleCombo = new JComboBox(G2dLineProperties.LINE_STYLE_NAMES);
	private JSpinner _widthSpin = new JSpinner(new SpinnerNumberModel(1.0, 0.5, 10.0, 0.5));
	private LinePointPropertiesPanel _pointPanel;
	private G2dLineProperties _properties;

	public G2dLinePropertiesPanel()
	{
		super(new GridBagLayout());
		setName("Line");
		JComponent sample = new JComponent()
		{
			protected void paintComponent(Graphics g)
			{
				// The null argument skips copyFrom, so skip, offset and auto-skip stay at their
				// defaults and every sample point gets a symbol.
				G2dLine line = new G2dLine(null);
				store(line);
				g.setColor(Color.white);
				g.fillRect(0, 0, getWidth(), getHeight());
				int y = getHeight() / 2;
				// Three points along the vertical middle, 10 pixels in from each end, drawn with
				// line styles on and scale 1.
				line.draw((Graphics2D)g, new double[] {10, getWidth() / 2, getWidth() - 10}, new double[] {y, y, y}, true, 1);
			}
		};
		sample.setPreferredSize(new Dimension(150, 30));
		_pointPanel = new LinePointPropertiesPanel(sample);
		_colorCombo.setAllowsCustomColor(true);
		JPanel linePanel = new JPanel(new GridBagLayout());
		linePanel.setBorder(BorderFactory.createTitledBorder("Line"));
		// A null cell leaves that grid slot empty, so the checkbox row has only a first column.
		JComponent[][] rows = {{_drawLineCheck, null}, {new JLabel("Color:"), _colorCombo}, {new JLabel("Style:"), _styleCombo}, {new JLabel("Width:"), _widthSpin}};
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < 2; j++)
				if (rows[i][j] != null)
					linePanel.add(rows[i][j], new GridBagConstraints(j, i, 1, 1, j, i == rows.length - 1 ? 1 : 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		add(linePanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		add(_pointPanel, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(sample, new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		_drawLineCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sample.repaint();
			}
		});
		_colorCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sample.repaint();
			}
		});
		_styleCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sample.repaint();
			}
		});
		_widthSpin.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				sample.repaint();
			}
		});
	}

	public void setData(G2dLineProperties props)
	{
		_properties = props;
		_pointPanel.setData(props);
	}

	public void fillPanel()
	{
		if (_properties == null)
			return;
		_drawLineCheck.setSelected(_properties.drawLine());
		selectColorItem(_colorCombo, _properties.getLineColor());
		_styleCombo.setSelectedIndex(_properties.getLineStyle());
		_widthSpin.setValue((double)_properties.getLineWidth());
		_pointPanel.fillPanel();
	}

	/**
	 * Stores the line settings and the point settings shown into props.
	 */
	private void store(G2dLineProperties props)
	{
		props.setDrawLine(_drawLineCheck.isSelected());
		// With no colour selected, the current line colour is kept.
		if (_colorCombo.getSelectedColor() != null)
			props.setLineColor(_colorCombo.getSelectedColor());
		props.setLineStyle(_styleCombo.getSelectedIndex());
		props.setLineWidth(((Number)_widthSpin.getValue()).floatValue());
		props.setDrawPoints(_pointPanel.isSelected());
		props.setSymbolType(_pointPanel.getSymbolType());
		props.setSymbolSize(_pointPanel.getPointSize());
		props.setSymbolFillColor(_pointPanel.getPointFillColor());
		props.setSymbolLineColor(_pointPanel.getPointLineColor());
	}

	/**
	 * Returns true when no properties are bound. The point panel is validated before store, so
	 * invalid point input writes nothing at all.
	 */
	public boolean savePanel()
	{
		if (_properties == null)
			return true;
		if (!_pointPanel.validatePanel())
			return false;
		store(_properties);
		//LinePointPropertiesPanel.savePanel returns false when it has saved
		return !_pointPanel.savePanel();
	}
}
