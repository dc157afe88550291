/*
 * Builds a right-aligned row of command buttons from a bit mask. Each press goes to the
 * ButtonCmdPanelListeners as an ActionEvent whose id is the button's bit. The constructor wires
 * every button to fireCmd. doButtonClick, setButtonEnable, setApplyAlwaysOn and getButton reach
 * the buttons through the bit-keyed map, and do nothing for a bit whose button the mask left out.
 */
package rma.awt;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * A row of command buttons chosen by a bit mask. A press is passed to the
 * ButtonCmdPanelListeners as an ActionEvent whose id is the button's bit.
 */
public class ButtonCmdPanel extends JPanel
{
	public static final int APPLY = 2;
	public static final int CANCEL = 4;
	public static final int OK = 8;
	public static final int CLOSE = 256;
	public static final int COMPUTE = 4096;

	/** Bits in the order their buttons are laid out, with their labels. */
	private static final int[] BITS = {OK, COMPUTE, CANCEL, APPLY, CLOSE};
	/**
	 * Parallel to BITS: the two arrays must keep the same length and order, since getButton pairs
	 * them by index.
	 */
	private static final String[] LABELS = {"OK", "Compute", "Cancel", "Apply", "Close"};

	/**
	 * Keyed by bit; insertion order follows BITS, the order in which the buttons are laid out.
	 */
	private final Map<Integer, JButton> _buttons = new LinkedHashMap<Integer, JButton>();
	private final EventListenerList _cmdListeners = new EventListenerList();
	private boolean _applyAlwaysOn;

	/**
	 * @param buttonMask sum of the bits of the buttons wanted: 2 Apply, 4 Cancel, 8 OK, 256 Close,
	 * 4096 Compute
	 */
	public ButtonCmdPanel(int buttonMask)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < BITS.length; i++)
		{
			// Layout follows BITS, not the mask: OK | CANCEL (12) gives OK then Cancel.
			if ((buttonMask & BITS[i]) == 0)
				continue;
			final int bit = BITS[i];
			JButton b = new JButton(LABELS[i]);
			b.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					fireCmd(bit);
				}
			});
			_buttons.put(bit, b);
			add(b);
		}
	}

	public void addCmdPanelListener(ButtonCmdPanelListener l)
	{
		_cmdListeners.add(ButtonCmdPanelListener.class, l);
	}

	public void removeCmdPanelListener(ButtonCmdPanelListener l)
	{
		_cmdListeners.remove(ButtonCmdPanelListener.class, l);
	}

	private void fireCmd(int bit)
	{
		JButton b = _buttons.get(bit);
		// The id is the bit itself, so a listener compares e.getID() with OK, CANCEL and the rest.
		ActionEvent e = new ActionEvent(b, bit, b.getActionCommand());
		// getListeners returns a fresh array on each call, so a listener added or removed during
		// dispatch does not disturb this loop.
		ButtonCmdPanelListener[] ls = _cmdListeners.getListeners(ButtonCmdPanelListener.class);
		for (int i = 0; i < ls.length; i++)
			ls[i].buttonCmdActionPerformed(e);
	}

	/**
	 * Presses the button with the given bit, as the user would.
	 */
	public void doButtonClick(int bit)
	{
		JButton b = _buttons.get(bit);
		// doClick goes through the button's own action listener, so listeners receive it as they
		// would a press.
		if (b != null)
			b.doClick();
	}

	public void setButtonEnable(int bit, boolean enable)
	{
		JButton b = _buttons.get(bit);
		// While Apply is kept on, a request to disable Apply leaves it enabled.
		if (b != null)
			b.setEnabled(enable || (bit == APPLY && _applyAlwaysOn));
	}

	/**
	 * Keeps the Apply button enabled: setButtonEnable no longer turns it off.
	 */
	public void setApplyAlwaysOn(boolean alwaysOn)
	{
		_applyAlwaysOn = alwaysOn;
		// Turning the flag off does not disable Apply; it only lets later setButtonEnable calls do
		// so.
		if (alwaysOn && _buttons.get(APPLY) != null)
			_buttons.get(APPLY).setEnabled(true);
	}

	/**
	 * @param label the button's original label ("OK", "Cancel", "Apply", "Close", "Compute")
	 * @return the button, or null when the panel has none with that label
	 */
	public JButton getButton(String label)
	{
		// Matching ignores case, so "ok" finds OK; a known label whose button the mask left out
		// still gives null.
		for (int i = 0; i < LABELS.length; i++)
		{
			if (LABELS[i].equalsIgnoreCase(label))
				return _buttons.get(BITS[i]);
		}
		return null;
	}
}
