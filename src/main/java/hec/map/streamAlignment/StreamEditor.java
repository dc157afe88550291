/*
 * Provides a titled 400 by 400 dialog built on SelectorPanelEditor, holding one
 * StreamStationingPanel whose station text callers can set, and a Streams menu whose Close item,
 * also bound to Ctrl+W, hides the dialog.
 */
package hec.map.streamAlignment;

import hec.gui.SelectorPanelEditor;
import hec.lang.NamedType;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class StreamEditor extends SelectorPanelEditor {

	StreamStationingPanel stationingPanel;
	
	/**
	 * The superclass is constructed first, then buildControls creates the panel and menu;
	 * stationingPanel stays null until that step runs.
	 */
	public StreamEditor(Frame parent, boolean modal) {
		super(parent, modal);
		buildControls();
	}
	
	
	private void buildControls() {
		setSize(400,400);
		setLocationRelativeTo(getParent());
		setTitle("Stream Editor");
		stationingPanel = new StreamStationingPanel();
		addPanel(stationingPanel);
		buildMenus();
	}

	public void setStationText(String stationText){
		stationingPanel.setStationText(stationText);
	}
	
	private void buildMenus() {
		JMenuBar mb = new JMenuBar();
		JMenu menu = new JMenu("Streams");
		menu.setMnemonic('s');  // Set mnemonic to 's'
		mb.add(menu);
		JMenuItem menuItem = new JMenuItem("Close",'c');
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK, false));
		menuItem.addActionListener(
		new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Runs the editor's window closing handling, then hides the dialog rather than
				// disposing it, unless the edits could not be saved.
				if (windowClosing())
					setVisible(false);
							}
		});
		
		menu.add(menuItem);
		setJMenuBar(mb);
	}
	
	
	
	/**
	 * Clearing the modified flag after the superclass fills the form keeps the freshly loaded
	 * values from counting as unsaved edits.
	 */
	@Override
	public void fillForm(NamedType nt) {
		super.fillForm(nt);
		setModified(false);
	}
	
	

}
