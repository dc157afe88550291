package hec.dssgui;

import javax.swing.JFrame;

/**
 * The window of script buttons; callers reach the program's frames through it (getFrames).
 */
@SuppressWarnings("serial")
public class ScriptButtonFrame extends JFrame
{
}
