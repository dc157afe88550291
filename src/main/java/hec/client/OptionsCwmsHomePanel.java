/*
 * Lets the user override the CWMS_HOME directory, which is kept both as an application preference
 * and as a JVM system property. fillPanel reads the preference to set the checkbox, text field and
 * Browse button, and falls back to the system property when no override is stored. Ticking the
 * checkbox, leaving the text field and pressing Browse all end in setCwmsHomeLocal. That method
 * asks for confirmation, writes both stores and may exit the application. When it reports a
 * cancel, callers put back the earlier text.
 */
package hec.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaJTextField;

public class OptionsCwmsHomePanel extends DefaultJPanel
{
	/**
	 * Host for every control; changing its enabled state reloads them from preferences.
	 */
	EnablablePanel _tabPanel;
	JCheckBox _setCwmsHomeLocal;
	RmaJTextField _cwmsHomeLocal;
	JButton _browseCwmsHome;

	public OptionsCwmsHomePanel()
	{
		super();
		this.setLayout(new GridBagLayout());
		_tabPanel = new EnablablePanel();
		GridBagConstraints gBC = new GridBagConstraints();

		gBC.gridx = 0;
		gBC.gridy = 0;
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.fill = GridBagConstraints.HORIZONTAL;
		gBC.weightx = 1.0;
		gBC.weighty = 1.0;
		this.add(_tabPanel, gBC);


		_setCwmsHomeLocal = new JCheckBox("Override local CWMS_HOME directory environment setting");
		gBC = new GridBagConstraints();
		gBC.gridx = 0;
		gBC.gridy = 4;
		gBC.weightx = 1.0;
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.fill = GridBagConstraints.HORIZONTAL;
		gBC.insets = new Insets(15, 5, 0, 0);
		_tabPanel.add(_setCwmsHomeLocal, gBC);

		JPanel panel = new JPanel(new GridBagLayout());
		gBC = new GridBagConstraints();
		gBC.gridx = 0;
		gBC.gridy = 5;
		gBC.gridwidth = 1;
		gBC.weightx = 1.0;
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.fill = GridBagConstraints.HORIZONTAL;
		gBC.insets = new Insets(5, 7, 0, 0);
		_tabPanel.add(panel, gBC);

		JLabel label = new JLabel("Local CWMS_HOME:");
		gBC = new GridBagConstraints();
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.fill = GridBagConstraints.NONE;
		gBC.insets = RMAInsets.INSETS5505; 
		panel.add(label, gBC);
		_cwmsHomeLocal = new RmaJTextField();
		label.setLabelFor(_cwmsHomeLocal);
		gBC = new GridBagConstraints();
		gBC.weightx = 1.0;
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.fill = GridBagConstraints.HORIZONTAL;
		gBC.insets = RMAInsets.INSETS0505; 
		panel.add(_cwmsHomeLocal, gBC);
		_browseCwmsHome = new JButton("Browse...");
		gBC = new GridBagConstraints();
		gBC.anchor = GridBagConstraints.NORTHWEST;
		gBC.insets = RMAInsets.INSETS0505; 
		panel.add(_browseCwmsHome, gBC);

		// The value is committed only when focus leaves the field, so the user confirms once per
		// edit rather than per keystroke.
		_cwmsHomeLocal.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent evt) {
				cwmsHomeChanged();
			}
			@Override
			public void focusGained(FocusEvent evt) {}
		});
		_setCwmsHomeLocal.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				overrideCwmsHomeLocalAction();
				}
			});
		_browseCwmsHome.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				browseCwmsHome();
				}
			});
	}

	protected void cwmsHomeChanged()
	{
		Preferences preferences = ClientApp.app().getAppPreferences();
		// A null result means no override is stored.
		String cwmsHome = preferences.get("CWMS_HOME", null);
		// Unchanged text is skipped only when an override exists; with none stored, even text
		// shown from the system-property fallback goes to the confirmation dialog.
		if (cwmsHome != null && _cwmsHomeLocal.getText().equals(cwmsHome))
			return;
		boolean set = setCwmsHomeLocal(_cwmsHomeLocal.getText());
		if (!set)
		{
			_cwmsHomeLocal.setText(cwmsHome);
		}
	}

	class EnablablePanel extends JPanel
	{
		public EnablablePanel()
			{
			super();
			super.setLayout(new GridBagLayout());
			}

		public void setEnabled(boolean enable)
			{
			// Reloading on every enable or disable makes the panel show current preferences when
			// it reappears.
			super.setEnabled(enable);
			fillPanel();
			}
	}


	@Override
	public void fillPanel()
	{
		Preferences preferences = ClientApp.app().getAppPreferences();
		String cwmsHome = preferences.get("CWMS_HOME", null);
		// An empty stored string is treated exactly like no override.
		if(cwmsHome != null && cwmsHome.length() == 0)
			cwmsHome = null;
		if(cwmsHome == null)
		{
			_setCwmsHomeLocal.setSelected(false);
			_cwmsHomeLocal.setEnabled(false);
			// Without an override the field shows the system property instead; if that is also
			// unset, the field keeps whatever text it had.
			cwmsHome = System.getProperty("CWMS_HOME");
		}
		else
		{
			_setCwmsHomeLocal.setSelected(true);
		}
		if (cwmsHome != null)
		{
			_cwmsHomeLocal.setText(cwmsHome);
		}
		_browseCwmsHome.setEnabled(_setCwmsHomeLocal.isSelected());
	}

	/**
	 * Returns false only for Cancel; Yes and No both save the value, and Yes also exits. A null s
	 * removes the override.
	 */
	protected boolean setCwmsHomeLocal(String s)
	{
		int opt;
		if (s == null)
		{
			opt = JOptionPane.showConfirmDialog(null,
				"Reset local CWMS_HOME directory set to default?\nProgram must exit to complete operation.\nDo you want to exit now?",
				"Set CWMS_HOME Directory",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		}
		else
		{
			opt = JOptionPane.showConfirmDialog(null,
				"Local CWMS_HOME directory set to " + _cwmsHomeLocal.getText() + "\nProgram must exit to complete operation.\nDo you want to exit now?",
				"Set CWMS_HOME Directory",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		}
		// Closing the dialog returns CLOSED_OPTION, not CANCEL_OPTION, so it saves the value just
		// as No does.
		if (opt == JOptionPane.CANCEL_OPTION)
		{
			JOptionPane.showMessageDialog(null,
				"CWMS_HOME directory unchanged.");
			return false;
		}
		Preferences preferences = ClientApp.app().getAppPreferences();
		if (s == null)
		{
			// Both stores change together: the property affects this running JVM, and the
			// preference affects later runs.
			System.clearProperty("CWMS_HOME");
			preferences.remove("CWMS_HOME");
		}
		else
		{
			System.setProperty("CWMS_HOME", s);
			preferences.put("CWMS_HOME", s);
		}
		if (opt == JOptionPane.YES_OPTION)
		{
			ClientApp.frame().exitApplication();
		}
		return true;
	}

	protected void overrideCwmsHomeLocalAction()
	{
		// Ticking enables the field and opens the chooser at once; unticking asks to reset to the
		// default.
		if (_setCwmsHomeLocal.isSelected())
		{
			_cwmsHomeLocal.setEnabled(true);
			browseCwmsHome();
		}
		else
		{
			_cwmsHomeLocal.setEnabled(false);
			setCwmsHomeLocal(null);
		}
	}

	protected void browseCwmsHome()
	{
		String startDir = _cwmsHomeLocal.getText();
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setApproveButtonText("OK");
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File selectedFile = chooser.getSelectedFile();
		if (selectedFile == null)
			return;
		// Backslashes become forward slashes, so C:\cwms\home is stored as C:/cwms/home.
		String dir = selectedFile.getAbsolutePath().replace('\\','/');
		File f = new File(dir);
		// A chosen directory that does not exist yet is created before it is saved.
		if (!f.exists())
		{
			f.mkdirs();
		}
		// The text is set before confirming because the confirmation message reads the field, not
		// the argument.
		_cwmsHomeLocal.setText(dir);
		boolean set = setCwmsHomeLocal(dir);
		if (!set)
		{
			// A cancelled confirmation restores the text the chooser started from.
			_cwmsHomeLocal.setText(startDir);
		}
	}

	public void refresh()
	{
		setEnabled(true);
	}
}
