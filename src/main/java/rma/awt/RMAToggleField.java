/*
 * A text field that shows one of two characters, leaving the toggle behavior to the ToggleDocument
 * it creates. The index methods map the shown character to 0 or 1.
 */
package rma.awt;

import javax.swing.text.Document;

public class RMAToggleField extends RmaJTextField {
   char[] _keys = new char[2];
   
   public RMAToggleField(char key1, char key2, char toggleKey) {
      _keys[0] = key1;
      _keys[1] = key2;
      // The cast relies on createDefaultModel below having supplied the document.
      ToggleDocument td = ((ToggleDocument)getDocument());
      td.setToggleValues(key1, key2);
      td.setToggleKey(toggleKey);
      this.setText(""+key1);
   }


	public void setAllowOtherCase(boolean b) {
		((ToggleDocument)getDocument()).setAllowOtherCase(b);
	}
   
   protected Document createDefaultModel() {
      return new ToggleDocument();
   }
   
   /**
    * An out-of-range index only prints a message and leaves the text as it is.
    */
   public void setToggleKeyIndex(int num) {
      if (num >= 0 && num <= _keys.length - 1)
         this.setText(""+_keys[num]);
      else
         System.out.println("setToggleKeyIndex: invalid index "+num);
   }

   /**
    * Needs non-empty text, because charAt(0) throws on an empty string; returns -1 when the shown
    * character matches neither key.
    */
   public int getToggleKeyIndex() {
      char c = this.getText().charAt(0);
      for (int i=0; i < _keys.length; i++) {
         if (_keys[i] == c)
            return i;
      }

      return -1;
   }
}
