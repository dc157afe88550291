package rma.awt;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Button that displays and edits its own font. A click opens a modal FontChooser and adopts the
 * chosen font.
 */
public class RMAFontButton extends JButton implements Modifiable {
	
	boolean _modified = false;
	private String _toolTip;

	public RMAFontButton(String name) {
		super(name);
		// Any non-null tooltip, even an empty one, registers the button with the tooltip manager.
		// The text actually shown comes from getToolTipText(MouseEvent).
		setToolTipText("");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayFontDialog();
			}
		});
	}
	
	public void setFont(String fontString) {
		// Font.getFont(String, Font) reads the system property named fontString and falls back to
		// the current font.
		Font f = Font.getFont(fontString, getFont());
		super.setFont(f);
		// Drops the cached tooltip so it is rebuilt from the new font.
		_toolTip=null;
	}
	
	public void setFont(Font f) {
		super.setFont(f);
		_toolTip=null;
	}
	
	public void setModified(boolean modified) {
		_modified = modified;
		// Only a true flag is passed up to the parent; clearing the flag leaves the parent
		// untouched.
		if (_modified)
			RMAUtil.setParentModified(this);
	}
	
	public boolean isModified() {
		return _modified;
	}
	
	
	/**
	* Returns the preferred size of this <code>RMAFontButton</code>.
	* This is set to the size of the Dimension returned from the 
	* JButton getPreferredSize() method with the height set to 30.
	* 
	* @return the preferred size of this RMAFontButton
	*/
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.height = 30;
		return d;
	}
	
	/**
	 * Returns the tooltip describing the underlying <code>Font</code> object.
	 * @param event the MouseEvent that initiated the tool tip display
	 */
	public String getToolTipText(MouseEvent event) {
		if (_toolTip != null)
			return _toolTip;
		Font f  = getFont();
		_toolTip=RMAUtil.getFontString(f);
		return _toolTip;
	}
	
	protected void displayFontDialog() {
		FontChooser fc;
		Window parent = SwingUtilities.windowForComponent(this);
		if (parent instanceof Dialog)
			fc = new FontChooser((Dialog)parent, "Font Chooser", true, getFont());
		else
			fc = new FontChooser((Frame)parent, "Font Chooser", true, getFont());
		Font selectedFont = fc.getSelectedFont();
		// A null selection leaves both the font and the modified flag unchanged.
		if(selectedFont == null) {
			return;
		}
		setFont(selectedFont);
		setModified(true);
	}
}
