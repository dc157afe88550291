/*
 * Draws one of three images (standard, mouse-over or pressed) as a clickable AWT button, and can
 * open a link through the enclosing applet's context. Images can be given as file-name strings,
 * URLs or Image objects, and each level feeds the next: name to URL to image. Every property
 * setter asks the vetoable listeners before storing a value and tells the property listeners
 * afterwards. Image setters block in setImageHelper until loading ends, so paint and
 * getPreferredSize can read real sizes. The inner Mouse listener, attached in addNotify, updates
 * isPressed and isMouseOver, repaints, and on release over the button opens the link and fires the
 * action event; validate must first find an Applet ancestor before any link can open.
 */
package rma.awt;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class RMARollOverButton extends Component {
//------------------------------------------------------------------------------------
// fields
//------------------------------------------------------------------------------------
   protected transient Image standardImage = null;
   protected transient Image overImage = null;
   protected transient Image downImage = null;
   /**
    * setStandardURL clears standardFileName, so it stays set only when the URL came through
    * setStandardFileName.
    */
   protected String standardFileName = null;
   protected String overFileName = null;
   protected String downFileName = null;
   /**
    * This is the target frame name for showDocument; null or empty uses the one-argument form
    * instead.
    */
   protected String frame = null;
   protected URL standardURL = null;
   protected URL overURL = null;
   protected URL downURL = null;
   /**
    * This is the link opened on release; setting it clears context, which validate fills in again.
    */
   protected URL linkURL = null;
   /**
    * When true, paint centers the image in the component, otherwise it draws at the top-left
    * corner; the no-argument constructor turns it on.
    */
   protected boolean isCenterMode;
   /**
    * Set by mouseEntered and cleared by mouseExited; paint uses it to pick the over image, and
    * mouseReleased requires it before acting.
    */
   protected transient boolean isMouseOver = false;
   /**
    * Chooses whether update goes through the superclass or straight to paint.
    */
   protected boolean isClearFrame = false;
   /**
    * True between press and release, whether from the mouse or from press() and release(); while
    * true, paint shows downImage.
    */
   protected transient boolean isPressed = false;
   protected transient boolean isMouseDrag = false;
   /**
    * Taken by validate from the nearest Applet ancestor; while null, links and status text are
    * skipped.
    */
   protected transient AppletContext context = null;
   /**
    * Command string carried by the ActionEvent from sourceActionEvent; it may be null.
    */
   String actionCommand;
//------------------------------------------------------------------------------------
// constructors
//------------------------------------------------------------------------------------
   public RMARollOverButton() {
      super();
      isCenterMode = true;
   }

   /**
    * A malformed name throws MalformedURLException out of this constructor; a veto is swallowed,
    * and any setter after the vetoed one does not run.
    */
   public RMARollOverButton(String standard, String over, String down) throws MalformedURLException {
      this();
      try {
         setStandardFileName(standard);
         setOverFileName(over);
         setDownFileName(down);
      }
      catch (PropertyVetoException e) {
         // there is almost nothing we can do if Exception occurs.
      }
   }

   /**
    * Vetoes and the declared MalformedURLException are both swallowed; whichever setter throws
    * stops the ones after it.
    */
   public RMARollOverButton(URL standard, URL over, URL down) {
      this();
      try {
         setStandardURL(standard);
         setOverURL(over);
         setDownURL(down);
      }
      catch (PropertyVetoException e) {
         // there is almost nothing we can do if Exception occurs.
      }
      catch (MalformedURLException e) {
         
      }
   }

   /**
    * Each image setter waits for its image to load before the next one starts.
    */
   public RMARollOverButton(Image standard, Image over, Image down) {
      this();
      try {
         setStandardImage(standard);
         setOverImage(over);
         setDownImage(down);
      }
      catch (PropertyVetoException e) {
         // there is almost nothing we can do if Exception occurs.
      }
   }
//------------------------------------------------------------------------------------
// properties for images
//------------------------------------------------------------------------------------
   public void setStandardFileName(String name) throws MalformedURLException, PropertyVetoException {
      // Returns early when the name is unchanged, including null to null. The URL setter called
      // next resets standardFileName to null, so the name is stored again after it.
      if (standardFileName == name || (standardFileName != null && standardFileName.equals(name))) return;
      String oldValue = standardFileName;
      // A veto throws here, before any field has changed.
      vetos.fireVetoableChange("StandardFileName", oldValue, name);
      standardFileName = name;
   // possible throw exception
      if (standardFileName == null)
         setStandardURL(null);
      else
         setStandardURL(new URL(standardFileName));
      standardFileName = name;
      changes.firePropertyChange("StandardFileName", oldValue, name);
   }
   
   public String getStandardFileName() {
      return standardFileName;
   }
   
   public void setOverFileName(String name) throws MalformedURLException, PropertyVetoException {
      // Follows the same steps as setStandardFileName, but setOverURL leaves overFileName alone,
      // so one assignment is enough; if new URL throws, overFileName already holds the new name
      // while overURL and overImage keep their old values.
      if (overFileName == name || (overFileName != null && overFileName.equals(name))) return;
      String oldValue = overFileName;
      vetos.fireVetoableChange("OverFileName", oldValue, name);
      overFileName = name;
   // possible throw exception
      if (overFileName == null) { 
         setOverURL(null); 
      } else {
         setOverURL(new URL(overFileName));
      }
      changes.firePropertyChange("OverFileName", oldValue, name);
   }
   
   public String getOverFileName() {
      return overFileName;
   }
   
   public void setDownFileName(String name) throws MalformedURLException, PropertyVetoException {
      // Mirrors setOverFileName for the pressed image.
      if (downFileName == name || (downFileName != null && downFileName.equals(name))) return;            
      String oldValue = downFileName;
      vetos.fireVetoableChange("DownFileName", oldValue, name);
      downFileName = name;
   // possible throw exception
      if (downFileName == null) {
         setDownURL(null);
      } else {
         setDownURL(new URL(downFileName));
      }
      changes.firePropertyChange("DownFileName", oldValue, name);
   }
   
   public String getDownFileName() {
      return downFileName;
   }
   
   public void setStandardURL(URL aUrl) throws MalformedURLException, PropertyVetoException {
      // The body runs whenever standardURL is null, so a null-to-null call still goes through the
      // veto, image and event steps.
      if (standardURL == null || !standardURL.equals(aUrl)) {
         URL oldValue = standardURL;
         vetos.fireVetoableChange("StandardURL", oldValue, aUrl);
         // possible throw exception
         standardURL = aUrl;
         // Clears the name so that a URL set directly is not paired with an older file name;
         // setStandardFileName stores the name again afterwards.
         standardFileName = null;
         Image loadedImage = null;
         if (aUrl != null) {
            // getImage only starts an asynchronous load; setStandardImage then waits for it to
            // finish.
            loadedImage = getToolkit().getImage(aUrl);
         }
         setStandardImage(loadedImage);
         repaint();
         changes.firePropertyChange("StandardURL", oldValue, aUrl);
      }
   }
   
   public URL getStandardURL() {
      return standardURL; 
   }
   
   public void setOverURL(URL aUrl) throws MalformedURLException, PropertyVetoException {
      // Unlike setStandardURL, this leaves overFileName as it was.
      if (overURL == null || !overURL.equals(aUrl)) {
         URL oldValue = overURL;
         vetos.fireVetoableChange("OverURL", oldValue, aUrl);
         overURL = aUrl;
         Image loadedImage = null;
         if (aUrl != null) {
            loadedImage = getToolkit().getImage(aUrl);
         }
         setOverImage(loadedImage);
         repaint();
         changes.firePropertyChange("OverURL", oldValue, aUrl);
      }
   }
   
   public URL getOverURL() {
      return overURL;
   }
   
   public void setDownURL(URL aUrl) throws MalformedURLException, PropertyVetoException {
      // Same steps as setOverURL, applied to the pressed image.
      if (downURL == null || !downURL.equals(aUrl)) {
         URL oldValue = downURL;
         vetos.fireVetoableChange("DownURL", oldValue, aUrl);
         downURL = aUrl;
         Image loadedImage = null;
         if (aUrl != null) {
            loadedImage = getToolkit().getImage(aUrl);
         }
         setDownImage(loadedImage);
         repaint();
         changes.firePropertyChange("DownURL", oldValue, aUrl);
      }
   }
   
   public URL getDownURL() {
      return downURL;
   }
   
   public void setStandardImage(Image img) throws PropertyVetoException {
      // Compares with equals, and the body also runs when no image is set yet; setImageHelper
      // returns only after loading has finished or failed, so the property change comes after
      // that.
      if (standardImage == null || !standardImage.equals(img)) {
         Image oldValue = standardImage;
         vetos.fireVetoableChange("StandardImage", oldValue, img);
         standardImage = img;
         setImageHelper(standardImage);
         changes.firePropertyChange("StandardImage", oldValue, img);
      }
   }
   
   public Image getStandardImage() {
      return standardImage;
   }
   
   public void setOverImage(Image img) throws PropertyVetoException {
      if (overImage == null || !overImage.equals(img)) {
         Image oldValue = overImage;
         vetos.fireVetoableChange("OverImage", oldValue, img);
         overImage = img;
         setImageHelper(overImage);
         changes.firePropertyChange("OverImage", oldValue, img);
      }
   }
   
   public Image getOverImage() {
      return overImage;
   }
   
   public void setDownImage(Image img) throws PropertyVetoException {
      if (downImage == null || !downImage.equals(img)) {
         Image oldValue = downImage;
         vetos.fireVetoableChange("DownImage", oldValue, img);
         downImage = img;
         setImageHelper(downImage);
         changes.firePropertyChange("DownImage", oldValue, img);
      }
   }
   
   public Image getDownImage() {
      return downImage;
   }
   
   public void setClearFrame(boolean b) throws PropertyVetoException {
      // There is no equality check; the support classes drop both events when old and new are
      // equal Booleans.
      Boolean oldValue = new Boolean(isClearFrame);
      Boolean newValue = new Boolean(b);
      vetos.fireVetoableChange("ClearFrame", oldValue, newValue);
      isClearFrame = b;
      changes.firePropertyChange("ClearFrame", oldValue, newValue);
   }
   
   public boolean isClearFrame() {
      return isClearFrame;
   }
   
   public boolean getClearFrame() {
      return isClearFrame();
   }
   
//------------------------------------------------------------------------------------
// properties for linking
//------------------------------------------------------------------------------------
   public void setURL(URL aUrl) throws PropertyVetoException {
      // context is cleared with each new link, so status text and showDocument stay off until
      // validate looks up the applet again.
      if (linkURL == null || !linkURL.equals(aUrl)) {
         URL oldValue = linkURL;
         vetos.fireVetoableChange("URL", oldValue, aUrl);
         linkURL = aUrl;
         context = null;
         changes.firePropertyChange("URL", oldValue, aUrl);
      }
   }
   
   public URL getURL() {
      return linkURL;
   }
   
   public void setFrame(String frameName) throws PropertyVetoException {
      // There is no equality check; equal non-null values are filtered out by the support classes,
      // but null to null still fires.
      String oldValue = frame;
      vetos.fireVetoableChange("Frame", oldValue, frameName);
      frame = frameName;
      changes.firePropertyChange("Frame", oldValue, frameName);
   }
   
   public String getFrame() {
      return frame;
   }
   
//------------------------------------------------------------------------------------
// properties for look and feel
//------------------------------------------------------------------------------------
   public void setCenterMode(boolean flag) throws PropertyVetoException {
      // invalidate marks the layout stale; the centering itself is done later in paint.
      if (isCenterMode != flag) {
         Boolean oldValue = new Boolean(isCenterMode);
         Boolean newValue = new Boolean(flag);
         vetos.fireVetoableChange("CenterMode", oldValue, newValue);
         isCenterMode = flag;
         invalidate();
         changes.firePropertyChange("CenterMode", oldValue, newValue);
      }
   }
   
   public boolean isCenterMode() {
      return isCenterMode;
   }
   
   public boolean getCenterMode() {
      return isCenterMode();
   }
   
//------------------------------------------------------------------------------------
// action methods
//------------------------------------------------------------------------------------
   public void release() {
      isPressed = false;
      repaint();
   }
   
   /**
    * Lets code show the pressed image without a mouse event; no action event is fired.
    */
   public void press() {
      isPressed = true;
      repaint();
   }
   
//------------------------------------------------------------------------------------
// graphics methods and helper
//------------------------------------------------------------------------------------
   public void paint(Graphics g) {
      // size() is the older AWT form of getSize().
      Dimension dim = this.size();
      int y = 0;
      int x = 0;
      // The pressed state wins over hover; with no downImage the pressed state draws nothing,
      // while a missing overImage falls back to standardImage below.
      if (isPressed) {
         if (downImage != null) {
            if (isCenterMode) {
               // Example: a 100x40 component with a 60x20 image gives x = 20 and y = 10; an image
               // larger than the component gets negative offsets and is cut off on both sides.
               x += (dim.width - downImage.getWidth(this)) / 2;
               y += (dim.height - downImage.getHeight(this)) / 2;
            }
            g.drawImage(downImage, x, y, this);
         }
      } else if (isMouseOver && overImage != null) {
         if (isCenterMode) {
            x += (dim.width - overImage.getWidth(this)) / 2;
            y += (dim.height - overImage.getHeight(this)) / 2;
         }
         g.drawImage(overImage, x, y, this);
      } else {
         if (standardImage != null) {
            if (isCenterMode) {
               x += (dim.width - standardImage.getWidth(this)) / 2;
               y += (dim.height - standardImage.getHeight(this)) / 2;
            }
            g.drawImage(standardImage, x, y, this);
         }
      }
   }
   
   public void update(Graphics g) {
      if (isClearFrame)
         super.update(g);
      else
         paint(g);
   }
   
   /**
    * Drives the pressed and hover states; addNotify registers it.
    */
   class Mouse extends MouseAdapter implements Serializable {
      public void mousePressed(MouseEvent e) {
         isPressed = true;
         repaint();
      }
      
      /**
       * The link and action run only while isMouseOver is set, so once mouseExited has cleared it,
       * a release only restores the normal image.
       */
      public void mouseReleased(MouseEvent e) {
         isPressed = false;
         repaint();
         if (isMouseOver) {
            if (context != null & linkURL != null) {
               // A null or empty frame opens the link with the one-argument showDocument.
               if (frame == null || frame.length() == 0)
                  context.showDocument(linkURL);
               else
                  context.showDocument(linkURL, frame);
            }
            // The action event fires even when there is no link or applet context.
            sourceActionEvent();
         }
      }
      
      /**
       * While hovering, the link is shown in the applet status line; mouseExited clears it again.
       */
      public void mouseEntered(MouseEvent e) {
         isMouseOver = true;
         if (context != null && linkURL != null)
            context.showStatus(linkURL.toString());
         repaint();
      }
      
      public void mouseExited(MouseEvent e) {
         isMouseOver = false;
         if (context != null && linkURL != null)
            context.showStatus("");
         repaint();
      }
   }; // end of Mouse
   
//------------------------------------------------------------------------------------
// mouse motion stuff
//------------------------------------------------------------------------------------
   class MouseMtn implements MouseMotionListener, Serializable {
      public void mouseMoved(MouseEvent e) {
         isMouseDrag = false;
      }
      
      public void mouseDragged(MouseEvent e) {
         isMouseDrag = true;
      }
   }; // end of MouseMtn
   
//------------------------------------------------------------------------------------
// protected helper methods
//------------------------------------------------------------------------------------
   protected void setImageHelper(Image img) {
      // Blocks the calling thread on a MediaTracker until img finishes loading or fails, so
      // getWidth and getHeight return real sizes afterwards; a null image only triggers a repaint.
      if (img != null) {
         try {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(img, 0);
            tracker.waitForID(0);
         }
         catch (InterruptedException e) {
            // there is not anything we can do even exception occurs.
         }
      } else {
         repaint();
      }
   }
   
   /**
    * Called by validate; stores the context that links and status text use.
    */
   protected void setAppletContext(AppletContext c) {
      context = c;
   }
   
//------------------------------------------------------------------------------------
// serialization methods
//------------------------------------------------------------------------------------
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      // Restores the non-transient fields first, then reloads each transient image from its URL
      // and waits for it.
      in.defaultReadObject();
      
      if (standardURL != null) {
         standardImage = getToolkit().getImage(standardURL);
         if (standardImage != null) {
            setImageHelper(standardImage);
            repaint();
         }
      }
      if (overURL != null) {
         overImage = getToolkit().getImage(overURL);
         if (overImage != null) {
            setImageHelper(overImage);
            repaint();
         }
      }
      if (downURL != null) {
         downImage = getToolkit().getImage(downURL);
         if (downImage != null) {
            setImageHelper(downImage);
            repaint();
         }
      }
   }
   
   ActionListener actionListener = null;
   
   /**
    * These listeners are created in addNotify and dropped in removeNotify; the null checks keep a
    * repeated addNotify from registering them twice.
    */
   private Mouse mouse = null;
   private MouseMtn mouseMotion = null;
   
   /**
    * Shared by all setters: vetos is consulted before a field changes, and changes reports it
    * afterwards.
    */
   private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
   private PropertyChangeSupport changes = new PropertyChangeSupport(this);
   
   /**
    * Runs when the component gets its native peer, after which mouse events can reach the
    * listeners.
    */
   public synchronized void addNotify() {
      super.addNotify();
      if (mouse == null) {
         mouse = new Mouse();
         this.addMouseListener(mouse);
      }
      if (mouseMotion == null) {
         mouseMotion = new MouseMtn();
         addMouseMotionListener(mouseMotion);
      }
   }
   
   /**
    * Detaches and clears the listeners so that a later addNotify attaches new ones.
    */
   public synchronized void removeNotify() {
      if (mouse != null) {
         removeMouseListener(mouse);
         mouse = null;
      }
      if (mouseMotion != null) {
         removeMouseMotionListener(mouseMotion);
         mouseMotion = null;
      }
      super.removeNotify();
   }
   
   /**
    * Walks up the parent chain to the first Applet and takes its context; if there is no Applet
    * ancestor, context stays as it was.
    */
   public void validate() {
      Container c;
      
      for (c = this.getParent(); c != null; c = c.getParent()) {
         if (c instanceof Applet) {
            this.setAppletContext(((Applet)c).getAppletContext());
            break;
         }
      }
   }
   
   /**
    * Width and height are each the largest over the three images, and a missing image counts as 0.
    * Example: standard 40x20, over 44x18 and no down image give 44x20. If both come out as 0,
    * 10x10 is used.
    */
   public Dimension getPreferredSize() {
      int iWidth = (standardImage == null ? 0 : standardImage.getWidth(this));
      int oWidth = (overImage == null ? 0 : overImage.getWidth(this));
      int dWidth = (downImage == null ? 0 : downImage.getWidth(this));
      
      int iHeight = (standardImage == null ? 0 : standardImage.getHeight(this));
      int oHeight = (overImage == null ? 0 : overImage.getHeight(this));
      int dHeight = (downImage == null ? 0 : downImage.getHeight(this));
      
      int maxWidth = (iWidth >= oWidth ? iWidth : oWidth);
      maxWidth = (maxWidth >= dWidth ? maxWidth : dWidth);
      
      int maxHeight = (iHeight >= oHeight ? iHeight : oHeight);
      maxHeight = (maxHeight >= dHeight ? maxHeight : dHeight);
      
      maxWidth = (maxWidth == 0 ? 10 : maxWidth);
      maxHeight = (maxHeight == 0 ? 10 : maxHeight);
      
      return new Dimension(maxWidth, maxHeight);
   }
   
   /**
    * Both the minimum size and the older preferredSize report the preferred size.
    */
   public Dimension getMinimumSize() {
      return getPreferredSize();
   }
   
   public Dimension preferredSize() {
      return getPreferredSize();
   }
   
   /**
    * There is no equality check; equal non-null values are filtered out by the support classes.
    */
   public void setActionCommand(String command) throws PropertyVetoException {
      String oldValue = actionCommand;
      vetos.fireVetoableChange("ActionCommand", oldValue, command);
      actionCommand = command;
      changes.firePropertyChange("ActionCommand", oldValue, command);
   }
   
   public String getActionCommand() {
      return actionCommand;
   }
   
   /**
    * AWTEventMulticaster chains the listeners together, and adding null leaves the chain
    * unchanged.
    */
   public void addActionListener(ActionListener l) {
      actionListener = AWTEventMulticaster.add(actionListener, l);
   }
   
   public void removeActionListener(ActionListener l) {
      actionListener = AWTEventMulticaster.remove(actionListener, l);
   }
   
   /**
    * Called from mouseReleased; when no listener is registered, nothing happens.
    */
   public void sourceActionEvent() {
      if (actionListener != null)
         actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
   }
   
   /**
    * Property listeners hear each change after it is stored, while vetoable listeners can throw
    * PropertyVetoException beforehand to block it.
    */
   public void addPropertyChangeListener(PropertyChangeListener listener) {
      changes.addPropertyChangeListener(listener);
   }
   public void removePropertyChangeListener(PropertyChangeListener listener) {
      changes.removePropertyChangeListener(listener);
   }
   public void addVetoableChangeListener(VetoableChangeListener listener) {
      vetos.addVetoableChangeListener(listener);
   }
   public void removeVetoableChangeListener(VetoableChangeListener listener) {
      vetos.removeVetoableChangeListener(listener);
   }
   
}
