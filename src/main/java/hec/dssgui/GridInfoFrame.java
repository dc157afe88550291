/*
 * Shows information about one or more grids in a frame whose content comes from tab panels built
 * from a class-wide registry of tab classes. The constructor builds the layout, creates one tab
 * per registered class, stores the first grid and fills every tab with it. Later grids added with
 * addGrid are kept as path/data pairs, and choosing a record in the navigation panel refills every
 * tab from the pair at that index. The File menu prints the visible tab or closes the frame.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.io.GridContainer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.RMAInsets;
import rma.awt.RmaNavigationPanel;
import rma.awt.event.RecordSelectorListener;

public class GridInfoFrame extends JFrame implements ActionListener{
	
	/**
	 * Shared by all frames: each new frame creates one instance of every class listed here, in
	 * list order, so changes affect only frames built afterwards.
	 */
	private static List<Class>_additionalTabs = new ArrayList<Class>();
	
	static {
		// Puts the general info tab first in every frame unless a later insertion at position 0
		// moves it down.
		addTabClass(GridInfoTab.class, 0);
	}
	
	// Registers a tab class; a negative position appends it to the end.
	public static void addTabClass(Class c, int pos){
		if(c == null){
			return;
		}
		// Appending skips the subclass check that inserting at an index applies, and an inserted
		// non-subclass is silently dropped. For insertion, pos must not exceed the current list
		// size, since ArrayList.add(index, element) throws IndexOutOfBoundsException otherwise.
		if(pos < 0){
			_additionalTabs.add(c);
		}
		else if(AbstractGridInfoTab.class.isAssignableFrom(c)){
			_additionalTabs.add(pos, c);
		}
	}
	
	public static void removeTabClass(Class c){
		_additionalTabs.remove(c);
	}
	
	private JTabbedPane _tabPane;
	private JPanel _panelContainer;
	private RmaNavigationPanel _navPanel;
	private List<AbstractGridInfoTab> _panelList = new ArrayList<AbstractGridInfoTab>();
	private List<GridHolder> _grids = new ArrayList<GridHolder>();
	
	public GridInfoFrame(DSSPathname path, GridData gridData){
		this(path.getPathname(),gridData);
	}
	
	public GridInfoFrame(GridContainer gridContainer){
		this(gridContainer.fullName,gridContainer.getGridData());
	}
	
	
	/**
	 * The calls run in a fixed order: the tabs and navigation panel must exist before the first
	 * grid is added and the form is filled. The navigation panel is then set to one record at
	 * position zero.
	 */
	public GridInfoFrame(String path, GridData gridData){
		super();
		buildControls();
		buildMenus();
		addListeners();
		addGrid(path, gridData);
		fillForm(path, gridData);
        _navPanel.setNumRecords(1);
        _navPanel.setRecordPosition(0);
		this.setSize(600, 400);
	}
	
	
 protected void buildControls() {
        this.getContentPane().setLayout(new GridBagLayout());
        _panelContainer = new JPanel(new BorderLayout());
        GridBagConstraints gbc   = new GridBagConstraints();
        gbc.gridx     = 0;
        gbc.gridy     = 0;
        gbc.anchor    = GridBagConstraints.NORTHWEST;
        gbc.fill      = GridBagConstraints.BOTH;
        gbc.insets    = RMAInsets.insets(5,5,5,5);
        gbc.weightx   = 1.00;
        gbc.weighty   = 1.00;
        this.getContentPane().add(_panelContainer,gbc);
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        gbc.gridx     = 0;
        gbc.gridy     = 1;
        gbc.weightx   = 1.00;
        gbc.weighty   = 0.0;
        gbc.gridwidth     = 1;
        gbc.anchor    = GridBagConstraints.SOUTH;
        gbc.fill      = GridBagConstraints.HORIZONTAL;
        gbc.insets    = new Insets(0,5,5,5);
        this.getContentPane().add(bottomPanel,gbc);
        _navPanel = new RmaNavigationPanel();
        gbc.gridx     = 0;
        gbc.gridy     = 0;
        gbc.weightx   = 0.00;
        gbc.weighty   = 0.0;
        gbc.anchor    = GridBagConstraints.SOUTH;
        gbc.fill      = GridBagConstraints.HORIZONTAL;
        gbc.insets    = new Insets(0,0,0,0);
        bottomPanel.add(_navPanel,gbc);
        // Each class is created through its no-argument constructor; a class that cannot be
        // instantiated is reported on the console and skipped, so the frame still opens with the
        // remaining tabs.
        for(int i = 0; i < _additionalTabs.size(); ++i){
        	Class<AbstractGridInfoTab> c = _additionalTabs.get(i);
        	if(c != null){
        		AbstractGridInfoTab tab;
				try {
					tab = c.newInstance();
				} catch (InstantiationException e) {
					System.out.println("InstantiationException " + e);
					if (e.getCause() != null) {
						e.getCause().printStackTrace();
					}
					else {
						e.printStackTrace();
					}
					continue;
				} catch (IllegalAccessException e) {
					System.out.println("IllegalAccessException " + e);
					e.printStackTrace();
					continue;
				}
        		addTab(tab);
        	}
        }

	}
	
	protected void buildMenus(){
		JMenuBar mb=new JMenuBar();
		JMenu m=new JMenu("File");
		JMenuItem p=new JMenuItem("Print");
		m.add(p);
		m.addSeparator();
		JMenuItem miExit=new JMenuItem("Close");
		m.add(miExit);
		
		p.addActionListener(this);
		miExit.addActionListener(this);
		
		mb.add(m);
		this.setJMenuBar(mb);
	}
	
	protected void addListeners(){
		_navPanel.addRecordSelectorListener(new RecordSelectorListener(){

			// Creating records from the navigation panel is not supported, so this always refuses.
			public boolean newRecord() {
				return false;
			}

			public boolean selectRecord(int recordNum) {
				// An index past the stored grids is rejected and the form is left unchanged; a
				// valid index refills every tab from that grid.
				if(recordNum >= _grids.size())return false;
				GridHolder gh = _grids.get(recordNum);
				fillForm(gh.getPath(), gh.getGridData());
				return true;
			}
			
		});
	}
	
	protected void addTab(AbstractGridInfoTab panel){
		if(panel == null) return;
		System.out.println("addTab:adding " + panel.getTabname());
		// A single tab is shown directly, with no tab headers. When a second tab arrives, a tabbed
		// pane takes the center slot and every earlier panel moves into it, because adding a
		// component to the tabbed pane removes it from its previous parent.
		if(_panelContainer.getComponentCount() == 0){
			_panelContainer.add(panel,BorderLayout.CENTER);
		}
		else{
			if(_tabPane == null){ 
				_tabPane = new JTabbedPane();
				_panelContainer.add(_tabPane,BorderLayout.CENTER);
				for(int i = 0; i < _panelList.size(); ++i){
					AbstractGridInfoTab tPanel =  _panelList.get(i);
					_tabPane.add(tPanel, tPanel.getTabname());
				}
			}
			_tabPane.add(panel , panel.getTabname());
		}
		_panelList.add(panel);
	}

	/**
	 * The window title shows the path, and each tab receives the same path and grid data.
	 */
	private void fillForm(String pathStr, GridData gridData){
		this.setTitle(pathStr);
		for(int i =0 ; i < _panelList.size(); ++i){
			_panelList.get(i).fillPanel(pathStr, gridData);
		}
	}
	
	public void print(){
		// With tabs, only the selected one prints; with one panel, that panel prints; with none,
		// nothing happens.
		if(_tabPane != null) {
			AbstractGridInfoTab tab = (AbstractGridInfoTab) _tabPane.getSelectedComponent();
			tab.print();
		}
		else if(_panelList.size() > 0){
			_panelList.get(0).print();
		}
	}
	
	public void closeFrame() {
		this.setVisible(false);
		this.dispose();
	}
	
	public void actionPerformed(ActionEvent e) {
		// Dispatch goes by item label, so these strings must match the ones set in buildMenus.
		JMenuItem c=(JMenuItem)e.getSource();
		String arg=c.getLabel();

		if (arg.equals("Print")) {
			print();
		}
		
		if (arg.equals("Close")) {
			closeFrame();
		}
	}


	public void addGrid(GridContainer gridContainer) {
		addGrid(gridContainer.fullName, gridContainer.getGridData());
	}
	
	public void addGrid(DSSPathname path, GridData gridData) {
		addGrid(path.toString(), gridData);
	}

	/**
	 * Grids are kept in insertion order, and a grid's index is the record number the navigation
	 * panel passes to selectRecord.
	 */
	public void addGrid(String path, GridData gridData) {
		_grids.add(new GridHolder(path, gridData));
		_navPanel.fillForm(0,_grids.size());
	}

	private class GridHolder {
		private String _path;
		private GridData _gridData;
		
		public GridHolder(String path, GridData gridData){
			_path = path;
			_gridData = gridData;
		}
		public GridData getGridData() {
			return _gridData;
		}
		public String getPath() {
			return _path;
		}
	}

}
