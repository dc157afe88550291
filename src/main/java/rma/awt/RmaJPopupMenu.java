package rma.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;

/**
 * Custom JPopupMenu that checks to see if the position of a popup will cause it to draw off the bottom of the screen. If so
 * it backs off closer to the invoking component so it draws inside the screen.
 */
public class RmaJPopupMenu extends JPopupMenu {
  /**
   * Create an empty popup menu with no label.
   */
  public RmaJPopupMenu() {
    super();
  }

  /**
   * Create an empty popup menu with a label.
   * 
   * @param label  String 
   */
  public RmaJPopupMenu(String label) {
    super(label);
  }

  /**
   * Display the pop up menu at the position x,y in the coordinate space of the component invoker.
   * 
   * @param invoker
   * @param x
   * @param y
   */
  public void show(Component invoker, int x, int y) {
    // With a null invoker the position is passed through unchanged.
    if (invoker != null) {
      int offset, windowsToolBarHeight;
      Dimension dim = getPreferredSize();
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Dimension scrnsiz = toolkit.getScreenSize();
      // getLocationOnScreen needs the invoker to be showing on screen.
      Point pt0 = invoker.getLocationOnScreen();
      // The value 50 is only a default. The screen's bottom inset replaces it below.
      windowsToolBarHeight = 50;
      if (invoker != null) {
        Insets insets = toolkit.getScreenInsets(invoker.getGraphicsConfiguration());
        windowsToolBarHeight = insets.bottom;
      }
      // Example: screen 1080, invoker at 900, y 20, menu 200, inset 40 gives -80, so the menu
      // moves up by 80. Only the vertical position is adjusted.
      offset = scrnsiz.height - (pt0.y + y + dim.height + windowsToolBarHeight);
      if (offset < 0) {
        y += offset;
      }
    }
    super.show(invoker, x, y);
  }
}
