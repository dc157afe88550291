/*
 * Builds and runs a dialog that gathers the inputs for a grid import: a list of input files, the
 * output settings held by the inherited output panel and, for some import types, extra date
 * panels. A caller must call setImportType before showing the dialog, because that call sets the
 * label, title and add-button text and creates or hides the optional panels. The Add button runs
 * browseAction, which resolves the chosen paths, skips duplicates and, for type 3, replaces the
 * list and guesses the A part from the file's cell size. OK hides the dialog only once isValidData
 * passes and Cancel always hides it, so the caller then checks isCanceled and reads the result
 * through getData.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.ImportOperationData;
import hec.heclib.grid.GridImportTypes;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.io.RmiFileDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMACalendarField;
import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.awt.RMAMiltaryTimeField;
import rma.awt.RmaJRadioButton;
import rma.util.RMAIO;

public class GridImportJDialog
    extends GridSetDialog
    implements GridImportTypes
{
	/**
	 * Set to false by OK and to true by Cancel; callers read it through isCanceled once the dialog
	 * is hidden.
	 */
	private boolean _canceled = false;
	/**
	 * Stays -1 until setImportType runs; browseAction compares it with 3 to choose single
	 * selection and to replace the list rather than append to it.
	 */
	private int _importType = -1;
	/**
	 * Last directory browsed to; while it is null the first browse starts in the workspace path,
	 * and each later browse starts where the previous one ended.
	 */
	private String _directory = null;

    /**
     * Lays out a grid: row 0 holds the type label, and rows 1 to 3 of column 0 hold the file list.
     * Column 1 holds Add and Remove in rows 1 and 2, and row 3 is left for the XMRG panel. Row 5
     * is reserved for the start/end time panel, row 6 for the output panel and row 7 for
     * OK/Cancel, so panels created later fit into gaps left here.
     */
    public GridImportJDialog(Frame parent, boolean modal)
    {
        super(parent, modal);

        GridBagConstraints gbc;

        getContentPane().setLayout(new GridBagLayout());
        setSize(400,400);
        setLocation();

        importType = new JLabel();
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        gbc.weightx = 1;
        getContentPane().add(importType,gbc);

        // The fixed 256x128 preferred viewport lets the scroll pane size itself the same way
        // whether the list is empty or long.
        filesList = new RMAJList(new RMAListModel(true))
        {
          Dimension d = new Dimension(256,128);

          public Dimension getPreferredScrollableViewportSize()
          {
            return(d);
          }
        };
        filesList.setBounds(0,0,256,128);
        // Single selection matches the Remove action, which deletes only the index returned by
        // getSelectedIndex.
        filesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=1;
        gbc.gridheight=3;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = insets;
        gbc.weightx = 4;
        gbc.weighty = 4;
        JScrollPane sp = new JScrollPane(filesList);
        JButton fileListHeader = new JButton("File List");
        sp.setColumnHeaderView(fileListHeader);
        getContentPane().add(sp,gbc);

        addButton = new JButton("Add File(s)");
        addButton.setMnemonic('a');
        gbc = new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        gbc.weightx = 1;
        getContentPane().add(addButton,gbc);

        removeButton = new JButton("Remove File");
        removeButton.setMnemonic('r');
        removeButton.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        gbc.weightx = 1;
        getContentPane().add(removeButton,gbc);

        outputPanel = new OutputPanel(this);
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=6;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.gridwidth = 2;
        getContentPane().add(outputPanel,gbc);

        //
        // add the ok/cancel buttons
        //
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        // Reuses the output panel's constraints object; GridBagLayout copies constraints when a
        // component is added, so reassigning them here does not move the output panel.
        gbc.gridx=0;
        gbc.gridy=7;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = insets;
        gbc.weightx = 1;
        gbc.weighty = 1;
        getContentPane().add(buttonPanel,gbc);

        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        gbc.weightx = 1;
        buttonPanel.add(okButton,gbc);

        gbc = new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets= insets;
        gbc.weightx = 0;
        gbc.weighty = 1;
        buttonPanel.add(cancelButton,gbc);


        //
        // wire up the listeners
        //
        addButton.addActionListener(
        		new ActionListener()
        		{
					public void actionPerformed(ActionEvent e)
					{
						browseAction();
					}
        		}
        	);

        removeButton.addActionListener(
        		new ActionListener()
        		{
					public void actionPerformed(ActionEvent e)
					{
						// An index of -1 means nothing is selected, so the click does nothing;
						// after a removal the button is disabled because no row is left selected.
						int idx = filesList.getSelectedIndex();
						if(idx > -1)
						{
							((RMAListModel)filesList.getModel()).removeElementAt(idx);
							removeButton.setEnabled(false);
						}
					}
        		}
        	);

        filesList.addListSelectionListener(
        		new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						// Intermediate events from a selection still being dragged are skipped,
						// and Remove is enabled only while a row is actually selected.
						if(e.getValueIsAdjusting())
							return;
						Object fileInfo = filesList.getSelectedValue();
						if(fileInfo != null)
						{
							removeButton.setEnabled(true);
						}
						else
							removeButton.setEnabled(false);
					}
				}
			);
        okButton.addActionListener(
        		new ActionListener()
        		{
					public void actionPerformed(ActionEvent e)
					{
						// A failed check leaves the dialog open after isValidData has shown its
						// message, so the user can correct the input and press OK again.
						_canceled = false;
						if(isValidData())
							setVisible(false);
					}
        		});

        cancelButton.addActionListener(
        		new ActionListener()
        		{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						_canceled = true;
						setVisible(false);
					}
        		});
    }

    /**
     * Called lazily from setImportType for type 2; it adds the panel at row 3, column 1, under the
     * Remove button. The button group makes the two choices exclusive, and neither starts out
     * selected, so isValidData forces the user to pick one.
     */
    private void createXMRGPanel()
    {
        Insets zeroInsets = new Insets(0,0,0,0);
        GridBagConstraints gbc;
        xmrgDatePanel = new JPanel(new GridBagLayout());
        xmrgDatePanel.setBorder(new TitledBorder("XMRG Date Location"));
        gbc = new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=3;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = insets;
        gbc.weightx = 1;
        getContentPane().add(xmrgDatePanel,gbc);

        dateInHeader = new RmaJRadioButton("Date In Header");
        dateInHeader.setMnemonic('h');
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = zeroInsets;
        gbc.weightx = 1;
        xmrgDatePanel.add(dateInHeader,gbc);

        dateInFileName = new RmaJRadioButton("Date In FileName");
        dateInFileName.setMnemonic('f');
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = zeroInsets;
        gbc.weightx = 1;
        gbc.weighty = 1;
        xmrgDatePanel.add(dateInFileName,gbc);

        ButtonGroup bg = new ButtonGroup();
        bg.add(dateInHeader);
        bg.add(dateInFileName);
    }

    /**
     * Called lazily from setImportType for type 3; it adds a 3-column grid at row 5 with date and
     * time headers, a Begin row and an End row. Only the start fields are marked as not allowed to
     * be empty, which leaves the end date and time optional.
     */
    private void createAbsTimePanel()
    {
        GridBagConstraints gbc;
        absTimePanel = new JPanel(new GridBagLayout());
        absTimePanel.setBorder(new TitledBorder("Start/End Dates (UTC)"));
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=5;
        gbc.weightx= 1;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        getContentPane().add(absTimePanel,gbc);

        JLabel label = new JLabel("Date");
        gbc = new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=0;
        gbc.weightx = 1;
        gbc.gridwidth=1;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        absTimePanel.add(label,gbc);

        label = new JLabel("Time");
        gbc = new GridBagConstraints();
        gbc.gridx=2;
        gbc.gridy=0;
        gbc.weightx = 1;
        gbc.gridwidth=1;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        absTimePanel.add(label,gbc);

        label = new JLabel("Begin");
        label.setDisplayedMnemonic('b');
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=1;
        gbc.weightx = 1;
        gbc.gridwidth=1;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        absTimePanel.add(label,gbc);

        startDate = new RMACalendarField("DDMMMYYYY","");
        startDate.setEmptyOk(false);
        label.setLabelFor(startDate);
        gbc = new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=1;
        gbc.weightx = 1;
        gbc.ipadx = 65;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        absTimePanel.add(startDate,gbc);

        startTime= new RMAMiltaryTimeField();
        startTime.setEmptyOk(false);

        gbc = new GridBagConstraints();
        gbc.gridx=2;
        gbc.gridy=1;
        gbc.weightx = 1;
        gbc.ipadx = 45;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        absTimePanel.add(startTime,gbc);

        label = new JLabel("End");
        label.setDisplayedMnemonic('e');
        gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=2;
        gbc.weightx = 1;
        gbc.gridwidth=1;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        absTimePanel.add(label,gbc);

        endDate = new RMACalendarField("DDMMMYYYY","");
        label.setLabelFor(endDate);
        gbc = new GridBagConstraints();
        gbc.gridx=1;
        gbc.gridy=2;
        gbc.weightx = 1;
        gbc.ipadx = 65;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        absTimePanel.add(endDate,gbc);

        endTime= new RMAMiltaryTimeField();
        gbc = new GridBagConstraints();
        gbc.gridx=2;
        gbc.gridy=2;
        gbc.weightx = 1;
        gbc.ipadx = 45;
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        absTimePanel.add(endTime,gbc);
    }

    /**
     * The instance initializer runs before the constructor body, so this shared inset is already
     * set when the constructor first uses it.
     */
    Insets insets = new Insets(5,5,0,0);
    JLabel importType;
    RMAJList filesList;
    JButton addButton;
    JButton removeButton;
    RmaJRadioButton dateInHeader;
    RmaJRadioButton dateInFileName;
    JPanel xmrgDatePanel;
    JPanel absTimePanel;
    RMACalendarField startDate;
    RMAMiltaryTimeField startTime;
    RMACalendarField endDate;
    RMAMiltaryTimeField endTime;

    /**
     * Checks run in a fixed order and stop at the first failure: output panel, then at least one
     * file, then a date location if the XMRG panel is shown, then the start date/time if the time
     * panel is shown. The end date/time is checked only when either end field has more than one
     * character, so two empty end fields pass.
     */
    @Override
    public boolean isValidData()
    {
        if(outputPanel.isValidData() == false)
            return false;
            
        if(((RMAListModel)filesList.getModel()).size() < 1)
        {
            JOptionPane.showMessageDialog(this,"Please select an input file");
            return false;
        }


        if(xmrgDatePanel != null && xmrgDatePanel.isVisible())
        {
            if(dateInHeader.isSelected() == false && dateInFileName.isSelected() == false)
            {
                JOptionPane.showMessageDialog(this,"Please select a Date Location");
                return false;
            }
        }

        if(absTimePanel != null && absTimePanel.isVisible())
        {
            if(startDate.isValid(false) == false || startTime.isValid(false) == false)
            {
                JOptionPane.showMessageDialog(this,"Invalid start date/time");
                return false;
            }
            // A length above 1 treats an empty field, or one holding a single character, as left
            // blank.
            if(endDate.getText().length() > 1 || endTime.getText().length() > 1)
                if(endDate.isValid(false) == false || endTime.isValid(false) == false)
                {
                    JOptionPane.showMessageDialog(this,"Invalid end date/time.\nEnd date/time can be left empty.");
                    return false;
                }
        }

        return true;
    }


    /**
     * Fills the inherited settings first, then copies the file names in list order. The XMRG flag
     * and the absolute times are written only for panels that exist and are visible. The end time
     * stays a default HecTime unless both end fields contain text.
     */
    public GridSetOperationData getData()
    {
        ImportOperationData  data = new ImportOperationData();
        super.getData(data);
        RMAListModel model = (RMAListModel)filesList.getModel();
        int size = model.size();
        for(int i= 0 ;i < size; ++i)
            data.inputFiles.addElement(model.getElementAt(i));

        if(xmrgDatePanel != null && xmrgDatePanel.isVisible())
            data.dateInHeader = dateInHeader.isSelected();
        if(absTimePanel != null && absTimePanel.isVisible())
        {
            data.absStartTime = new HecTime(startDate.getText(),startTime.getText());
            data.absEndTime = new HecTime();
            if(endDate.getText().length() > 1 && endTime.getText().length() > 1)
                data.absEndTime.set(endDate.getText(),endTime.getText());
        }

        return(data);
    }

    /**
     * Each case sets the label, title and add-button text and configures the output panel, then
     * shows only the optional panel that type needs. Panels are created on first use and
     * afterwards only hidden or shown, so switching types keeps what was typed into them. Any type
     * other than 0 to 3 throws IllegalArgumentException.
     */
    public void setImportType(int type)
    {
        _importType = type;
        switch(_importType)
        {
          case 0:
            importType.setText("NetCDF Import");
            setTitle("Import NetCDF Files");
            addButton.setText("Add File(s)");
            outputPanel.setupForNetCdfImport();
            if(xmrgDatePanel != null)
                xmrgDatePanel.setVisible(false);
            if(absTimePanel != null)
                absTimePanel.setVisible(false);
            break;

          case 1:
            importType.setText("HDP Import");
            setTitle("Import HDP Files");
            addButton.setText("Add File(s)");
            outputPanel.setupForHDPImport();
            if(xmrgDatePanel != null)
                xmrgDatePanel.setVisible(false);
            if(absTimePanel != null)
                absTimePanel.setVisible(false);
            break;

          case 2:
            importType.setText("XMRG Import");
            setTitle("Import XMRG Files");
            addButton.setText("Add File(s)");
            outputPanel.setupForXMRGImport();
            if(xmrgDatePanel == null)
                createXMRGPanel();
            xmrgDatePanel.setVisible(true);
            if(absTimePanel != null)
                absTimePanel.setVisible(false);
            break;

          case 3:
            importType.setText("ArcInfo ASCII Import");
            setTitle("Import ArcInfo ASCII Files");
            addButton.setText("Add File");
            if(xmrgDatePanel != null)
                xmrgDatePanel.setVisible(false);
            // A newly created panel is already visible, so only a panel that already exists needs
            // setVisible(true).
            if(absTimePanel == null)
                createAbsTimePanel();
            else
                absTimePanel.setVisible(true);
            outputPanel.setupForASCIIImport();
            break;

          default:
            throw new IllegalArgumentException("Invalid Import Type " + type);
        }
    }
    
    /**
     * Opens the remote file chooser with a "*.*" filter, starting in the last directory used or
     * else the workspace path; it allows multiple selection for every type except 3.
     */
    private void browseAction()
    {
    	Vector v = new Vector();
    	v.addElement("*.*");
    	if(_directory == null)
    		_directory = ClientApp.app().Workspace().getWorkspacePath();
        RmiFileDialog chooser = new RmiFileDialog(ClientApp.app().frame(),true, 
        		_directory,v);
        
        chooser.setOpenTitle();
        if(_importType != 3)
        	chooser.setMultipleSelectionAllowed(true);
        chooser.setVisible(true);
        if(chooser.isCanceled())
        {
          return;
        }
        
        // A null or empty selection leaves the list unchanged.
        Identifier[] ids = chooser.getIdentifierList();
        if(ids != null && ids.length >= 1)
        {
	        // ASCII import takes a single file, so drop any previously selected one
        	if(_importType == 3)
        		((RMAListModel)filesList.getModel()).removeAllElements();
	
        	// Relative paths are resolved against the workspace path plus "/", so "data/a.asc"
        	// becomes "<workspace>/data/a.asc" before the duplicate check.
        	String wkspPath = ClientApp.app().Workspace().getWorkspacePath() + "/";
        	for(int i = 0; i < ids.length; ++i)
        	{
        		String fileName = ids[i].getPath();

        		// get the directory name so we can start there next time
        		if(i == 0)
        			_directory = RMAIO.getDirectoryFromPath(fileName);

        		if(fileName != null)
        		{
        			if(RMAIO.isFullPath(fileName) == false)
        				fileName = wkspPath + fileName;
        			// be sure we dont already have this filename in our list
        			if(((RMAListModel)filesList.getModel()).contains(fileName))
        				JOptionPane.showMessageDialog(this,
		                "File " + fileName + " already in list.");
        			else
        			{
        				((RMAListModel)filesList.getModel()).addElement(fileName);
        				// For type 3 every file that is added triggers the cell-size lookup that
        				// sets the A part on the output panel.
        				if(_importType == 3)
        					setAPartForASCIIImport(fileName);
        			}
        		}
        	}
        }
    	
    }
    
    // Try to guess the "A part" (which is actually grid type) based on cell size.
    public void setAPartForASCIIImport(String fileName) {
    	// Maps the rounded cell size to a fixed A-part string, and any size without a match falls
    	// back to "HRAP" with a console message.
    	String apart = "none";
    			
		// get cell size from file
		double cellSize = readCellSizeFromASCIIGridFile(fileName);
		// Adding 0.01 before truncating absorbs small float error: 999.995 becomes 1000 and gives
		// "SHG1K", but 999.9 becomes 999 and falls to HRAP. The not-found value -1.0 becomes 0,
		// which also falls to HRAP.
		int iCellSize = (int)(cellSize + 0.01);
		switch (iCellSize) {
		case 10:
        	apart = "SHG10";
        	break;
		case 20:
        	apart = "SHG20";
        	break;
		case 50:
        	apart = "SHG50";
        	break;
		case 100:
        	apart = "SHG100";
        	break;
		case 200:
        	apart = "SHG200";
        	break;
		case 500:
        	apart = "SHG500";
        	break;
		case 1000:
        	apart = "SHG1K";
        	break;
		case 2000:
        	// A size of 2000 maps to the plain "SHG" string, not to an "SHG2K" form.
        	apart = "SHG";
        	break;
		case 5000:
        	apart = "SHG5K";
        	break;
		case 10000:
        	apart = "SHG10K";
        	break;
    	default:
    		// couldn't find a match; fall back to HRAP and put out a message
    		apart = "HRAP";
    		System.out.println("Assuming HRAP because cellSize not one of standard SHG sizes. CellSize: "+iCellSize +", file= " +fileName);
    	}
    	// The guess only pre-fills the output panel's A part.
    	outputPanel.setAPart(apart);
    }
    
    // Look in first 15 lines of *.asc file for cellSize
    public double readCellSizeFromASCIIGridFile(String filename) {
		// Returns -1.0 when no CELLSIZE line is found, for example when the file can't be opened.
		// The scan stops at end of file, after 15 lines, or at the first line whose trimmed,
		// upper-cased text starts with CELLSIZE. The value is set to 0.0 before parsing, so the
		// loop ends even when the number can't be parsed, and 0.0 is returned in that case.
		BufferedReader bufferedReader = null;
		double cellSize = -1.0;
		
		try {
			bufferedReader = new BufferedReader(new FileReader(filename));
			int numlines = 0;
			String line = null;
			while (((line=bufferedReader.readLine()) != null) &&
					(cellSize < 0) && (numlines < 15)) {
				numlines++;
				if (line.trim().toUpperCase().startsWith("CELLSIZE")) {
					// Splitting on single spaces yields empty fields between repeated spaces, so
					// "cellsize   30.0" gives the fields ["cellsize", "", "", "30.0"] and the last
					// one parses to 30.0. A line separated only by tabs yields one field and
					// leaves 0.0.
					String fields[] = line.trim().split(" ");
					cellSize = 0.0;
					if (fields.length > 1) {
						try {
							// take the last field, since the value may follow several spaces
							cellSize = Double.parseDouble(fields[fields.length - 1]);
						} catch (NumberFormatException exc) {}
					}
				}
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if(bufferedReader != null)
					bufferedReader.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// The 1.01 threshold catches both failure values, -1.0 and 0.0, as well as any real size
		// below about 1; the value is still returned, so the caller falls through to the HRAP
		// default.
		if (cellSize < 1.01)
    		JOptionPane.showMessageDialog(this,
   				"Unable to locate cell size in file - import may fail.");
    	return cellSize;
    }
    
    /**
     * Meaningful only after the dialog has been hidden by OK or Cancel.
     */
    public boolean isCanceled()
    {
      return(_canceled);
    }
}
