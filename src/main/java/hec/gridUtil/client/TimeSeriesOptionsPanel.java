/*
 * Swing panel that lets the user pick a time window for gridded data, either as absolute begin and
 * end date-times or as a relative length with units, shown beside a read-only available range. Two
 * sub-panels sit in a CardLayout; the radio buttons and setAbsoluteTime swap the visible card and
 * keep the _absolute flag in step, and each getter returns null for the mode that is not active.
 * The available range is filled from catalog times, either replaced by set or widened by add. The
 * constructor seeds the selected fields from the current GriddedDataMode, and isValidData checks
 * absolute entries against the available range.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.gridUtil.model.GridContainerManager;
import hec.gridUtil.model.GridDataManager;
import hec.heclib.util.HecTime;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import rma.awt.RMADateField;
import rma.awt.RMAIntegerField;
import rma.awt.RMAMiltaryTimeField;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

public class TimeSeriesOptionsPanel extends JPanel {
  /**
   * Shared instance built on the first getOptionsPanel call and reused afterwards, so entered
   * values persist between uses of the panel.
   */
  static TimeSeriesOptionsPanel _panel = null;

  /**
   * Used both as radio action commands and as CardLayout card names, so show(outputPanel, cmd) in
   * the listener finds the card registered under the same string.
   */
  private static final String ABSOLUTE = "absolute";
  private static final String RELATIVE = "relative";
  /**
   * Units for the relative combo; the leading blank entry is one character long, so
   * getRelStartTime's length >= 2 test treats it as no unit chosen.
   */
  private String[] list = { " ", "Hour", "Day", "Month", "Year" };
  /**
   * True while the absolute card is showing; decides which getters return values and which
   * validator runs.
   */
  private boolean _absolute = true;
  /**
   * One Insets instance shared by many constraints in this panel and both sub-panels; changing its
   * fields would shift all of them.
   */
  private Insets insets = new Insets(5, 5, 0, 5);
  JPanel outputPanel;
  JRadioButton absoluteRadio, relativeRadio;

  /**
   * Read-only display of the available range (avail*) and the user's absolute selection (output*),
   * all as date text plus military time text without colons.
   */
  JPanel absolutePanel;
  RmaJTextField availBeginDateText;
  RmaJTextField availBeginTimeText;
  RmaJTextField availEndDateText;
  RmaJTextField availEndTimeText;
  RmaJTextField outputBeginDateText;
  RmaJTextField outputBeginTimeText;
  RmaJTextField outputEndDateText;
  RmaJTextField outputEndTimeText;

  JPanel relativePanel;
  /**
   * These four fields are not placed in any layout; they only store relative available values
   * split by setRelAvailBeginTime and setRelAvailEndTime, and getRelStartTime falls back to the
   * begin pair.
   */
  RmaJTextField inputBeginLengthText = new RmaJTextField();
  RmaJTextField inputBeginAmtText = new RmaJTextField();
  RmaJTextField inputEndLengthText = new RmaJTextField();
  RmaJTextField inputEndAmtText = new RmaJTextField();
  RmaJTextField outputBeginLengthText;
  RmaJComboBox outputBeginUnitsCombo;

  /**
   * Lazily creates the shared panel; every caller gets the same instance.
   */
  public static TimeSeriesOptionsPanel getOptionsPanel() {
    if (_panel == null) {
      _panel = new TimeSeriesOptionsPanel();
    }
    return _panel;
  }

  /**
   * The create* calls must run before the cards are added, because they assign absolutePanel,
   * relativePanel and the output fields that later steps use.
   */
  private TimeSeriesOptionsPanel() {
    setLayout(new GridBagLayout());
    setBorder(new TitledBorder("Time Window (UTC)"));

    //*************Time Series options ****************************
    createAvailTimePanel();
    createAbsoluteTimePanel();
    createRelativeTimePanel();

    // Card panel spans grid columns 3-4 and rows 0-4, to the right of the available-range columns
    // 0-2 built by createAvailTimePanel; the radios sit below it in row 5.
    outputPanel = new JPanel(new CardLayout());
    outputPanel.setBackground(Color.red);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridheight = 5;
    gbc.gridwidth = 2;
    gbc.insets = new Insets(0, 0, 0, 0);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    add(outputPanel, gbc);

    absoluteRadio = new JRadioButton("Absolute");
    absoluteRadio.setActionCommand(ABSOLUTE);
    absoluteRadio.setMnemonic('a');
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 5;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    add(absoluteRadio, gbc);

    relativeRadio = new JRadioButton("Relative");
    relativeRadio.setActionCommand(RELATIVE);
    relativeRadio.setMnemonic('r');
    gbc = new GridBagConstraints();
    gbc.gridx = 4;
    gbc.gridy = 5;
    gbc.insets = new Insets(0, 5, 0, 0);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    add(relativeRadio, gbc);

    // CardLayout shows the first card added (relative) until another is selected; doClick below
    // switches to absolute.
    outputPanel.add(RELATIVE, relativePanel);
    outputPanel.add(ABSOLUTE, absolutePanel);

    // One listener for both radios: shows the card named by the radio's action command and sets
    // _absolute from which radio fired.
    ActionListener al = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String cmd = ((JRadioButton)e.getSource()).getActionCommand();
        ( (CardLayout) (outputPanel.getLayout())).show(outputPanel, cmd);
        if (e.getSource() == absoluteRadio) {
          _absolute = true;
        }
        else {
          _absolute = false;
        }
      }
    };
    absoluteRadio.addActionListener(al);
    relativeRadio.addActionListener(al);
    ButtonGroup bg = new ButtonGroup();
    bg.add(absoluteRadio);
    bg.add(relativeRadio);
    // Fires the listener as if clicked, so the absolute radio is selected, its card is shown and
    // _absolute is true before any values are seeded.
    absoluteRadio.doClick();

    ClientApp.app();
    ClientMode mode = ClientApp.frame().getCurrentMode();
    // Only a GriddedDataMode supplies a stored window; other modes leave the selected fields
    // empty. Absolute times become date(4) text and time with colons removed, e.g. a time of
    // "14:30" is stored as "1430".
    if (mode instanceof GriddedDataMode) {
      GriddedDataMode gdMode = (GriddedDataMode)mode;
      if (gdMode.isAbsoluteTimeWindow()) {
        HecTime[] times = gdMode.getAbsTimeWindow();
        if (times == null || times.length < 2) {
          return;
        }
        outputBeginDateText.setText(times[0].date(4));
        outputBeginTimeText.setText(RMAIO.removeChar(times[0].time(), ':'));
        outputEndDateText.setText(times[1].date(4));
        outputEndTimeText.setText(RMAIO.removeChar(times[1].time(), ':'));
      }
      else {
        // The string is taken in the form getRelStartTime builds, length then unit separated by a
        // space, e.g. "6 Day"; getType supplies the length and getParam the unit name for the
        // combo.
        String relTime = gdMode.getRelTimeWindow();
        if (relTime == null || relTime.length() < 1) {
          return;
        }
        String type = RMAIO.getType(relTime, " ");
        String param = RMAIO.getParam(relTime, " ");
        outputBeginLengthText.setText(type);
        outputBeginUnitsCombo.setSelectedItem(param);
      }
    }

  }

  /**
   * Adds straight to this panel, not a sub-panel: row 0 title, row 1 separator across columns 1-2,
   * row 2 Date/Time headers, rows 3 and 4 the Begin and End fields with their labels in column 0.
   */
  private void createAvailTimePanel() {
    JLabel label = new JLabel("Begin");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    add(label, gbc);

    label = new JLabel("End");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    add(label, gbc);

    label = new JLabel("Available Time Range");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    add(label, gbc);

    JSeparator separator = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.insets = new Insets(0, 0, 0, 5);
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    add(separator, gbc);

    label = new JLabel("Date");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    add(label, gbc);

    label = new JLabel("Time");
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    add(label, gbc);

    // Non-editable; only setAvailBeginDateTime, setAvailEndDateTime and clearAvailDateTimes change
    // these fields.
    availBeginDateText = new RMADateField("DDMMMYYYY", "");
    availBeginDateText.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    add(availBeginDateText, gbc);

    availBeginTimeText = new RMAMiltaryTimeField();
    availBeginTimeText.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    add(availBeginTimeText, gbc);

    availEndDateText = new RMADateField("DDMMMYYYY", "");
    availEndDateText.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    add(availEndDateText, gbc);

    availEndTimeText = new RMAMiltaryTimeField();
    availEndTimeText.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    add(availEndTimeText, gbc);

  }

  /**
   * Builds the relative card: title, separator, Length/Units headers, then the integer length
   * field and unit combo in row 3.
   */
  private void createRelativeTimePanel() {
    relativePanel = new JPanel(new GridBagLayout());

    JLabel label = new JLabel("Selected Time Range");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    relativePanel.add(label, gbc);

    JSeparator separator = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    relativePanel.add(separator, gbc);

    label = new JLabel("Length");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    relativePanel.add(label, gbc);

    label = new JLabel("Units");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    relativePanel.add(label, gbc);

    outputBeginLengthText = new RMAIntegerField();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    relativePanel.add(outputBeginLengthText, gbc);

    outputBeginUnitsCombo = new RmaJComboBox(list);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    relativePanel.add(outputBeginUnitsCombo, gbc);

    // Blank label filling row 4 beneath the length and unit inputs.
    label = new JLabel(" ");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    relativePanel.add(label, gbc);
  }

  /**
   * Builds the absolute card: title, separator, Date/Time headers, begin fields in row 3 and end
   * fields in row 4.
   */
  private void createAbsoluteTimePanel() {
    absolutePanel = new JPanel(new GridBagLayout());

    JLabel label = new JLabel("Selected Time Range");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    absolutePanel.add(label, gbc);

    JSeparator separator = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    absolutePanel.add(separator, gbc);

    label = new JLabel("Date");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    absolutePanel.add(label, gbc);

    label = new JLabel("Time");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.0;
    absolutePanel.add(label, gbc);

    outputBeginDateText = new RMADateField("DDMMMYYYY", "");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    absolutePanel.add(outputBeginDateText, gbc);

    outputBeginTimeText = new RMAMiltaryTimeField();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    absolutePanel.add(outputBeginTimeText, gbc);

    outputEndDateText = new RMADateField("DDMMMYYYY", "");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    absolutePanel.add(outputEndDateText, gbc);

    outputEndTimeText = new RMAMiltaryTimeField();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    // weighty on the last field makes row 4 take any extra vertical space, keeping the content
    // pinned to the top of the card.
    gbc.weighty = 1.0;
    absolutePanel.add(outputEndTimeText, gbc);
  }

  public void clearAvailDateTimes() {
    availBeginDateText.setText("");
    availBeginTimeText.setText("");
    availEndDateText.setText("");
    availEndTimeText.setText("");
  }


  /**
   * Switches the card and flag only; the radio buttons keep their previous selection.
   */
  public void setAbsoluteTime(boolean absoluteTime) {
    if (absoluteTime) {
      ( (CardLayout) (outputPanel.getLayout())).show(outputPanel, ABSOLUTE);
      _absolute = true;
    }
    else {
      ( (CardLayout) (outputPanel.getLayout())).show(outputPanel, RELATIVE);
      _absolute = false;
    }
  }

  /**
   * Undefined times blank both fields, so later parsing of these fields sees empty text.
   */
  public void setAvailBeginDateTime(HecTime beginTime) {
    if (beginTime.isDefined()) {
      availBeginDateText.setText("" + beginTime.date(4));
      availBeginTimeText.setText(RMAIO.removeChar("" + beginTime.time(), ':'));
    }
    else {
      availBeginDateText.setText("");
      availBeginTimeText.setText("");
    }

  }

  public void setAvailEndDateTime(HecTime endTime) {
    if (endTime.isDefined()) {
      availEndDateText.setText("" + endTime.date(4));
      availEndTimeText.setText(RMAIO.removeChar("" + endTime.time(), ':'));
    }
    else {
      availEndDateText.setText("");
      availEndTimeText.setText("");
    }
  }

  /**
   * Disables the selection controls and radios; the available-range fields are already
   * non-editable. isValidData reads the resulting enabled state.
   */
  public void setEnabled(boolean b) {
    outputBeginDateText.setEnabled(b);
    outputBeginTimeText.setEnabled(b);
    outputEndDateText.setEnabled(b);
    outputEndTimeText.setEnabled(b);
    outputBeginLengthText.setEnabled(b);
    outputBeginUnitsCombo.setEnabled(b);
    relativeRadio.setEnabled(b);
    absoluteRadio.setEnabled(b);
    super.setEnabled(b);
  }

  /**
   * Returns null in relative mode. Otherwise uses the selected begin only when both date and time
   * text are non-empty; if either is blank the available begin is used, e.g. a typed time with a
   * blank date still yields the available start.
   */
  public HecTime getStartTime() {
    if (!_absolute) {
      return null;
    }
    HecTime startTime = null;
    if (outputBeginDateText.getText().length() >= 1 &&
        outputBeginTimeText.getText().length() >= 1) {
      startTime = new HecTime(outputBeginDateText.getText(),
                              outputBeginTimeText.getText());
    }
    else {
      startTime = new HecTime(availBeginDateText.getText(),
                              availBeginTimeText.getText());
    }
    return startTime;
  }

  /**
   * Mirrors getStartTime for the end: null in relative mode, selected end if both fields are
   * filled, else the available end.
   */
  public HecTime getEndTime() {
    if (!_absolute) {
      return null;
    }
    HecTime endTime = null;
    if (outputEndDateText.getText().length() >= 1 &&
        outputEndTimeText.getText().length() >= 1) {
      endTime = new HecTime(outputEndDateText.getText(),
                            outputEndTimeText.getText());
    }
    else {
      endTime = new HecTime(availEndDateText.getText(),
                            availEndTimeText.getText());
    }
    return endTime;
  }

  /**
   * Returns null in absolute mode. A length plus a unit of two or more characters gives e.g. "6
   * Day"; a blank length or the blank unit falls back to the stored available begin pair, which
   * gives a single space when both are empty.
   */
  public String getRelStartTime() {
    if (_absolute) {
      return null;
    }
    if (outputBeginLengthText.getText().length() >= 1 &&
        ( (String)outputBeginUnitsCombo.getSelectedItem()).length() >= 2) {
      return outputBeginLengthText.getText() + " " +
          ( (String)outputBeginUnitsCombo.getSelectedItem());
    }
    return inputBeginLengthText.getText() + " " + inputBeginAmtText.getText();
  }

  /**
   * Null clears both stored parts; otherwise the string is split on the space into length and
   * amount, the reverse of the fallback built in getRelStartTime.
   */
  public void setRelAvailBeginTime(String startTime) {
    if (startTime == null) {
      inputBeginLengthText.setText("");
      inputBeginAmtText.setText("");
      return;
    }
    inputBeginAmtText.setText(RMAIO.getParam(startTime, " "));
    inputBeginLengthText.setText(RMAIO.getType(startTime, " "));
  }

  public void setRelAvailEndTime(String endTime) {
    if (endTime == null) {
      inputEndLengthText.setText("");
      inputEndAmtText.setText("");
      return;
    }
    inputEndAmtText.setText(RMAIO.getParam(endTime, " "));
    inputEndLengthText.setText(RMAIO.getType(endTime, " "));
  }

  /**
   * Widens the available range rather than replacing it: the begin becomes the earlier of the
   * shown begin and times[0], the end the later of the shown end and times[1]. A null manager or
   * fewer than two catalog times changes nothing.
   */
  public void add(GridDataManager newManager) {
    if (newManager == null) {
      return;
    }
    HecTime[] times = newManager.getCatalogTimes();
    if (times == null || times.length < 2) {
      return;
    }
    HecTime time = new HecTime(availBeginDateText.getText(),
                               availBeginTimeText.getText());
    // If the shown begin does not parse to a defined time the catalog begin is taken. With
    // 01JAN2000 0000 shown, a catalog begin of 15DEC1999 replaces it and 05JAN2000 leaves it.
    if (!time.isDefined()) {
      setAvailBeginDateTime(times[0]);
    }
    else if (times[0].lessThan(time)) {
      setAvailBeginDateTime(times[0]);
    }

    time = new HecTime(availEndDateText.getText(), availEndTimeText.getText());
    if (!time.isDefined()) {
      setAvailEndDateTime(times[1]);
    }
    else if (times[1].greaterThan(time)) {
      setAvailEndDateTime(times[1]);
    }
    return;
  }

  /**
   * Replaces the available range with times[0] and times[1]; a null manager or fewer than two
   * times clears it instead.
   */
  public void set(GridContainerManager newManager) {
    if (newManager == null) {
      clearAvailDateTimes();
      return;
    }
    HecTime[] times = newManager.getCatalogTimes();
    if (times == null || times.length < 2) {
      clearAvailDateTimes();
      return;
    }
    setAvailBeginDateTime(times[0]);
    setAvailEndDateTime(times[1]);
    return;
  }

  public boolean isAbsolute() {
    return _absolute;
  }

  /**
   * A disabled panel passes without checks, and relative mode passes through validateRelData,
   * which accepts anything.
   */
  public boolean isValidData() {
    if (!isEnabled()) {
      return true;
    }
    if (isAbsolute()) {
      return validateAbsData();
    }
    return validateRelData();
  }

  /**
   * Runs only in absolute mode, so the getters return times here. Checks in order: selected end
   * not after available end, selected start not before available start, start not after end; the
   * first failure shows a dialog, focuses the related field and returns false.
   */
  private boolean validateAbsData() {
    HecTime endTime = getEndTime();
    if (endTime.isDefined()) {
      HecTime availableTime = new HecTime(availEndDateText.getText(),
                                          availEndTimeText.getText());
      // Because getEndTime falls back to the available end when a field is blank, this test can
      // only fail for an end the user typed.
      if (endTime.greaterThan(availableTime)) {
        JOptionPane.showMessageDialog(this,
                                      "Selected End Time (" + endTime +
                                      ") can not be after Available End Time (" +
                                      availableTime + ")");
        outputEndDateText.requestFocus();
        System.out.println("Selected End Time " + endTime + " available EndTime " +
                           availEndDateText.getText() + " " + availEndTimeText.getText());
        return false;
      }
    }
    HecTime startTime = getStartTime();
    if (startTime.isDefined()) {
      HecTime availableTime = new HecTime(availBeginDateText.getText(),
                                          availBeginTimeText.getText());
      if (startTime.lessThan(availableTime)) {
        JOptionPane.showMessageDialog(this,
                                      "Selected Start Time (" + startTime +
                                      ") can not be before Available Start Time (" +
                                      availableTime + ")");
        outputBeginDateText.requestFocus();
        return false;
      }
    }
    // Compared even when a time is undefined; an end after or equal to the start passes.
    if (startTime.greaterThan(endTime)) {
      JOptionPane.showMessageDialog(this, "Start time can not be after End Time");
      outputEndDateText.requestFocus();
      return false;
    }

    return true;
  }

  /**
   * Relative selections are not checked; any length and unit pass.
   */
  private boolean validateRelData() {
    return true;
  }

}
