/*
 * setG2dPanel builds the tabs from the plot panel: the title, then for each viewport the X and
 * then Y tics and label panels, and a Curves tab when the legend has glyphs. The OK listener
 * revalidates and repaints the plot so saved changes show. It should be called once before the
 * dialog is shown, since every call adds more panels.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.DefaultJPanel;

/**
 * Plot properties: title, the tics and labels of each viewport's axes, and the line, points and
 * legend label of each curve. OK and Apply redraw the plot.
 */
public class PlotPropertiesDialog extends G2dPropertiesDlg
{
	private G2dPanel _panel;

	public PlotPropertiesDialog(Frame owner, boolean modal)
	{
		super(owner, modal, "Plot Properties", new DefaultJPanel[0]);
	}

	public void setG2dPanel(G2dPanel panel)
	{
		_panel = panel;
		G2dTitlePropertiesPanel title = new G2dTitlePropertiesPanel();
		title.setData(panel.getTitle().getDrawProp());
		addPanel(title);
		Viewport[] vps = panel.getViewports();
		String[] axes = {"X", "Y"};
		for (int i = 0; i < vps.length; i++)
		{
			for (int a = 0; a < 2; a++)
			{
				// Tab names carry the viewport number only when there are several, e.g. "X Axis
				// Tics" or "Y Axis 2 Label".
				String suffix = axes[a] + " Axis" + (vps.length > 1 ? " " + (i + 1) : "");
				G2dAxisPropertiesPanel tics = new G2dAxisPropertiesPanel();
				tics.setData(vps[i].getAxisTics(a));
				tics.setName(suffix + " Tics");
				addPanel(tics);
				G2dLabel label = vps[i].getAxisLabel(a);
				G2dAxisLabelPropertiesPanel labelPanel = new G2dAxisLabelPropertiesPanel();
				labelPanel.setData(label);
				labelPanel.setLabelText(label.getText());
				labelPanel.setName(suffix + " Label");
				addPanel(labelPanel);
			}
		}
		// getGlyphs builds a new Vector on every call, so the test and the CurvesPanel each get
		// their own.
		if (panel.getLegendPanel().getGlyphs().size() > 0)
			addPanel(new CurvesPanel(panel.getLegendPanel().getGlyphs()));
		addOKListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_panel.revalidate();
				_panel.repaint();
			}
		});
	}

	/**
	 * The line, points and legend label of the curve chosen in the combo box.
	 */
	private static class CurvesPanel extends DefaultJPanel
	{
		private Vector _glyphs;
		private JComboBox _curveCombo;
		private G2dLinePropertiesPanel _linePanel = new G2dLinePropertiesPanel();
		private LabelPropertiesPanel _labelPanel = new LabelPropertiesPanel();
		/**
		 * -1 until the first fill, so a save before then changes nothing.
		 */
		private int _shown = -1;

		CurvesPanel(Vector glyphs)
		{
			super(new BorderLayout());
			setName("Curves");
			_glyphs = glyphs;
			Vector names = new Vector();
			Vector labels = new Vector();
			for (int i = 0; i < glyphs.size(); i++)
			{
				names.add(((G2dGlyph)glyphs.get(i)).getName());
				labels.add(((G2dGlyph)glyphs.get(i)).getLabel());
			}
			_labelPanel.setAllLabels(labels);
			_curveCombo = new JComboBox(names);
			_curveCombo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Changing the selection first saves the curve shown so far into its glyph and
					// then loads the newly chosen one; if the save returns false, the panels keep
					// the old curve's values.
					if (savePanel())
						fillPanel();
				}
			});
			JPanel top = new JPanel();
			top.add(_curveCombo);
			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab("Line", _linePanel);
			tabs.addTab("Legend Label", _labelPanel);
			add(top, BorderLayout.NORTH);
			add(tabs, BorderLayout.CENTER);
		}

		public void fillPanel()
		{
			// Remembers which glyph is on screen, so savePanel writes back to that glyph even
			// after the combo moves on.
			_shown = _curveCombo.getSelectedIndex();
			G2dGlyph glyph = (G2dGlyph)_glyphs.get(_shown);
			_linePanel.setData(glyph.getLine());
			_linePanel.fillPanel();
			_labelPanel.setData(glyph.getLabel());
			_labelPanel.fillPanel();
		}

		public boolean savePanel()
		{
			if (_shown < 0)
				return true;
			// The && stops early: if the line panel's save fails, the label is not saved.
			return _linePanel.savePanel() && _labelPanel.savePanel();
		}
	}
}
