/*
 * Static Swing and AWT helpers: setting a modified flag upward or clearing it downward through the
 * Modifiable interface, picking a colour, describing a font as text, and toggling always-on-top.
 * Each call is independent. The modified helpers walk only the parent or child links of the given
 * component.
 */
package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JColorChooser;

import rma.lang.Modifiable;

/**
 * Static helpers for forms: modified flags, colour chooser, font text, window state.
 */
public final class RMAUtil
{
	private RMAUtil()
	{
	}

	/**
	 * Marks the nearest Modifiable ancestor of comp modified; that ancestor passes it on upward
	 * itself.
	 */
	public static void setParentModified(Component comp)
	{
		// The walk starts at the parent, so comp itself is never marked. Only the first Modifiable
		// ancestor is set, and the return ends the walk there.
		for (Container p = comp.getParent(); p != null; p = p.getParent())
		{
			if (p instanceof Modifiable)
			{
				((Modifiable)p).setModified(true);
				return;
			}
		}
	}

	/**
	 * Marks the Modifiable descendants of comp unmodified (each Modifiable found clears its own
	 * subtree).
	 */
	public static void setChildrenUnmodified(Component comp)
	{
		if (!(comp instanceof Container))
			return;
		Component[] children = ((Container)comp).getComponents();
		for (int i = 0; i < children.length; i++)
		{
			// A Modifiable child is not descended into, so its own setModified(false) decides what
			// happens to its subtree. Other components are searched recursively.
			if (children[i] instanceof Modifiable)
				((Modifiable)children[i]).setModified(false);
			else
				setChildrenUnmodified(children[i]);
		}
	}

	public static Color colorChooser(Dialog owner, Color initial)
	{
		// Both overloads share chooseColor; the owner only positions the modal dialog.
		return chooseColor(owner, initial);
	}

	public static Color colorChooser(Frame owner, Color initial)
	{
		return chooseColor(owner, initial);
	}

	/**
	 * Shows a modal colour chooser.
	 * @return the chosen colour, or initial when the user cancels
	 */
	private static Color chooseColor(Component owner, Color initial)
	{
		Color c = JColorChooser.showDialog(owner, "Select Color", initial);
		// The chooser returns null on cancel, so initial comes back, and callers see the same
		// result as if that colour had been chosen.
		return c == null ? initial : c;
	}

	/**
	 * @return e.g. "Dialog, Bold, 12"
	 */
	public static String getFontString(Font f)
	{
		if (f == null)
			return "";
		String style;
		if (f.isBold() && f.isItalic())
			style = "Bold Italic";
		else if (f.isBold())
			style = "Bold";
		else if (f.isItalic())
			style = "Italic";
		else
			style = "Plain";
		// The result is name, style and point size: a bold italic 12-point "Serif" gives "Serif,
		// Bold Italic, 12".
		return f.getName() + ", " + style + ", " + f.getSize();
	}

	public static void setWindowAlwaysOnTop(Window w, boolean onTop)
	{
		if (w != null)
			w.setAlwaysOnTop(onTop);
	}
}
