/*
 * Lets the user build an arithmetic expression over gridded data, writing grid sets as [name] and
 * single grids as {name}, and collects a time window and output settings through the inherited
 * panels. Two nested modal pickers open workspace managers into _gridSets and _singleGrids, list
 * only the entries compatible with grids already named in the text, and insert the chosen name at
 * the caret. getGrids maps bracketed names back to those loaded managers, and
 * validateSelectedGrids compares them by grid type, time step and extent. OK runs isValidData,
 * which checks the panels and then parses the text for operator, operand and parenthesis errors,
 * and getData packages the raw text. Hiding the dialog unloads every manager the pickers opened,
 * so name lookups work only while the dialog is showing.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.gridUtil.model.ExpressionOperationData;
import hec.gridUtil.model.GridContainerManager;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.SingleGridManager;
import hec.heclib.dss.DSSPathname;
import hec.io.Identifier;
import hec.model.Manager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.util.RpnFunction;

/**
 * Places the okButton, cancelButton, timeWindowPanel and outputPanel inherited from GridSetDialog,
 * and wires their behavior around the expression text.
 */
public class ExpressionBuilderJDialog extends GridSetDialog {

    /**
     * Set to true by Cancel and to false by a successful OK. Callers read it through isCanceled
     * after the modal dialog returns.
     */
    boolean _canceled = false;

    /**
     * Holds the operator and parenthesis characters, the same six that the operator buttons
     * insert.
     */
    public String DELIMITERS = "+-*/()";
    private JTextArea expressionText;
    private  RmaJTextField outputMapText;
    private Vector _filteredGridSets = new Vector();
    /**
     * Holds the grid set managers opened by SelectGridSetDialog.setMaps. getGrids resolves [name]
     * tokens against them, and setVisible(false) unloads the managers and empties the list.
     */
    private ArrayList _gridSets = new ArrayList();
    /**
     * Holds the single-grid managers opened by SelectSingleGridDialog.setMaps. getGrids resolves
     * {name} tokens against them, and setVisible(false) releases them.
     */
    private ArrayList _singleGrids = new ArrayList();
    /**
     * These are the values of lastType in the expression parser, where -1 means nothing has been
     * read yet.
     */
    private static final int OPERATOR = 0, OPERAND = 1;

    /**
     * Creates a dialog.
     */
    public ExpressionBuilderJDialog(Frame owner, boolean modal) {
        // The grid rows run as follows: label 0, expression text 1, operator buttons 2, insert
        // buttons 3, time window 5, output panel 6 and OK/Cancel 7. The inherited components are
        // created by the superclass constructor, which runs before this line.
        super(owner, modal);
        setSize(430, 550);
        setTitle("Gridded Data Expression Builder");
        setLocation();

        // controls
        getContentPane().setLayout(new GridBagLayout());

        // title label
	    JLabel label = new JLabel("Expression");
	    label.setDisplayedMnemonic('e');
        GridBagConstraints gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.weightx = 1.0;
	    getContentPane().add(label, gbc);

        // expressionText
        expressionText = new JTextArea();
	    expressionText.setRows(5);
	    label.setLabelFor(expressionText);
        expressionText.setWrapStyleWord(true);
        gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    gbc.gridwidth = 3;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.BOTH;
	    gbc.weightx = 1.0;
	    // No other row sets weighty, so the expression area takes all the extra height when the
	    // dialog is enlarged.
	    gbc.weighty = 10.0;
        JScrollPane sp = new JScrollPane(expressionText);
	    getContentPane().add(sp, gbc);

        // OPERATOR panel
        JPanel buttonsPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 2;
	    gbc.gridwidth = 3;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    gbc.anchor = GridBagConstraints.NORTH;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 1.0;
	    getContentPane().add(buttonsPanel, gbc);

        // This one bold font is shared by the six operator buttons so that the symbols stand out.
        Font f = new Font("Dialog", Font.BOLD, 14);

        // add/sub/mul/div
        JButton addButton = new JButton("+");
	    addButton.setFont(f);
        gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.NONE;
	    buttonsPanel.add(addButton, gbc);
        JButton subButton = new JButton("-");
	    subButton.setFont(f);
        gbc = new GridBagConstraints();
	    gbc.gridx = 1;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.NONE;
	    buttonsPanel.add(subButton, gbc);
        JButton multiButton = new JButton("*");
	    multiButton.setFont(f);
        gbc = new GridBagConstraints();
	    gbc.gridx = 2;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.NONE;
	    buttonsPanel.add(multiButton, gbc);
        JButton divButton = new JButton("/");
	    divButton.setFont(f);
        gbc = new GridBagConstraints();
	    gbc.gridx = 3;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.NONE;
	    buttonsPanel.add(divButton, gbc);

        // lp/rp
        JButton lpButton = new JButton("(");
	    lpButton.setFont(f);
        gbc = new GridBagConstraints();
	    gbc.gridx = 4;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.NONE;
	    buttonsPanel.add(lpButton, gbc);
        JButton rpButton = new JButton(")");
	    rpButton.setFont(f);
        gbc = new GridBagConstraints();
	    gbc.gridx = 5;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.NONE;
	    buttonsPanel.add(rpButton, gbc);
  
        // second buttonspanel
        buttonsPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 3;
	    gbc.gridwidth = 3;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    gbc.anchor = GridBagConstraints.NORTH;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 1.0;
	    getContentPane().add(buttonsPanel, gbc);

        // grids
        JButton addMapButton = new JButton("Insert GridSet into Expr.");
	    addMapButton.setMnemonic('i');
        gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    gbc.anchor = GridBagConstraints.NORTH;
	    gbc.fill = GridBagConstraints.NONE;
	    buttonsPanel.add(addMapButton, gbc);
        JButton addSingleMapButton = new JButton("Insert Single Grid into Expr.");
	    addSingleMapButton.setMnemonic('S');
        gbc = new GridBagConstraints();
	    gbc.gridx = 1;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 0);
	    gbc.anchor = GridBagConstraints.NORTH;
	    gbc.fill = GridBagConstraints.NONE;
	    buttonsPanel.add(addSingleMapButton, gbc);

        // datetime
        gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 5;
	    gbc.gridwidth = 3;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 1.0;
	    getContentPane().add(timeWindowPanel, gbc);

        // set output initially off
        outputPanel.setupForExpression("", "");

        // outputPanel
        gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 6;
	    gbc.gridwidth = 3;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 1.0;
	    getContentPane().add(outputPanel, gbc);
        
        // OK/Cancel panel
	    JPanel okCancelPanel = new JPanel(new GridBagLayout());
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 7;
	    gbc.gridwidth = 3;
	    gbc.insets = new Insets(0, 0, 0, 0);
	    gbc.anchor = GridBagConstraints.SOUTH;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.weightx = 1.0;
	    getContentPane().add(okCancelPanel, gbc);
	    gbc = new GridBagConstraints();
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    gbc.anchor = GridBagConstraints.EAST;
	    gbc.fill = GridBagConstraints.NONE;
	    // A tiny weight gives all the spare width to OK's cell. With EAST anchoring, OK and Cancel
	    // then sit together at the right edge.
	    gbc.weightx = 0.0001;
	    okCancelPanel.add(okButton, gbc);
	    gbc = new GridBagConstraints();
	    gbc.gridx = 1;
	    gbc.gridy = 0;
	    gbc.insets = new Insets(5, 5, 0, 5);
	    gbc.anchor = GridBagConstraints.EAST;
	    gbc.fill = GridBagConstraints.NONE;
	    okCancelPanel.add(cancelButton, gbc);

        // listeners
        /**
         * ok Button
         */
	    okButton.addActionListener(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                // When the data is invalid the dialog stays open, so the user can correct the
                // input and press OK again.
                if (isValidData()) {
                    _canceled = false;
                    setVisible(false);
                }
            }
        });

        /**
         * cancel Button
         */
	    cancelButton.addActionListener(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel skips validation. Hiding still goes through setVisible, which unloads the
                // managers the pickers opened.
                _canceled = true;
                setVisible(false);
            }
        });

        /**
         * + - * / ( )
         */
	    ActionListener al = new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                Object obj = e.getSource();
                if (obj instanceof JButton) {
                    JButton button = (JButton) obj;
                    // Each button's label is the text it stands for, so one shared listener
                    // inserts +, -, *, /, ( or ) at the caret without brackets.
                    insertText(button.getText(), false);
                }
            }
        };

        // add map
	    addMapButton.addActionListener(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                addMapName();
            }
        });

        // add single map
	    addSingleMapButton.addActionListener(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                addSingleMapName();
            }
        });

        // expressionText changed
        // in case they delete all maps & single grids
        expressionText.getDocument().addDocumentListener(new DocumentListener() {
	        @Override
            public void changedUpdate(DocumentEvent e) {
            }

	        @Override
            public void insertUpdate(DocumentEvent e) {
            }

	        @Override
            public void removeUpdate(DocumentEvent e) {
                // Once no [name] remains, the grids still named in the text (only {name} single
                // grids) are compared again. An empty list passes without any message.
                if (expressionText.getText().indexOf('[') < 0) {
                    validateSelectedGrids();
                }
            }
        });

	    addButton.addActionListener(al);
	    subButton.addActionListener(al);
	    multiButton.addActionListener(al);
	    divButton.addActionListener(al);
	    lpButton.addActionListener(al);
	    rpButton.addActionListener(al);

	    setFirstFocusComponent(expressionText);

	    // Keypad operator keys, the parenthesis keys and slash are bound on key release for the
	    // whole dialog. Each one routes to keyPressed, which acts only when the event's source is
	    // a JButton.
	    getRootPane().registerKeyboardAction(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                keyPressed(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	    getRootPane().registerKeyboardAction(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                keyPressed(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	    getRootPane().registerKeyboardAction(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                keyPressed(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_MULTIPLY, 0, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	    getRootPane().registerKeyboardAction(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                keyPressed(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT_PARENTHESIS, 0,
            true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	    getRootPane().registerKeyboardAction(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                keyPressed(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT_PARENTHESIS, 0,
            true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	    getRootPane().registerKeyboardAction(new ActionListener() {
	        @Override
            public void actionPerformed(ActionEvent e) {
                keyPressed(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, 0, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * This is meaningful only after the modal dialog has been hidden by OK or Cancel.
     */
    public boolean isCanceled() {
        return _canceled;
    }

    private void addSingleMapName() {

        // The wait cursor covers building the picker and opening and loading the single-grid
        // managers inside setMaps. finally restores the cursor even if loading throws; the
        // exception then propagates before the picker is shown.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        SelectSingleGridDialog dialog;
        try {
            dialog = new SelectSingleGridDialog();
            dialog.setMaps(getSingleMaps());
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }

        // The picker is modal, so this call blocks until OK or Cancel hides it.
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }

        // This is null when no row was selected.
        SingleGridManager mgr = dialog.getSelectedSingleGrid();

        // Only the first grid placed in an expression that has no [ or { yet seeds the output
        // panel's names.
        boolean setOutputPanel = false;
        if ((expressionText.getText().indexOf('[') < 0) &&
                (expressionText.getText().indexOf('{') < 0)) {
            setOutputPanel = true;
        }

        // The time window is updated from the chosen grid, and the output names too when it is the
        // first grid, before its {name} is inserted.
        setMapInfo(mgr, setOutputPanel);
        if ((mgr != null) && (mgr.getName().length() > 0)) {
            insertSingleText(mgr.getName());
        }
    }

    private void addMapName() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        SelectGridSetDialog dialog;
        try {
            dialog = new SelectGridSetDialog();
            dialog.setMaps(getMaps());
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
        dialog.setVisible(true);

        if (dialog.isCanceled()) {
            return;
        }

        GridDataManager mgr = dialog.getSelectedGridSet();

        boolean setOutputPanel = false;
        if ((expressionText.getText().indexOf('[') < 0) &&
                (expressionText.getText().indexOf('{') < 0)) {
            setOutputPanel = true;
        }

        // This must run before insertText. setMapInfo returns early when "[name]" is already in
        // the text, so inserting first would always skip the time window update.
        setMapInfo(mgr, setOutputPanel);
        if ((mgr != null) && (mgr.getName().length() > 0)) {
            insertText(mgr.getName(), true);
        }
        if (setOutputPanel) {
            validateSelectedGrids();
        }
    }

    /**
     * Loads the chosen manager's dates into the time window. When asked, it seeds the output panel
     * from the first two parts that DSSPathname.parseDssPath returns. The early return checks only
     * the square-bracket form of the name, so a {name} already in the text does not stop the
     * update.
     */
    private void setMapInfo(GridContainerManager newManager,
            boolean setOutputPanel) {
        // dont change date times if the new map name is already in the
        // expression
        if (expressionText.getText().indexOf("[" + newManager.getName() + "]") >
                -1) {
            return;
        }

        // Replaces the available date-time window with the one from this manager.
        timeWindowPanel.set(newManager);

        if (setOutputPanel) {
            String path = newManager.getPathName();
            if (path != null) {
                Vector v = DSSPathname.parseDssPath(path);
                if ((v != null && v.size() > 1)) {
                }

                // Parts 0 and 1 of the parsed pathname become the output panel's initial values.
                outputPanel.setupForExpression(v.get(0).toString(), v.get(1)
                        .toString());
            }
        }
    }

    private void insertText(String text, boolean addBrackets) {
        // A negative caret is clamped to 0, so the insert lands at the start of the text.
        int pos = expressionText.getCaretPosition();
        if (pos < 0) {
            pos = 0;
        }
        if (addBrackets) {
            expressionText.insert("[" + text + "]", pos);
        } else {
            expressionText.insert(text, pos);
        }
        // Focus returns to the text area so that typing continues after a button click.
        expressionText.requestFocus();
    }

    private void insertSingleText(String text) {
        int pos = expressionText.getCaretPosition();
        if (pos < 0) {
            pos = 0;
        }
        // Curly braces mark a single grid, which getGrids matches against _singleGrids rather than
        // _gridSets.
        expressionText.insert("{" + text + "}", pos);
        expressionText.requestFocus();
    }

    @Override
    public void clearForm() {
        expressionText.setText("");
        outputPanel.clear();
        timeWindowPanel.clearAvailDateTimes();
    }
    
    @Override
    public GridSetOperationData getData() {
        ExpressionOperationData eod = new ExpressionOperationData();
        super.getData(eod);
        eod.expressionList = getExpression();
        return eod;
    }

    public String getExpression() {
        return expressionText.getText();
    }

    /**
     * Returns a manager for each [name] and then each {name} in the text, in text order. A name
     * with no loaded manager of that kind is dropped, and a name written twice yields the same
     * manager twice. An empty text gives an empty list.
     */
    public ArrayList getGrids() {
        ArrayList names = new ArrayList();
        ArrayList grids = new ArrayList();
        if (expressionText.getText().length() < 1) {
            return grids;
        }

        String  text = expressionText.getText();

        int openBracket;
        int closeBracket = 0;
        // Each pass finds the next [ ... ] pair, records its contents and cuts the text after the
        // ]. For example, "[a]+[b]" yields "a" and leaves "+[b]", then yields "b" and leaves "". A
        // missing [ or a [ with no later ] ends the scan.
        while (text.length() > 0) {
            System.out.println("text is '" + text + "'");
            openBracket = text.indexOf('[', closeBracket);
            if (openBracket < 0) {
                break;
            }

            closeBracket = text.indexOf(']', openBracket);
            if (closeBracket < 0) {
                break;
            }

            String gridName = text.substring(openBracket + 1, closeBracket);
            System.out.println("gridname is " + gridName);
            names.add(gridName);
            text = text.substring(closeBracket + 1);
            // The text was shortened, so the next search starts again from its beginning.
            closeBracket = 0;
        }

        String gridName;
        GridDataManager gridSet;

        // The first loaded grid set whose name matches is used; the break stops at it.
        for (int j = 0; j < names.size(); ++j) {
            gridName = (String) names.get(j);
            for (int i = 0; i < _gridSets.size(); ++i) {
                gridSet = (GridDataManager) _gridSets.get(i);
                if (gridName.equals(gridSet.getName())) {
                    grids.add(gridSet);
                    break;
                }
            }
        }

        //  now do single grids
        text = expressionText.getText();

        closeBracket = 0;
        names.clear();
        while (text.length() > 0) {
            // This is the same scan as above, run over { ... } pairs for single grids.
            openBracket = text.indexOf('{', closeBracket);
            if (openBracket < 0) {
                break;
            }

            closeBracket = text.indexOf('}', openBracket);
            if (closeBracket < 0) {
                break;
            }

            gridName = text.substring(openBracket + 1, closeBracket);
            System.out.println("single gridname is " + gridName);
            text = text.substring(closeBracket + 1);

            names.add(gridName);
            closeBracket = 0;
        }
        SingleGridManager singleGrid;
        for (int j = 0; j < names.size(); ++j) {
            gridName = (String) names.get(j);
            for (int i = 0; i < _singleGrids.size(); ++i) {
                singleGrid = (SingleGridManager) _singleGrids.get(i);
                if (gridName.equals(singleGrid.getName())) {
                    grids.add(singleGrid);
                    break;
                }
            }
        }
        return grids;
    }

    @Override
    public boolean isValidData() {
        if (!timeWindowPanel.isValidData()) {
            return false;
        }

        if (!outputPanel.isValidData()) {
            return false;
        }

        if (!isValidExpression()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first part parsed from the pathname. It returns "" for a null path or when
     * parsing gives nothing, and an empty type equals only another empty type.
     */
    public String getGridTypeFromPath(String pathName) {
        if (pathName == null) {
            return "";
        }

        Vector paths = DSSPathname.parseDssPath(pathName);
        if ((paths != null) && (paths.size() > 0)) {
            return paths.get(0).toString();
        }
        return "";
    }

    private boolean validateSelectedGrids() {
        return validateSelectedGrids(getGrids());
    }

    /**
     * Compares every grid with the first, checking grid type, then time step, then the extent's
     * string form. The first difference shows a warning that names both grids and returns false.
     * Empty and one-element lists return true. For example, with grids a, b and c where only c's
     * time step differs from a's, b passes and c raises the timestep warning.
     */
    private boolean validateSelectedGrids(ArrayList gridsInExpression) {

        if (gridsInExpression.size() < 1) {
            return true;
        }

        // test for equality of grid type, times, and extents
        GridContainerManager firstGrid = (GridContainerManager)
            gridsInExpression.get(0);
        String firstGridType = getGridTypeFromPath(firstGrid.getPathName());
        String firstInterval = firstGrid.getTimeStep();
        String firstBounds = firstGrid.getExtent().toString();

        GridContainerManager grid;
        String gridType;
        String interval;
        String bounds;

        for (int i = 1; i < gridsInExpression.size(); ++i) {
            grid = (GridContainerManager) gridsInExpression.get(i);
            gridType = getGridTypeFromPath(grid.getPathName());
            interval = grid.getTimeStep();
            bounds = grid.getExtent().toString();

            if (!firstGridType.equals(gridType)) {
                JOptionPane.showMessageDialog(this,
                        "<html>Grid<b> " + firstGrid.getName() +
                        "</b>'s Grid Type (" + firstGridType +
                        ") doesn't match the Grid Type (" + gridType +
                        ") for Grid<b> " + grid.getName() +
                        "</b></html>", "Incompatible Grids",
                    JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if (!firstInterval.equals(interval)) {
                JOptionPane.showMessageDialog(this,
                        "<html>Grid <b>" + firstGrid.getName() + "</b>'s timestep (" +
                        firstInterval + ") doesn't match Grid <b>" +
                        grid.getName() + "</b>'s timestep (" +
                        interval + ")</html> ", "Incompatible Grids",
                    JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if (!firstBounds.equals(bounds)) {
                JOptionPane.showMessageDialog(this,
                        "<html>Grid <b>" + firstGrid.getName() + "</b>'s bounds (" +
                        firstBounds + ") don't match <br> Grid <b>" +
                        grid.getName() + "</b>'s bounds (" +
                        bounds + ")</html>", "Incompatible Grids",
                    JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns only the available grid rows that are compatible with the
     * grids already in the expression
     */
    private Vector validateAvailableGrids(Vector rows) {
        ArrayList gridsInExpression = this.getGrids();

        Vector compatibleGrids = new Vector(rows.size());

        // If the expression already holds incompatible grids, the warning is shown and an empty
        // vector is returned, so the picker offers nothing.
        if (!validateSelectedGrids(gridsInExpression)) {
            return compatibleGrids;
        }

        // With no grids in the expression, every row is offered unfiltered.
        if (gridsInExpression.size() == 0) {
            compatibleGrids.addAll(rows);
            return compatibleGrids;
        }

        // validate selected grids has already determined that the user
        // has selected all compatible grids so just compare the first
        // compatible grid with the available grid set rows to find compatible
        // ones....
        GridContainerManager firstGrid = (GridContainerManager) gridsInExpression.get(0);
        String firstGridType = getGridTypeFromPath(firstGrid.getPathName());
        String firstInterval = firstGrid.getTimeStep();
        String firstBounds = firstGrid.getExtent().toString();

        // Column 0 holds the manager itself, so matching starts at column 1. The first grid stands
        // for all of them because validateSelectedGrids has just found them alike.
        for (int i = 0; i < rows.size(); ++i) {
            Vector row = (Vector) rows.get(i);
            // table cell data is time step, gridType, Bounds
            if (row.get(1).equals(firstInterval)
            &&  row.get(2).equals(firstGridType)
            &&  (row.get(3).toString()).equals(firstBounds)) {
                compatibleGrids.add(row);
            }
        }
        return compatibleGrids;
    }

    /**
     * Clicks the event's source when it is a JButton, which runs that button's listeners. Any
     * other source is ignored.
     */
    private void keyPressed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj instanceof JButton) {
            ((JButton) obj).doClick();
        }
    }

    /**
     * Empty text is reported and rejected before parsing. Otherwise, a result other than -1 from
     * the parser is the offset of a problem character, which is then selected in the text area.
     */
    private boolean isValidExpression() {
        if (expressionText.getText().length() < 1) {
            System.out.println("Expression can not be empty");
            JOptionPane.showMessageDialog(this, "Expression can not be empty");
            return false;
        }

        String expression = expressionText.getText();

        final int tmp = isValidExpression(expression);
        if (tmp != -1) {
            // Deferred with invokeLater so that focus and selection are applied after the current
            // event has finished. Exceptions are ignored, for example the IllegalArgumentException
            // that setCaretPosition throws for an offset outside the text.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        expressionText.requestFocus();
                        expressionText.setSelectionStart(tmp);
                        expressionText.setSelectionEnd(tmp + 1);
                        expressionText.setCaretPosition(tmp);
                        expressionText.getCaret().setSelectionVisible(true);
                    } catch (Exception e) {
                    }
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Returns -1 for a valid expression; otherwise it shows a message and returns an offset for
     * the problem. Grid compatibility across the whole text is checked first, and a failure there
     * is reported as offset 0. The scan then tracks only whether the last item was an operator or
     * an operand. Parenthesized groups are cut out and checked by a recursive call, which repeats
     * the grid check.
     */
    private int isValidExpression(String expression) {
        if (!validateSelectedGrids()) {
            return 0;
        }

        StringBuffer buffer = new StringBuffer(expression);
        StringBuffer parenBuffer = new StringBuffer();
        int index = 0;

        int operatorCnt = 0;
        int operandCnt = 0;

        System.out.println("isValidExpression:expression is '" + buffer.toString() + "'");
        String token = "";
        // -1 before the first item, so a leading operator is not reported as two operators in a
        // row.
        int lastType = -1;
        int parenCnt = 0;
        String operatorToken = null;
        Vector tokens = new Vector();
        for (int length = buffer.length(); index < length;) {
            // find the next token
            char ch = buffer.charAt(index++);

            // check for operators
            if (RpnFunction.isOperator(ch)) {
                // handle unary operator
                if ((lastType == OPERATOR && ch == '-') ||
                        ((index-1) == 0 && ch == '-')) {
                    lastType = OPERATOR;
                    ++operandCnt;
                    continue;
                }

                if (lastType == OPERATOR) {
                    System.out.println("Two operators in a row found at " + (index - 1));
                    JOptionPane.showMessageDialog(this,
                            "Two consecutive operators found.");
                    return index - 1;
                }
                lastType = OPERATOR;
                ++operatorCnt;
                continue;
            }
            // check for open left paren
            if (ch == '(') {
                // An operand directly before '(' means an operator is missing. For example, "[a]("
                // fails at the '(' offset 3.
                if (lastType == OPERAND) {
                    System.out.println( "Missing Operator before an Open paren found at " + (index - 1));
                    JOptionPane.showMessageDialog(this,
                            "Missing Operator before an Open paren");
                    return index - 1;

                    }
                // find right paren
                // that handles nested parens
                parenBuffer.setLength(0);
                parenCnt = 1;
                while (index < length) {
                    ch = buffer.charAt(index++);
                    if (ch == '(') {
                        ++parenCnt;
                    } else if (ch == ')') {
                        --parenCnt;
                    }

                    if (ch == ')' && parenCnt == 0) {
                        // validate the sub expression, then continue parsing
                        int tmp;
                        // The group's contents are validated as a standalone expression. Any
                        // failure is passed up as an offset built from the inner result and the
                        // current position.
                        if ((tmp = isValidExpression(parenBuffer.toString()))
                                != -1) {
                            return tmp + index - 1;
                        }
                        break;
                    }
                    // get rest of expression between parens
                    parenBuffer.append(ch);
                }
                // Reaching the end with depth above zero means the '(' was never closed, and the
                // offset of the last character read is reported. For "([a]" that offset is 3. For
                // a '(' at the very end it is the '(' itself.
                if (parenCnt != 0) {
                    // unmatched parens
                    System.out.println("Unmatched parens found at " + (index-1));
                    JOptionPane.showMessageDialog(this, "Unmatched parens");

                    return index - 1;
                }
                // A closed, valid group counts as a single operand.
                lastType = OPERAND;
                continue;
            }

            // check for right paren
            // Open paren is handled by subexpression handling
            if (ch == ')') {
                System.out.println("Close paren without an open paren found at " + (index - 1));
                JOptionPane.showMessageDialog(this, "Close paren without an open paren");
                return index - 1;
            }

            // spaces with operands get added to the token
            if (ch == ' ' && lastType != OPERAND) {
                continue;
            }

            // character goes with the next operand
            // classify this element as an operand
            if (lastType == 0) {
                token = "";
            }
            // Only a '[' directly after an operand is reported as two operands. For example, "[a]
            // [b]" fails at offset 4, because the space kept lastType at OPERAND.
            if (ch == '[' && lastType == OPERAND) {
                System.out.println("Two operands in a row at " + (index-1));
                JOptionPane.showMessageDialog(this, "Two consecutive operands found");
                return index - 1;
            }

            // got a valid character for the current operand
            lastType = OPERAND;

        } // for
        return -1;
    }

    /**
     * Asks the workspace for the identifiers of the SingleGridManager managers under "gridUtil". A
     * null result leaves the picker's table empty.
     */
    private Vector getSingleMaps() {
        ClientApp.app();
        Vector ids =  ClientApp.Workspace().getManagerIDList(
            "gridUtil", "hec.gridUtil.model.SingleGridManager");
        return ids;
    }

    @Override
    public void setVisible(boolean vis) {
        if (!vis) {
        		unloadList(_gridSets);
        		unloadList(_singleGrids);
        }
    	super.setVisible(vis);
    }
    /**
     * Asks the workspace to unload each manager under "gridUtil" by its identifier, then empties
     * the list. The next setMaps then sees a size mismatch and reopens them, unless the workspace
     * lists none.
     */
    private void unloadList(ArrayList list) {
    	ClientApp.app();
    	ClientWorkspace wksp = ClientApp.Workspace();
    	Manager mgr;
    	for (int i = 0; i < list.size(); ++i) {
    		mgr = (Manager)list.get(i);
    		wksp.unloadManager("gridUtil", mgr.getIdentifier());
    	}
    	list.clear();
    }
    /**
     * Modal picker owned by the outer dialog, listing the workspace's grid sets that are
     * compatible with the expression. The caller reads isCanceled and getSelectedGridSet after
     * setVisible(true) returns.
     */
    class SelectGridSetDialog extends RMAJDialog {

        private RmaJTable _mapList;
        private ButtonCmdPanel _cmdPanel;
        /**
         * The picker's own cancel state, separate from the outer dialog's field of the same name.
         */
        private boolean _canceled;

        SelectGridSetDialog() {
	        super(ExpressionBuilderJDialog.this, true);
	        buildControls();
        }

        protected void buildControls() {
	        setTitle("Select Grid Set");
	        getContentPane().setLayout(new GridBagLayout());

            String[] headers = {"Grid\nSets", "Time\nInterval", "Grid\nType",
                                " \nExtents"};

	        // The override fixes the visible table height at 200 pixels while keeping the default
	        // width.
	        _mapList  = new RmaJTable(this, headers)
            {
                @Override
                public Dimension getPreferredScrollableViewportSize()
                {
                    Dimension d = super.getPreferredScrollableViewportSize();
                    d.height = 200;
                    return d;
                }
            };

            _mapList.setMlHeaderRenderer();
	        _mapList.setCellSelectionEnabled(false);
	        _mapList.setRowSelectionAllowed(true);
	        _mapList.setEnabled(false);

            GridBagConstraints gbc = new GridBagConstraints();
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.insets = new Insets(5, 5, 0, 5);
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.fill = GridBagConstraints.BOTH;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
	        getContentPane().add(_mapList.getScrollPane(), gbc);

	        _cmdPanel =  new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
            gbc = new GridBagConstraints();
	        gbc.gridx = 0;
	        gbc.gridy = 1;
	        gbc.gridwidth = 1;
	        gbc.weightx = 1.;
	        gbc.anchor = GridBagConstraints.SOUTH;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
	        getContentPane().add(_cmdPanel, gbc);

	        // listeners
	        _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
	            @Override
                public void buttonCmdActionPerformed(ActionEvent e) {
                    // The two cases are the ids the code labels OK and Cancel, and the
                    // double-click handler below fires the OK id. Either case hides the picker,
                    // which releases setVisible(true) in addMapName.
                    switch (e.getID()) {
                    case 8: // OK
                        _canceled = false;
                        setVisible(false);
                        break;

                    case 4: // Cancel
                        _canceled = true;
                        setVisible(false);
                        break;
                    default:
                    	break;
                    }
                }
            });
	        _mapList.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // OK is enabled only while a row is selected.
                    _cmdPanel.setButtonEnable(ButtonCmdPanel.OK,
                        _mapList.getSelectedRow() > -1);
                }
            });
	        _mapList.addMouseListener(new MouseAdapter() {
	            @Override
                public void mousePressed(MouseEvent e) {
                    // A double click fires OK for the selected row.
                    if (e.getClickCount() >= 2) {
                        _cmdPanel.doButtonClick(8);
                    }
                }
            });
	        // With DO_NOTHING_ON_CLOSE set below, the window's close control does not hide the
	        // picker by itself. If the picker is disposed, windowClosed records a cancel.
	        addWindowListener(new WindowAdapter() {
	            @Override
                public void windowClosed(WindowEvent e) {
                    _canceled = true;
                    setVisible(false);
                }
            });
	        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	        // pack sizes the picker to its table and buttons before it is positioned.
	        pack();
	        setLocation();
        }

        boolean isCanceled() {
            return _canceled;
        }

        /**
         * Column 0 holds the manager object itself. Returns null when no row is selected.
         */
        GridDataManager getSelectedGridSet() {
            int row = _mapList.getSelectedRow();
            if (row < 0) {
                return null;
            }
            return (GridDataManager)  _mapList.getValueAt(row, 0);
        }

        /**
         * Rebuilds the table. Grid sets are reopened, each with its catalog loaded, only when the
         * number of identifiers differs from the number already in _gridSets; otherwise the cached
         * managers are reused. Rows are then built from _gridSets and filtered through
         * validateAvailableGrids. A null list leaves the table empty and keeps _gridSets as it is.
         */
        public void setMaps(Vector idList) {
            _mapList.deleteCells();
            if (idList == null) {
                return;
            }
            GridDataManager newManager;
            // For example, 4 identifiers with 4 managers already loaded reuse them. 5 identifiers
            // against 4 loaded unload all 4 and open 5.
            if (idList.size() != _gridSets.size()) {
            	unloadList(_gridSets);
                Identifier id;

                for (int i = 0; i < idList.size(); ++i) {
                    id = (Identifier) idList.get(i);
                    ClientApp.app();
                    newManager = (GridDataManager)
	                    ClientApp.Workspace().openManager("gridUtil", id);
                    newManager.loadCatalog();
                    _gridSets.add(newManager);
                }
            }
            // Each row holds the manager, time step, grid type and extent string, the column order
            // that validateAvailableGrids compares against.
            Vector row, rows = new Vector(_gridSets.size());
            for (int i = 0; i < _gridSets.size(); ++i) {
                newManager = (GridDataManager) _gridSets.get(i);
                row = new Vector(4);
                row.add(newManager); // grid set name
                row.add(newManager.getTimeStep()); // timestep
                String pathName = newManager.getPathName();
                Vector v = DSSPathname.parseDssPath(pathName);
                // The grid type is the first pathname part, the same value getGridTypeFromPath
                // gives for grids in the expression.
                if ((v != null) && (v.size() > 0)) {
                    row.add(v.get(0)); // grid type
                }
                // The extent is stored as a string so it can be matched against
                // getExtent().toString() of the expression grids.
                row.add("" + newManager.getExtent()); // extent
                rows.add(row);
            }
            rows = validateAvailableGrids(rows);

            for (int i = 0; i < rows.size(); ++i) {
                _mapList.appendRow((Vector) rows.get(i));
            }
        }
    } // class SelectGridSetDialog

    /**
     * The same picker for single grids, filled from _singleGrids. The caller inserts the chosen
     * name as {name}.
     */
    class SelectSingleGridDialog extends RMAJDialog {

        private RmaJTable _mapList;
        private ButtonCmdPanel _cmdPanel;
        private boolean _canceled;

        SelectSingleGridDialog() {
            super(ExpressionBuilderJDialog.this, true);
            buildControls();
        }

        protected void buildControls() {

            setTitle("Select Single Grid");
            getContentPane().setLayout(new GridBagLayout());

            String[] headers = {"Single\nGrids", "Time\nInterval", "Grid\nType",
                                " \nExtents"};

            // Fixes the visible table height at 200 pixels, as in the grid set picker.
            _mapList  = new RmaJTable(this, headers)
            {
                @Override
                public Dimension getPreferredScrollableViewportSize()
                {
                    Dimension d = super.getPreferredScrollableViewportSize();
                    d.height = 200;
                    return d;
                }
            };

            _mapList.setMlHeaderRenderer();
            _mapList.setCellSelectionEnabled(false);
            _mapList.setRowSelectionAllowed(true);
            _mapList.setEnabled(false);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(5, 5, 0, 5);
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            getContentPane().add(_mapList.getScrollPane(), gbc);

            _cmdPanel =  new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
        gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.gridwidth = 1;
            gbc.weightx = 1.;
            gbc.anchor = GridBagConstraints.SOUTH;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RMAInsets.insets(5, 5, 0, 5);
            getContentPane().add(_cmdPanel, gbc);

            _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
                @Override
                public void buttonCmdActionPerformed(ActionEvent e) {
                    switch (e.getID()) {
                    case 8: // OK
                        _canceled = false;
                        setVisible(false);
                        break;

                    case 4: // Cancel
                        _canceled = true;
                        setVisible(false);
                        break;

                    default:
                        break;
                    }
                }
            }
            );

            _mapList.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // OK is enabled only while a row is selected.
                    _cmdPanel.setButtonEnable(ButtonCmdPanel.OK,
                        _mapList.getSelectedRow() > -1);
                }
            }
                                                                 );

            _mapList.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // A double click fires OK for the selected row.
                    if (e.getClickCount() >= 2) {
                        _cmdPanel.doButtonClick(8);
                    }
                }
            }
                                     );

            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    // Disposal is recorded as a cancel, since DO_NOTHING_ON_CLOSE leaves closing
                    // to the OK and Cancel handlers.
                    _canceled = true;
                    setVisible(false);
                }
            }
                             );

            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

            pack();
            setLocation();
        }

        boolean isCanceled() {
            return _canceled;
        }

        /**
         * Returns the SingleGridManager held in column 0, or null when no row is selected.
         */
        SingleGridManager getSelectedSingleGrid() {
            int row = _mapList.getSelectedRow();
            if (row < 0) {
                return null;
            }
            return (SingleGridManager)  _mapList.getValueAt(row, 0);
        }

        /**
         * Mirrors SelectGridSetDialog.setMaps, but opens each manager with load() and caches it in
         * _singleGrids. Reloading happens only when the identifier count differs from the count
         * already loaded.
         */
        public void setMaps(Vector idList) {

            _mapList.deleteCells();
            if (idList == null) {
                return;
            }
            SingleGridManager newManager;
            if (idList.size() != _singleGrids.size()) {
                unloadList(_singleGrids);
                Identifier id;
                ClientApp.app();
                ClientApp.Workspace();
                for (int i = 0; i < idList.size(); ++i) {
                    id = (Identifier) idList.get(i);
                    ClientApp.app();
                    newManager = (SingleGridManager)
                        ClientApp.Workspace().openManager("gridUtil", id);
                    newManager.load();
                    _singleGrids.add(newManager);
                }
            }
            Vector row, rows = new Vector(_singleGrids.size());
            for (int i = 0; i < _singleGrids.size(); ++i) {
                newManager = (SingleGridManager) _singleGrids.get(i);
                row = new Vector(4);
                row.add(newManager); // grid name
                row.add(newManager.getTimeStep()); // timestep
                String pathName = newManager.getPathName();
                Vector v = DSSPathname.parseDssPath(pathName);
                if ((v != null) && (v.size() > 0)) {
                    row.add(v.get(0)); // grid type
                }
                row.add("" + newManager.getExtent()); //grid extent
                rows.add(row);
            }
            // Single grids are filtered against every grid in the expression, grid sets included,
            // so a single grid must match their type, time step and extent.
            rows = validateAvailableGrids(rows);

            for (int i = 0; i < rows.size(); ++i) {
                _mapList.appendRow((Vector) rows.get(i));
            }
        }
    } // class SelectSingleGridDialog
}
