/*
 * Shows a non-modal progress window that an operation, or a server once this object is exported
 * over RMI, fills with status text, messages and a 0..100 bar. setConversion gives the operation,
 * and makeCall shows the window and runs it on one background thread. The print and progress
 * methods post their changes to the Swing event thread, because they are called from that thread
 * or from RMI threads. close hides and disposes the window, unexports it when exportServer
 * succeeded and marks every added wrapper not exported.
 */
package hec.client;

import hec.csinterface.RmiProgress;
import hec.server.RemoteWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
 * A progress window for a long operation: a status line, a progress bar and the messages the
 * operation prints (RmiProgress, so a server can print to it when it is exported). makeCall shows
 * the window and starts the operation set by setConversion on a thread of its own; Close hides
 * the window and takes it back from the network.
 */
public class RmiProgressImpl implements RmiProgress
{
	private JDialog _dialog;
	private JLabel _statusLabel = new JLabel(" ");
	private JProgressBar _progressBar = new JProgressBar(0, 100);
	private JTextArea _messages = new JTextArea();
	private Runnable _conversion;
	/**
	 * Set once and never cleared, so one instance runs its operation at most once, even if
	 * setConversion is called again.
	 */
	private Thread _thread;
	/**
	 * True only after a successful export, so close unexports only what was exported.
	 */
	private boolean _exported = false;
	private Vector _wrappers = new Vector();

	public RmiProgressImpl(Frame parent) throws RemoteException
	{
		// Non-modal: a modal dialog would block in setVisible, and makeCall would not start the
		// thread until the window closed.
		_dialog = new JDialog(parent, "Progress", false);
		_messages.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(_statusLabel, BorderLayout.NORTH);
		panel.add(new JScrollPane(_messages), BorderLayout.CENTER);
		panel.add(_progressBar, BorderLayout.SOUTH);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.CLOSE);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				close();
			}
		});
		_dialog.getContentPane().add(panel, BorderLayout.CENTER);
		_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		_dialog.setSize(new Dimension(450, 300));
		_dialog.setLocationRelativeTo(parent);
	}

	/**
	 * @param conversion the operation to run on the next makeCall
	 */
	public void setConversion(Runnable conversion)
	{
		_conversion = conversion;
	}

	/**
	 * Shows the window, and starts the operation set when it has not been started yet.
	 */
	public void makeCall()
	{
		if (!_dialog.isVisible())
		{
			_dialog.setVisible(true);
		}
		if (_conversion != null && _thread == null)
		{
			_thread = new Thread(_conversion, "progress");
			_thread.start();
		}
	}

	/**
	 * Exports the window's RmiProgress, so a server can print to it.
	 */
	public void exportServer()
	{
		try
		{
			UnicastRemoteObject.exportObject(this, 0);
			_exported = true;
		}
		catch (RemoteException e)
		{
			System.out.println("RmiProgressImpl: cannot export " + e);
		}
	}

	/**
	 * @param wrapper a wrapper that carries this progress to a server; it is marked not exported
	 * when the window closes
	 */
	public void addRemoteWrapper(RemoteWrapper wrapper)
	{
		_wrappers.addElement(wrapper);
	}

	public void printMessage(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// invokeLater runs updates in the order they were posted, so messages appear in
				// the order they were printed.
				_messages.append(message + "\n");
			}
		});
	}

	public void printStatus(final String status)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_statusLabel.setText(status);
			}
		});
	}

	public void setProgress(final int percent)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				_progressBar.setValue(percent);
			}
		});
	}

	/**
	 * Hides the window and takes the progress back from the network.
	 */
	public void close()
	{
		_dialog.setVisible(false);
		_dialog.dispose();
		if (_exported)
		{
			try
			{
				// Forced, so it is unexported even while a remote call is running;
				// NoSuchObjectException means it was no longer exported, and the flag is cleared
				// either way.
				UnicastRemoteObject.unexportObject(this, true);
			}
			catch (NoSuchObjectException e)
			{
			}
			_exported = false;
		}
		// The wrapper list is not emptied, so a later close marks the same wrappers again.
		for (int i = 0; i < _wrappers.size(); i++)
		{
			((RemoteWrapper) _wrappers.elementAt(i)).setExported(false);
		}
	}
}
