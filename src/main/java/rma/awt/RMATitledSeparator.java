/*
 * Draws a horizontal divider with a text label in the middle. A GridBagLayout panel holds the
 * label, and paintComponent draws a two-tone line on each side of it at half the panel's height,
 * using the UI defaults' separator shadow and highlight colors.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class RMATitledSeparator extends JPanel
{
   protected JLabel _title;

   public RMATitledSeparator(String text)
   {
      this(text, SwingConstants.CENTER);
   }

   /**
    * An align of LEFT or RIGHT pins the label 15 pixels in from that edge with a matching anchor,
    * and any other value leaves it centered; the text inside the label is always centered.
    */
   public RMATitledSeparator(String text, int align)
   {
      setLayout(new GridBagLayout());
      setBackground(UIManager.getColor("MenuItem.background"));
      
      _title = new JLabel(text, SwingConstants.CENTER);
      _title.setOpaque(true);
      _title.setBackground(UIManager.getColor("MenuItem.background"));

      Insets insets = new Insets(0, 0, 0, 0);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      
      if (align == SwingConstants.LEFT)
      {
         insets = new Insets(0, 15, 0, 0);
         gbc.anchor = GridBagConstraints.WEST;
      }
      else if (align == SwingConstants.RIGHT)
      {
         insets = new Insets(0, 0, 0, 15);
         gbc.anchor = GridBagConstraints.EAST;
      }

      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = insets;
      add(_title, gbc);
   }

   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      // Reads the label's laid-out bounds so the lines stop 5 pixels short of it. Example: with
      // height 20 and a label at x 50 that is 30 wide, the left lines run from 0 to 45 and the
      // right lines from 85 to x2, at y 10 and 11.
      Rectangle rect = _title.getBounds();
      int height = this.getHeight();

      Color shadow = UIManager.getColor("Separator.shadow");
      Color highlite = UIManager.getColor("Separator.highlight");
      Dimension size = getSize();

      g.setColor(shadow);
      g.drawLine(0, height / 2, rect.x - 5, height / 2);
      g.setColor(highlite);
      g.drawLine(0, height / 2 + 1, rect.x - 5, height / 2 + 1);

      int x2 = this.getWidth() + this.getBounds().x;

      g.setColor(shadow);
      g.drawLine(rect.x + 5 + rect.width, height / 2, x2, height / 2);
      g.setColor(highlite);
      g.drawLine(rect.x + 5 + rect.width, height / 2 + 1, x2, height / 2 + 1);
   }

   public void setBackground(Color background)
   {
      super.setBackground(background);
      // _title is null for any call made before the constructor creates it, so the label is
      // updated only once it exists.
      if (_title != null)
         _title.setBackground(background);
   }

   public JLabel getTitle()
   {
      return _title;
   }

   public void paint(Graphics g)
   {
      super.paint(g);
   }
   
} // End of RMATitledSeparator
