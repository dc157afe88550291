/*
 * Wraps a project table panel in a non-modal dialog titled with the panel's tab name. The panel is
 * filled once when the dialog is built. OK and Apply push the panel's rows into the study, save
 * it, and repaint the map.
 */
package hec.watershed.client;

import hec.map.MapPanel;
import hec.watershed.model.Study;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * Shows one project table of the open study; OK and Apply keep the edited rows and save the
 * study.
 */
public class ProjectTableDialog extends RMAJDialog
{
	private ProjectTablePanel _panel;
	private Study _study;
	private MapPanel _mapPanel;

	public ProjectTableDialog(Frame parent, ProjectTablePanel panel, Study study, MapPanel mapPanel)
	{
		super(parent, false);
		setTitle(panel.getTabname());
		_panel = panel;
		_study = study;
		_mapPanel = mapPanel;
		getContentPane().add(panel, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.APPLY | ButtonCmdPanel.CANCEL);
		buttons.setApplyAlwaysOn(true);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				// Cancel skips saving. A failed save on OK or Apply leaves the dialog open, and
				// only Apply keeps it open after a successful save.
				if (e.getID() != ButtonCmdPanel.CANCEL && !save())
				{
					return;
				}
				if (e.getID() != ButtonCmdPanel.APPLY)
				{
					setVisible(false);
				}
			}
		});
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The rows are loaded once here; the panel is not refilled when the dialog is shown again.
		panel.fillPanel();
		setSize(900, 300);
		setLocationRelativeTo(parent);
	}

	public boolean save()
	{
		// The panel writes its rows into the study objects before the study is written to disk.
		_panel.savePanel();
		if (!WatershedMenu.saveStudy(this, _study))
		{
			return false;
		}
		if (_mapPanel != null)
		{
			_mapPanel.paintMap();
		}
		return true;
	}
}
