/*
 * Compares the records of two data managers and lets the user tabulate the ones that differ. The
 * static compareFiles gathers every pathname from both managers, splits them into those only in
 * the first, only in the second and common, then compares each common record's raw shorts. It
 * reports counts, can show a sorted text listing, and opens a CompareFiles dialog over the common
 * time-series paths that differ. In that dialog the user ticks rows; the OK handler reads each
 * ticked pathname from both managers and passes the pair to HecDataTableFrame.compareDataSets. The
 * comparison options are kept in fields that displayOptions sets between runs.
 */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.util.TextDialog;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CompareFiles extends SelectRecords {

    /**
     * Manager for the first file; the record type of each selected pathname is taken from it
     * alone.
     */
    protected CombinedDataManager _dataManager = null;

    /**
     * Manager for the second file, read with the same pathname as the first.
     */
    protected CombinedDataManager _secondDataManager;

    protected boolean ignoreMissing = false;

    protected boolean coincidentTimes = false;

    /**
     * Passed unchanged to compareDataSets; it stays 0 until a confirmed options dialog sets it.
     */
    protected int compareType = 0;

    protected HecDouble compareValue = new HecDouble();

    /**
     * changeButtons runs before populateTable, so it relies on cmdPanel and selectButtons already
     * existing after the superclass constructor.
     */
    public CompareFiles(JFrame parent, Vector pathnames, CombinedDataManager dataManager, CombinedDataManager secondDataManager) {
        super(parent);

        _dataManager = dataManager;
        _secondDataManager = secondDataManager;

        setTitle("Compare Records");
        changeButtons();

        populateTable(pathnames);

        //defaults
        compareValue.set(0.);
    }

    /**
     * Relabels OK as the compare action, drops Apply, and puts an Options button into the
     * select-buttons row laid out as a single-row grid of three cells.
     */
    protected void changeButtons() {
        JButton okButton = cmdPanel.getButton("OK");
        okButton.setText("Compare Records");

        JButton b = cmdPanel.getButton("Apply");
        cmdPanel.remove(b);

        JButton options = new JButton("Options");
        options.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                displayOptions();
            }
        });

        selectButtons.setLayout(new GridLayout(1,3));
        selectButtons.add(options);
    }

    /**
     * The four option fields change only when the dialog is confirmed, so each run starts from the
     * last confirmed settings.
     */
    protected void displayOptions() {
        // The value is reset before the dialog opens. After a cancel the earlier value is
        // restored, like the other options.
        HecDouble previousValue = compareValue;
        compareValue = new HecDouble();
        compareValue.set(0.);
        
        CompareOptionsDialog cod = new CompareOptionsDialog(this);
        cod.setVisible(true);
        if (cod.isCanceled()) {
            compareValue = previousValue;
            return;
        }
        
        // Reached only on confirm; the value the dialog returns replaces the zeroed one set above.
        ignoreMissing = cod.getIgnoreMissing();
        coincidentTimes = cod.getCoincidentTimes();
        compareType = cod.getCompareType();
        compareValue = cod.getValue();
    }

    /**
     * Use the data in the list of pathnames that is selected 
     * to create tables. 
     */
    void jButtonOk_actionPerformed(ActionEvent event) {
        // Column 0 holds the selection flag and is compared through its string form, so only a
        // cell whose text is "true" counts as ticked.
        for (int i = 0; i < _dataNamesTable.getRowCount(); i++) {
            String select = _dataNamesTable.getCell(i, 0).toString();
            if (select.equals("true")) {
                Vector data = new Vector();
                String path = (String) _dataNamesTable.getValueAt(i, 1);
                // Built with the first file's name; the record type decides which container both
                // reads fill.
                DataReference dr = new DataReference(path, _dataManager.DSSFileName());
                int type = _dataManager.recordType(dr.pathname());
                //get the data
                if (type >= 100 && type < 200) { //time series data types
                    TimeSeriesContainer tsc1 = new TimeSeriesContainer();
                    _dataManager.readData(dr, tsc1);

                    // A fresh reference with the second file's name is needed so the second
                    // manager reads its own copy of the same pathname.
                    dr = new DataReference(path, _secondDataManager.DSSFileName());
                    TimeSeriesContainer tsc2 = new TimeSeriesContainer();
                    _secondDataManager.readData(dr, tsc2);

                    data.add(tsc1);
                    data.add(tsc2);
                    // Missing values are removed from both series before the coincident-time step,
                    // so that step works on the trimmed series.
                    if (ignoreMissing) {
                        for (int j = 0; j < data.size(); j++) {
                            Object obj = data.get(j);
                            if (obj instanceof TimeSeriesContainer) {
                                ((TimeSeriesContainer) obj).removeAllMissing();
                            }
                        }
                    }
                    if (coincidentTimes) {
                        // If the two series share no time, the handler returns at once and any
                        // later ticked rows are not tabulated.
                        int count = HecTimeSeries.getCoincidentTimes(data);
                        if (count < 1) {
                            String message = "No coincident times shared among data sets";
                            System.out.println(message);
                            if (ListSelection.isInteractive()) {
                                JOptionPane.showMessageDialog(this, message);
                            }
                            return;
                        }
                    }
                } else if (type < 200 || type >= 300) {
                    // Returns from the whole handler, so rows after an unsupported record are also
                    // skipped.
                    JOptionPane.showMessageDialog(_parent, "Cannot tabulate this data type");
                    return;
                } else {
                    PairedDataContainer pdc1 = new PairedDataContainer();
                    _dataManager.readData(dr, pdc1);

                    dr = new DataReference(path, _secondDataManager.DSSFileName());
                    PairedDataContainer pdc2 = new PairedDataContainer();
                    _secondDataManager.readData(dr, pdc2);
                
                    data.add(pdc1);
                    data.add(pdc2);
                }

                //create the frame
                HecDataTableFrame table = new HecDataTableFrame(_parent);
                table.compareDataSets(data, compareType, -1, compareValue, ignoreMissing);
                // Cascades the windows by row: row 0 opens at 10,10 and row 5 at 60,60; from row
                // 49 on every window sits at 500,500.
                int loc = 10*i + 10;
                if (loc > 500) {
                    loc = 500;
                }
                table.setLocation(loc, loc);
                table.setTitle(_dataManager.DSSFileName() + " verses " + _secondDataManager.DSSFileName());
                table.setVisible(true);
            }
        }
    }

    void jButtonCancel_actionPerformed(ActionEvent event) {
        dispose();
    }

    /**
     * Runs the whole file comparison: collect pathnames, compare shared records, report counts,
     * then show listings and the time-series dialog on request.
     */
    public static void compareFiles(ListSelection listSelection, CombinedDataManager firstDataManager,
            CombinedDataManager secondDataManager) {
        listSelection.setCursorWait("Compare Files: Searching pathnames");
        StringBuffer mess = new StringBuffer();

        //all pathnames
        Vector pathsOld = new Vector();
        Vector pathsNew = new Vector();
        Vector pathsBoth = new Vector();

        firstDataManager.searchDSSPaths("", pathsOld);
        secondDataManager.searchDSSPaths("", pathsNew);

        listSelection.setCursorWait("Compare Files: Comparing pathnames");
        // Walks backward so that remove(i) only shifts elements already visited; after the loop
        // pathsOld and pathsNew hold just the unmatched paths.
        for (int i = pathsOld.size() - 1; i > -1; i--) {
            Object path = pathsOld.elementAt(i);

            // Removing a match from pathsNew also keeps a duplicated path in the first file from
            // pairing with the same entry twice.
            int idx = pathsNew.indexOf(path);
            if (idx > -1) {
                pathsBoth.add(path);
                pathsOld.remove(i);
                pathsNew.remove(idx);
            }
        }

        // With nothing in common there is nothing to compare, so only the two file names are
        // reported.
        if (pathsBoth.size() == 0) {
            listSelection.setCursorDefault();

            mess.append("Files completely different (no records in common).\n");
            mess.append(firstDataManager.DSSFileName());
            mess.append("  compared to  ");
            mess.append(secondDataManager.DSSFileName());
            JOptionPane.showMessageDialog(listSelection, mess.toString(), ListSelection._programName, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        listSelection.updateStatusField("Compare Files: Comparing data");
        Vector pathsDiffer = new Vector();
        Vector pathsSame = new Vector();

        Vector timeSeriesDiffer = new Vector();
        int size = pathsBoth.size();
        for (int i = 0; i < size; i++) {
            // Progress text is posted every 100 records and only when there are more than 1000,
            // e.g. 2500 records give updates at 0, 100, ... 2400.
            if (size > 1000 && i % 100 == 0) {
                listSelection.updateStatusField("Compare Files: Comparing data; record " + Integer.toString(i) + " of "
                        + Integer.toString(size));
            }
            String path = (String) pathsBoth.elementAt(i);

            // Records are compared as raw short arrays; differing lengths count as different
            // without an element check.
            short[] first = firstDataManager.readRawShorts(path);
            short[] second = secondDataManager.readRawShorts(path);

            //compare data
            // just do a simple comparison of all the values
            boolean differ = false;
            if (first.length == second.length) {
                for (int j = 0; j < first.length; j++) {
                    if (first[j] != second[j]) {
                        differ = true;
                        break;
                    }
                }
            } else {
                differ = true;
            }

            if (differ) {
                pathsDiffer.add(path);
                // Only time-series records (type 100 to 199, by the first file) are collected for
                // the later tabulating dialog.
                int type = firstDataManager.recordType(path);
                if (type >= 100 && type < 200) { //time series data types
                    timeSeriesDiffer.add(path);
                }
            } else {
                pathsSame.add(path);
            }
        }

        // The files are called identical only when every path matches and no common record
        // differs.
        if (pathsDiffer.size() == 0 && pathsOld.size() == 0 && pathsNew.size() == 0) {
            listSelection.setCursorDefault();
            JOptionPane.showMessageDialog(listSelection, "Files Identical", ListSelection._programName, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        listSelection.setCursorDefault();
        if (pathsOld.size() > 0) {
            mess.append("There are ");
            mess.append(Integer.toString(pathsOld.size()));
            mess.append(" records in ");
            mess.append(firstDataManager.DSSFileName());
            mess.append(" that are not in ");
            mess.append(secondDataManager.DSSFileName());
            mess.append(".\n");
        }
        if (pathsNew.size() > 0) {
            mess.append("There are ");
            mess.append(Integer.toString(pathsNew.size()));
            mess.append(" records in ");
            mess.append(secondDataManager.DSSFileName());
            mess.append(" that are not in ");
            mess.append(firstDataManager.DSSFileName());
            mess.append(".\n");
        }
        // The same and differing counts appear only when at least one common record differs.
        if (pathsDiffer.size() > 0) {
            mess.append("There are ");
            mess.append(Integer.toString(pathsSame.size()));
            mess.append(" records in common contain the same data.\n");
            mess.append("There are ");
            mess.append(Integer.toString(pathsDiffer.size()));
            mess.append(" records in common that have different data.");
        }
        String[] opts = { "Show Differences", "Cancel" };
        int opt = JOptionPane.showOptionDialog(listSelection, mess.toString(), ListSelection._programName, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opts, opts[0]);

        // Index 1 is the Cancel button; any other result continues to the detailed listing.
        if (opt == 1) {
            return;
        }

        mess = new StringBuffer();
        if (pathsOld.size() > 0) {
            Object[] pOld = pathsOld.toArray();
            // Each list is sorted as strings so the listing reads in pathname order.
            Arrays.sort(pOld);

            mess.append("Records in ");
            mess.append(firstDataManager.DSSFileName());
            mess.append(" that are not in ");
            mess.append(secondDataManager.DSSFileName());
            mess.append(":\n");
            for (int i = 0; i < pOld.length; i++) {
                mess.append((String) pOld[i]);
                mess.append("\n");
            }
        }
        if (pathsNew.size() > 0) {
            Object[] pNew = pathsNew.toArray();
            Arrays.sort(pNew);

            mess.append("\n\nRecords in ");
            mess.append(secondDataManager.DSSFileName());
            mess.append(" that are not in ");
            mess.append(firstDataManager.DSSFileName());
            mess.append(":\n");
            for (int i = 0; i < pNew.length; i++) {
                mess.append((String) pNew[i]);
                mess.append("\n");
            }
        }
        if (pathsDiffer.size() > 0) {
            Object[] pDiffer = pathsDiffer.toArray();
            Arrays.sort(pDiffer);

            mess.append("\n\nRecords in common that have different data between the two files:\n");
            for (int i = 0; i < pDiffer.length; i++) {
                mess.append((String) pDiffer[i]);
                mess.append("\n");
            }
        }

        //display message
        TextContainer tc = new TextContainer();
        // The text dialog shows the three sorted lists, each under its own heading.
        tc.text = mess.toString();
        tc.fullName = "Differences between " + firstDataManager.DSSFileName() + " and " + secondDataManager.DSSFileName();

        TextDialog textDialog = new TextDialog(listSelection);
        try {
            textDialog.initialize(tc, false);
            textDialog.setLocation(20, 20);
            textDialog.setSize(700, 500);
            textDialog.setVisible(true);
            // Adding the dialog to the object list and the window-closing listener lets the main
            // window track it and react when it closes.
            listSelection.getObjectList().addElement(textDialog);
            textDialog.addWindowListener(listSelection.getWindowClosingListener());
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        // Only differing time-series records are offered for tabulation; they are sorted before
        // being given to the new dialog as its row list.
        if (timeSeriesDiffer.size() > 0) {
            Object[] tsDiffer = timeSeriesDiffer.toArray();
            Arrays.sort(tsDiffer);

            Vector tsDifferV = new Vector(Arrays.asList(tsDiffer));
            CompareFiles compareFiles = new CompareFiles(listSelection, tsDifferV, firstDataManager, secondDataManager);
            compareFiles.setVisible(true);
        }
    }
}
