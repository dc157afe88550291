/*
 * Concrete editor on the local file system. Its file pickers are JFileChooser dialogs that start
 * in the last directory used and remember it. Reading and writing use plain FileReader and
 * FileWriter on the given path. main opens the file named by the first argument, if any, before
 * packing and showing the frame.
 */
package hec.gageInterp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.WindowConstants;

import rma.util.RMAFilenameFilter;

/**
 * The gage interpolation editor on local files:
 * java hec.gageInterp.GageInterpFrame [gage file]
 */
@SuppressWarnings("serial")
public class GageInterpFrame extends AbstractGIFrame
{
	/**
	 * Null until a dialog is approved; JFileChooser then starts in the user's default directory.
	 */
	private File _directory;

	public GageInterpFrame()
	{
		super("Gage Interpolation");
		// Closing disposes this frame instead of the JFrame default of only hiding it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	public File getFile(String extension)
	{
		JFileChooser chooser = new JFileChooser(_directory);
		if (extension != null)
			chooser.setFileFilter(new RMAFilenameFilter(extension, extension + " files"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return null;
		// Only an approved dialog moves the remembered directory.
		_directory = chooser.getCurrentDirectory();
		return chooser.getSelectedFile();
	}

	public File getSaveFile()
	{
		JFileChooser chooser = new JFileChooser(_directory);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return null;
		_directory = chooser.getCurrentDirectory();
		return chooser.getSelectedFile();
	}

	public BufferedReader getBufferedReader(String path) throws IOException
	{
		return new BufferedReader(new FileReader(path));
	}

	public BufferedWriter getBufferedWriter(String path) throws IOException
	{
		return new BufferedWriter(new FileWriter(path));
	}

	public static void main(String[] args)
	{
		GageInterpFrame frame = new GageInterpFrame();
		// A failed open posts its error but the empty editor still comes up.
		if (args.length > 0)
			frame.open(args[0]);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
