/*
 * Shows a fixed-size dialog with a label and a counting progress bar for a shapefile import. The
 * caller sets the total with setMax, then calls incrementProgress once per shape; each call sets
 * the label text and moves the bar up by one on the event dispatch thread. Showing the dialog
 * centres it over its parent and gives the parent a wait cursor, which done() restores after a
 * two-second pause.
 */
package hec.map.aishape;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import rma.awt.RMAJDialog;

/** a dialog to show the progress of an import. */
public class ShapeImportProgressIndicator extends RMAJDialog {
	Insets INSETS5555 = new Insets(5,5,5,5);
	Insets INSETS5500 = new Insets(5,5,0,0);
	RMAJDialog _parent;
	JProgressBar countProgressBar;
   String _title = "Shapefile Import Progress";
	JLabel _label;

	/** constructor */
	public ShapeImportProgressIndicator(RMAJDialog parent) {
		// Copies the parent's modality, so for a modal parent, showing this dialog blocks the
		// caller until it is hidden.
		super(parent, parent.isModal());
		_parent = parent;
		setResizable(false);
		setTitle(_title);
		GridBagLayout gridBagLayout = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout);

		_label = new JLabel("Shapes imported");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = INSETS5555;
		getContentPane().add(_label, gbc);

		countProgressBar = new JProgressBar();
		countProgressBar.setStringPainted(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = INSETS5555;
		getContentPane().add(countProgressBar, gbc);
	}
	
	/** set the maximum number of shapes that will be imported. */
	public void setMax(int max) {
		countProgressBar.setMaximum(max);
	}
	
	/** increment the progress bar by one and provide message for
	 progress label. Off the event dispatch thread, the update is
	 queued with SwingUtilities.invokeLater. */
	public void incrementProgress(String text) {
		// Swing components are updated only on the event dispatch thread, so an off-thread call is
		// queued rather than run directly.
		if(SwingUtilities.isEventDispatchThread()) {
			new IncrementProgress(text).run();
		} else {
			SwingUtilities.invokeLater(new IncrementProgress(text));
		}
	}
	
	public class IncrementProgress implements Runnable {
		String _text;
		public IncrementProgress(String text) {
			_text = text;
		}

		public void run() {
			_label.setText(_text);
			// Each run adds one to the current value, so with a maximum of 10, three calls show
			// 30%.
			countProgressBar.setValue(countProgressBar.getValue()+1);
		}
	}

	public void setVisible(boolean b) {
		if(b) {
			_parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Rectangle bounds = getParent().getBounds();
	      Rectangle abounds = getBounds();
		  // Centres over the parent: a parent at x=100 and 400 wide with a dialog 200 wide gives x
		  // = 100 + (400-200)/2 = 200.
		  setLocation( bounds.x + ( bounds.width - abounds.width )/ 2, bounds.y + ( bounds.height - abounds.height )/2);
			super.setVisible(true);
		} else {
			super.setVisible(false);
		}
	}
	
	public void done() {
      //show for 2 seconds after completion.
      try {
         // The pause runs on the calling thread before the dialog is hidden.
         Thread.currentThread().sleep(2000);
      } catch(Exception e) {
      }
		setVisible(false);
		// Undoes the wait cursor set when the dialog was shown.
		_parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
