/*
 * An RMI-exported callback object that a server calls to reach one logged-in user. The constructor
 * builds a "//host:port/" URL, names the object after the user id and exports it. It then takes
 * pings, alarm, system and user messages, and actions. Messages are moved onto the Swing event
 * thread with invokeLater and shown through the client frame, its message window, or ClientApp.
 * getFrame falls back to ClientApp's frame when none was set, and unbind stops callbacks.
 */
package hec.client;

import hec.csinterface.LoginCallback;
import hec.lang.Action;
import hec.lang.ClientAppCheck;
import hec.server.PortableRmiObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.net.InetAddress;
import java.rmi.RemoteException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rma.awt.RMAJDialog;

public class LoginCallbackImpl extends PortableRmiObject
	implements LoginCallback
{

  String _userId = null;
	/**
	 * RMI URL built once in the constructor and returned by getUrl.
	 */
	String _stringUrl = null;
	JFrame _frame;
/**
 * LoginCallback constructor
 */
	public LoginCallbackImpl(String userId, int rmiport)
		throws RemoteException
	{
		super(rmiport);
	  _userId = userId;

		try
		{
			// The host comes from the java.rmi.server.hostname property when set, otherwise from
			// the local address. For example, host "alpha" and port 1099 give "//alpha:1099/". The
			// port field is inherited from PortableRmiObject.
			_stringUrl = "//";

			String hostname = System.getProperty("java.rmi.server.hostname");
			if (hostname != null)
				_stringUrl += hostname;
			else
				_stringUrl +=
					InetAddress.getLocalHost().getHostAddress();

			_stringUrl += ":" + port + "/";
		}
		catch(Exception e)
		{
			System.out.println("Exception trying to get LocalHost");
			System.out.println(e.getMessage() + "...." + e.toString());
			e.printStackTrace();
		}
		_stringUrl = _stringUrl;
		setName(userId);
		// Export failures are printed, not thrown, so construction succeeds even if the object was
		// not exported.
		try
		{
		  setUrl(_stringUrl);
		  exportServer();
		}
		catch(Exception e)
		{
		  System.out.println("Exception rebinding to url " +
                           stringUrl + " " + e);
      e.printStackTrace();
		}
  }

	public void setFrame(JFrame frame)
	{
		this._frame = frame;
	}

	public JFrame getFrame()
	{
		// An explicitly set frame wins; otherwise ClientApp's frame is used when an app exists,
		// else null.
		if (_frame == null && ClientApp.app() != null)
			return ClientApp.frame();
		return _frame;
	}

	/**
  * Returns the constructed LoginCallback RMI url string for this object.
	* @return the rmi url string representation of this object
	* @exception RemoteException if client can't be contacted
	*/
	public String getUrl()
		throws RemoteException
	{
		return _stringUrl;
	}

	/**
	* Allows the caller to test connectivity with
  * this Terminal through rmi.
	* @return true
	* @exception RemoteException if client can't be contacted
	*/
	public boolean ping()
		throws RemoteException
	{
		// Reaching this method at all is the connectivity test; a failure shows up as a
		// RemoteException at the caller.
		return true;
	}

	/**
	* Allows the caller to stop receiving callbacks.
	* @exception RemoteException if client can't be contacted
	*/
	public void unbind()
		throws RemoteException
	{
		// A RemoteException from unbindServer is dropped after the URL is logged.
		try
		{
			System.out.println("Unbinding " + _stringUrl);
			unbindServer();
		}
		catch(RemoteException re)
		{
		}
	}

	/**
	* Accepts an alarm message for posting on the client frame.
	* @param msg the message to post
	*/
	public void postAlarmMessage(String msg, Color foregroundColor,
		Color backgroundColor)
	{
		// Runs on the caller's thread. The alarm is shown only when the frame is a HecClientFrame
		// and is otherwise dropped.
		JFrame	frame = getFrame();
		if (frame instanceof HecClientFrame)
		{
			HecClientFrame	hcf = (HecClientFrame)frame;
			hcf.setAlarmMessage(msg, foregroundColor, backgroundColor);
		}
	}

	/**
	* Accepts a message for posting on data stream; ignored.
	* @param message the message to post
	*/
	public void postDataStreamStatus(String dataStreamName, String message,
		Color messageColor)
	{
	}

	/**
	* Accepts a message for posting on terminal window.
	* @param msg the message to post
	* @exception RemoteException if client can't be contacted
	*/
	public void postSystemMessage(String msg, int msgType)
		throws RemoteException
	{
		// A null message is ignored without logging.
		if (msg == null)
			return;
		System.out.println("postSystemMessage: message from System " +
			msg);
		// Any type outside the five JOptionPane message types becomes PLAIN_MESSAGE; for example,
		// 42 is shown as plain.
		if (msgType != JOptionPane.INFORMATION_MESSAGE &&
			msgType != JOptionPane.PLAIN_MESSAGE &&
			msgType != JOptionPane.ERROR_MESSAGE &&
			msgType != JOptionPane.WARNING_MESSAGE &&
			msgType != JOptionPane.QUESTION_MESSAGE)
			msgType = JOptionPane.PLAIN_MESSAGE;
		final int type = msgType;
		// RMI calls arrive on non-Swing threads, so the display is handed to the event thread.
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					if (ClientApp.app() != null)
						ClientApp.app().postMessage(msg, "System Message", type);
				}
			});
	}

	/**
	* Accepts a message for posting by the specified fromUser.
	* @param fromUser the user the message if from
	* @param fromUrl the url of the user
	* @param msg the message to post
	* @exception RemoteException if client can't be contacted
	*/
	public void postMessage(String fromUser, String fromUrl, String msg,
		int msgType)
		throws RemoteException
	{
		if (msg == null)
			return;
		System.out.println("postMessage: message from " +
			fromUser + " message " + msg);
		final String from = fromUser;
		final String message = msg;
		if (msgType != JOptionPane.INFORMATION_MESSAGE &&
			msgType != JOptionPane.PLAIN_MESSAGE &&
			msgType != JOptionPane.ERROR_MESSAGE &&
			msgType != JOptionPane.WARNING_MESSAGE &&
			msgType != JOptionPane.QUESTION_MESSAGE)
			msgType = JOptionPane.PLAIN_MESSAGE;
		final int type = msgType;
		final Frame frame = getFrame();
		// With a HecClientFrame, the message goes to the open message window. Otherwise it is
		// shown in an OK/Reply dialog, parented to the current modal dialog when one exists so it
		// appears above it.
		if (frame instanceof HecClientFrame)
		{
			HecClientFrame	hcf = (HecClientFrame)frame;
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						if (hcf.isMsgWindowVisible())
						{
							SendMessageWindow msgWindow = hcf.getMsgWindow();
							if (msgWindow != null)
								msgWindow.postMessage(from, message);
						}
						else
						{
							Object[] opts = { "OK", "Reply" };
							Component parent = hcf;
							JDialog dialog = RMAJDialog.getModalDialog();
							if (dialog != null)
								parent = dialog;
							int selection = JOptionPane.showOptionDialog(parent,
								message, "Message from " + from,
								JOptionPane.YES_NO_OPTION, type, null,
								opts, opts[0]);
							// Index 1 is "Reply": it opens the message window and then posts the
							// message into it. Closing the dialog returns -1 and is treated like
							// OK.
							if (selection == 1)
							{
								hcf.msgMenu_Action(from);
								SendMessageWindow msgWindow = hcf.getMsgWindow();
								if (msgWindow != null)
									msgWindow.postMessage(from, message);
							}
						}
					}
				});
		}
		else
		{
			// Without a HecClientFrame, ClientApp shows the message when present; otherwise a
			// plain JOptionPane is used, whose frame may be null.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						if (ClientAppCheck.haveClientApp())
							ClientApp.app().postMessage(message,
								"Message from " + from, type);
						else
							JOptionPane.showMessageDialog(frame,
								message, "Message from " + from, type);
					}
				});
		}
	}

	/**
	* Performs the given action with the supplied argument.
	* @param action the action to perform
	* @param userData the argument passed to the action
	*/
	public void postAction(Action action, Object userData)
	{
		// The action runs on the calling RMI thread; a null action is only logged.
		System.out.println("got action " + action);
		if (action != null)
		{
			action.performAction(userData);
		}
	}
}
