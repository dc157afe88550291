/*
 * Shows a DateChooser above an OK and Cancel button bar and reports which date was picked and how
 * the dialog was closed. A constructor builds and packs the controls, and a caller may seed the
 * date through setSelectedDate or setDateField before showing the dialog. Either button records
 * the choice in _canceled and hides the dialog, so a modal caller reads isCanceled and then
 * getSelectedDate or getSelectedHecTime once setVisible returns.
 */
package rma.awt;

import hec.heclib.util.HecTime;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

/**
* A dialog that lets the user pick a date with a DateChooser
* panel and OK / Cancel buttons.
*/

public class RMADateChooserDialog extends RMAJDialog {

  DateChooser _chooserPanel;
  ButtonCmdPanel _cmdPanel;
  /**
   * Starts false and is set only by the buttons, so it is meaningful once the dialog has been
   * hidden.
   */
  boolean _canceled = false;

  /**
   * constructor.
   */
  public RMADateChooserDialog (Frame parent, boolean modal) {
    super (parent, modal);
    _chooserPanel = new DateChooser ();
    buildControls ();
  }

  /**
   * constructor. Accepts the initially selected date.
   */
  public RMADateChooserDialog (Frame parent, boolean modal, Calendar date) {
    super (parent, modal);
    _chooserPanel = new DateChooser (date);
    buildControls ();
  }

  /**
   * constructor.
   */
  public RMADateChooserDialog (Dialog parent, boolean modal) {
    super (parent, modal);
    _chooserPanel = new DateChooser ();
    buildControls ();
  }

  /**
   * constructor. Accepts the initially selected date.
   */
  public RMADateChooserDialog (Dialog parent, boolean modal, Calendar date) {
    super ( parent, modal);
    _chooserPanel = new DateChooser (date);
    buildControls ();
  }

  /**
   * build the dialog controls.
   */
  private void
    buildControls () {
      getContentPane().setLayout (new GridBagLayout ());
      GridBagConstraints gbc = new GridBagConstraints ();

      gbc.gridx = 0; gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0D;
      gbc.insets = new Insets (0,0,5,0);
      getContentPane().add (_chooserPanel, gbc);

      /**
       * Build the button command panel with OK and Cancel buttons.
       */
      _cmdPanel = new ButtonCmdPanel (ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
      gbc = new GridBagConstraints ();
      gbc.gridx = 0; gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 1.0D;
      gbc.weighty = 1.0D;
      gbc.insets = new Insets (0,0,5,0);
      getContentPane().add (_cmdPanel, gbc);

      // The dialog must be packed to its preferred size before being placed, because centring on
      // the parent uses that size.
      pack ();
      setLocationRelativeTo (getParent ());
      setResizable (false);

      _cmdPanel.addCmdPanelListener (new ButtonCmdPanelListener () {
        public void
          buttonCmdActionPerformed (ActionEvent e) {
            // Both buttons only hide the dialog rather than dispose it, so the chosen date can
            // still be read afterwards.
            if (e.getID() == ButtonCmdPanel.OK) {
              _canceled = false;
              RMADateChooserDialog.this.setVisible (false);
            }
            else if (e.getID() == ButtonCmdPanel.CANCEL) {
              _canceled = true;
              RMADateChooserDialog.this.setVisible (false);
            }
          }
      });

  }

  /**
   * sets the initial date for the chooser.
   * @param dateField an RMACalendarField whose date is used as the initial date.
   */

  public void
    setDateField (JTextField dateField) {
      // Only an RMACalendarField holding a date changes the selection; any other field, or a null
      // date, leaves the chooser as it was.
      if ( (dateField != null) && (dateField instanceof RMACalendarField) ){
        RMACalendarField dtField = (RMACalendarField)dateField;
        GregorianCalendar cal = new GregorianCalendar ();
        Date date = dtField.getDate ();
        if (date != null) {
          cal.setTime (date);
          setSelectedDate (cal);
        }
      }
    }

  /**
   * return the chosen date.
   */
  public Calendar getSelectedDate () {
    return _chooserPanel.getSelectedDate();
  }

  public HecTime getSelectedHecTime () {
      Calendar cal = _chooserPanel.getSelectedDate();
      HecTime time = new HecTime (cal);
      return time;
  }

  public void setSelectedDate (Calendar cal) {
    _chooserPanel.setSelectedDate (cal);
  }

  public void setSelectedDate (HecTime time) {
    if (time != null) {
      // Only year, month and day are carried over; subtracting one maps a 1-based month to
      // Calendar's 0-based one, so a month of 3 becomes 2, which is Calendar.MARCH.
      _chooserPanel.setSelectedDate (new GregorianCalendar (time.year(), time.month() - 1, time.day()));
    }
  }

  public boolean isCanceled () {
    return _canceled;
  }

}
