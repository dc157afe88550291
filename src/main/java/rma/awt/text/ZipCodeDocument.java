/*
 * Document for a zip code of up to ten positions: digits at offsets 0 to 4 and 6 to 9, and a
 * hyphen at offset 5, as in 12345-6789.
 */
package rma.awt.text;

import java.awt.Toolkit;

import javax.swing.text.AbstractDocument;
import javax.swing.text.StringContent;

public class ZipCodeDocument extends RMADocument
  {
    public ZipCodeDocument()
    {
      this(new StringContent());
    }

    public ZipCodeDocument(AbstractDocument.Content c)
    {
      super(c);
      _content = c;
      _toolkit = Toolkit.getDefaultToolkit();
    }

  protected boolean isValidChar(char c, int offset)
    {
      // Any offset outside 0 to 9 rejects the character.
      if (offset<0 || offset >= 10)
        return false;

      switch(offset)
        {
        case 5:
           return c == '-';
        default:
          return Character.isDigit(c);
      }
    }
  }
