package hec.csinterface;

import java.rmi.Remote;

/**
 * A client's receiver of application server messages (RmiApp.setClientMsghandler).
 */
public interface MessageHandler extends Remote
{
}
