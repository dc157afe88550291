/*
 * Plain text document that switches between insert and overwrite typing. Registered as a key
 * listener, it flips the mode when Insert is released with no modifiers held. Each flip notifies
 * the InsertModeChangedListeners kept in the document's listener list. insertString reads the mode
 * to decide whether to remove existing text before inserting.
 */
package rma.awt.text;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import rma.awt.event.InsertModeChangedListener;

public class ToggleInsertDocument extends PlainDocument implements KeyListener
{
  /**
   * Starts in insert mode.
   */
  private boolean _insertMode = true;
  public void keyPressed(KeyEvent e)
  {
  }
  
  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_INSERT && e.getModifiers() == 0)
    {
      toggleInsertMode();
    }
  }
  
  public void keyTyped(KeyEvent e)
  {
  }
  
  public boolean isInsertMode()
  {
    return _insertMode;
  }
  
  public void toggleInsertMode()
  {
    _insertMode = !_insertMode;
    fireInsertModeChanged();
  }
  
  /**
   * Sets the mode without firing listeners; only toggleInsertMode notifies them.
   */
  public void setInsertMode(boolean insertMode)
  {
    _insertMode = insertMode;
  }


  public void insertString(int offs, String str, AttributeSet attributes)
    throws BadLocationException
  {
    // In overwrite mode, as many existing characters as the new string holds are removed first,
    // capped at the document's end. Inserting "abc" at offset 8 of a 10-character text removes 2
    // characters and leaves 11.
    if (!_insertMode)
    {
      int docLength = getLength();
      if (offs < docLength)
      {
        int remainder = docLength - offs;
        int length = str.length();
        length = length > remainder? remainder: length;
        remove(offs, length);
      }
    }
    super.insertString(offs, str, attributes);
  }

  public void addInsertModeChangedListener(InsertModeChangedListener l)
  {
    listenerList.add(InsertModeChangedListener.class, l);
  }

  protected void fireInsertModeChanged()
  {
     EventListener[] listeners = listenerList.getListeners(
                InsertModeChangedListener.class);
     // Listeners are called from the last registered to the first.
     for (int i = listeners.length-1; i>=0; i--) {
     ((InsertModeChangedListener)listeners[i]).insertModeChanged(this, _insertMode);
      }
  }
}
