package hec.dssmapgui;

import hec.csinterface.RmiApp;

/**
 * The application server of the map and record programs; it serves what every RmiApp serves.
 */
public interface HecDssMapVueRmiApp extends RmiApp
{
}
