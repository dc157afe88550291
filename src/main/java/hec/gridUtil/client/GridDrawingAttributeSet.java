/*
 * Drawing attribute set named "Gridded Data" that names GridGlyphOptionJDlg as its property dialog
 * class.
 */
package hec.gridUtil.client;

import hec.client.HecModelDrawingAttributeSet;

public class GridDrawingAttributeSet extends HecModelDrawingAttributeSet {

  public GridDrawingAttributeSet() {
    super();
    setName("Gridded Data");
  }

  public String getDrawPropDialogClassname() {
    return "hec.gridUtil.client.GridGlyphOptionJDlg";
  }

}
