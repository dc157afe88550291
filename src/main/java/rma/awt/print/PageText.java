/*
 * Pairs a piece of page text with a horizontal placement, which must be the SwingConstants value
 * LEFT, CENTER or RIGHT; toString returns the text alone.
 */
package rma.awt.print;

import javax.swing.SwingConstants;

public class PageText implements SwingConstants
{
    String _text;
    int _horizontalLocation;

    public PageText(String text, int horizontalLocation)
    {
        _text = text;
        // Any other constant, such as TOP, is rejected before anything about placement is stored.
        if (horizontalLocation != LEFT && horizontalLocation != CENTER && horizontalLocation != RIGHT)
        {
            throw new IllegalArgumentException("Horizontal location must be LEFT, CENTER or RIGHT");
        }
        _horizontalLocation = horizontalLocation;
    }
    
    public int getHorizontalLocation()
    {
        return _horizontalLocation;
    }
    
    public String getText()
    {
        return _text;
    }
    
    public String toString()
    {
        return _text;
    }
}
