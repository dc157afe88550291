/*
 * Shows a preview of a Pageable as page images at the chosen scale, and can print it. showPages
 * draws every page into a white BufferedImage through the page's own Printable, scaled, and lays
 * the images out in a gray, scrolling flow panel. The scale combo redraws all pages, Close
 * disposes the window, and any other action prints. The constructor builds the window and shows it
 * non-modally.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import rma.util.RMAIO;

/**
 * Window showing the pages of a Pageable as they will print, at a chosen scale, with a button to
 * print them. It shows itself when made.
 */
public class PrintPreview extends JDialog implements ActionListener
{
	protected Pageable _pageable;
	/**
	 * Preview scale in percent; 50 draws a page at half its size in points.
	 */
	protected int _scale = 50;
	protected JPanel _pagesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
	protected JComboBox _scaleCombo = new JComboBox(new String[] {"10 %", "25 %", "50 %", "75 %", "100 %"});

	public PrintPreview(Frame owner, Pageable pageable, String title)
	{
		super(owner, title, false);
		_pageable = pageable;
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		JButton button = new JButton("Print...");
		button.addActionListener(this);
		toolBar.add(button);
		// The scale is set before the listener is added, so the first selection does not draw the
		// pages a second time.
		_scaleCombo.setSelectedItem(_scale + " %");
		// Keeps the tool bar from stretching the combo.
		_scaleCombo.setMaximumSize(_scaleCombo.getPreferredSize());
		_scaleCombo.addActionListener(this);
		toolBar.add(_scaleCombo);
		button = new JButton("Close");
		button.addActionListener(this);
		toolBar.add(button);
		getContentPane().add(toolBar, BorderLayout.NORTH);
		_pagesPanel.setBackground(Color.gray);
		getContentPane().add(new JScrollPane(_pagesPanel), BorderLayout.CENTER);
		showPages();
		setSize(700, 600);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * Draws every page at the current scale.
	 */
	protected void showPages()
	{
		_pagesPanel.removeAll();
		int count = _pageable.getNumberOfPages();
		// When the page count is unknown, the loop goes on until a page reports that it does not
		// exist.
		for (int i = 0; count == Pageable.UNKNOWN_NUMBER_OF_PAGES || i < count; i++)
		{
			PageFormat format = _pageable.getPageFormat(i);
			double scale = _scale / 100.0;
			// The image is the page size in points times the scale. A 612 x 792 page at 50 %
			// becomes 306 x 396 pixels.
			BufferedImage image = new BufferedImage((int)(format.getWidth() * scale), (int)(format.getHeight() * scale),
				BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			// The scale is applied after the fill, so the white background covers every pixel in
			// image coordinates.
			g.scale(scale, scale);
			try
			{
				if (_pageable.getPrintable(i).print(g, format, i) != Printable.PAGE_EXISTS)
				{
					// The first missing page ends the preview. Pages already drawn stay in the
					// panel.
					break;
				}
			}
			catch (PrinterException e)
			{
				RMAIO.postError(this, "Page " + (i + 1) + " could not be drawn: " + e.getMessage());
				break;
			}
			finally
			{
				// The graphics are disposed on every path, including break and error.
				g.dispose();
			}
			JLabel page = new JLabel(new ImageIcon(image));
			page.setBorder(BorderFactory.createLineBorder(Color.black));
			_pagesPanel.add(page);
		}
		// The panel's children were replaced, so the layout and the painting must be renewed.
		_pagesPanel.revalidate();
		_pagesPanel.repaint();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _scaleCombo)
		{
			// Parses the new percentage from the selected item's text through RMAIO, then redraws
			// every page.
			_scale = RMAIO.parseInt(RMAIO.getType(_scaleCombo.getSelectedItem().toString(), " "));
			showPages();
		}
		else if ("Close".equals(e.getActionCommand()))
		{
			dispose();
		}
		else
		{
			PrinterJob job = PrinterJob.getPrinterJob();
			// Prints the same Pageable, with its page formats, as the preview shows.
			job.setPageable(_pageable);
			try
			{
				// If the user cancels the print dialog, nothing is printed.
				if (job.printDialog())
				{
					job.print();
				}
			}
			catch (PrinterException ex)
			{
				RMAIO.postError(this, "Printing failed: " + ex.getMessage());
			}
		}
	}
}
