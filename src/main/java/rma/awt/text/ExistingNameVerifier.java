package rma.awt.text;

import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
* This InputVerifier can be used to compare the text in the text component to a list
* of Strings.
* <p> This class can be used to ensure that the text in a text component 
* doesn't match the name of anything in a List. For example, the following code prevents empty names:
* <pre>
* void setName(String name, List existingNames)
* {
* 		InputVerifier iv = ExistingNameVerifier(existingNames);
*		String text = null;
*		textField.setInputVerifier(iv)
*		while(text == null)
*		{
*			text = textField.getText();
*			if(text != null)
*				text = text.trim();
*			if(text == null || text.length() < 1)
*				text = null;
*		}
*		textField.setInputVerifier(null);
*		// do something with text 
* }
* </pre>
*/
public class ExistingNameVerifier extends InputVerifier
{
	/** list of Strings that are used for comparison */
	List _existingNames;
	/** the original name. If the text component matches this name
	* then no error will be given.
	*/  
	private String _originalName;

	/**
	* creates an InputVerifier that can be used to compare the text in a text component to a list of Strings
	* @param names list of names to compare to
	*/
	public ExistingNameVerifier(List names)
	{
		_existingNames = names;
	}

	/**
	* implementation of InputVerifier.verify(JComponent component).
	* First checks to see if existingName list is null or empty. If so, no error is given
	* then checks to see if the texts matched original name. If so, no error is given
	* then compares text of Component to list. If a match is found, an error message 
	* is output.
	* @param input the component to check
	* @return boolean the success of failure of verification
	*/
	public boolean verify(JComponent input)
	{
		// A null or empty list accepts any text.
		if (_existingNames == null || _existingNames.size() == 0)
		{
			return true;
		}
		// The component must be a JTextComponent, or the cast throws ClassCastException. Text is
		// compared exactly as typed: it is not trimmed and case counts.
		String txt = ((JTextComponent)input).getText();
		// An item keeps its own name without error. With no original name set, equals(null) is
		// false, so the list check runs.
		if (txt.equals(_originalName))
		{
			return true;
		}
		
		for (int i=0; i<_existingNames.size(); i++)
		{
			if (txt.equals(_existingNames.get(i)))
			{
				return verifyFailed(input, txt);
			}
		}
		return true;
	}

	/**
	* called when the text of input component matches something in existing names list
	* This method will display an error message and prevent focus from leaving the 
	* component. Sub-classes can override this method for alternate behaviour.
	* @param comp the component that failed
	* @param existingTxt the text that failed
	* @return returns the success of this method. A sub-class will typically always return false
	*/
	protected boolean verifyFailed(JComponent comp, String existingTxt)
	{
		try
		{
			// The verifier is removed while the dialog is up, so the focus move to the dialog does
			// not run it again. The finally block puts it back even if showing the dialog throws.
			comp.setInputVerifier(null);
			JOptionPane.showMessageDialog(comp, existingTxt + " is already in use.  Please enter a new name.",
					"Duplicate Name", JOptionPane.WARNING_MESSAGE);
			return false;			
		}
		finally
		{
			comp.setInputVerifier(this);
		}
	}

	/**
	* sets the original name of the component
	* @param name the name to set
	*/
	public void setOriginalName(String name)
	{
		_originalName = name;
	}
}
