package rma.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

import rma.awt.RMAListModel;

/**
 * MessageBox is a simple non-modal frame that shows a multi-line message
 * with an OK button. If you create one by calling something like,
 * new MessageBox("bla bla", "Title");
 * you need to keep a reference to the created object to show it and to make
 * it vanish by,
 * messageBoxObject.setVisible(false);
 */

public class MessageBox extends JFrame
{
	
	/**
	 * Text shown when the frame is made visible, one list row per newline-separated line. It stays
	 * null after the no-argument constructor, so it must be set before showing.
	 */
	String _message;
	
      public MessageBox()
      {
        getContentPane().setLayout(new GridBagLayout());
        setVisible(false);
        // addNotify adds the insets to this size a second time, once, when the peer is created.
        setSize(getInsets().left+getInsets().right+519,getInsets().top+getInsets().bottom+276);
        wrappingLabel_message = new JList();
        // GridBagLayout recomputes these bounds on every layout, so they only hold until the first
        // layout.
        wrappingLabel_message.setBounds(getInsets().left+2,getInsets().top+2,515,244);
        wrappingLabel_message.setCellRenderer(createTitleListRenderer());
         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         gbc.weightx = 1;
         gbc.weighty = 1;
         gbc.anchor = GridBagConstraints.EAST;
         // Weights of 1 with fill BOTH give all extra space to the list. The button row has
         // weighty 0 and keeps its preferred height.
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = new Insets(2,2,2,2);
         ((GridBagLayout)getContentPane().getLayout()).setConstraints(wrappingLabel_message, gbc);
        getContentPane().add(wrappingLabel_message);
        OkayButton = new JButton();
        OkayButton.setActionCommand("button");
        OkayButton.setText("OK");
        OkayButton.setBounds(getInsets().left+243,getInsets().top+250,33,24);
	 	 gbc = new GridBagConstraints();
         gbc.gridwidth = GridBagConstraints.REMAINDER;
         gbc.weightx = 1;
         gbc.fill = GridBagConstraints.NONE;
         gbc.insets = new Insets(2,2,2,2);
         ((GridBagLayout)getContentPane().getLayout()).setConstraints(OkayButton, gbc);
        getContentPane().add(OkayButton);
        setTitle("\"Message goes here\"");
        
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        OkayButton.addActionListener(lSymAction);
        // Escape hides the message box
      	getRootPane().registerKeyboardAction(new ActionListener()
      	{
      		public void actionPerformed(ActionEvent e)
      		{
      			setVisible(false);
      		}
      	}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,true), 
      		JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
      }
      
      public MessageBox(String message)
      {
      	this();
      	_message = message;
      	setTitle("RAS Warning!");
      }
      
      /**
        @param message The text you want displayed.
        @param title The title of this frame.
       */
      public MessageBox(String message,String title)
      {
      	this();
      	_message = message;
        setTitle(title);
      }

	/**
	 * Showing always moves the frame to (50,50) and rebuilds the list from _message. A change to
	 * _message appears the next time the box is shown.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			
			setLocation(50,50);
			super.setVisible(b);
			// StringTokenizer throws NullPointerException on a null string, so _message must be
			// non-null here.
			setMessageText(_message);
		}
		else
			super.setVisible(b);
	}
	

	
	/**
	 * This method returns a the cell renderer for the JList.
	 * Use this method to alter the foreground and background colors, 
	 * the font, etc for the titles in the list box.
	 */
	protected ListCellRenderer createTitleListRenderer()
	{
	    // Passing false for selection and focus keeps every row drawn as unselected, so the list
	    // reads as plain text.
	    DefaultListCellRenderer renderer = new DefaultListCellRenderer()
	    {
	    	public Component getListCellRendererComponent(JList list, Object value, 
	    					int index, boolean isSelected, boolean cellHasFocus)
	    	{
	    		return super.getListCellRendererComponent(list, value, index, 
	    									false, false);
	    	}   
	     };
		
		return renderer;
	}
	
    /**
     * The size is read before super.addNotify, while the insets may not yet reflect the
     * decorations. The flag makes sure the insets are added only once, even if addNotify runs
     * again after dispose.
     */
    public void addNotify()
    {
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
	    	return;
    // Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top 
			+ getInsets().bottom + d.height);
		Component components[] = getComponents();
		for(int i = 0; i < components.length; i++)
	    {
	    	Point p = components[i].getLocation();
	    	p.translate(getInsets().left, getInsets().top);
	    	components[i].setLocation(p);
	    }
		fComponentsAdjusted = true;
    }

    // Used for addNotify check.
    boolean fComponentsAdjusted = false;

    JList wrappingLabel_message;
    JButton OkayButton;

    
    /**
     * Closing the window only hides it and does not dispose it, so the same object can be shown
     * again.
     */
    class SymWindow extends WindowAdapter
    {
    	public void windowClosing(WindowEvent event)
    	{
	    Object object = event.getSource();
	    if (object == MessageBox.this)
	    	Frame1_WindowClosing(event);
    	}
    }
    
	/**
	 * StringTokenizer skips consecutive delimiters, so blank lines are dropped: "a\n\nb" gives two
	 * rows.
	 */
	private void setMessageText(String msg)
	{
		java.util.StringTokenizer strTok = new java.util.StringTokenizer(msg, 
			"\n", false);
		String []msgText = new String[strTok.countTokens()];
		
		for (int i = 0; i < msgText.length; i++)
			msgText[i] = (String)strTok.nextElement();
	
		
		wrappingLabel_message.setModel(new RMAListModel(false, msgText));
		
	}

	void Frame1_WindowClosing(WindowEvent event)
    {
    	setVisible(false);
    }
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == OkayButton)
				OkayButton_Action(event);
		}
	}
	
	void OkayButton_Action(ActionEvent event)
	{
		setVisible(false);
	}
}
