package hec.gridUtil.client;

import hec.client.HecModelDrawingAttributeSet;

/** 
*  <p>Title: SingleGridDrawingAttributeSet </p>
* 
*  <p>Description: This class is used to call the appropriate drawing properties dialog
* </p>
* 
*/
public class SingleGridDrawingAttributeSet extends HecModelDrawingAttributeSet
{
  public SingleGridDrawingAttributeSet()
  {
    // Matches the name SingleGridGlyphSelection passes to getModelAttributeSet when it looks this
    // set up.
    setName("Single Grid");
  }
  
  /**
   * The dialog class is named by a fully qualified string, so renaming or moving
   * GridGlyphOptionJDlg means updating this text.
   */
  public String getDrawPropDialogClassname()
  {
      return "hec.gridUtil.client.GridGlyphOptionJDlg";
  }
}
