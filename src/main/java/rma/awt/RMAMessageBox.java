package rma.awt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * The <code>RMAMessageBox</code> displays a dialog containing a message with a
 * flexible selection of Yes, No, OK and Cancel button combinations.
 */
public class RMAMessageBox extends RMAJDialog {
        Panel panel2;
        JButton buttonYes;
        JButton buttonNo;
        JButton buttonOK;
        JButton buttonCancel;
        Panel panel1;
        JList wrappingLabel1;
        JLabel imageViewer1;

	/**
	 * Constructs an RMAMessageBox
	 * @param parent the parent frame
	 * @param modal defines if the dialog is modal
	 */
	public RMAMessageBox(Frame parent, boolean modal) {
		super(parent,modal);
		create();	    		
	}
	
	/**
	 * Constructs an RMAMessageBox
	 * @param parent the parent dialog
	 * @param modal defines if the dialog is modal
	 */
	public RMAMessageBox(Dialog parent, boolean modal) {
		super (parent, modal);
		create();		
	}
	     
        /**
         * Builds the box with all four buttons visible; a set* method below then picks which ones
         * to show.
         */
        protected void create() {
                // create a custom component and set its properties
                getContentPane().setLayout(new BorderLayout(0,0));
                // This goes through the override below; with false it skips the centering and goes
                // straight to the superclass.
                setVisible(false);
                setSize(402,190);
                setLocation();
                panel2 = new Panel();
                panel2.setLayout(new FlowLayout(1,10,10));
                // panel2 and its buttons are placed by layout managers, so these setBounds values
                // are replaced at layout. Only the children of panel1, which has no layout, keep
                // their bounds.
                panel2.setBounds(0,147,402,43);
                getContentPane().add("South",panel2);
                buttonYes = new JButton();
                buttonYes.setText("Yes");
                buttonYes.setBounds(111,10,35,23);
                panel2.add(buttonYes);
                buttonNo = new JButton();
                buttonNo.setText("No");
                buttonNo.setBounds(156,10,30,23);
                panel2.add(buttonNo);
                buttonOK = new JButton();
                buttonOK.setText("OK");
                buttonOK.setBounds(196,10,31,23);
                panel2.add(buttonOK);
                buttonCancel = new JButton();
                buttonCancel.setText("Cancel");
                buttonCancel.setBounds(237,10,53,23);
                panel2.add(buttonCancel);
                panel1 = new Panel();
                panel1.setLayout(null);
                panel1.setBounds(0,0,402,147);
                getContentPane().add("Center",panel1);
                wrappingLabel1 = new JList();
                // A null background makes the list take its container's background.
                wrappingLabel1.setBackground(null);
                wrappingLabel1.setBounds(70,40,305,100);
                wrappingLabel1.setCellRenderer(createTitleListRenderer());
                panel1.add(wrappingLabel1);
                imageViewer1 = new JLabel();
                imageViewer1.setIcon(RmaImage.getImageIcon("Images/exclamation.gif"));
                imageViewer1.setBounds(25,30,35,45);
                panel1.add(imageViewer1);
                setTitle("MessageBox");
                setResizable(false);
                // register event listeners
                SymAction symAction = new SymAction();
                buttonNo.addActionListener(symAction);
                buttonYes.addActionListener(symAction);
                buttonOK.addActionListener(symAction);
                buttonCancel.addActionListener(symAction);
                // This must run after the buttons are labeled, because the current OK and Cancel
                // texts are passed on. Relabeling a button later does not update them.
                setOKButtonSearchString(buttonOK.getText());
                setCancelButtonSearchString(buttonCancel.getText());
                registerEnterKey(true);
                registerEscapeKey(true);
        }
        
        /**
         * Only the matching button action below sets these, and nothing here clears them. A reused
         * box keeps earlier answers, so several can be true at once. For a modal box, read them
         * after setVisible(true) returns.
         */
        public boolean yes=false;
        public boolean no=false;
        public boolean ok=false;
        public boolean cancel=false;

	/**
	 * Constructs an RMAMessageBox
	 * @param parent the parent frame
	 * @param title the title of the dialog
	 * @param modal defines if the dialog is modal
	 */
	public RMAMessageBox(Frame parent, String title, boolean modal) {
		this(parent,modal);
		setTitle(title); 	        			
	}

	/**
	 * Constructs an RMAMessageBox
	 * @param parent the parent dialog
	 * @param title the title of the dialog
	 * @param modal defines if the dialog is modal
	 */
	public RMAMessageBox(Dialog parent, String title, boolean modal) {
		this(parent,modal);
		setTitle(title); 	        			
	}
        
        private void setMessageText(String msg) {
            // Newline is the only delimiter and delimiters are dropped, so runs of newlines
            // collapse: "a\n\nb" gives two lines. An empty message gives an empty list, and a null
            // one throws.
            StringTokenizer strTok = new StringTokenizer(msg,"\n",false);
            String[] msgText = new String[strTok.countTokens()];
            for (int i =0; i < msgText.length;i++){
                msgText[i] = (String)strTok.nextElement();
            }
            wrappingLabel1.setModel(new RMAListModel(false,msgText));
        }
		
	/**
	 * Sets the message text and a Yes No and Cancel button combination to be displayed
	 * to the user.
         * @param msg message to display
	 */
	public void setYesNoCancel(String msg) {
		// A failure on a null message is swallowed. The previous text stays and the buttons are
		// still switched.
		try {
			setMessageText(msg);
                } 	catch (Exception e)	{ }
		buttonYes.setVisible(true);
		buttonNo.setVisible(true);
		buttonOK.setVisible(false);
		buttonCancel.setVisible(true);		
	}
	
	/**
	 * Sets the message text and a Yes and No button combination to be displayed
	 * to the user.
         * @param msg message to display
	 */
	public void setYesNo(String msg) {
		try {
			setMessageText(msg);
                } 	catch (Exception e)	{ }
		buttonYes.setVisible(true);
		buttonNo.setVisible(true);
		buttonOK.setVisible(false);
		buttonCancel.setVisible(false);		
	}
	
	/**
	 * Sets the message text and a OK and Cancel button combination to be displayed
	 * to the user.
         * @param msg message to display
	 */
	public void setOKCancel(String msg) {
		try {
			setMessageText(msg);
                } 	catch (Exception e)	{ }
		buttonYes.setVisible(false);
		buttonNo.setVisible(false);
		buttonOK.setVisible(true);
		buttonCancel.setVisible(true);		
	}
	
	/**
	 * Sets the message text and a OK button to be displayed
	 * to the user.
         * @param msg message to display
	 */
	public void setOK(String msg) {
		try {
			setMessageText(msg);
                } 	catch (Exception e)	{ }
		buttonYes.setVisible(false);
		buttonNo.setVisible(false);
		buttonOK.setVisible(true);
		buttonCancel.setVisible(false);		
	}
	
        class SymAction implements java.awt.event.ActionListener {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent event) {
                        Object object = event.getSource();
                        // Events are dispatched by the identity of their source; events from any
                        // other source are ignored.
                        if ( object == buttonNo )
                                buttonNo_Action(event);
                        else if ( object == buttonYes )
                                buttonYes_Action(event);
                        else if ( object == buttonOK )
                                buttonOK_Action(event);
                        else if ( object == buttonCancel )
                                buttonCancel_Action(event);
                }
        }

        void buttonNo_Action(java.awt.event.ActionEvent event) {
            no=true;
            // Hiding a modal box releases the caller blocked in setVisible(true).
            setVisible(false);
        }
    
        void buttonYes_Action(java.awt.event.ActionEvent event) {
            yes=true;
            setVisible(false);
        }
    
        void buttonOK_Action(java.awt.event.ActionEvent event) {
           ok=true;
           setVisible(false);
        }

        void buttonCancel_Action(java.awt.event.ActionEvent event) {
            cancel=true;
            setVisible(false);         
        }

        @Override
        public void setVisible(boolean visible) {
            // The position is recomputed on every show, so any location set earlier is overridden.
            // For a parent at (200,200) sized 200x200 and this 402x190 box: x = 200 + (200-402)/2
            // = 99, y = 200 + (200-190)/2 = 205.
            if (visible) {
               // center the dialog over its parent
               Rectangle bounds = getParent().getBounds();
               Rectangle abounds = getBounds();
               setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
                     bounds.y + (bounds.height - abounds.height)/ 2);
            }         
            super.setVisible(visible);
         }

       protected ListCellRenderer createTitleListRenderer() {
            DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    // Selection and focus are forced to false so message lines never render
                    // highlighted.
                    return super.getListCellRendererComponent(list,value,index,false,false);
                }
            };
            return renderer;
        }
    
    /**
     * Test program that shows a sample message box.
     * @param args unused
     */
        static public void main(String[] args) {
            JFrame f = new JFrame();
            f.setLocation(200,200);
            f.setSize(200,200);
            f.setVisible(true);
            RMAMessageBox msgBox = new RMAMessageBox(f,"Test Title",true);
            // No set* method is called here, so all four buttons stay visible. Both location calls
            // below are overridden by the centering in setVisible.
            msgBox.setMessageText("This is a \nTest of a Message\nWith new Line Characters");
            msgBox.setLocation(200,200);
            msgBox.pack();
            msgBox.setLocationRelativeTo(f);
            msgBox.setVisible(true);
        }
	
}// End of class
