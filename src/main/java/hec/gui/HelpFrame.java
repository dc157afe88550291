/*
 * A JFrame base class with two features. The first is a Help menu whose item shows a message box
 * with the topic text looked up in the help index. The second is a static unit system that
 * updateUnitSystem pushes into every UnitsComponent of a component tree. The unit system is shared
 * by all frames. The help label and set name belong to each frame and are read when the item is
 * clicked, so setting them after buildHelpSet still takes effect.
 */
package hec.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.awt.UnitsComponent;
import rma.util.ConfigurationManager;

/**
 * A frame with a Help menu and the unit system its values are shown in. Stands in for the
 * JavaHelp viewer, which is not part of this tree: the Help item names the topic of the frame
 * from the program's help index (ConfigurationManager).
 */
public class HelpFrame extends javax.swing.JFrame
{
	/**
	 * hec.data.Units system id that values are shown in; 0 shows them as stored.
	 */
	private static int _unitDisplaySystem = 0;
	/**
	 * The message box title, and also the item text when menuKey has no configured label.
	 */
	private String _helpSetLabel = "Help";
	private String _helpSetName = "";

	public HelpFrame()
	{
	}

	public HelpFrame(String title)
	{
		super(title);
	}

	public void setHelpSetLabel(String label)
	{
		_helpSetLabel = label;
	}

	public void setHelpSetName(String name)
	{
		_helpSetName = name;
	}

	/**
	 * Adds a Help menu whose item (labelled by the configuration key menuKey) shows the help
	 * topic helpId.
	 */
	public void buildHelpSet(String menuKey, final String helpId)
	{
		// Reuses an existing menu bar. Each call appends another Help menu to it.
		JMenuBar menuBar = getJMenuBar();
		if (menuBar == null)
		{
			menuBar = new JMenuBar();
			setJMenuBar(menuBar);
		}
		String label = ConfigurationManager.getProperty(menuKey);
		JMenuItem item = new JMenuItem(label != null ? label : _helpSetLabel);
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The topic is looked up on every click, so the help index is read again each
				// time.
				JOptionPane.showMessageDialog(HelpFrame.this, _helpSetName + ": " + getTopic(helpId), _helpSetLabel,
					JOptionPane.INFORMATION_MESSAGE);
			}
		});
		JMenu menu = new JMenu("Help");
		menu.setMnemonic('H');
		menu.add(item);
		menuBar.add(menu);
	}

	/**
	 * @return the text of the help index entry with the target, or the target itself
	 */
	private static String getTopic(String target)
	{
		URL index = ConfigurationManager.getHelpIndex();
		if (index != null)
		{
			try (InputStream in = index.openStream())
			{
				// Finds the first entry whose text attribute is followed by whitespace and then
				// the target attribute. For text="Editing grids" target="edit" and the target
				// edit, the result is Editing grids. The target is quoted, so characters such as
				// dots match literally.
				Matcher m = Pattern.compile("text=\"([^\"]*)\"\\s+target=\"" + Pattern.quote(target) + "\"").matcher(new String(in.readAllBytes(), "UTF-8"));
				if (m.find())
					return m.group(1);
			}
			catch (java.io.IOException e)
			{
				System.out.println("Cannot read help index " + index + ": " + e);
			}
		}
		// No index, an unreadable index or no matching entry all give the target back.
		return target;
	}

	public static void setUnitDisplaySystem(int unitSystem)
	{
		_unitDisplaySystem = unitSystem;
	}

	public int getUnitDisplaySystem()
	{
		return _unitDisplaySystem;
	}

	/**
	 * Shows the values of the unit components within the component in the display unit system.
	 */
	public void updateUnitSystem(Component c)
	{
		// With 0, the units components are left as they are, but the walk still recurses and
		// repaints.
		if (c instanceof UnitsComponent && _unitDisplaySystem != 0)
			((UnitsComponent)c).setDisplayUnitsSystem(_unitDisplaySystem);
		if (c instanceof Container)
		{
			Component[] children = ((Container)c).getComponents();
			for (int i = 0; i < children.length; i++)
				updateUnitSystem(children[i]);
		}
		c.repaint();
	}
}
