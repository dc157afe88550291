package hec.gfx2d;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import hec.dataTable.HecDataTableFrame;
import hec.gui.HelpFrame;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.stringContainer;
import hec.hecmath.HecMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.ClientAppCheck;
import hec.model.RunTimeWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import rma.awt.PrintPreview;
import rma.awt.RmaColor;
import rma.util.RMAConst;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.RMAUtil;
import rma.util.png.PngEncoder;
import rma.util.wmf.WMF;

/**
 * A <CODE>G2dDialog</CODE> is a window containing a plot panel with a number of data sets 
 * and any number of line features such as text and rectangles.
 */
public class G2dDialog extends HelpFrame implements ActionListener, Pageable, Printable {

public static final int XSIZE = 600;
	public static final int YSIZE = 500;

        //set once the components have been built from a plot layout
        boolean _noInitialize = false;

	static DataTypeEditor _dataTypeEditor;
	/**
	 * Extra image rows below the plot in exported images and metafiles.
	 */
	private static final int TITLE_OFFSET = 50;
	private static WindowListener _windowListener;
	/**
	 * Shared list of dialogs that are currently shown, across all instances.
	 */
	private static Vector _openDialogs = new Vector();
	private static PrintMultipleJDialog _printMultipleDlg = null;
	
	static
	{
		_windowListener = new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				if(e.getWindow() instanceof G2dDialog)
					removeVisibleDialog((G2dDialog) e.getWindow());
			}
		};
	}


	protected G2dPanel _gfxPanel;
	protected JMenuBar jmb = new JMenuBar();

	/**This color is the one used specifically for the JDialog component containing the graph.*/
	Color _dialogBackgroundColor = new Color(175, 175, 175);

	Color  _xAxisColor = null;
	Color  _yAxisColor = null;
	G2dPanel  _panel = null;
	Frame _owner = null;
	Point _screenLocPt = null;

	JMenuItem _jmi_Tab;
	JMenuItem _jmi_UseLineStyles;
	/**
	 * Shared by all dialogs; each new View menu starts from this value.
	 */
	protected static boolean _useLineStyles = true;

	PrintProperties _printProperties = new PrintProperties();
	PageFormat _pageFormat;

	boolean _useLocalPageFormat = true;

	protected TransferHandler _transferHandler = null;

	protected JMenu _fileMenu;
	protected JMenu _editMenu;
	protected JMenu _viewMenu;

	protected JMenuItem jConfigurePlotLayout;

	JCheckBoxMenuItem _alwaysOnTopMenu;

	protected String _timewindow;

	protected PlotPropertiesDialog _plotPropsDlg;
	private List _dssVec = null;

public  G2dDialog()
{
	initDialog();
	setBackground(_dialogBackgroundColor); 
	setGlassPane(new GhostGlassPane());
}


public  G2dDialog(Frame owner)
{
	this();
	setFrame(owner);
	setGlassPane(new GhostGlassPane());
}


public  G2dDialog(Frame owner, String title)
{
	this(owner);
	setTitle(title);
	setGlassPane(new GhostGlassPane());
}


public  G2dDialog(Frame owner, boolean modal)
{
	this(owner);
	setFrame(owner);
	setGlassPane(new GhostGlassPane());
}


public  G2dDialog(Frame owner, String title, boolean modal)
{
	this(owner);
	setTitle(title);
	setGlassPane(new GhostGlassPane());
}


public  G2dDialog(Frame owner, String title, boolean modal, Vector datavec, Vector colorvec)
{
	super(title);
	setFrame(owner);
	// An empty vector returns before any panel, menu or background is set up.
	if( datavec.size() == 0 )
		return;
	Object obj = datavec.elementAt(0);
	// The first element decides the path for the whole vector: plot objects go straight to the
	// panel, anything else is treated as data containers.
	if( obj instanceof G2dObject )
		initDialog(datavec, colorvec, null);
	else
		initialize(datavec, colorvec, null);

	setBackground(_dialogBackgroundColor);
	setGlassPane(new GhostGlassPane());
}


public  G2dDialog(Frame owner, String title, boolean modal, Vector containers, G2dPanelProp prop) {
	super(title);
	setFrame(owner);
	initialize(containers, null, prop);
	setBackground(_dialogBackgroundColor);
	setGlassPane(new GhostGlassPane());
}


public  G2dDialog(Frame owner, String title, boolean modal, Vector containers)
{
	super(title);
	setFrame(owner);
	initialize(containers, null, null);
	setBackground(_dialogBackgroundColor);
	setGlassPane(new GhostGlassPane());
}

public void setVisible(boolean b)
{
	if(b)
	{
		// An explicit setLocation call wins over centering every time the dialog is shown.
		if(_screenLocPt != null)
			super.setLocation(_screenLocPt);
		else
		{
			
			Frame parent = getFrame();
			if(parent != null)
			{
				Rectangle bounds = parent.getBounds();
				Rectangle abounds = this.getBounds();
				// Centres on the owner and clamps to the screen origin. Example: owner at 100,50
				// sized 800x600 and dialog 600x500 gives 200,100. A dialog wider than an owner at
				// x=0 is pinned to 0.
				int x = (bounds.x + ((bounds.width - abounds.width)/2));
				int y = (bounds.y + ((bounds.height - abounds.height)/2));
				x = x < 0 ? 0 : x;
				y = y < 0 ? 0 : y;
				super.setLocation(x, y);
			}
			else
			{
				Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension dd = this.getSize();
				super.setLocation(((d.width -dd.width)/2),((d.height -dd.height)/2));
			}
		}
		
		addVisibleDialog(this);
	}
	else{
		removeVisibleDialog(this);
	}
	
	//apply the preferred dialog size where one has been set
	G2dPanelProp properties = new G2dPanelProp();
	
	Dimension d = this.getSize();
	if (RMAConst.isValidValue(properties.dialogWidth)) d.width = properties.dialogWidth;
	if(RMAConst.isValidValue(properties.dialogHeight)) d.height = properties.dialogHeight;
	this.setSize(d);
	
	super.setVisible(b); 
}

/**
 * Notifies the G2dPanel component that it should import the 
 * TransferHandler objects needed for drag and drop.
 * @param transferHandler TransferHandler implementation required for handling data
 *        that is being dropped on the G2dPanel associated with this dialog.
 */
public void setTransferHandler(TransferHandler transferHandler)
{
	_transferHandler = transferHandler;
	// The handler reaches the panel only if the panel exists at call time; it is kept in
	// _transferHandler in either case.
	if(_gfxPanel != null)
		_gfxPanel.setTransferHandler(_transferHandler);
}

private static void addVisibleDialog(G2dDialog dlg)
{
	// The contains check also keeps the shared listener from being added twice to one dialog.
	if(!_openDialogs.contains(dlg))
	{
		_openDialogs.addElement(dlg);
		dlg.addWindowListener(_windowListener);
	}
}

private static void removeVisibleDialog(G2dDialog dlg)
{
	// A dialog can arrive here more than once, for example when hidden and then closed. Later
	// calls only log that it was not in the list.
	if (!_openDialogs.removeElement(dlg))
		System.out.println("removeVisibleDialog:FAILED to remove plot dialog from static list");
	if(dlg != null)
		dlg.removeWindowListener(_windowListener);
}

/**
 * Returns a Vector of all visible G2dDialog objects
 */
public static java.util.Vector getVisibleDialogs()
{
	// Returns a copy so callers can iterate while dialogs open and close.
	return (Vector)_openDialogs.clone();
}

public void setLocation(int x, int y)
{
	// The point is kept so that later calls to setVisible(true) put the dialog back where it was
	// last placed.
	if(_screenLocPt == null)
		_screenLocPt = new Point(x,y);
	else
	{
		_screenLocPt.x = x;
		_screenLocPt.y = y;
	}
	super.setLocation(_screenLocPt.x, _screenLocPt.y);
}

public void setSize(int width, int height)
{
	// Relayout and repaint follow every resize, including the initial sizing in the init methods.
	super.setSize(width, height);
	invalidate();
	validate();
	repaint();
}

void initialize(List containers, List colorVec, G2dPanelProp prop) {
	setSize(XSIZE, YSIZE);
	getContentPane().setLayout(new BorderLayout());
	if(_gfxPanel != null)
		getContentPane().remove(_gfxPanel);
	_gfxPanel = new G2dPanel();
	setBackground(_dialogBackgroundColor);
	
	Vector dssvec = new Vector();
        // The factory is reset before line properties are derived, so every new plot starts from
        // the same colour sequence.
        DataTypeFactory.getFactory().reset();
	for(int i = 0; i < containers.size(); i++)
                {
		Object cont = containers.get(i);
		if( cont instanceof TimeSeriesContainer ) {
			// The container offset is in milliseconds and is turned into whole hours by integer
			// division. For example, -18000000 becomes -5, and 19800000 (5.5 hours) truncates to
			// 5.
			TimeSeriesDataSet ts =
			new TimeSeriesDataSet((TimeSeriesContainer) cont);
                
                        //set time zone offset in hours
                        if( ((TimeSeriesContainer)cont).timeZoneID != null )
                                ts.setGmtOffset( 
                                        ((TimeSeriesContainer)cont).timeZoneRawOffset / (1000*60*60) );

			dssvec.addElement(ts);
		} else
		if( cont instanceof PairedDataContainer ) {
			PairedDataSet pd =
			new PairedDataSet( (PairedDataContainer) cont);
			dssvec.addElement(pd);
		} else {
			// Containers of other types are passed to the panel unchanged.
			dssvec.addElement(cont);
		}
	}

	// Without colours, line properties come from the data-type factory. A property set selects
	// configurePanel plus setPlotObjects; otherwise buildComponents lays out the defaults.
	if(colorVec == null) {
		colorVec = DataTypeFactory.getFactory().getLineProperties(dssvec);
		if(prop != null) {
			_gfxPanel.configurePanel(prop);
			_gfxPanel.setPlotObjects(dssvec, colorVec);
		} else {
			_gfxPanel.buildComponents(dssvec, colorVec);
		}
	} else {
		if(prop != null){
			_gfxPanel.configurePanel(prop);
			_gfxPanel.setPlotObjects(dssvec, colorVec);
		} else {
			_gfxPanel.buildComponents(dssvec, colorVec);
		}
	}

	getContentPane().add(_gfxPanel, BorderLayout.CENTER);
	if(_legendMenu != null) {
		int index = _viewMenu.getPopupMenu().getComponentIndex(_legendMenu);
		_viewMenu.remove(_legendMenu);
		_legendMenu = new LegendPanelViewMenuFactory().createLegendViewMenu(_gfxPanel);
		_viewMenu.insert(_legendMenu, index);
		_gfxPanel.useLineStyles(_useLineStyles);
	}
	makeMenus();
}

void initDialog()
{
	setSize(XSIZE, YSIZE);
	getContentPane().setLayout(new BorderLayout());
	_gfxPanel = new G2dPanel();
	_gfxPanel.buildDefaultComponents();
	getContentPane().add(_gfxPanel, BorderLayout.CENTER);
	makeMenus();
}

void initDialog(Vector objvec) {
	setSize(XSIZE, YSIZE);
	// An empty vector leaves only the size set, with no panel or menus.
	if (objvec.size() <= 0) return;	
	getContentPane().setLayout(new BorderLayout());
	_gfxPanel = new G2dPanel();
	_gfxPanel.buildComponents(objvec);
	getContentPane().add(_gfxPanel, BorderLayout.CENTER);
	makeMenus();
}


void initDialog(Vector objvec, Vector colorvec, G2dPanelProp prop) {
	setSize(XSIZE, YSIZE);
	if (objvec.size() <=0 ) return;
	getContentPane().setLayout(new BorderLayout());
	_gfxPanel = new G2dPanel();
	if (prop != null ) _gfxPanel.configurePanel(prop);
	_gfxPanel.buildComponents(objvec, colorvec);
	getContentPane().add(_gfxPanel, BorderLayout.CENTER);
	makeMenus();
}

JMenuItem _visibleLegendMenuItem = null;
JMenu _legendMenu = null;
/** 
 * <CODE>makeMenus()</CODE> is used to set up the menu bar for the dialog.
 */
public  void makeMenus() 
{

	// The close operation is set before the early return, so it is reapplied each time this is
	// called.
	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

	//the menus are built only once
	if(getJMenuBar() != null)
		return;

	// "File" menu
	_fileMenu = new JMenu("File");
	_fileMenu.setMnemonic('F');

	// Tabulate
	_jmi_Tab = new JMenuItem("Tabulate", KeyEvent.VK_T);
	_jmi_Tab.addActionListener(this);
	_fileMenu.add(_jmi_Tab);

	// Separator
	_fileMenu.addSeparator();

	JMenuItem jmi = new JMenuItem("Save As ...");
	jmi.addActionListener(this);
	_fileMenu.add(jmi);

	jmi = new JMenuItem("Save Template ...");
	jmi.addActionListener(this);
	_fileMenu.add(jmi);

	jmi = new JMenuItem("Apply Template ...");
	jmi.addActionListener(this);
	_fileMenu.add(jmi);

	_fileMenu.addSeparator();

	// Copy to Clipboard
	if( RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0 )
	{
		jmi = new JMenuItem("Copy to Clipboard", 'o');
		jmi.addActionListener(this);
		_fileMenu.add(jmi);

		_fileMenu.addSeparator();
	}

	// Print
	jmi = new JMenuItem("Print", KeyEvent.VK_P);
	jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, java.awt.Event.CTRL_MASK, false));
	jmi.addActionListener(this);
	_fileMenu.add(jmi);

	// Page Setup
	jmi = new JMenuItem("Page Setup", KeyEvent.VK_S);
	jmi.addActionListener(this);
	_fileMenu.add(jmi);

	// Print Preview
	jmi = new JMenuItem("Print Preview");
	jmi.addActionListener(this);
	_fileMenu.add(jmi);

	// Print Multiple
	jmi = new JMenuItem("Print Multiple");
	jmi.addActionListener(this);
	_fileMenu.add(jmi);

	// Separator
	_fileMenu.addSeparator();

	// Close
	jmi = new JMenuItem("Close", KeyEvent.VK_C);
	jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, java.awt.Event.CTRL_MASK, false));
	jmi.addActionListener(this);
	_fileMenu.add(jmi);

	jmb.add(_fileMenu);

	// "Edit" menu
	_editMenu = new JMenu("Edit");
	_editMenu.setMnemonic('E');

	// Plot Properties
	jmi = new JMenuItem("Plot Properties ...", KeyEvent.VK_P);
	jmi.addActionListener(this);
	_editMenu.add(jmi);
	
	jConfigurePlotLayout = new JMenuItem("Configure Plot Layout...", KeyEvent.VK_C);
	jConfigurePlotLayout.addActionListener(this);
	_editMenu.add(jConfigurePlotLayout);

	// Separator
	_editMenu.addSeparator();

	jmi = new JMenuItem("Default Line Styles...", KeyEvent.VK_L);
	_editMenu.add(jmi);
	jmi.addActionListener(this);

	jmi = new JMenuItem("Default Plot Properties...", KeyEvent.VK_D);
	_editMenu.add(jmi);
	jmi.addActionListener(this);

	jmb.add(_editMenu);

	_viewMenu = new JMenu("View");

	_viewMenu.setMnemonic('V');

	jmb.add(_viewMenu);

	// option for keeping the window above others
	if (RMAIO.getOSType() != 2)
	{
		_alwaysOnTopMenu = new JCheckBoxMenuItem("Always On Top");
		_alwaysOnTopMenu.setMnemonic('A');
		_alwaysOnTopMenu.addActionListener(this);
		_viewMenu.add(_alwaysOnTopMenu);
	}

	_jmi_UseLineStyles = new JCheckBoxMenuItem("Use Line Styles", _useLineStyles);
	_gfxPanel.useLineStyles(_useLineStyles);
	_jmi_UseLineStyles.setMnemonic('U');
	_jmi_UseLineStyles.addActionListener(this);
	_viewMenu.add(_jmi_UseLineStyles);
	// These actions have their own listeners and do not go through actionPerformed.
	_viewMenu.add(new AbstractAction("Zoom to all")
                {
			public void actionPerformed(ActionEvent e) {
				_gfxPanel.zoomToAll();
			}
		});
	LegendPanelViewMenuFactory menuFactory = new LegendPanelViewMenuFactory();
	JMenu m = menuFactory.createLegendViewMenu(_gfxPanel);
	_legendMenu = m;

        //add legend location menu
	_viewMenu.add(m);

        //add legend hide/show legend
        _visibleLegendMenuItem = new JMenuItem("Hide Legend");
        _visibleLegendMenuItem.addActionListener( new ActionListener(){
              public void actionPerformed(ActionEvent e)
              {
               _gfxPanel.setLegendVisible(!(_gfxPanel.isLegendVisible()) );
              }
        });
        _viewMenu.add( _visibleLegendMenuItem );

        // The item's label is refreshed each time the menu opens, because the legend can be hidden
        // or shown elsewhere.
        _viewMenu.addMenuListener(new MenuListener()
               {
                 public void menuSelected(MenuEvent e)
                 {
                         String text = 
                                (_gfxPanel.isLegendVisible() ? "Hide" : "Show") +
                                 " Legend";
                         _visibleLegendMenuItem.setText(text);
                         _visibleLegendMenuItem.repaint();
                 }
                 public void menuDeselected(MenuEvent e){}
                 public void menuCanceled(MenuEvent e){}
               });
	setJMenuBar(jmb);
	setHelpSetLabel("HEC-DSSVue - Help");
	setHelpSetName("HEC-DSSVue");
	buildHelpSet("ListSelection.HelpOverviewMenu", "plotDialogHelp");
}

public  void actionPerformed(ActionEvent e) 
{
	JMenuItem c = (JMenuItem) e.getSource();
	// Menu items are dispatched on their visible text. Renaming a label in makeMenus without
	// matching the string here silently disconnects that item.
	String arg = c.getText();

	// The always-on-top item is tested by identity, apart from the text chain, because its label
	// matches no branch below. On OS type 2 this field is null and the test never matches.
	if(c == _alwaysOnTopMenu)
	{
		RMAUtil.setWindowAlwaysOnTop(this, _alwaysOnTopMenu.isSelected());
	}
	
	if (arg.equals("Close"))
	{
		close();
	}
	else if (arg.equals("Print"))
	{
		print();
	}
	else if (arg.equals("Print Preview"))
	{
		printPreview();
	}
	else if (arg.equals("Print Multiple"))
	{
		printMultiple();
	}
	else if (arg.equals("Page Setup"))
	{
		pageSetup();
	}
	else if (arg.equals("Tabulate"))
	{
		tabulate(true);
	}
	else if(arg.equals("Edit"))
	{		
		Edit();
	}
	else if (arg.equals("Open"))
	{
		Open();
	}
	else if (arg.equals("Save As ..."))
	{
		saveAs();
	}
	else if(arg.equals("Copy to Clipboard"))
	{
		copyToClipboard();
	}
	else if (arg.equals("Apply Template ..."))
	{
		importProperties();
	}
	else if (arg.equals("Save Template ..."))
	{
		exportProperties();

	}
	else if (arg.equals("Plot Properties ..."))
	{
		plotProperties();
	}
	else if (arg.equals("Default Line Styles..."))
	{
		configurePlotTypes();
	}
	else if (arg.equals("Default Plot Properties..."))
	{
		defaultPlotProperties();
	}
	else if (arg.equals("Use Line Styles"))
	{

		// The flag is static, so the choice also becomes the starting state of the menu in dialogs
		// built later.
		_useLineStyles = _jmi_UseLineStyles.isSelected();
		_gfxPanel.useLineStyles(_useLineStyles);
	}
        else if( arg.equals("Configure Plot Layout..."))
        {
          configurePlotLayout(); 
        }
}

//  This routine turns on the UseLineStyles option if it is not already on. 

    public void setUseLineStylesOn()
    {
      if ( _jmi_UseLineStyles.isSelected() ) return;
        // doClick goes through actionPerformed, so the static flag, the check box and the panel
        // change together. The early return keeps this from toggling the option off.
        _jmi_UseLineStyles.doClick();
    } 
	public JMenu getFileMenu() { return _fileMenu; }
	public JMenu getEditMenu() { return _editMenu; }
	public JMenu getViewMenu() { return _viewMenu; }

// this routine can be used to turn off the UseLineStyles option if it is on. 
	public void setUseLineStylesOff()
	{
		if ( !_jmi_UseLineStyles.isSelected() ) return;
		// Same as setUseLineStylesOn: returns early when already off, so the click never turns the
		// option back on.
		_jmi_UseLineStyles.doClick();
	}


	/**
	 * Apply template properties to the plot.
	 * @param properties the template properties
	 */
	public void applyTemplate(G2dPanelProp properties) {
		if(properties == null)
			return;

		_gfxPanel.resetProperties(properties);

		//updates the units of the plotted data to the current unit system
		updateUnitSystem(this);

	}
	
	public void applyTemplate(String templateFile)
	{
		if(templateFile == null)return;
		G2dPanelProp  prop = null;
		templateFile = RMAIO.parsePathName(templateFile);
		prop = importPropertiesLocal(templateFile);
		if (prop != null)
		{
			_gfxPanel.resetProperties(prop);
			updateUnitSystem(_gfxPanel);
		}
	}

	public void importProperties()
	{
		G2dPanelProp  prop = null;
		prop = importPropertiesLocal();
		if (prop != null) {
			_gfxPanel.resetProperties(prop);
			updateUnitSystem(_gfxPanel);
		}
	}

	private G2dPanelProp importPropertiesLocal()
	{
		RMAFilenameFilter propFileFilter =new RMAFilenameFilter("template", "Template Properties (*.template)");
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(propFileFilter);
		int state = chooser.showOpenDialog(this);
		File file = chooser.getSelectedFile();

		if(state == JFileChooser.CANCEL_OPTION || state == JFileChooser.ERROR_OPTION)
			return null;

		// A dialog that closes with approval but no file is caught here before getPath is called.
		if (file == null &&  state == JFileChooser.OPEN_DIALOG) {
			JOptionPane.showMessageDialog(this,"Please select a file!","File Error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		//file selected
		String path="";

		path = file.getPath();
		return importPropertiesLocal(path);
	}

	private G2dPanelProp importPropertiesLocal(String path)
	{
		G2dPanelProp panelProp = new G2dPanelProp();
		try
		{
			//add the template extension if the user did not
			if( ! path.endsWith(".template") )
				path = path.concat(".template");
			BufferedReader  buffR = new BufferedReader( new FileReader(path) );
			panelProp.readProperties(buffR);
			buffR.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			JOptionPane.showMessageDialog(this,e.getMessage(),"Error Opening Properites File",JOptionPane.ERROR_MESSAGE);
			return null;
		}

		// After reading, every window owned by this frame is hidden and disposed, including any
		// open properties dialogs.
		Window[] ownedWindows = getOwnedWindows();
		if (ownedWindows != null)
		{
			for(int i=0; i<ownedWindows.length; i++)
			{
				ownedWindows[i].setVisible(false);
				ownedWindows[i].dispose();
			}
		}
		
		return panelProp;
	}


	private void writeLocal()
	{
		RMAFilenameFilter plotPropFileFilter =new  RMAFilenameFilter("template", "Template Properties (*.template)");
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(plotPropFileFilter);
		int state = chooser.showSaveDialog(this);
		File file = chooser.getSelectedFile();
		if(state == JFileChooser.CANCEL_OPTION) return;
		if (file == null &&  state == JFileChooser.OPEN_DIALOG) {
			JOptionPane.showMessageDialog(this,"Please select a file!","File Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The overwrite check runs on the chosen name before writeLocal(path) appends the
		// extension.
		if (file.exists())
		{
			int reply = RMAIO.postYesNoWarning(this, file.getName() + " already exists!\n Do you want to replace it?");
			if (reply == JOptionPane.NO_OPTION) return;
		}
		//file selected
		String path = file.getPath();
		writeLocal(path);
	}

	/**
	 * Attempts to write the properties - extension and all to the
	 * specified path.
	 * @param path full path to the properties file
	 */
	public void writeLocal(String path)
	{
		//add the extension if the user didnt
		if(! path.endsWith(".template"))
				path = path.concat(".template");

		G2dPanelProp panelProp = _gfxPanel.getProperties();

		try
		{
			BufferedWriter buffW = new BufferedWriter(new FileWriter(path));
			panelProp.writeProperties(buffW);
			buffW.flush();
			buffW.close();

		}
		catch(Exception e)
		{
			// Write failures are only logged; the user is not told.
			System.out.println("writeLocal: error writing template " + e.getMessage() );
		}
	}

	public void exportProperties() {
		writeLocal();
	}

	public void exportProperties(String templateName) {
		// A null or empty name falls back to the interactive file chooser.
		if( (templateName == null) || (templateName.length() == 0) ) {
			exportProperties();
		} else {
			writeLocal(templateName);
		}
	}



public static void setUseLineStyles(boolean useLineStyles)
{
	_useLineStyles = useLineStyles;
}

public static boolean getUseLineStyles()
{
	return _useLineStyles;
}



public void close()
{
	if( !ClientAppCheck.haveClientApp() )
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	dispose();
	
	removeVisibleDialog(this);
}

public void printPreview()
{
	// getPageFormat dereferences _pageFormat, so preview needs one even if nothing has been
	// printed yet.
	if (_pageFormat == null)
	{
		_pageFormat = new PageFormat();
	}
	// The preview is built on a separate thread; the wait cursor is set and cleared from that
	// thread.
	Thread runner = new Thread()
	{
		public void run()
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Window window = SwingUtilities.windowForComponent(G2dDialog.this);
			Frame frame = null;
			if(window instanceof Frame)
				frame = (Frame)window;

			new PrintPreview(frame, G2dDialog.this, G2dDialog.this.getTitle() + " preview");
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	};

	runner.start();
}

//-------------------------------------------------------------------------
/** 
 * This method is required by the <CODE>Pageable</CODE> interface.
 */
public PageFormat getPageFormat (int pageNum) {
	// Requires _pageFormat to be set; print, printToDefault and printPreview assign it before
	// printing. The page number is ignored because there is only one page.
	_pageFormat.setOrientation(_printProperties.getLayout());
	Margin margin = _printProperties.getMargins();
	Paper paper = new Paper();

	// Margins are in inches and page units are 1/72 inch. On the default Paper (8.5 by 11 in, 612
	// by 792) with 1-inch margins, the imageable area is 72,72 with size 468 by 648.
	double imageableX = margin.getLeftMargin() * (double)72;
	double imageableY = margin.getTopMargin() * (double)72;

	double imageableW = paper.getWidth() - ((margin.getLeftMargin() + margin.getRightMargin()) * (double)72);

	double imageableH = paper.getHeight() - ((margin.getTopMargin() + margin.getBottomMargin()) * (double)72);

	paper.setImageableArea(imageableX, imageableY, imageableW, imageableH);
	_pageFormat.setPaper(paper);
	return _pageFormat;
}

//-------------------------------------------------------------------------
/**
 * This method is required by the <CODE>Pageable</CODE> interface.
 */
public Printable getPrintable(int pageNum) {
	return this;
}

//-------------------------------------------------------------------------
/** 
 * This method is required by the <CODE>Pageable</CODE> interface.
 */ 
public int getNumberOfPages()
{
	return 1;
}

public void printToDefault()
{
	// Print the dialog content
	try
	{
		System.out.println("printer job=" + System.getProperty("java.awt.printerjob"));
		PrinterJob prnJob = PrinterJob.getPrinterJob();
		prnJob.setPageable(this);
		_pageFormat = prnJob.defaultPage();
		prnJob.print();
	}
	catch(PrinterException e)
	{
		e.printStackTrace();
		System.err.println("Printing error: " + e.toString());
		RMAIO.postError(this, e.toString());
	}
}

public void print()
{
	// Print the dialog content
	try
	{
		System.out.println("printer job=" + System.getProperty("java.awt.printerjob"));
		PrinterJob prnJob = PrinterJob.getPrinterJob();
		prnJob.setPageable(this);
		// Returns without printing when the user cancels the print dialog.
		if(!prnJob.printDialog())
			return;
		// The default page replaces any earlier format. The margins and orientation actually used
		// come from _printProperties through getPageFormat.
		_pageFormat = prnJob.defaultPage();
		prnJob.print();
	}
	catch(PrinterException e)
	{
		e.printStackTrace();
		System.err.println("Printing error: " + e.toString());
		RMAIO.postError(this, e.toString());
	}
}

public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
{
	return _gfxPanel.print(g, pageFormat, pageIndex
		, _useLocalPageFormat, _printProperties);	
}


public void useLocalPageSettings(boolean set)
	{_useLocalPageFormat = set;}

public PrintProperties getPrintProperties()
	{return _printProperties;}


public void pageSetup()
{
	PageSetupJDialog dlg = new PageSetupJDialog(this, true);
	dlg.setPrintProperties(_printProperties);

	dlg.setVisible(true);
	if(dlg.isCanceled())
		return;

	// A cancelled page setup keeps the previous print properties.
	_printProperties = dlg.getPrintProperties();
}

public void printMultiple()
{
	openMultiplePrintDlg();
}

private static void openMultiplePrintDlg()
{
	// One print-multiple dialog is shared by all plot dialogs; a second request brings it to the
	// front.
	if(_printMultipleDlg == null)
	{
		_printMultipleDlg = new PrintMultipleJDialog();
	}

	if(_printMultipleDlg.isVisible())
	{
		_printMultipleDlg.toFront();
	}
	else
	{
		_printMultipleDlg.setVisible(true);
	}
}



/**
 * Builds the tabulate frame without showing it
 * @see #tabulate
 */
public HecDataTableFrame tabulate()
{
	return tabulate(false);
}

/**
 * @param showTable - if false, table is returned but not visible
 */
public HecDataTableFrame tabulate(boolean showTable)
{
	Vector tempG2dObjects = _gfxPanel.getPlotObjects();
	System.out.println("Plot objects vector length = "+tempG2dObjects.size());
	Vector g2dObjects = null;
	if(tempG2dObjects != null && tempG2dObjects.size() > 0)
	{
		// Works on a copy so the tabulation list never alters the panel's own vector.
		g2dObjects = (Vector)tempG2dObjects.clone();
	}
	if(g2dObjects == null)
	{
		return null;
	}

	g2dObjects = getTabulateObjects(g2dObjects);
			System.out.println("Plot objects vector length AFTER getTabulateObjects = "+g2dObjects.size());
	if(g2dObjects.size() == 0)
	{
		return null;
	}

	int status = -1;

	HecDataTableFrame table = new HecDataTableFrame(this);

	status = table.setData(g2dObjects);
	System.out.println("Tabulate Status = "+status);
	// Only status 0 disables editing and shows the table. Any other status still returns the
	// table, unshown.
	if(status == 0)
	{
		table.allowEditing(false);
		
			if(showTable)
				table.show();
	}

	return table;
}


/**
 * Returns a vector of the objects to tabulate for the given plot objects.
 * Time series and paired data are converted to the display unit system
 * when it differs from the unit system of the first object.
 * @return objects tailored for tabulation
 */
protected Vector getTabulateObjects(Vector v)
{
	Vector returnVec = new Vector(v.size());
	// Requires a non-empty vector; tabulate checks that first. The first object's type decides
	// which unit conversion applies to the whole list.
	G2dObject firstObj = (G2dObject)v.get(0);
	Class c = firstObj.getClass();
	for(int i = 0; i < v.size(); i++)
	{
		Object obj = getTabulateObject(v.get(i), c);
		// Objects with no tabulation form come back null and are left out, so the result can be
		// shorter than the input.
		if(obj != null)
		{
			returnVec.add(obj);
		}
	}


	if(firstObj instanceof TimeSeriesDataSet || firstObj instanceof SimpleDSSTimeSeries)
	{
					returnVec = convertTimeSeriesContainers(returnVec, firstObj.getUnitSystem(), getUnitDisplaySystem());		
	}
	else if(firstObj instanceof PairedDataSet || firstObj instanceof SimpleDSSPairedData
				|| firstObj instanceof SimpleJTableData)
	{
				returnVec = convertPairedDataContainer(returnVec, firstObj.getUnitSystem(), getUnitDisplaySystem());
	}

	return returnVec;
}

/**
 * Converts PairedDataContainer to new unit system
 * @param pdContainers paired data containers created for display purposes, so
 * 				each "point" to be displayed has it's own PairedDataContainer.
 * @param fromUS unit system that object is currently in
 * @param toUS unit system that object should be converted to
 */
private Vector convertPairedDataContainer(Vector pdContainers, int fromUS, int toUS)
{
	//goto the objects and tell them to convert their units
	if(toUS == 0 || toUS == fromUS)
		return pdContainers;
	

  PairedDataContainer pdc = null;
  PairedDataContainer pdcBase = null;
	stringContainer sc = new stringContainer();
  for(int i = 0; i < pdContainers.size(); i++) 
	{
		pdcBase = (PairedDataContainer)pdContainers.elementAt(i);
		if ( pdcBase != null )
		{
			pdc = new PairedDataContainer();
			// The copy, not the plotted container, is converted and put back into the list. If
			// conversion throws, the set below is skipped and the original entry stays.
			pdcBase.clone(pdc);
			try 
			{
        sc.string = pdc.xunits;
				HecDataConversion.convertUnits(pdc.xOrdinates, pdc.xOrdinates.length, fromUS, toUS, sc);
        pdc.xunits = sc.string;
				for (int j = 0; j < pdc.numberCurves; ++j)
 				{
          // Every curve starts from the original y-unit label. After the loop, yunits holds the
          // label produced by the last curve's conversion.
          sc.string = pdc.yunits;
					HecDataConversion.convertUnits(pdc.yOrdinates[j], pdc.yOrdinates[j].length, fromUS, toUS, sc);
				}
        pdc.yunits = sc.string;
        pdContainers.set(i,pdc);
			}
			catch (Exception ignore)
			{
				//a failed conversion leaves the container unconverted
			}
		}
	}

	return pdContainers;
}

private Vector convertTimeSeriesContainers(Vector tsContainers, int fromUS, int toUS)
{
	//goto the objects and tell them to convert their units
	if(toUS == 0 || toUS == fromUS)
		return tsContainers;
	

  TimeSeriesContainer tsc = null;
	stringContainer sc = new stringContainer();
  for(int i = 0; i < tsContainers.size(); i++) 
	{
		tsc = (TimeSeriesContainer)tsContainers.elementAt(i);
		if ( tsc != null )
		{
			// The cloned container is converted and replaces the entry; a failed conversion keeps
			// the original entry in the list.
			tsc = (TimeSeriesContainer)tsc.clone();
			try 
			{
        sc.string = tsc.units;
				HecDataConversion.convertUnits(tsc.values, tsc.values.length, fromUS, toUS, sc);
				System.out.println(tsc.toString());
        tsc.units = sc.string;
        tsContainers.set(i,tsc);
			}
			catch (Exception ignore)
			{
				//a failed conversion leaves the container unconverted
			}
		}
	}

	return tsContainers;
}

/**
 * <CODE>Edit()</CODE> can be overridden to provide
 * an alternative editor for the data table.  The G2dDialog provides a
 * pop up version of the data table.  
 */
public void Edit()
{
	EditTabFrame tf = new EditTabFrame(this);
}

/**
 * <CODE>Open()</CODE> can be overridden by subclasses to 
 * open data into the dialog.
 */
public void Open()
{
	// put code here to open file
}



/**
 * <CODE>saveAs()</CODE>  will show the user a file dialog to
 * select a place to save the file.
 */
public void saveAs()
{

	RMAFilenameFilter wmfFileFilter = new RMAFilenameFilter("wmf", "Windows Metafile (*.wmf)");
	RMAFilenameFilter psFileFilter = new RMAFilenameFilter("ps", "Postscript (*.ps)");
	RMAFilenameFilter jpegFileFilter = new RMAFilenameFilter(new String[]{"jpg", "jpeg"}, "JPEG (*.jpg, *.jpeg)");
	RMAFilenameFilter pngFileFilter = new RMAFilenameFilter(new String[]{"png"}, "Portable Network Graphics (*.png)");

	JFileChooser chooser = new JFileChooser();
	// With "accept all" turned off, the chosen filter is always one of the four below, so the cast
	// to RMAFilenameFilter holds.
	chooser.setAcceptAllFileFilterUsed(false);
	// The WMF choice is offered only on OS types 0 and 1, the same condition that guards the
	// clipboard item and copyToClipboard.
	if(RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0)
	{
		chooser.addChoosableFileFilter(wmfFileFilter);
  	}
  	chooser.addChoosableFileFilter(psFileFilter);
  	chooser.addChoosableFileFilter(jpegFileFilter);
	chooser.addChoosableFileFilter(pngFileFilter);
	int state = chooser.showSaveDialog(this);
	File file = chooser.getSelectedFile();
	if(state == JFileChooser.CANCEL_OPTION || state == JFileChooser.ERROR_OPTION)
		return;

	if (file == null &&  state == JFileChooser.OPEN_DIALOG) {
		JOptionPane.showMessageDialog(this,"Please select a file!","File Error", JOptionPane.ERROR_MESSAGE);
		return;
	}

	if (file.exists())
	{
		int reply = RMAIO.postYesNoWarning(this, file.getName() + " already exists!\n Do you want to replace it?");
		if (reply == JOptionPane.NO_OPTION) 
			return;
	}


	// The format follows the selected filter, not the typed extension. Each saver appends its own
	// extension when the path lacks one.
	RMAFilenameFilter ff = (RMAFilenameFilter) chooser.getFileFilter();

	if(ff.equals(psFileFilter))
	{
		saveToPostscript(file);
	}
	else if(ff.equals(wmfFileFilter))
	{
		saveToMetafile(file);
	}
	else if(ff.equals(jpegFileFilter))
	{
		saveToJpeg(file);
	}
	else if(ff.equals(pngFileFilter))
	{
		saveToPng(file);
	}
}

/**
 * Saves the graph to this very dialog box like <CODE>SaveToJpg()</CODE>
 * except in PNG format.
 * @param fileName Name of file to save to
 */
public void saveToPng(String fileName)
{
	saveToPng(new File(fileName));
}

/**
 * Saves the graph to this very dialog box like <CODE>SaveToJpg()</CODE>
 * except in PNG format.
 * @param file File to save to
 */
public void saveToPng(File file)
{
	Dimension d = _gfxPanel.getSize();
	// An extra 50 pixels in height gives us 50 dots of white
	// space for the text we draw at the bottom.
	BufferedImage bImage = new BufferedImage(d.width, d.height+TITLE_OFFSET, BufferedImage.TYPE_INT_RGB);
	Graphics g = bImage.createGraphics();

	// Paint it white
	g.setColor(Color.white);
	g.fillRect(0, 0, d.width, d.height+TITLE_OFFSET);

	// Now render the graph
	paintGfx(g);

	try
	{
		String path = file.getPath();
		// The test looks for ".png" anywhere in the path, not only at the end, so a path
		// containing it elsewhere gets no extension added.
		if(path.indexOf(".png") == -1)
		{
			path = path.concat(".png");
		}

		FileOutputStream out = new FileOutputStream(path);

		PngEncoder pngEncoder = new PngEncoder(bImage);
		byte[] data = pngEncoder.pngEncode();
		out.write(data);
		out.close();
	}
	catch(Exception e)
	{
		JOptionPane.showMessageDialog(this,"There was an error writing the PNG file","File Error", JOptionPane.ERROR_MESSAGE);
		System.out.println(e.getMessage());
		e.printStackTrace();
	}
}

/**
 * Saves the graph to this very dialog box like <CODE>SaveToJpg()</CODE>.  This
 * creates a BufferedImage of the graph including the legend and passes this
 * to the JPEGImageEncoder class for encoding.
 * @param fileName Name of file to save to
 */
public void saveToJpeg(String fileName)
{
	saveToJpeg(new File(fileName), Integer.MIN_VALUE);
}

/**
 * Saves the graph to this very dialog box like <CODE>SaveToJpg()</CODE>.  This
 * creates a BufferedImage of the graph including the legend and passes this
 * to the JPEGImageEncoder class for encoding.
 * @param fileName Name of file to save to
 * @param quality (optional) used to set quality of jpeg compression (0 to 100, 100 is best quality)
 */
public void saveToJpeg(String fileName, int quality)
{
	saveToJpeg(new File(fileName), quality);
}

/**
 * Saves the graph to this very dialog box like <CODE>SaveToJpg()</CODE>.  This
 * creates a BufferedImage of the graph including the legend and passes this
 * to the JPEGImageEncoder class for encoding.
 * @param file File to save to
 */
public void saveToJpeg(File file)
{
	saveToJpeg(file, Integer.MIN_VALUE);
}

/**
 * Saves the graph to this very dialog box like <CODE>SaveToJpg()</CODE>.  This
 * creates a BufferedImage of the graph including the legend and passes this
 * to the JPEGImageEncoder class for encoding.
 * @param file File to save to
 * @param quality (optional) used to set quality of jpeg compression (0 to 100, 100 is best quality)
 */
public void saveToJpeg(File file, int quality)
{
	Dimension d = _gfxPanel.getSize();
	// An extra 50 pixels in height gives us 50 dots of white
	// space for the text we draw at the bottom.
	BufferedImage bImage = new BufferedImage(d.width, d.height+TITLE_OFFSET, BufferedImage.TYPE_INT_RGB);
	Graphics g = bImage.createGraphics();

	// Paint it white
	g.setColor(Color.white);
	g.fillRect(0, 0, d.width, d.height+TITLE_OFFSET);

	// Now render the graph
	paintGfx(g);

	try
	{
		String path = file.getPath();
		// As with PNG, either ".jpg" or ".jpeg" anywhere in the path suppresses the added ".jpg".
		if(path.indexOf(".jpg") == -1
			&& path.indexOf(".jpeg") == -1)
		{
			path = path.concat(".jpg");
		}

		FileOutputStream out = new FileOutputStream(path);
		JPEGImageEncoder jpeg = JPEGCodec.createJPEGEncoder(out);
		JPEGEncodeParam jep = jpeg.getDefaultJPEGEncodeParam(bImage);
		// Integer.MIN_VALUE means "use the encoder default quality".
		if(quality != Integer.MIN_VALUE)
		{
			// Percent is mapped to 0..1 and clamped. Examples: 85 gives 0.85, 150 gives 1.0, -5
			// gives 0.
			float fQuality = (float)quality/(float)100;
			if(fQuality > 1.0)
				fQuality = 1;
			else if(fQuality < 0.0)
				fQuality = 0;

			jep.setQuality(fQuality, false);
		}
		jpeg.encode(bImage, jep);
		out.close();
	}
	catch(Exception e)
	{
		JOptionPane.showMessageDialog(this,"There was an error writing the JPEG file","File Error", JOptionPane.ERROR_MESSAGE);
		System.out.println(e.getMessage());
		e.printStackTrace();
	}
}


/** 
 * <CODE>saveToPostscript()</CODE> take a file object and tries to save
 * a postscript file of the dialog to that location.
 * @param fileName Name of file to save to
 */
public void saveToPostscript(String fileName)
{
	saveToPostscript(new File(fileName));
}

/** 
 * <CODE>saveToPostscript()</CODE> take a file object and tries to save
 * a postscript file of the dialog to that location.
 * @param file File to save to
 */
public void saveToPostscript(File file)
{
	if(file == null || file.getPath() == null)
		return;

	String path = file.getPath();
	if(!path.endsWith(".ps"))
		path = path + ".ps";

	DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
	String psMimeType = DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType();

	StreamPrintServiceFactory[] factories =
	StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
		flavor, psMimeType);
	// No stream service can turn a Printable into PostScript here, so nothing is written and no
	// file is created.
	if (factories.length == 0) 
	{
		RMAIO.postError(this, "No Postscript Drivers Found.");
		return;
	}

	try
	{
		FileOutputStream fos = new FileOutputStream(path);
		StreamPrintService sps = factories[0].getPrintService(fos);
		DocPrintJob pj = sps.createPrintJob();
		PrintRequestAttributeSet aset
		    = new HashPrintRequestAttributeSet();
		// Only landscape is requested explicitly; any other layout leaves orientation to the print
		// service default.
		if(_printProperties.getLayout() == PageFormat.LANDSCAPE)
			aset.add(OrientationRequested.LANDSCAPE);
		//the plot panel is printed through the Printable doc flavor
		Doc doc = new SimpleDoc(_gfxPanel, flavor, null);
		// Print and I/O failures are only written to standard error; the user sees no message.
		pj.print(doc, aset);		
		fos.close();
	}
	catch(PrintException pe)
	{
		System.err.println(pe);
	}
	catch(IOException ie)
	{
		System.err.println(ie);
	}
}

/**
 * Comes from the CLIPBOARD_SCALE system property, with 4 as the fallback. It is read once per
 * dialog and used for both metafile files and the clipboard.
 */
private int WMF_SCALE = RMAIO.parseInt(System.getProperty("CLIPBOARD_SCALE"), 4);

private WMF createWMF(int scaleFactor)
{
	WMF wmf = new WMF();
	System.out.println("WMF_SCALE=" + scaleFactor);
	
	Dimension dp = _gfxPanel.getSize();
	Rectangle rp = _gfxPanel.getBounds();
	
	int sclfac = scaleFactor;
	
	// The resolution and bounds are scaled up for the drawing and restored in the finally block.
	// This keeps the on-screen panel unchanged even if painting throws. Example: a 600x450 panel
	// at factor 4 is laid out at 2400x1800, and the metafile canvas is 2400x1850 to include
	// TITLE_OFFSET.
	int oldResolution = _gfxPanel.getDeviceResoultion();
	_gfxPanel.setDeviceResolution(sclfac * oldResolution);
	Dimension d = new Dimension(dp.width*sclfac, dp.height*sclfac);
	_gfxPanel.setBounds(rp.x + 1, rp.y + 1, rp.width*sclfac, rp.height*sclfac);
	
	String title = getTitle();
	
	G2dWMFGraphics2D g = new G2dWMFGraphics2D(_gfxPanel, wmf, d.width, d.height+TITLE_OFFSET, _gfxPanel.getForeground(), _gfxPanel.getBackground());
	AffineTransform af = g.getTransform();
	double afscl = sclfac;
	af.scale(afscl,afscl);
	
	Viewport[] viewports = _gfxPanel.getViewports();
	try 
	{
		_gfxPanel.invalidate();
		try {
			_gfxPanel.validate();
		} catch (Error e) 
		{
			e.printStackTrace();
			System.out.println(e.getMessage());
			// A layout error ends the export early and returns a metafile that may hold no
			// drawing.
			return wmf;
		}
		for (int i = 0; viewports != null && i < viewports.length; i++)
		{
			viewports[i].setDoubleBuffered(true);
		}
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		paintGfx(g);

	}
	finally
	{
		if(g != null)g.dispose();
		_gfxPanel.setDeviceResolution(oldResolution);
		_gfxPanel.setBounds(rp);
		
		for (int i = 0; viewports != null && i < viewports.length; i++)
		{
			viewports[i].setDoubleBuffered(true);
		}
		_gfxPanel.setSize(dp);
		_gfxPanel.invalidate();
		try {
			_gfxPanel.validate();
		} catch (Error e) 
		{
			e.printStackTrace();
			System.out.println(e.getMessage());
			return wmf;
		}
	}
	return wmf;
}

/**
 * Save graph to a WMF file
 * @param fileName full file path to new metafile 
 */
public void saveToMetafile(String fileName)
{
	saveToMetafile(new File(fileName));
}

/**
 * Save WMF file.  Metafile is scaled to present
 * view size.
 * @param file the metafile
 */
public void saveToMetafile(File file)
{
	Dimension d = _gfxPanel.getSize();

	// The panel size is read before createWMF, whose finally block puts the size back. The header
	// below therefore matches the size the drawing was scaled from.
	WMF wmf = createWMF(WMF_SCALE);


	try
	{

		String path = file.getPath();
		if(path.indexOf(".wmf") == -1)
		{
			path = path.concat(".wmf");
		}

		FileOutputStream out = new FileOutputStream(path);
		// The header describes the scaled drawing. Example: a 600x450 panel at scale 4 and 96 dpi
		// gives 2400 by 1850 units at 384 units per inch, which is about 6.25 by 4.8 inches, close
		// to the on-screen size.
		wmf.writePlaceableWMF(out, 0, 0, d.width*WMF_SCALE, d.height*WMF_SCALE+TITLE_OFFSET, Toolkit.getDefaultToolkit().getScreenResolution()*WMF_SCALE);
		out.close();
	}
	catch(java.io.IOException e)
	{
  		System.out.println(e.getMessage());
	}
}

/**
 * Copy plot view to system clipboard.
 */
public void copyToClipboard() {
	// Matches the OS check in makeMenus, so the menu item can reach this only on supported
	// systems. Direct callers on other systems get the exception.
	if( !(RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0) )
		throw new RuntimeException("Cannot copy metafile to clipboard on any OS other than WINDOWS!!");
	WMF wmf = createWMF(WMF_SCALE);
	Dimension d = _gfxPanel.getSize();
	wmf.writePlaceableWMFToClipboard(0, 0, d.width*WMF_SCALE, d.height*WMF_SCALE+TITLE_OFFSET, Toolkit.getDefaultToolkit().getScreenResolution()*WMF_SCALE);
}

/**
 * Paint the graph with the specified graphics context.
 * @param g graphics context
 */
private void paintGfx(Graphics g)
{
	Dimension d = _gfxPanel.getSize();
	Rectangle rp = _gfxPanel.getBounds();
	_gfxPanel.paintGfx(g);
}



/**
 * <CODE>setXAxisColor()</CODE>  allows you to set the X-Axis Color for the dialog.
 * @param  x that represents a color. 	 
 */

public void setXAxisColor(Color x) 
{
	_xAxisColor = x;	
}


/**
 * <CODE>setYAxisColor()</CODE>  allows you to set the Y-Axis Color for the dialog.  
 */

public void setYAxisColor(Color y) 
{
	_yAxisColor = y;	
}


/**
 * <CODE>getXAxisColor()</CODE>  returns the x axis color for the dialog.
 * @return x an object that represents a color. 
 */

public Color getXAxisColor() {
	return _xAxisColor;	
}



/**
 * <CODE>getYAxisColor()</CODE>  returns the y axis color for the dialog.
 * @return y an object that represents a color.
 */

public Color getYAxisColor() {
	return _yAxisColor;	
}



/**
 *  <CODE>setPanel()</CODE>  sets the <CODE>G2dPanel</CODE> to a new panel object.
 * @param panel panel represents the panel object that is passed to G2dDialog
 * to be Used to set up the menues.
 */

public void setPanel(G2dPanel panel) {
	_panel = panel;
}

/**
 * Returns the G2dPanel used by this dialog.
 */

public G2dPanel getPlotpanel() {
	return _gfxPanel;
}

/**
 *  <CODE>setPlotpanel()</CODE>  sets the <CODE>G2dPanel</CODE> to a new panel object.
 * @param panel panel represents the panel object that is passed to G2dDialog
 * to be Used to set up the menues.
 */

public void setPlotpanel(G2dPanel panel) {
	// Null is ignored. Only the reference is replaced; the panel is not added to the content pane
	// here.
	if(panel == null)
		return;
	
	_gfxPanel = panel;
}

public void setFrame(Frame owner) {
	_owner = owner;
}


public Frame getFrame() {
	return _owner;
}

/** 
 * <CODE>getLegend()</CODE>
 * returns the legend panel of the plot
 * @return LegendPanel The value returned is a legend panel
 * @see hec.gfx2d.LegendPanel
 */ 

public LegendPanel getLegend()	{
	return( _gfxPanel.getLegendPanel());
	}

/**
 * Sets the legend background color.
 * @param colorString Color (as parsed by RmaColor.parseColorString)
 */	
public void setLegendBackground(String colorString)
{
	Color c = RmaColor.parseColorString(colorString);
	this.setLegendBackground(c);
}

/**
 * Sets the legend background color.
 * @param c Color object
 */	
public void setLegendBackground(Color c)
{
	LegendPanel legend = getLegend();
	legend.setBackground(c);
}


public void setLegendLocation(String location)
{
	// Names are matched without regard to case. The codes passed on are 0, 1, 6, 7 and 5 for
	// bottom, right, viewport top left, viewport top right and separate window.
	int position = 0;

	if ("bottom".equalsIgnoreCase(location)) {
		position = 0;
	} else if ("right".equalsIgnoreCase(location)) {
		position = 1;
	} else if ("viewport top left".equalsIgnoreCase(location)) {
		position = 6;
	} else if ("viewport top right".equalsIgnoreCase(location)) {
		position = 7;
	} else if ("separate window".equalsIgnoreCase(location)) {
                position = 5;
	} else {
		JOptionPane.showMessageDialog(
				this,
				"Invalid legend location : \""+location+"\".\n"+
				"Valid locations are "+
				"\"Right\","+
				"\"Bottom\","+
				"\"Viewport Top Left\","+
				"\"Viewport Top Right\", and"+
				"\"Separate Window\".",
				"Legend Location Error",
				JOptionPane.ERROR_MESSAGE
			);
		// An unknown name leaves the legend where it is.
		return;
	}

	_gfxPanel.moveLegendToPosition(position);
}

public G2dLabel getLegendLabel(DataContainer dc)
{
	LegendPanel legend = getLegend();
	if ( legend == null) return null;

	// Create a data set object so we can use the name
	// to search through the list of labels.

	G2dData dataSet = null;
	// A temporary data set is built only to get the name the legend uses for the container. Other
	// container types give null.
	if ( dc instanceof TimeSeriesContainer) {
		dataSet =  new TimeSeriesDataSet( (TimeSeriesContainer) dc);
	} else if ( dc instanceof PairedDataContainer) {
		dataSet =  new PairedDataSet( (PairedDataContainer) dc);
	}
	if ( dataSet == null ) return null;

	return( legend.getLegendLabel(dataSet.getName()));
}

public void setLegendLabelText(DataContainer dc, String text)
{
		// A missing label, or any other exception, is ignored.
		try {
				(getLegendLabel(dc)).setText(text);
		} catch ( Exception e) {
			// do nothing
		}
}

public void setLegendLabelTextFontSize	( DataContainer	dc, int	size) {
	
		try {
				(getLegendLabel(dc)).setFontSize(size);
		} catch ( Exception e) {
			// do nothing
		}
	}


public void setTabulate(boolean enable)	{
		_jmi_Tab.setEnabled( enable );
	
	}



public String toString()	{return( getTitle() );}

public void setTimeWindow (String timewindow)
{
	_timewindow = timewindow;
}



/**
 * Adds a semi-transparent time window object to plot view.
 * @param window time window to add
 * @param offset starting time of run
 */
public void plotTimeWindow(RunTimeWindow window, int offset, String windowName)
{
  // A null window is rejected before anything is added to the plot.
  if(window == null)
		throw new IllegalArgumentException("NULL Time window in G2dDialog.plotTimeWindow()");
  TimeWindowPlotData data = new TimeWindowPlotData(window, offset);
	data.name = windowName;
  _gfxPanel.addPlotObject(data);
}

//=================================================================================
/**
 * Brings up a plot properties dialog for tweaking individual curves 
 */
public  void plotProperties() 
{
	try
	{
		// The cursor is restored in finally even if building the dialog fails. The modal dialog is
		// shown only after that.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		_plotPropsDlg = new PlotPropertiesDialog(this, true);
		_plotPropsDlg.setTitle(getTitle() + " Properties");
		_plotPropsDlg.setG2dPanel(_gfxPanel);
		_plotPropsDlg.pack();
	}
	finally
	{
		setCursor(Cursor.getDefaultCursor());
	}
	_plotPropsDlg.setVisible(true);
}

//=================================================================================
/**
 * Brings up the defualt plot properties dialog box
 */
public  void defaultPlotProperties() 
{
	DefaultPlotPropertiesDialog dppd;
	try
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		dppd = new DefaultPlotPropertiesDialog(this, true);
	}
	finally
	{
		setCursor(Cursor.getDefaultCursor());
	}
	dppd.setVisible(true);
}



//=================================================================================
/**
 * Brings up a default plot properties dialog for specific data types
 */
public void configurePlotTypes()
{
	// One data-type editor is shared by all dialogs.
	if(_dataTypeEditor == null)
	{
		_dataTypeEditor = new DataTypeEditor();
	}

	// A showing editor is brought to the front with its current contents; the form is refilled
	// only when it is not showing.
	if(_dataTypeEditor.isVisible())
	{
		_dataTypeEditor.toFront();
	}
	else {
		_dataTypeEditor.fillForm();
		
	}
	_dataTypeEditor.setVisible(true);
}

/**
 * Dialog for configuring the plot layout
 */
public void configurePlotLayout()
{
	LayoutPlotDialog dialog = new LayoutPlotDialog(this, true);
	dialog.setVisible(true);
}

	public void configurePlotLayout(PlotLayout plotLayout)
	{
            if( plotLayout == null ) return;
            if( this._gfxPanel == null ) {
                    this._gfxPanel = new G2dPanel();
                    getContentPane().add(_gfxPanel, BorderLayout.CENTER);
            }
            _gfxPanel.buildComponents(plotLayout);

            //mark that the components have been built from the layout
            _noInitialize = true;
        }


	public void addDataSet(G2dObject object) {
                if (object == null) return;
                if (_dssVec == null) _dssVec = new Vector();
                // Collected objects are plotted only when initPlot or showPlot runs.
                _dssVec.add(object);
        }

        public void addDisplayObject(DataContainer dc)
        {
              addData(dc);
        }

        public void addData(DataContainer dc)
        {
                G2dObject g2dObj = null;
                if( dc instanceof TimeSeriesContainer )
                {
                        TimeSeriesDataSet ts =
                                  new TimeSeriesDataSet( (TimeSeriesContainer) dc );
                        // Same millisecond-to-hour conversion as in initialize; fractional-hour
                        // offsets truncate toward zero.
                        if ( ((TimeSeriesContainer) dc).timeZoneID != null)
                                ts.setGmtOffset (( ( (TimeSeriesContainer) dc).timeZoneRawOffset ) / (1000 * 60 * 60));
                        g2dObj = ts;
                } else if ( dc instanceof PairedDataContainer ) {
                        PairedDataSet pd = new PairedDataSet( (PairedDataContainer)dc );
                        g2dObj = pd;
                }
                // Containers that are neither time series nor paired data are ignored.
                if (g2dObj == null) return;
                if ( _dssVec == null)
                        _dssVec = new Vector();
                _dssVec.add(g2dObj);
        }

	/**
	 * Preferred method because we may be using multiple plot viewports
	 * @param viewportIndex viewport index in panel
	 * @return Viewport
	 */
	public Viewport getViewport(int viewportIndex)
	{
		// An out-of-range index is only logged; the get below then throws
		// ArrayIndexOutOfBoundsException.
		if(viewportIndex < 0 || viewportIndex >= _gfxPanel._viewportVector.size())
			System.out.println("getViewport: invalid viewport number " + viewportIndex);
			
		return (Viewport)_gfxPanel._viewportVector.get(viewportIndex);
	}

	public Vector getViewports()
	{
		return _gfxPanel.getViewportVector();		
	}

	public void initPlot() {
                if (_dssVec != null)
                        initialize(_dssVec, null, null);
        }

        public void showPlot()
        {
                // Each call rebuilds the plot panel from all data sets collected so far,
                // unless the components were built from a plot layout.
                if (_dssVec != null && !_noInitialize)
                        initialize(_dssVec, null, null);
                this.setVisible(true);
        }

        public G2dTitle getPlotTitle()
	{
		return _gfxPanel._title;
	}

        public void setPlotTitleVisible(boolean visible)
        {
                if(visible)
                        getPlotTitle().setDrawTitleOn();
                else
                        getPlotTitle().setDrawTitleOff();
        }

        public boolean isPlotTitleVisible()
        {
                return getPlotTitle().isTitleDrawn();
        }

        public void setPlotTitleText(String text)
        {
                getPlotTitle().setText(text);
        }

        public String getPlotTitleText()
        {
                return getPlotTitle().getText();
        }

	/**
	 * Sets background to color specified using values as parsed
	 * by <CODE>RmaColor.parseColorString</CODE>
	 * @param colorString Color
	 */
	public void setBackground(String colorString)
	{
		Color c = RmaColor.parseColorString(colorString);
		this.setBackground(c);
	}

	/**
	 * This method retrieves the G2dLine object within a plot dialog window that 
	 * is built from the data set with the path of the given HecMath.
	 * It returns a reference to that G2dLine, or null if one cannont be found
	 * @param dataSet data set
	 * @return The G2dLine of the data set contained in this plot
	 */
	public G2dLine getCurve(HecMath dataSet)
	{
		 if (dataSet == null)
		 	return null;

		 String path  = dataSet.getPath();
		 return getCurve(path);
	}

	public G2dLine getCurve(DataContainer dataContainer)
	{
		if (dataContainer == null)
		 	return null;

		String path  = dataContainer.fullName;
		return getCurve(path);
	}

	/**
	* This method retrieves the G2dLine object within a plot dialog window that 
	* is built from a PairedDataSet or a TimeSeriesDataSet.
	 * It returns a reference to that G2dLine, or null if one cannont be found
	 * Returns the first G2dLine that has the specified DSS path
	 * @param dssPath DSS path name
	 * @return The G2dLine of the data set contained in this plot
	 */
	public G2dLine getCurve(String dssPath)
	{
		if(dssPath == null)
		{
			System.out.println("getCurve: no DSS path!");
			return null;
		}

		Vector viewPorts = _gfxPanel._viewportVector;
		// Viewports and curves are searched in order, and the first matching curve is returned.
		for(int i=0; i<viewPorts.size(); i++)
		{
			Viewport v = (Viewport)viewPorts.get(i);
			Vector glyphVector = v.getGlyphVector();
			for(int j=0; j<glyphVector.size(); j++)
			{
				G2dGlyph glyph = (G2dGlyph)glyphVector.get(j);
				G2dObject obj = glyph.getG2dObject();

				if(obj instanceof SimpleDSSData)
				{
					SimpleDSSData dssObj = (SimpleDSSData)obj;

					if(dssObj.getDSSIdentifer().getDSSPath().equals(dssPath))
					{
						return glyph.getLine();
					}
				}
				else if(obj instanceof TimeSeriesDataSet)
				{
					TimeSeriesDataSet tsds = (TimeSeriesDataSet)obj;
					if(dssPath.equals(tsds._timeSeries.fullName))
					{
						return glyph.getLine();
					}
				}
				else if(obj instanceof PairedDataSet)
				{
					PairedDataSet pds = (PairedDataSet)obj;
					if(dssPath.equals(pds._pairedData.fullName))
					{
						return glyph.getLine();
					}
				}
			}
		}
		System.out.println("getCurve: failed to find curve for " + dssPath);
		return null;
	}

		/**
	 * Only reccommended for plots with one viewport
	 * Returns viewport associated with curve
	 * @param  dataSetPath DSS path
	 * @return vieport that contains curve
	 */
	public Viewport getViewport(String dataSetPath)
	{
		if(dataSetPath == null)
		{
			System.out.println("getViewport: no dataSetPath!");
			return null;
		}
		Vector viewPorts = _gfxPanel._viewportVector;
		// Returns the first viewport holding a curve with this path, which is why the
		// multi-viewport getViewport(int) is preferred.
		for(int i=0; i<viewPorts.size(); i++)
		{
			Viewport v = (Viewport)viewPorts.get(i);
			Vector glyphVector = v.getGlyphVector();
			for(int j=0; j<glyphVector.size(); j++)
			{
				G2dGlyph glyph = (G2dGlyph)glyphVector.get(j);
				G2dObject obj = glyph.getG2dObject();

				if(obj instanceof SimpleDSSData)
				{
					SimpleDSSData dssObj = (SimpleDSSData)obj;

					if(dssObj.getDSSIdentifer().getDSSPath().equals(dataSetPath))
					{
						return v;
					}
				}
				else if(obj instanceof TimeSeriesDataSet)
				{
					TimeSeriesDataSet tsds = (TimeSeriesDataSet)obj;

					if(dataSetPath.equals(tsds._timeSeries.fullName))
					{
						return v;
					}
				}
				else if(obj instanceof PairedDataSet)
				{
					PairedDataSet pds = (PairedDataSet)obj;
					if(dataSetPath.equals(pds._pairedData.fullName))
					{
						return v;
					}
				}
			}
		}

		System.out.println("getViewport: failed to find Viewport for curve " + dataSetPath);
		return null;
	}

        public Viewport getViewport(DataContainer dc)
        {
          return getViewport(dc.fullName);
        }

	/**
	 * Returns viewport associated with passed in HecMath dataSet
	 * Not reccommended for use with multiple viewport plots
	 * @param dataSet a HecMath - i.e. table from DSS
	 * @return viewport
	 */
	public Viewport getViewport(HecMath dataSet)
	{
		if(dataSet == null)
			return null;

		return getViewport(dataSet.getPath());
	}

	/**
	 * Maximize the frame
	 */
	public void maximize()
	{
		this.setExtendedState(MAXIMIZED_BOTH);
	}

	public void minimize()
	{
		// Minimizing is the same as iconifying.
		this.iconify();
	}

	/**
	 * Iconify the frame
	 */
	public void iconify()
	{
		this.setExtendedState(ICONIFIED);
	}

	/**
	 * Restore the frame from a maximized or
	 * iconified state.
	 */
	public void restore()
	{
		this.setExtendedState(NORMAL);
	}



public Object getTabulateObject(Object obj, Class firstObjClass)
{
	// A TabulateObjectProvider is asked first, even if it is also one of the concrete types below.
	if(obj instanceof TabulateObjectProvider)
	{
		return  ((TabulateObjectProvider)obj).getTabulateObject();
	}
	else if(obj instanceof TimeSeriesDataSet)
	{
		return ((TimeSeriesDataSet)obj)._timeSeries;

	}
	else if(obj instanceof PairedDataSet)
	{
		return ((PairedDataSet)obj)._pairedData;
	}
	else if(obj instanceof SimpleDSSTimeSeries)
	{
		return ((SimpleDSSTimeSeries)obj).getTimeSeriesContainer();
	}
	else if(obj instanceof SimpleDSSPairedData)
	{
		return ((SimpleDSSPairedData)obj).getPairedDataContainer();
	}
	else if(obj instanceof SimpleJTableData)
	{
		return ((SimpleJTableData)obj).getPairedDataContainer();
	}
	else
	{
		// Unrecognized types yield null, which getTabulateObjects drops.
		System.out.println("tablulate: Unrecognized data set " + obj.getClass());
		return null;
	}
	
}

}
