/*
 * Builds and manages the main application window. The constructor turns off the alert and tool
 * panels and adds a single watershed configuration mode. It sets the icon if the image loads, then
 * refreshes the title and resets the workspace views. The New, Open and Save menu handlers pass
 * the work to the registered app and then refresh the title. The About dialog text comes from a
 * version properties resource when one is found, and otherwise from the values stored by
 * setVersion.
 */
package hec.wat.client;

import hec.client.AboutDialog;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.map.MapToolPanel;
import hec.watershed.client.WatershedConfigMode;

import java.awt.Button;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Properties;

import rma.awt.RmaImage;
import rma.util.RMAIO;

/**
 * Class for the HEC-WAT main window.
 */
public class HecWatFrame extends HecClientFrame implements
      ActionListener, ItemListener {

   String _versionNumber = "";
   String _versionDate = "";

   //==============================================
   // Constructors
   //==============================================
   public HecWatFrame() {
      super();

      setAlertPanel(false);
      setToolPanel(false);

      // Modes are created before updateTitle and resetWorkspace run, so the workspace reset
      // already has the mode in place.
      createModes();

      // Add any initialization info the user may need
      Image image = RmaImage.loadURLImage(this,"Images/fia.gif");
      // A missing image leaves the frame's default icon in place.
      if (image != null)
         setIconImage(image);

      setAppTitle("HecWat");
      this.updateTitle();
      this.resetWorkspace();
   }

   public static void setHecWatFrame(HecWatFrame frame) {
      ClientApp.setClientFrame(frame);
   }

   public void setHecWatApp(HecWat app) {
      super.setApp(app);
   }

   public void updateTitle() {
      String caption = "HEC-WAT";
      // For a workspace named "Demo", the caption becomes "HEC-WAT - Demo"; with no workspace it
      // stays "HEC-WAT".
      if (HecWat.Workspace() != null) {
         caption += " - " + HecWat.Workspace().getName();
      }

      this.setTitle(caption);
   }

   //==============================================
   // ActionListener Interface
   //==============================================
   public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();
      if (obj instanceof Button) {
         Button b = (Button) obj;
      }
      else if (obj instanceof MenuItem) {
         MenuItem m = (MenuItem) obj;
      }

   }

   //==============================================
   // File Menu
   //==============================================
   void menuSaveAll_Action(ActionEvent e) {
      HecWat.app();
      // Saves every manager of the current workspace in one call.
      HecWat.Workspace().saveAllManagers();
   }

   //==============================================
   // Mode Creation
   //==============================================
   void createModes()
   {
      ClientMode mode = null;
      MapToolPanel mapTools = null;

    mode = new WatershedConfigMode(this);
      this.addMode(mode);
    // The map tool panel belongs to the mode just added, so the tool selection applies to that
    // mode.
    mapTools = mode.mapTools();
    mapTools.selectButton(3);
    this.selectMode(3);

   }

   protected void menuItemNew_Action(ActionEvent e) {
      // When the app reports failure, the method returns early, leaving the title and the
      // workspace views as they were.
      if (!HecWat.app().newWorkspace())
         return;
      updateTitle();
      this.resetWorkspace();
   }

   protected void menuItemOpen_Action(ActionEvent e) {
      if (!HecWat.app().openWorkspace())
         return;
      updateTitle();
      this.resetWorkspace();
   }

   protected void menuItemSave_Action(ActionEvent e) {
      // The title is refreshed whatever the save returns, because that return value is not
      // checked.
      HecWat.app().saveWorkspace();
      updateTitle();
   }

   //==============================================
   // Help ---> About Menu Item
   //==============================================
   public void setVersion(String versionNumber, String versionDate) {
      // These values appear only when no version properties resource is found for this class.
      _versionNumber = versionNumber;
      _versionDate = versionDate;
   }

   public void helpAbout() {
      String[] versionStamp = RMAIO.getVersionStamp();
      helpAbout("HEC-DSS MapVue");
   }

   public void helpAbout(String title) {
      // With no properties, the build lines appear only when both stamp entries are non-null. With
      // properties, missing keys become "", and isCwmsVersion defaults to true. So a resource
      // without that key, with stamp "B7", gives the line "CWMS Build: B7".
      Properties props = RMAIO.getAppVersionProperties(this.getClass());
      String[] versionStamp = RMAIO.getVersionStamp();
      String message;
      if (props == null) {
         message = title + "\nVersion " + _versionNumber + ", " + _versionDate;
         if ((versionStamp[0] != null) && (versionStamp[1] != null))
            message += "\nBuild: " + versionStamp[0] +
               "\nBuild Date: " + versionStamp[1];
      }
      else {
         message = title + "\nVersion " + props.getProperty("shortVersion", "") +
            ", " + props.getProperty("versionDate", "");
         message += "\nRevision: " + props.getProperty("fullVersion", "");
         if (versionStamp[0] != null) {
            boolean isCwmsVersion = "true".equalsIgnoreCase(props.getProperty("isCwmsVersion", "true"));
            if (isCwmsVersion)
               message += "\nCWMS Build: " + versionStamp[0];
            else message += "\nBuild: " + versionStamp[0];
         }
      }
      message += " \n \n";
      message += "\n<br><br>For more information contact:" +
         "\n<br><FONT SIZE=4>Hydrologic Engineering Center</FONT>" +
         "\nInstitute for Water Resources" +
         "\nUS Army Corps of Engineers" +
         "\n609 Second Street" +
         "\nDavis, CA 95616";
      AboutDialog aboutDialog = new AboutDialog(this, true, title, message,
            "www.hec.usace.army.mil", getHelpAboutImageFilename());
      // The dialog is centred on this frame before it is shown.
      aboutDialog.setLocationRelativeTo(this);
      aboutDialog.setVisible(true);
   }

   //============================================
   // PUBLIC
   // method used to RESET workspace names and/or
   // issue specific calls to reset the TreeViews
   //============================================
   public void resetWorkspace() {
      // Only the superclass reset runs; this override adds nothing.
      super.resetWorkspace();
   }

}
