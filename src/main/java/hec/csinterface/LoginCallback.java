/*
 * Declares the remote side of a logged-in client, through which the login server and other clients
 * push alarms, data stream status, system messages, user messages and actions to it.
 */
package hec.csinterface;

import hec.lang.Action;

import java.awt.Color;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A logged-in client, as the login server and other clients reach it: alarms, system messages,
 * messages from other users and actions are pushed to it.
 */
public interface LoginCallback extends Remote
{
	public String getUrl() throws RemoteException;

	public boolean ping() throws RemoteException;

	public void unbind() throws RemoteException;

	public void postAlarmMessage(String msg, Color foregroundColor, Color backgroundColor) throws RemoteException;

	public void postDataStreamStatus(String dataStreamName, String message, Color messageColor) throws RemoteException;

	public void postSystemMessage(String msg, int msgType) throws RemoteException;

	/**
	 * Unlike postSystemMessage, it names the sending user and that user's URL.
	 */
	public void postMessage(String fromUser, String fromUrl, String msg, int msgType) throws RemoteException;

	public void postAction(Action action, Object userData) throws RemoteException;
}
