/*
 * Builds a read-only text report of one grid's header data and range counts, shows it in a
 * scrolling text area, and can send the same report to a printer. fillPanel does all of the work:
 * it reads the GridData's GridInfo and writes the time period, units, lower-left cell and cell
 * counts, cell size, adjusted statistics and a table of range rows into one string. It keeps that
 * string in _info as well as in the text area. print uses the stored string, so fillPanel must
 * first have run with non-null data. The format helpers pad numbers on the left so the columns
 * line up in the monospaced font.
 */
package hec.dssgui;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.StringPrint;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PrinterJob;
import java.text.DecimalFormat;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel for GridTab.  Shows grid info in a panel.
 */
@SuppressWarnings("serial")
public class GridInfoTab extends AbstractGridInfoTab {
  /**
   * Holds the report last built by fillPanel, with tabs kept; print reads it and expands the tabs.
   */
  private JTextArea _textArea;
  private String _info;
  /**
   * Goes up by one for each range row that fillPanel writes, and keeps growing across repeated
   * calls.
   */
  private int _count = 0;

  public GridInfoTab() {
    super(new GridBagLayout());
    buildControls();
  }

  protected void buildControls() {
    _textArea = new JTextArea();
    _textArea.setEditable(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.D;
    gbc.weighty = 0.D;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.D;
    // These are the weights that take effect, so the scroll pane takes all of the spare width and
    // height and the report fills the tab.
    gbc.weighty = 1.D;
    gbc.insets = new Insets (5, 5, 0, 5);
    add(new JScrollPane (_textArea), gbc);
  }
  
  public void fillPanel(String pathStr, GridData gridData) {
    // Null data leaves the text area and _info as they were.
    if (gridData == null) {
      return;
    }
    GridInfo gridInfo = gridData.getGridInfo();
    StringBuffer str = new StringBuffer("  ");
    str.append (pathStr);
    str.append ('\n');
    str.append ('\n');
    setBounds (50, 50, 635, 565);
    str.append ("  Time period is from ");
    str.append (gridInfo.getTimePeriod());
    str.append ('\n');
    str.append ("  Units: " + gridInfo.getDataUnits());
    str.append (";    Type: " + gridInfo.getDataType());
    str.append ('\n');
    str.append ('\n');
    str.append ("  Axis\tLower Left\tNumber\n  ====\t==========\t======");
    str.append ('\n');
    str.append ("    X \t");
    String lowerX = format(7, Integer.toString(gridInfo.getLowerLeftCellX()));
    str.append (lowerX);
    str.append ("   \t");
    lowerX=format(4,Integer.toString(gridInfo.getNumberOfCellsX()));
    str.append (lowerX);
    str.append ('\n');
      String lowerY = format(7, Integer.toString(gridInfo.getLowerLeftCellY()));
      str.append ("    Y \t");
      str.append (lowerY);
      str.append ("   \t");
      lowerY=format(4,Integer.toString(gridInfo.getNumberOfCellsY()));
      str.append (lowerY);
      str.append ('\n');
    str.append ('\n');
    str.append ("  Cell Size:  ");
    str.append (Float.toString(gridInfo.getCellSize()));
    str.append ('\n');
    str.append ('\n');
    // A negative maximum or mean is shown as 0.00, and a minimum above 100000 is also shown as
    // 0.00, so a maximum of -3.2 prints as 0.00.
    float d = gridInfo.getMaxValue();
    if (d < 0) {
      d = 0.f;
    }
    DecimalFormat df = new DecimalFormat("0.00");
    
    str.append ("  Maximum Value:   ");
    str.append (df.format(d));
    str.append ('\n');
    d = gridInfo.getMinValue();
    if (d > 100000) {
       d = 0.f;
    }
    df = new DecimalFormat("0.00");
    str.append ("  Minimum Value:   ");
    str.append (df.format(d));
    str.append ('\n');
    d= gridInfo.getMeanValue();
    if (d < 0) {
      d = 0.f;
    }
    df = new DecimalFormat("0.00");
    str.append ("  Mean Value:      ");
    str.append (df.format(d));
    str.append ('\n');
    str.append ('\n');
    str.append ("    Range\tCells Equal or Exceeding\tCells in Range\n"
            + "    =====\t========================\t==============\n");
    String range;
    float[] rangeTable = gridInfo.getRangeLimitTable();
    int[] numEqual = gridInfo.getNumEqual();
    // inRange has the same length as numEqual; the loop below reads both arrays up to
    // getRangeNum() entries.
    int[] inRange = getInRange(numEqual);
      boolean stop = false;
    for (int i=0; i<gridInfo.getRangeNum(); i++) {
        // Row 0 is labelled Total and shows numEqual[0], with inRange[0] marked as nulls.
        if (i == 0) {
          _count++;
          int k = numEqual[i];
          range = k + "";
          range = format(13, range);
          String range2 = inRange[0]+"";
          range2 = format(7,range2);
          
          str.append("    ");
          str.append ("Total");
          str.append ('\t');
          str.append (range);
          str.append("           \t");
          str.append (range2);
          str.append(" (nulls)");
          str.append ('\n');
        } else {
          // A later row is written only if no earlier row had a zero count; the row that has the
          // zero is still written, because stop is set only after it.
          if (!stop) {
            _count++;
            int k = numEqual[i];
            String range2 = k+"";
            range2 = format(13, range2);
            range = format(5, rangeTable[i]+"", true);
            // When the formatted limit reads exactly 1.0E-7, its label becomes " 0.01".
            if (range.compareTo("1.0E-7") == 0) {
              range = " 0.01";
            }
            String range3 = inRange[i]+"";
            range3 = format(7,range3);
            str.append("    ");
            str.append(range);
            str.append ('\t');
            str.append (range2);
            str.append("           \t");
            str.append (range3);
            str.append('\n');

          }
        }
        if (numEqual[i] == 0) {
            stop = true;
        }
      }
      // The DialogInput font is monospaced, which keeps the padded columns aligned.
      Font f = new Font ("DialogInput", Font.PLAIN, 14);
    _textArea.setFont (f);
    _info = str.toString();
    _textArea.setText (str.toString());  
    _textArea.setCaretPosition(0);
  }
  
/**
 * Pads number on the left with spaces up to places characters, and returns longer input unchanged;
 * for example, format(7, "42") gives five spaces followed by 42.
 */
public String format(int places, String number) {
    String s = "";
    int len = number.length();
    if (len <= places) {
        int diff = places - len;
        for (int i =0;i<diff;i++) {
            s = s + ' ';
            }
        s = s + number;
        return s;
        }
    else {
        return number;
        }
  }

/**
 * Works like the two-argument format, except that a value ending in '0' gets one more '0' and one
 * less pad space. For example, format(5, "1.0", true) gives " 1.00". number must not be empty,
 * because its last character is read.
 */
public String format(int places, String number, boolean addZero) {
    String s = "";
    int len = number.length();
    if (len <= places) {
        int diff = places - len;
        if (number.charAt(len - 1) == '0') {
            diff = places - len - 1;
            number = number + '0';
        }
        for (int i =0;i<diff;i++) {
            s = s + ' ';
            }
        s = s + number;
        return s;
        }
    else {
        return number;
        }
  }
  
/**
 * Turns cumulative equal-or-exceeding counts into counts per band: each entry minus the next one,
 * with the last entry copied as it is. For example, [10, 7, 3] gives [3, 4, 3]. The input must
 * have at least one entry.
 */
public int[] getInRange(int[] equalorexceed) {
      int[] range = new int[equalorexceed.length];
      
      boolean stop = false;
      for (int i =0;i<equalorexceed.length - 1;i++) {
            range[i] = equalorexceed[i] - equalorexceed[i+1];
            }
      range[equalorexceed.length - 1] = equalorexceed[equalorexceed.length - 1];
      return range;
    }
  
  public String getTabname() {
    return "Grid Info";
  }
  
  public boolean print() {
    StringBuffer str = new StringBuffer();
    // Each tab is replaced with six spaces so the columns keep their layout in plain printed text.
    for (int i=0; i<_info.length(); i++) {
      if (_info.charAt(i) == '\t') {
        str.append ("      ");
      } else {
        str.append(_info.charAt(i));
      }
    }
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPrintable(new StringPrint(str.toString()));
    if (job.printDialog()) {
      try {
        job.print();
      } catch (Exception e) {
      }
    }
    // Returns true whether the dialog was cancelled or printing failed.
    return true;
  }
}
