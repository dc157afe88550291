/*
 * Text field for 24-hour times held as plain integers such as 1230. Text is read and written
 * through a US number format with grouping turned off, and input passes through a
 * MilitaryTimeDocument that the field creates as its own model and keeps in mtd, which the minute
 * setting and the fallback validation both use. Validation goes to the shared
 * RmaMilitaryTimeVerifier when RMAIO.getJavaVersion() reports 2 or more, and otherwise checks
 * length, range and characters itself.
 */
package rma.awt;

import java.awt.Font;
import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.text.Document;

import rma.awt.text.MilitaryTimeDocument;
import rma.awt.text.RmaMilitaryTimeVerifier;
import rma.util.RMAIO;

/**
 * A text field for entering a military (24 hour) time.
 */
public class RMAMiltaryTimeField extends RmaJTextField {
    private Toolkit toolkit = Toolkit.getDefaultToolkit();
    private NumberFormat numberFormatter = NumberFormat.getNumberInstance(Locale.US);
    /**
     * This field has no initializer on purpose: the superclass constructor calls
     * createDefaultModel, which sets it before field initializers run, so an "= null" here would
     * wipe the document out.
     */
    private  MilitaryTimeDocument mtd;
    
    public RMAMiltaryTimeField() {
        super();
        // Without this, 1230 would format as "1,230".
        numberFormatter.setGroupingUsed(false);
	setHorizontalAlignment(RIGHT);
	if (RMAIO.getJavaVersion()>= 2) 
            setInputVerifier(RmaMilitaryTimeVerifier.getVerifier());
	Font f = UIManager.getFont ("NumericField.font");
        if(f != null) {
               setFont(f);
            }
    }
    /**
     * @param value int
     * @param columns int
     */
    
    public RMAMiltaryTimeField(int value, int columns) {
        super(columns);
        numberFormatter.setGroupingUsed(false);
	setHorizontalAlignment(RIGHT);
        setValue(value);
	if (RMAIO.getJavaVersion() >=2)
            setInputVerifier(RmaMilitaryTimeVerifier.getVerifier());
	Font f = UIManager.getFont ("NumericField.font");
        if(f != null) {
               setFont(f);
            }
    }
    
    /**
     * Failed parses, such as empty text, yield 0. Parsing stops at the first character that is not
     * a digit, so "12ab" gives 12.
     */
    public int getValue() {
      int retVal = 0;
      try {
      	retVal = numberFormatter.parse(getText()).intValue();
      } catch (ParseException e) {
      }
      return retVal;
    }
    
    public Integer getTextAsInt() {
      return new Integer(getValue());
    }
    
    /**
     * No minimum digit count is set, so 930 becomes "930", not "0930".
     */
    public void setValue(int value) {
      setText(numberFormatter.format(value));
    }
    
   @Override
    protected Document createDefaultModel() {
        mtd = new MilitaryTimeDocument();
        return mtd;
    }
    
    public MilitaryTimeDocument getMilitaryTimeDocument() {
        return mtd;
    }

    @Override
    protected boolean validateData(boolean showError){
        
        if (RMAIO.getJavaVersion() >= 2) 
            return RmaMilitaryTimeVerifier.getVerifier().verify(this);
        else {
            int len=mtd.getLength();
            boolean error = false;
            String errorStr = "";
            // Empty text fails only when isEmptyOk() is false; one to three characters, for
            // example "930", always fail. No upper length limit is checked here.
            if ( (len == 0 && !isEmptyOk()) || (len >0 && len < 4) ) {
                errorStr = "Time Field must be 4 digits long";
                error=true;
            } else {
                double val = 0;
                 // 2400 passes and 2401 fails. Unparsable text reads as 0 and so passes this range
                 // check.
                 if ((val=getValue()) > 2400 || (val < 0 ) ) {
                   errorStr = "Time Field must be between 0000 and 2400";
                   error=true;
                } else {
                    String text = getText();
                    // Any character that checkValidChars drops or changes makes the returned text
                    // differ, which marks the time invalid.
                    String validText = mtd.checkValidChars(text,0,false);
                    if (!validText.equals(text))  {
                        errorStr = "Invalid time "+text;
                        error=true;
                    }
                    if (error) {
                        errorStr = "Invalid time "+text;
                    }
                }
            }
        
            if (error) {
                if (showError) {
                    // The field listens to its own focus events; it is unhooked while the error
                    // message is shown so that focus changes caused by the message do not trigger
                    // it.
                    removeFocusListener(this);
                        errorMsg(errorStr);
                    addFocusListener(this);
                }
                return false;
            } else { 
                return true;
           }
        }
    }

    /**
     * setAllowMinutes - allows minute entry
     *
     */
    public void setAllowMinutes(boolean allowMinutes){
        // Works only because mtd was already set when the superclass constructor built the model.
        mtd.setAllowsMinutes(allowMinutes);
    }

    /**
     * getAllowsMinutes
     * @return boolean
     */
    public boolean getAllowsMinutes(){
        return mtd.getAllowsMinutes();
    }
}
