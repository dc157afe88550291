/*
 * Copies everything written to standard output and error into a Swing window and an optional log
 * file. The constructor wraps each current stream in a Tee that writes to the old stream and then
 * to the shared synchronized write, and records itself as the console getConsole returns.
 */
package hec.io;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The program's console window: once made, everything written to System.out and System.err still goes
 * where it went before and is also shown in the window and written to the log file, if one is set.
 * There is one console; getConsole returns it, or null before one is made.
 */
public class Console extends JFrame
{
	private static Console _console;

	protected JTextArea _textArea = new JTextArea();
	protected OutputStream _log;

	public Console()
	{
		super("Console Output");
		_textArea.setEditable(false);
		_textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(_textArea), BorderLayout.CENTER);
		setSize(700, 450);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		System.setOut(new PrintStream(new Tee(System.out), true));
		System.setErr(new PrintStream(new Tee(System.err), true));
		_console = this;
	}

	public static Console getConsole()
	{
		return _console;
	}

	/**
	 * Writes the output from now on also to this file (replacing it); null or "" stops the log.
	 */
	public synchronized void setLogFile(String fileName)
	{
		try
		{
			if (_log != null)
			{
				_log.close();
			}
			// Replaces the file's contents; a failed open leaves no log rather than the old one.
			_log = fileName == null || fileName.length() == 0 ? null : new FileOutputStream(fileName);
		}
		catch (IOException e)
		{
			_log = null;
			System.err.println("Console: cannot write log file " + fileName + ": " + e);
		}
	}

	public String getText()
	{
		return _textArea.getText();
	}

	/**
	 * Synchronized with setLogFile so the log cannot change in the middle of a write, and each
	 * write is flushed so the log stays current. The text area is changed through invokeLater
	 * because output can come from any thread.
	 */
	private synchronized void write(byte[] b, int off, int len) throws IOException
	{
		if (_log != null)
		{
			_log.write(b, off, len);
			_log.flush();
		}
		String s = new String(b, off, len);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_textArea.append(s);
			}
		});
	}

	private class Tee extends OutputStream
	{
		private final OutputStream _out;

		Tee(OutputStream out)
		{
			_out = out;
		}

		public void write(int b) throws IOException
		{
			write(new byte[] {(byte)b}, 0, 1);
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			_out.write(b, off, len);
			Console.this.write(b, off, len);
		}

		public void flush() throws IOException
		{
			_out.flush();
		}
	}
}
