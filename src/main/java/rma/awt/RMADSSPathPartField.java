package rma.awt;

import java.awt.Toolkit;

import javax.swing.text.Document;

import rma.awt.text.DssPathnamePartDocument;

/**
 * A field for entering a DSS pathpart field.
 */

public class RMADSSPathPartField extends RmaJTextField {
    private Toolkit toolkit = Toolkit.getDefaultToolkit();
    private DssPathnamePartDocument dpd;

    /**
     * Constructs a pathame part field with default int
     * maximum character length of 64 characters.
     */
    public RMADSSPathPartField () {
        // Limits entry to 64 characters, the same as the two-argument constructor.
        setMaxLength(64);
    }

    /**
     * Constructs a pathame part field with default int
     * maximum character length of 64 characters.
     *
     * @param path pathname part sets the start text for field
     * @param columns number of columns used by field
     */
    public RMADSSPathPartField ( String path, int columns ) {
        super( path, columns );
        setMaxLength(64);
    }

    /**
     * Creates a model of the pathname part
     * @return document given the the JTextfield
     */
    protected Document createDefaultModel() {
     // This is called from the superclass constructor. dpd must have no field initializer, or the
     // initializer would run afterwards and reset it to null.
     return dpd=new DssPathnamePartDocument();
    }

    /**
     * Validates the contents of the field and checks for
     * an empty field and invalid characters.
     *
     * @param showError if print out what the error is.
     * @return true if the contents are valid
     */
    protected boolean
    validateData (boolean showError) {
        int len = dpd.getLength();
        boolean error = false;
        String errorStr = "";
        // An empty field is an error only when empty is not allowed. Otherwise it goes on to the
        // character check.
        if (len == 0 && ! this.isEmptyOk()) {
            errorStr = "Field must not be empty ";
            error = true;
        } else {
            String text = this.getText();
            String s = dpd.checkValidChars (text, 0, false);
            // Any difference between the checked string and the text counts as invalid characters.
            if (! s.equals(text)) {
                errorStr = "Invalid DSS Pathname Part " + text;
                error = true;
            }
        }

        if (error) {
            if (showError) {
                // The focus listener is detached while the message shows, so focus changes caused
                // by the message do not run validation again.
                this.removeFocusListener(this);
                errorMsg(errorStr);
                this.addFocusListener(this);
            }
            return false;
        }
        return true;
    }
}
