/*
 * Plain serializable holder of one tool button's settings, read by the code that builds the
 * button.
 */
package hec.map;

import java.io.Serializable;

/**
 * Describes one map tool button: its icons (up, down, rollover, on), the class name of the
 * MapMouseAdapter the tool installs, its tool tip, whether the border is painted and whether the
 * button starts enabled.
 */
public class ButtonGifStrings implements Serializable {
	public String up;
	public String down;
	public String over;
	public String on;
	public String adapter;
	public String toolTipText;
	public boolean borderPainted = false;
	public boolean enabled = true;

	/**
	 * Leaves every text field null, the border unpainted and the button enabled.
	 */
	public ButtonGifStrings() {
	}

	/** a tool with one icon for all states */
	public ButtonGifStrings(String adapter, String toolTipText, String gif) {
		// Unlike the empty constructor, this one paints the border.
		this.adapter = adapter;
		this.toolTipText = toolTipText;
		up = gif;
		down = gif;
		over = gif;
		on = gif;
		borderPainted = true;
	}
}
