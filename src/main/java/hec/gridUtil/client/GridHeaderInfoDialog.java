/*
 * Shows a dialog where the user picks a units string and a data type for a grid header. The
 * constructor builds two label-and-combo rows and an OK/Cancel panel; that panel's listener
 * records which button was pressed and hides the dialog. Callers preset the choices with fillForm,
 * show the dialog, then read wasCanceled, getUnits and getDataType or getDataTypeString. Each time
 * the dialog is shown, updateUnitCombo receives the workspace unit system first.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

 public class GridHeaderInfoDialog
   extends RMAJDialog
{
   //******************************************************************************
   //StaticAttributes
   private static String[] TYPES = {"PER-AVER","PER-CUM","INST-VAL",
                                    "INST-CUM","FREQ"};

   /**
    * These two lists pair up position by position with the English list below, for example MM with
    * IN and DEG C with DEG F.
    */
   private static String[] SI_UNITS = {"MM","M","DEG C","DEGC-D","%","UNDEF",
                                       "MM/HR","HR","WATT/M2"};
   private static String[] ENGLISH_UNITS 
      = {"IN","FT","DEG F","DEGF-D","%","UNDEF","IN/HR","HR","LANG/MIN"};
   
   /**
    * Fills the units combo, which is editable, so a value outside this list can still be typed in.
    */
   private static String[] ALL_UNITS = {"MM","IN","M","FT","DEG F","DEG C",
                                        "DEGC-D","DEGF-D","%","UNDEF","MM/HR",
                                        "IN/HR","HR","LANG/MIN","WATT/M2"};
   
   //******************************************************************************
   //Attributes
   private RmaJComboBox         _unitsCombo;
   private RmaJComboBox         _typeCombo;
   private ButtonCmdPanel       _cmdPanel;
   /**
    * Set only by the command panel listener, so it holds the result of the last button pressed and
    * is false before any press.
    */
   private boolean              _canceled;
   private RMAListModel _siModel = new RMAListModel(false,SI_UNITS);
   private RMAListModel _englishModel = new RMAListModel(false,ENGLISH_UNITS);
   
   //******************************************************************************
   //Constructors
   public GridHeaderInfoDialog(Dialog parent,boolean modal,
                               String labelPrefix)
   {
      super(parent, modal);
      buildControls(labelPrefix);
   }


   public GridHeaderInfoDialog(Dialog parent,boolean modal)
   {
      // Uses the prefix "Grid", which gives the labels "Grid Units:" and "Grid Type:".
      this(parent,modal,"Grid");
   }

   //******************************************************************************
   //Methods

   protected void buildControls(String labelPrefix)
   {
      getContentPane().setLayout(new GridBagLayout());
      setTitle("Set Header Info");

      JLabel label = new JLabel(labelPrefix + " Units:");
      label.setDisplayedMnemonic('U');
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      getContentPane().add(label,gbc);

      _unitsCombo = new RmaJComboBox(ALL_UNITS);
      _unitsCombo.setEditable(true);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      getContentPane().add(_unitsCombo,gbc);


      label = new JLabel(labelPrefix + " Type:");
      label.setDisplayedMnemonic('T');
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      getContentPane().add(label,gbc);

      _typeCombo = new RmaJComboBox(TYPES);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      getContentPane().add(_typeCombo,gbc);

      // 12 = OK and Cancel buttons
      _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 2;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      getContentPane().add(_cmdPanel,gbc);

      _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
      {
         public void buttonCmdActionPerformed(ActionEvent e)
         {
            // Both handled buttons hide the dialog, which returns control to a caller blocked in a
            // modal setVisible(true). Any other event ID is ignored and leaves the dialog open.
            switch(e.getID())
            {
               case 4: // Cancel
                  _canceled = true;
                  setVisible(false);
                  break;
               case 8: // OK
                  _canceled = false;
                  setVisible(false);
                  break;
            }
         }
      });
      // The dialog is sized to its preferred size before it is positioned, so setLocation works
      // with the final size.
      pack();
      setLocation();
   }

   public void fillForm(int dataType,String units)
   {
      // A negative code selects position 1, PER-CUM. For example, fillForm(-1, "MM") shows PER-CUM
      // with MM.
      if(dataType < 0)
      {
         _typeCombo.setSelectedIndex(1);
      }
      else
      {
         _typeCombo.setSelectedIndex(dataType);
      }

      // A null units value keeps whatever the units combo already shows.
      if(units != null)
      {
         _unitsCombo.setSelectedItem(units);
      }
   }

   public void fillForm(String dataType,String units)
   {
      if(dataType != null)
      {
         _typeCombo.setSelectedItem(dataType);
      }
      else
      {
         // Clearing the selection makes getDataType return 2 and getDataTypeString return
         // "INST-VAL".
         _typeCombo.setSelectedIndex(-1);
      }

      if(units != null)
      {
         _unitsCombo.setSelectedItem(units);
      }
   }

   public boolean wasCanceled()
   {
      return _canceled;
   }

   public String getUnits()
   {
      // The combo is editable, so this returns the typed text as well as a picked list entry.
      return (String)_unitsCombo.getSelectedItem();
   }

   /**
    * The result is a position in TYPES, the same numbering that fillForm(int, String) accepts.
    */
   public int getDataType()
   {
      int idx = _typeCombo.getSelectedIndex();
      // default to INST-VAL when nothing is selected
      if(idx < 0)
         return 2;
      else
         return idx;
   }

   public String getDataTypeString()
   {
      String type = (String)_typeCombo.getSelectedItem();
      // With no selection the item is null, so this falls back to the same INST-VAL default that
      // getDataType uses.
      if(type == null)
         type = TYPES[2];
      return type;
   }
   
   /**
    * Empty here, so the units list stays ALL_UNITS. Subclasses can override it to react to the
    * workspace unit system.
    */
   public void updateUnitCombo(int unitSystem)
   {
   }
   
   public void setVisible(boolean b)
   {
      // The unit combo is refreshed before super.setVisible, because on a modal dialog that call
      // blocks until OK or Cancel hides the dialog.
      if(b)
      {
         ClientApp.app();
         updateUnitCombo(ClientApp.Workspace().getUnitSystem());
      }
      super.setVisible(b);
   }
}
