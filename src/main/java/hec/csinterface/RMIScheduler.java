package hec.csinterface;

import java.rmi.Remote;

/**
 * The application server's scheduler of timed work (RmiApp.getScheduler).
 */
public interface RMIScheduler extends Remote
{
}
