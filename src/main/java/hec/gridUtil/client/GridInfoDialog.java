/*
 * Shows a grid's information and value ranges as read-only monospaced text, with a Close button
 * that hides and disposes the dialog. The constructor builds the controls once; fillForm then
 * pulls the grid data from the given manager, refreshes its statistics and prints a header, the
 * grid info and its ranges into a string that replaces the text area's contents.
 */
package hec.gridUtil.client;

import hec.gridUtil.model.GridContainerManager;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.StringWriter;

import javax.swing.JScrollPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextArea;

public class GridInfoDialog
    extends RMAJDialog
{
  /**
   * buildControls replaces this instance with a subclass that fixes the viewport size, so the
   * initial object is never shown.
   */
  private RmaJTextArea _infoTxt = new RmaJTextArea();
  private ButtonCmdPanel _cmdPanel;

  public GridInfoDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
    buildControls();
  }

  protected void buildControls()
  {
    GridBagConstraints gbc;
    getContentPane().setLayout(new GridBagLayout());
    setTitle("Grid Information");

    _infoTxt = new RmaJTextArea()
    {
      // The fixed 400x300 viewport gives pack a stable size for the scroll pane no matter how much
      // text is later set.
      public Dimension getPreferredScrollableViewportSize()
      {
        Dimension d = super.getPreferredScrollableViewportSize();
        d.height = 300;
        d.width = 400;
        return(d);
      }
    };
    _infoTxt.setEditable(false);
    _infoTxt.setFont(new Font("monospaced", Font.PLAIN, 12));

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    getContentPane().add(new JScrollPane(_infoTxt), gbc);

    _cmdPanel = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    getContentPane().add(_cmdPanel, gbc);
    _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
    {
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        setVisible(false);
        dispose();
      }
    });
    pack();
    setLocation();
  }

  /**
   * Returns quietly, leaving any earlier text, if the manager, its grid data or the grid info is
   * null. Statistics are refreshed before the info and its ranges are printed.
   */
  public void fillForm(GridContainerManager grid)
  {
    if(grid == null)return;
    GridData data = grid.getGridData();
    if(data == null)return;
    data.updateStatistics();
    GridInfo info = data.getGridInfo();
    if(info == null)return;
    StringWriter swriter = new StringWriter(1024);
    BufferedWriter out = new BufferedWriter(swriter);
    // The header goes straight into the StringWriter while the info goes through the
    // BufferedWriter; the buffered text reaches the StringWriter only on flush, so the header
    // stays first.
    swriter.write("Grid Information for : " + grid.getPathName());
    swriter.write("\n");
    swriter.write("\n");
    info.show(out);
    info.showRanges(out);
    try
    {
      // Flushing is required before reading the buffer, otherwise buffered info text would be
      // missing; errors here are ignored.
      out.flush();
      out.close();
    }
    catch(Exception e)
    {}
    StringBuffer buffer = swriter.getBuffer();
    _infoTxt.setText(buffer.toString());
    // Moves the caret to the start so the view opens at the top of the report.
    _infoTxt.setCaretPosition(0);
  }

}
