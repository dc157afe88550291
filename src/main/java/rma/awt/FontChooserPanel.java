/*
 * Builds a font from three single-selection lists: the platform's font families, the four styles
 * and a fixed list of sizes. Every change in any list rebuilds the font through getSelectedFont
 * and shows it in the sample label. setSelectedFont moves the lists to match a given font. When no
 * item is selected in a list, getSelectedFont takes that part from the sample's current font.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists of font families, styles and sizes with a sample of the chosen font.
 */
public class FontChooserPanel extends JPanel implements ListSelectionListener
{
	/**
	 * The index equals the Font style value: PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3.
	 */
	private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
	private static final Integer[] SIZES = {8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 28, 32, 36, 48, 72};

	private final JList _familyList;
	private final JList _styleList = new JList(STYLES);
	private final JList _sizeList = new JList(SIZES);
	private final JLabel _sample = new JLabel("AaBbYyZz 123", SwingConstants.CENTER);

	/**
	 * @param font the font first chosen; null for the default font of a label
	 */
	public FontChooserPanel(Font font)
	{
		super(new BorderLayout(5, 5));
		_familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		JPanel lists = new JPanel(new GridLayout(1, 3, 5, 5));
		lists.add(listPane("Font", _familyList));
		lists.add(listPane("Style", _styleList));
		lists.add(listPane("Size", _sizeList));
		add(lists, BorderLayout.CENTER);
		_sample.setBorder(BorderFactory.createTitledBorder("Sample"));
		_sample.setPreferredSize(new Dimension(250, 60));
		add(_sample, BorderLayout.SOUTH);
		// The lists are set before the listeners are attached, so the sample shows the given font
		// itself and is not rebuilt from the lists.
		setSelectedFont(font != null ? font : _sample.getFont());
		_familyList.addListSelectionListener(this);
		_styleList.addListSelectionListener(this);
		_sizeList.addListSelectionListener(this);
	}

	private static JPanel listPane(String title, JList list)
	{
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(8);
		JPanel p = new JPanel(new BorderLayout());
		p.add(new JLabel(title), BorderLayout.NORTH);
		p.add(new JScrollPane(list), BorderLayout.CENTER);
		return p;
	}

	public void setSelectedFont(Font font)
	{
		// A family that is not installed leaves nothing selected, so getSelectedFont falls back to
		// the sample's family.
		_familyList.setSelectedValue(font.getFamily(), true);
		// Only the bold and italic bits are kept, so the result always indexes STYLES; Bold Italic
		// is 3.
		_styleList.setSelectedIndex(font.getStyle() & (Font.BOLD | Font.ITALIC));
		_sizeList.setSelectedValue(font.getSize(), true);
		// A size missing from SIZES, such as 13, selects nothing, so 12 is selected instead. The
		// sample still shows the size that was given.
		if (_sizeList.getSelectedIndex() < 0)
			_sizeList.setSelectedValue(12, true);
		_sample.setFont(font);
	}

	public Font getSelectedFont()
	{
		String family = (String)_familyList.getSelectedValue();
		Integer size = (Integer)_sizeList.getSelectedValue();
		// With no style selected the index is -1, which becomes PLAIN.
		int style = Math.max(0, _styleList.getSelectedIndex());
		Font f = _sample.getFont();
		return new Font(family != null ? family : f.getFamily(), style, size != null ? size : f.getSize());
	}

	public void valueChanged(ListSelectionEvent e)
	{
		_sample.setFont(getSelectedFont());
	}
}
