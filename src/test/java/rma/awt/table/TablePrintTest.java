/*
 * Prints a 200-row RmaJTable with grouped column headings through its Pageable into an image,
 * using a header renderer that records what it paints. It also round-trips header and footer text
 * through HeaderFooterPrintSetupPanel into TablePrintProperties. GroupedModel reports one group
 * level holding a single group that runs from column 0 to column 1.
 */
package rma.awt.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import org.junit.Test;

import rma.awt.RmaJTable;
import rma.awt.RmaTableModel;

public class TablePrintTest
{
	/** columns a, b, c; group "G" over a and b */
	static class GroupedModel extends RmaTableModel implements GroupableColumnTableModel
	{
		/**
		 * Starts with no rows; the test appends them.
		 */
		GroupedModel()
		{
			super(new String[] {"a", "b", "c"}, new Object[0][], null);
		}
		public int getNumberColumnGroupLevels() { return 1; }
		public int getNumberColumnGroups(int level) { return 1; }
		public int getStartColumnIndex(int level, int group) { return 0; }
		public int getEndColumnIndex(int level, int group) { return 1; }
		public String getColumnGroupName(int level, int group) { return "G"; }
	}

	@Test
	public void printsGroupHeadingOnceAboveItsColumnsOnEveryPage() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				RmaJTable table = new RmaJTable(null);
				table.setModel(new GroupedModel());
				// 200 rows need more than one page at the default PageFormat, which the assertion
				// below checks.
				for (int i = 0; i < 200; i++)
				{
					table.appendRow(new Vector(Arrays.asList("x" + i, "y", "z")));
				}
				List<String> painted = new ArrayList<>();
				// One label serves every heading. Its paint method records the text, with |
				// appended when the label has a LineBorder, so the test sees the order of the
				// printed headings and their borders.
				table.getTableHeader().setDefaultRenderer(new TableCellRenderer()
				{
					JLabel label = new JLabel()
					{
						public void paint(Graphics g)
						{
							painted.add(getText() + (getBorder() instanceof LineBorder ? "|" : ""));
							super.paint(g);
						}
					};
					public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c)
					{
						label.setText(String.valueOf(v));
						return label;
					}
				});
				table.getPrintProperties().header = "Levees\nStudy 1";
				Pageable pages = table.getPageable(new PageFormat());
				assertTrue(pages.getNumberOfPages() > 1);
				BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
				try
				{
					// Printing pages 0 and 1 paints the headings once per page, so painted holds
					// G, a, b, c twice. Asking for a page index equal to the page count returns
					// NO_SUCH_PAGE.
					for (int page = 0; page < 2; page++)
					{
						Graphics2D g = image.createGraphics();
						assertEquals(Printable.PAGE_EXISTS, pages.getPrintable(page).print(g, pages.getPageFormat(page), page));
						g.dispose();
					}
					assertEquals(Printable.NO_SUCH_PAGE, pages.getPrintable(0).print(image.createGraphics(), new PageFormat(),
						pages.getNumberOfPages()));
				}
				catch (Exception e)
				{
					throw new AssertionError(e);
				}
				// gridlines print as a line border around each heading
				assertEquals(Arrays.asList("G|", "a|", "b|", "c|", "G|", "a|", "b|", "c|"), painted);
			}
		});
	}

	@Test
	public void headerFooterPanelSavesIntoPrintProperties() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				TablePrintProperties props = new TablePrintProperties();
				props.header = "old";
				// fillPanel copies the props into the text areas, and savePanel writes the edited
				// text back into the same props object, returning true here.
				HeaderFooterPrintSetupPanel panel = new HeaderFooterPrintSetupPanel();
				panel.setData(props);
				panel.fillPanel();
				assertEquals("old", panel.m_headerArea.getText());
				panel.m_headerArea.setText("Levees");
				panel.m_footerArea.setText("page");
				assertTrue(panel.savePanel());
				assertEquals("Levees", props.header);
				assertEquals("page", props.footer);
			}
		});
	}
}
