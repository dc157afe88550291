/*
 * A status-bar panel that holds a MemProgressBar and reacts to mouse clicks on either itself or
 * the bar. A double left-click opens a separate MemoryMonitor window, or brings back the one
 * already open; a right-click shows a popup that hides or shows the bar. The open window is
 * remembered in _memMonitorFrame and forgotten when it closes, so the next double-click builds a
 * new one. getInstance returns one shared panel built when the class loads.
 */
package rma.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.RmaJFrame;

public class StatusBarMemoryMonitor extends JPanel
{
    /**
     * Null until the first double-click and set back to null in windowClosing;
     * memoryMonitor_Action uses null to decide whether to build a new window.
     */
    RmaJFrame _memMonitorFrame;

    private MemProgressBar membar = new MemProgressBar();
    public
    StatusBarMemoryMonitor()
    {
	
	super(new GridBagLayout());
	membar.setToolTipText("Used memory of total memory");
	// The bar takes the clicks that land on it (its tool tip listens to the mouse), so it has the
	// panel's listener too.
	MouseAdapter clicks = new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 &&
		    SwingUtilities.isLeftMouseButton(e) ) {
		    memoryMonitor_Action();
		    return;
		} else if (SwingUtilities.isRightMouseButton(e)) {		    
		    // The click may come from the bar, whose coordinates differ from the panel's, so the
		    // point is converted to panel coordinates before the popup is shown on this panel.
		    showPopup(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), StatusBarMemoryMonitor.this));
		}
	    }
	};
	addMouseListener(clicks);
	membar.addMouseListener(clicks);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	// Horizontal weight and fill stretch the bar across the panel's full width, with a 5-pixel gap
	// on the left.
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.anchor = GridBagConstraints.NORTHWEST; 
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(0, 5, 0, 0);
	add(membar, gbc);
    }


    public MemProgressBar getMemBar() {
	return membar;
    }

    /**
     * Built during class initialization, so the first use of the class creates this Swing panel;
     * each getInstance call returns the same object.
     */
    private static StatusBarMemoryMonitor smm = new StatusBarMemoryMonitor();
    public static StatusBarMemoryMonitor getInstance() {
	return smm;
    }

    public 
    void memoryMonitor_Action()
    {
       // When a window exists it is restored if iconified, shown if hidden, or otherwise brought
       // to the front, so repeated double-clicks never open a second one.
       if (_memMonitorFrame == null)
       {
          final MemoryMonitor demo = new MemoryMonitor();

          // Starts the monitor's surf when the window opens or is restored and stops it when the
          // window is iconified or closing.
          WindowListener l = new WindowAdapter()
          {
             public void windowClosing(WindowEvent e)
             {
                demo.surf.stop();
                _memMonitorFrame = null;
             }
             public void windowDeiconified(WindowEvent e)
             {
                demo.surf.start();
             }
             public void windowOpened(WindowEvent e)
             {
                demo.surf.start();
             }
             public void windowIconified(WindowEvent e)
             {
                demo.surf.stop();
             }
          };

          _memMonitorFrame = new RmaJFrame("MemoryMonitor");
          _memMonitorFrame.setSystemClosable(false);
          _memMonitorFrame.addWindowListener(l);
          _memMonitorFrame.getContentPane().add("Center", demo);
          _memMonitorFrame.pack();
          // Called after pack, so it overrides the packed size and the window always opens at 200
          // by 200 pixels.
          _memMonitorFrame.setSize(new Dimension(200, 200));
          _memMonitorFrame.setVisible(true);
       }
       else
          if (_memMonitorFrame.getState() == JFrame.ICONIFIED)
             _memMonitorFrame.setState(JFrame.NORMAL);
          else
             if (!_memMonitorFrame.isVisible())
                _memMonitorFrame.setVisible(true);
             else
                _memMonitorFrame.toFront();
    }


    private void showPopup(Point p) {
        JPopupMenu menu = new JPopupMenu();
	// The label is chosen from the bar's visibility when the popup is built, so it always names
	// the action the item will take.
	JMenuItem menuItem = new JMenuItem(membar.isVisible()?"hide":"show");
	
	menuItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    membar.setVisible(!membar.isVisible());
		}
	    });
	menu.add(menuItem);
        menu.show(this, p.x, p.y);
    }
}
