/*
 * A Swing window that lists a simulation period's runs, each with a Compute check box, and starts
 * the checked ones through an AbstractSimulationMode. fillForm(mode) loads the period's name,
 * description, time window and one table row per run, each followed by its trials. The compute
 * command registers the window as a RunObserver before calling computeRuns. runComplete then
 * writes fresh compute times into the table, or marks the failed run in red, and passes the
 * message to the frame's current mode. Hiding the window detaches the observer and clears the
 * loaded state, so fillForm must run again before the next use.
 */
package hec.client;

import hec.model.RunTimeWindow;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.model.SimulationTrialRun;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADescriptionField;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTable;
import rma.util.RMAIO;

/**
 * The frame receives compute notifications itself through runComplete. _mode, _simulation and the
 * table rows are all set by fillForm and all cleared when the window is hidden.
 */
public class SimRunManagerWindow extends RmaJFrame implements RunObserver
{
  /**
   * These labels are also the toggle state: selectButtonAction and fillForm read or write the
   * button text, so changing either string changes both behaviours.
   */
  static private final String SELECT_ALL = "Select All";
  static private final String UNSELECT_ALL = "Unselect All";

  private String _type; // simulation type, shown in the info panel title
  private JPanel _infoPanel;
  private JLabel _simNameFld;
  private JLabel _startTimeFld;
  private JLabel _lookbackTimeFld;
  private JLabel _endTimeFld;

  private JPanel _tablePanel;
  private RmaJTable _simRunTable;

  private JPanel _bottomPanel;
  private JButton _selectButton;
  private RmaJCheckBox _forceComputeCheck;

  private RmaJCheckBox _closeOnCompletionCheck;

  private ButtonCmdPanel _cmdPanel;

  /**
   * This is set only by fillForm, and setVisible(false) calls it unconditionally, so fillForm must
   * run before the window is hidden.
   */
  private AbstractSimulationMode _mode;
  /**
   * A null value means nothing is loaded; saveForm, the time-window popup and runComplete then
   * skip their work.
   */
  private SimulationPeriod _simulation;
  private SimulationRun[] _runs;
  private RMADescriptionField _descriptionFld;

  /**
   * The components must exist before addListeners attaches to them, so buildControls runs first.
   * setSize then replaces the packed size with a fixed 500 by 500.
   */
  public SimRunManagerWindow(String type)
  {
    _type = type; 
    buildControls();
    addListeners();
    pack();
    setSize(500, 500);
    setLocationRelativeTo(null);
  }

  /**
   * One GridBagConstraints is reused for all three panels, so every field that matters is set
   * again before each add.
   */
  protected void buildControls()
  {
    getContentPane().setLayout(new GridBagLayout());
    setTitle("Run Manager");

    // alternative info panel
    _infoPanel = new JPanel(new GridBagLayout());
    _infoPanel.setBorder(BorderFactory.createTitledBorder(_type + " Information"));
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    getContentPane().add(_infoPanel, gbc);
    buildInfoPanel();

    // alternative table panel
    _tablePanel = new JPanel(new GridBagLayout());
    _tablePanel.setBorder(BorderFactory.createTitledBorder("Alternatives"));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    // The table panel is the only row with a vertical weight, so it takes all extra height when
    // the window grows.
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.INSETS5505;
    getContentPane().add(_tablePanel, gbc);
    buildTablePanel();

    // buttons panel
    _bottomPanel = new JPanel(new GridBagLayout());
    gbc.gridx = 0;
    // The gap in row numbers has no effect, since empty GridBag rows collapse; the panel only
    // needs to sit below row 1.
    gbc.gridy = 10;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS0000;
    getContentPane().add(_bottomPanel, gbc);
    buildBottomPanel();
  }

  /**
   * The form is a two-column grid of caption and value rows. gridwidth is widened to 2 for the
   * separator and set back to 1 for the rows after it, because the constraints object is shared.
   */
  protected void buildInfoPanel()
  {
    JLabel label = new JLabel("Name:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS5505;
    _infoPanel.add(label, gbc);

    _simNameFld = new JLabel();
    label.setLabelFor(_simNameFld);
    _simNameFld.setBorder(null);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS5505;
    _infoPanel.add(_simNameFld, gbc);

    label = new JLabel("Description:");
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS0505;
    _infoPanel.add(label, gbc);

    _descriptionFld = new RMADescriptionField();
    _descriptionFld.setEditable(false);
    label.setLabelFor(_startTimeFld);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS0505;    
    _infoPanel.add(_descriptionFld, gbc);
    
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    _infoPanel.add(new JSeparator(), gbc);

    label = new JLabel("Start:");
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS0505;
    _infoPanel.add(label, gbc);

    _startTimeFld = new JLabel();
    label.setLabelFor(_startTimeFld);
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS0505;
    _infoPanel.add(_startTimeFld, gbc);

    label = new JLabel("Lookback:");
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS0505;
    _infoPanel.add(label, gbc);

    _lookbackTimeFld = new JLabel();
    label.setLabelFor(_lookbackTimeFld);
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS0505;
    _infoPanel.add(_lookbackTimeFld, gbc);

    label = new JLabel("End:");
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS0505;
    _infoPanel.add(label, gbc);

    _endTimeFld = new JLabel();
    label.setLabelFor(_endTimeFld);
    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.weightx = 1.0;
    // All other rows have zero vertical weight. This tiny weight gives the last row the leftover
    // height, so with the NORTHWEST anchors the fields stay at the top instead of being centred.
    gbc.weighty = 0.0001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS0505;
    _infoPanel.add(_endTimeFld, gbc);
  }

  /**
   * Only the check-box column stays editable. Columns 1 to 3 are display-only, and the run object
   * in column 1 is the key later used to find rows.
   */
  protected void buildTablePanel()
  {
    String[] headers = { "Compute", "Name", "Description", "Computed" };

    _simRunTable = new RmaJTable(this, headers);

    _simRunTable.setCheckBoxCellEditor(0);
    _simRunTable.setColumnEnabled(false, 1);
    _simRunTable.setColumnEnabled(false, 2);
    _simRunTable.setColumnEnabled(false, 3);

    _simRunTable.setRowHeight(_simRunTable.getRowHeight() + 5);
    _simRunTable.setColumnWidths(new int[] { 75, 130, 130, 130 });

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.INSETS5505;
    _tablePanel.add(_simRunTable.getScrollPane(), gbc);
  }

  protected void buildBottomPanel()
  {
    _selectButton = new JButton(SELECT_ALL);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    _bottomPanel.add(_selectButton, gbc);

    _forceComputeCheck = new RmaJCheckBox("Force Recompute All");
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.INSETS5505;
    _bottomPanel.add(_forceComputeCheck, gbc);

    // not added to the panel; stays unselected
    _closeOnCompletionCheck = new RmaJCheckBox("Close on Completion", false);

    _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE | ButtonCmdPanel.COMPUTE);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.INSETS5505;
    _bottomPanel.add(_cmdPanel, gbc);
  }

  /**
   * Hiding through the command panel goes via the overridden setVisible, so it also detaches the
   * observer and clears the table.
   */
  protected void addListeners()
  {
    _selectButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        selectButtonAction();
      }
    });

    _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        // The event ID picks the action: 256 hides the window and 4096 starts a compute through
        // saveForm. Any other ID is ignored.
        switch (e.getID())
        {
        case 256:
          setVisible(false);
          break;
        case 4096:
          saveForm();
          break;
        }
      }
    });

    MouseListener ml = new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        // Both tests are made on release: isPopupTrigger covers platforms that report the trigger
        // there, and the right-button test catches the rest.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
        {
          displayTimeWindowPopup(e);
        }
      }
    };
    _infoPanel.addMouseListener(ml);
    _startTimeFld.addMouseListener(ml);
    _endTimeFld.addMouseListener(ml);
    _lookbackTimeFld.addMouseListener(ml);
  }

  protected void displayTimeWindowPopup(MouseEvent e)
  {
    // With no period loaded there is no time window worth copying, so no menu is shown.
    if (_simulation == null)
      return;
    JPopupMenu popup = new JPopupMenu();
    JMenuItem mi = new JMenuItem("Copy TimeWindow");
    mi.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        copyTimeWindow();
      }
    });
    popup.add(mi);
    popup.show(e.getComponent(), e.getX(), e.getY());
  }

  /**
   * Builds a "TimeWindow:" header followed by the lookback, start and end label texts, in that
   * order, one per line. Each text goes through RMAIO.removeChar for the space character first.
   */
  protected void copyTimeWindow()
  {
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    StringSelection s = null;

    StringBuffer buf = new StringBuffer();
    buf.append("TimeWindow:");
    buf.append("\n");
    buf.append(RMAIO.removeChar(_lookbackTimeFld.getText(), ' '));
    buf.append("\n");
    buf.append(RMAIO.removeChar(_startTimeFld.getText(), ' '));
    buf.append("\n");
    buf.append(RMAIO.removeChar(_endTimeFld.getText(), ' '));
    buf.append("\n");

    s = new StringSelection(buf.toString());
    // A StringSelection implements ClipboardOwner, so it is passed as its own owner.
    cb.setContents(s, s);
  }

  /**
   * Collects the name of every row whose column 1 holds a SimulationRun, without looking at the
   * check box. saveForm uses it only to see whether the table has any runs at all.
   */
  private List<String> getSelectedRunNames()
  {
    List cells = _simRunTable.getCells();
    List<String> selections = new ArrayList<String>();
    for (int i=0; i < cells.size();i++)
    {
      Vector row = (Vector)cells.get(i);
      Object obj = row.elementAt(1);
      if (obj instanceof SimulationRun)
      {
        SimulationRun run = (SimulationRun)obj;
        selections.add(run.getName());
        System.out.println("selected run is " + run.getName());
      }
    }
    return selections;
  }
  
  /**
   * Returns quietly when no period is loaded or the table has no run rows. Otherwise it saves the
   * manager for the period through the workspace before computing.
   */
  protected void saveForm()
  {
    if (_simulation == null)
    {
      return;
    }

    List<String> runNames = getSelectedRunNames();
    if (runNames.size() == 0)
    {
      return;
    }

    ClientApp.Workspace().saveManager(ClientApp.app().getAppType(), _simulation);
    SimulationRun[] runs = getRunsToExecute();
   
    // listen for when its runs are complete
    _mode.addRunObserver(this);

    _simRunTable.clearColors();
    _simRunTable.repaint();

    // The observer is added before computeRuns, so a completion message sent during this call
    // already reaches runComplete. clearColors drops any red marking left by an earlier failure.
    // The runs passed here are the rows checked at this moment, and the array can be empty.
    _mode.computeRuns(runs, -1, _forceComputeCheck.isSelected());

    ClientApp.frame().getCurrentMode();

  }

  /**
   * Rows are deleted first so that reloading never appends to an earlier period's rows.
   * getSimulation's result is cast to SimulationPeriod. A null period blanks every label, leaves
   * the table empty and returns.
   */
  public void fillForm(AbstractSimulationMode mode)
  {
    _simRunTable.deleteCells();

    _mode = mode;
    _simulation = (SimulationPeriod)_mode.getSimulation();
    if (_simulation == null)
    {
      _simNameFld.setText("");
      _descriptionFld.setText("");
      _startTimeFld.setText("");
      _endTimeFld.setText("");
      _lookbackTimeFld.setText("");
      _runs = null;
      return;
    }

    _simNameFld.setText(_simulation.getName());
    _descriptionFld.setText(_simulation.getDescription());
    RunTimeWindow rtw = _simulation.getRunTimeWindow();

    // All three times are formatted with the same dateAndTime format code.
    _startTimeFld.setText(rtw.getStartTime().dateAndTime(104));
    _endTimeFld.setText(rtw.getEndTime().dateAndTime(104));
    _lookbackTimeFld.setText(rtw.getLookbackTime().dateAndTime(104));

    // Null entries and trial runs are skipped at the top level. Each trial is added right after
    // its parent, so every run's trials appear directly beneath it.
    _runs = _mode.getSimulationRuns();

    for (int i = 0; i < _runs.length; i++)
    {
      SimulationRun run = _runs[i];
      if ((run != null) && !(run instanceof SimulationTrialRun))
      {
        addTableRow(run);
        addTrials(run.getTrials());
      }
    }

    // If every row was preselected, the button offers Unselect All. For example, three rows all
    // modified since their last compute gives 3 checked of 3 rows. An empty table also matches,
    // since 0 equals 0.
    if (getRunsToExecute().length == _simRunTable.getRowCount())
    {
      _selectButton.setText(UNSELECT_ALL);
    }
  }

  /**
   * trials must not be null; each element is cast to SimulationRun and added as its own row.
   */
  private void addTrials(Vector trials)
  {
    for (int i = 0; i < trials.size(); i++)
    {
      SimulationRun run = (SimulationRun) trials.get(i);
      addTableRow(run);
    }
  }

  private void addTableRow(SimulationRun run)
  {
    // The row holds the check box, the run object, its description, the last compute time and the
    // last-modified string. A run modified at 200 and last computed at 150 starts checked; equal
    // times leave it unchecked.
    Vector row = new Vector(4);

    // preselect runs modified since their last compute
    if (run.getLastModifiedTime() > _simulation.getLastComputeTime(run.getIndex()))
    {
      row.add(Boolean.valueOf(true));
    }
    else
    {
      row.add(Boolean.valueOf(false));
    }
    row.add(run);
    row.add(run.getDescription());
    String s = _simulation.getLastComputeTimeString(run.getIndex());
    // A null or empty compute-time string means the run has no recorded compute, so a readable
    // placeholder is shown instead.
    if (s == null || s.length() == 0)
    {
      s = "Hasn't Been Computed";
    }

    row.add(s);
    row.add(run.getLastModifiedTimeString());

    _simRunTable.appendRow(row);
  }

  /**
   * When the button reads Unselect All, every check box is cleared and the label becomes Select
   * All. Any other label checks every row and switches the label to Unselect All.
   */
  protected void selectButtonAction()
  {
    String txt = _selectButton.getText();
    Boolean b = Boolean.TRUE;
    if (UNSELECT_ALL.equalsIgnoreCase(txt))
    {
      b = Boolean.FALSE;
    }
    int rowCnt = _simRunTable.getRowCount();
    for (int i = 0; i < rowCnt; i++)
    {
      _simRunTable.setValueAt(b, i, 0);
    }

    if (b)
    {
      _selectButton.setText(UNSELECT_ALL);
    }
    else
    {
      _selectButton.setText(SELECT_ALL);
    }
  }

  /**
   * Returns the runs of the checked rows in table order, or an empty array when none is checked.
   */
  public SimulationRun[] getRunsToExecute()
  {
    Vector cells = _simRunTable.getCells();
    List<SimulationRun> selections = new ArrayList<SimulationRun>();

    for (int i = 0; i < cells.size(); i++)
    {
      Vector row = (Vector) cells.elementAt(i);
      // The cell is compared through toString and case-insensitively, so both a Boolean and the
      // text "true" count as checked.
      Object obj = (row.elementAt(0)).toString();
      if ("true".equalsIgnoreCase(obj.toString()))
      {
        obj = row.elementAt(1);
        if (obj instanceof SimulationRun)
        {
          SimulationRun cell = (SimulationRun) obj;
          selections.add(cell);
          System.out.println("executing alt " + cell);
        }
      }
    }
    SimulationRun[] runs = new SimulationRun[selections.size()];
    selections.toArray(runs);
    return runs;
  }

  /* (non-Javadoc)
   * @see hec.client.RunObserver#runComplete(java.lang.Object)
   */
  public void runComplete(Object obj)
  {
    // Only the two literal messages "Compute Complete" and "Compute Failed" change the table.
    // Every message, whatever its text, is still passed on and ends with the hide-or-raise step.
    System.out.println("SimRunManagerWindow(): run complete " + obj);


    if ("Compute Complete".equals(obj) && _simulation != null)
    {
      SimulationRun[] runs = getRunsToExecute();
      Vector cells = _simRunTable.getCells();

      // The check boxes are read as they are when the message arrives. For each checked run, the
      // first row holding an equal run object gets the period's new compute time in column 3.
      for (int ii=0; ii < runs.length; ii++)
      {
        String s = _simulation.getLastComputeTimeString(runs[ii].getIndex());
        for (int jj=0; jj < cells.size(); jj++)
        {
          Vector row = (Vector)cells.get(jj);
          if (row.get(1).equals(runs[ii]))
          {
            _simRunTable.setCell(s, jj, 3);
            break;
          }
        }
        System.out.println("computed time for " + runs[ii] + " is " + s);
        
      }

    }
    else if ("Compute Failed".equals(obj) && _simulation != null)
    {
      // The failed run is whichever run the period reports as currently computing. The row is
      // found by object identity, and only the first match is coloured.
      SimulationRun currentRun = _simulation.getCurrentComputingRun();
      getRunsToExecute();
      _simRunTable.getCells();

      // highlight the run that failed
      for (int ii=0; ii < _simRunTable.getRowCount(); ii++)
      {
        if (_simRunTable.getValueAt(ii, 1) == currentRun)
        {
            _simRunTable.setRowForeground(ii, Color.RED);
            _simRunTable.repaint();
            break;
        }
      }
    }
    
    // pass the notification on to the current mode
    ClientMode curMode = ClientApp.frame().getCurrentMode();
    // The current mode is notified whenever it implements RunObserver, after this window has
    // updated its own table.
    if (curMode instanceof RunObserver)
    {
      ((RunObserver)curMode).runComplete(obj);
    }
    // When the box is unchecked, the window is brought to the front after each notification
    // instead of being hidden.
    if (_closeOnCompletionCheck.isSelected())
    {
      setVisible(false);
    }
    else
      this.toFront();
  }

  /**
   * Hiding detaches the window from _mode, drops the loaded period and runs, and empties the
   * table. Later notifications therefore stop reaching it, and the window must be filled again
   * before it can compute.
   */
  public void setVisible(boolean visible)
  {
    if (!visible)
    {
      _mode.removeRunObserver(this);
      _simulation = null;
      _runs = null;
      _simRunTable.deleteCells();
    }
    super.setVisible(visible);
  }
}
