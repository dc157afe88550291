/*
 * Builds a fixed-size about box from a message, an optional logo image and an optional link. Each
 * full constructor stores these values and then calls jbInit. jbInit lays out a logo column, an
 * HTML label built from the message, the link, and a bottom row holding a terms-and-conditions
 * button and an OK panel; the constructor then packs the dialog. The terms button's action takes
 * its parent from the nearest owner that is not a dialog, when that owner is a JFrame. OK hides
 * and disposes the dialog.
 */
package hec.client;

import hec.tcu.TcuAction;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.awt.RmaImage;
import rma.util.RMAIO;

public class AboutDialog extends RMAJDialog {

  private JLabel _logoLabel = new JLabel();
  private JLabel _logoLabel2 = new JLabel();

  private JLabel _jLabel1 = new JLabel();

  private JLabel _urlLabel = new JLabel();
  private JLabel _aboutLabel = new JLabel();
  private ButtonCmdPanel _cmdPanel = new ButtonCmdPanel( ButtonCmdPanel.OK );

  private String _message;
  /**
   * When null, jbInit adds no link label, so row 2 of the layout stays empty.
   */
  private String _url;
  /**
   * Resource path of a single logo; when null, jbInit stacks the two default logo halves instead.
   */
  private String _image;

  private JButton _tcuButton;

  public AboutDialog( Frame frame, boolean modal, String title, String message ) {
    // Null url and image select the default two-part logo and no link row.
    this(frame, modal, title, message, null, null );
  }

  public AboutDialog( Frame frame, boolean modal, String title, String message, String url, String image ) {
    super( frame, modal );
    setTitle( title );
    _message = message;
    _url = url;
    _image = image;
    // If jbInit throws, pack and setResizable are skipped and the error is only printed, so the
    // caller still gets the dialog object.
    try {
      jbInit();
      pack();
      setResizable( false );
    }
    catch ( java.lang.Exception e ) {
      System.out.println( "AboutDialog: Error creating dialog " + e );
      e.printStackTrace();
    }
  }

  public AboutDialog( Dialog frame, boolean modal, String title, String message ) {
    this( frame, modal, title, message, null, null );
  }

  public AboutDialog( Dialog frame, boolean modal, String title, String message, String url, String image ) {
    super( frame, modal );
    setTitle( title );
    _message = message;
    _url = url;
    _image = image;
    try {
      jbInit();
      pack();
      setResizable( false );
    }
    catch ( java.lang.Exception e ) {
      e.printStackTrace();
    }
  }

  public AboutDialog() {
    // The cast picks between the overloaded constructors, since a bare null would match both the
    // Frame and the Dialog versions.
    this( ( Frame )null, false, "", "" );
  }

  /**
   * Grid layout: column 0 holds the logos in rows 0 and 1, column 1 holds the text spanning rows 0
   * to 1 and the link in row 2, and row 3 holds the button panel across both columns.
   */
  void jbInit() throws Exception {

    getContentPane().setLayout( new GridBagLayout() );
    ImageIcon logoIcon1 = null;
    ImageIcon logoIcon2 = null;

    if ( _image == null ) {
      logoIcon1 = RmaImage.getImageIcon( "Images/hecanimlog_top.gif" );
      logoIcon2 = RmaImage.getImageIcon( "Images/hecanimlog_bottom.gif" );
    }
    else {
      logoIcon1 = RmaImage.getImageIcon( _image );
    }

    _logoLabel.setIcon( logoIcon1 );
    getContentPane().add( _logoLabel,
                          new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                  new Insets( 5, 5, 0, 0 ), 0, 0 ) );
    // Only the default image path sets a second icon; its vertical weight of 1.0 lets the lower
    // logo take any extra height.
    if ( logoIcon2 != null ) {
      _logoLabel2.setIcon( logoIcon2 );
      getContentPane().add( _logoLabel2,
                            new GridBagConstraints( 0, 1, 1, 1, 0.0, 1.0,
                                                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                    new Insets( 0, 5, 0, 0 ), 0, 0 ) );

    }

// add the about text, with the first line, version, build and revision in larger fonts

    StringTokenizer strTok = new StringTokenizer( _message, "\n", true );
    // Delimiters come back as tokens, so each newline is its own token and becomes a br. For
    // example, "Title\nVersion 2\nBuild 7" gives Title at size 18 followed by two breaks, then
    // Version 2 at size 6, a break, and Build 7 at size 6. The length plus 30 is only the starting
    // capacity.
    StringBuffer aboutText = new StringBuffer( _message.length() + 30 );
    aboutText.append( "<html><FONT FACE=\"Arial\">" );
    aboutText.append( "<FONT SIZE=18>" );
    // The first token becomes the large heading whatever it contains, including a leading newline.
    aboutText.append( strTok.nextToken() );
    aboutText.append( "</FONT><br>" );
    String token;
    // A Build line gets size 4 only if a Revision line came earlier in the message; otherwise it
    // gets the same size 6 as Version.
    boolean haveRevision = false;
    while (strTok.hasMoreTokens()) {
      token = strTok.nextToken();
      if (token.equals("\n")) {
        aboutText.append( "<br>" );
        continue;
      }
      if (token.startsWith("Revision")) {
        aboutText.append("<FONT SIZE=4>");
        aboutText.append(token);
        aboutText.append("</FONT>");
        haveRevision = true;
        continue;
      }
      else if (token.startsWith("Version")) {
        aboutText.append("<FONT SIZE=6>");
        aboutText.append(token);
        aboutText.append("</FONT>");
        continue;
      }
      else if (token.startsWith("Build")) {
        if (haveRevision) {
          aboutText.append("<FONT SIZE=4>");
          aboutText.append(token);
          aboutText.append("</FONT>");
        }
        else {
          aboutText.append("<FONT SIZE=6>");
          aboutText.append(token);
          aboutText.append("</FONT>");
        }
        continue;
      }
      else {
        // Any other line is appended unchanged, so HTML inside the message is rendered by the
        // label.
        aboutText.append(token);
      }
    }
    aboutText.append( "</html>" );
    _aboutLabel.setText( aboutText.toString() );
    getContentPane().add( _aboutLabel,
                          new GridBagConstraints( 1, 0, 1, 2, 1.0, 1.0,
                                                  GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
                                                  new Insets( 5, 5, 0, 5 ), 0, 0 ) );

    if ( _url != null ) {
      _urlLabel.setText( "<html>" + _url + "<html>" );
      // the clickable link is only set up on Windows
      if ( RMAIO.getOSType() == 0 ) {
        // Clicking runs cmd.exe start with the url. Hovering redraws the text underlined in blue,
        // and leaving restores the plain text.
        _urlLabel.addMouseListener( new MouseAdapter() {
          public void mouseClicked( MouseEvent e ) {
            String[] cmd = {
                    "cmd.exe", "/c", "start", _url //for windows
            };
            System.out.println( cmd );
            try {
              Runtime.getRuntime().exec( cmd );
            }
            catch ( IOException ioe ) {
              System.out.println( "Exception running " + cmd + " " + ioe );
            }
          }

          public void mouseEntered( MouseEvent e ) {
            _urlLabel.setText( "<html><font=+0 color=blue><u>" + _url + "</u></font></html>" );
          }

          public void mouseExited( MouseEvent e ) {
            _urlLabel.setText( "<html>" + _url + "</html>" );
          }
        } );
      }
      // Placed under the text in column 1 and not stretched.
      getContentPane().add( _urlLabel,
                            new GridBagConstraints( 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE, new Insets( 5, 5, 0, 5 ), 0, 0 ) );
    }

    JPanel bottomPanel = new JPanel( new GridBagLayout() );
    // Weight 1.0 in x with horizontal fill lets the button row widen with the dialog while keeping
    // its height.
    getContentPane().add( bottomPanel,
                          new GridBagConstraints( 0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                                                  GridBagConstraints.HORIZONTAL, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

    _tcuButton = new JButton( "Terms And Conditions" );
    bottomPanel.add( _tcuButton, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                                         GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    bottomPanel.add( _cmdPanel,
                     new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    TcuAction tcuAction = new TcuAction();
    // Walks up through any chain of dialog owners so that a dialog opened from another dialog
    // still reaches the top window. If that window is not a JFrame, the action is given no parent.
    Container c = getParent();

    while ( c instanceof Dialog ) {
      c = c.getParent();
    }

    if ( c instanceof JFrame ) {
      tcuAction.setParent( ( JFrame )c );
    }

    // Uses the dialog title with "About" replaced by an empty string as the application name shown
    // by the terms action.
    tcuAction.setAppName( RMAIO.replace( getTitle(), "About", "" ) );
    _tcuButton.setAction( tcuAction );

    _cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener() {
      public void buttonCmdActionPerformed( ActionEvent e ) {
        // Only the OK id closes the dialog; other ids are ignored.
        if ( e.getID() == ButtonCmdPanel.OK ) {
          closeDialog();
        }
      }
    } );

  }

  private void tcuDialogAction() {

  }

  /**
   * Hides the dialog first, then disposes it to release its window resources.
   */
  private void closeDialog() {
    setVisible( false );
    dispose();
  }


  /**
   * Shows a default-constructed dialog that has no owner, is not modal, and has an empty title and
   * message.
   */
  public static void main( String[] args ) {
    AboutDialog rmaJDialog = new AboutDialog();
    rmaJDialog.setVisible( true );
  }
}
