/*
 * Declares what a host frame offers: its current module, its map panel, and adding a map.
 */
package hec.appInterface;

import hec.map.MapPanel;

import java.awt.Frame;

public interface ApplicationFrame {

    public ApplicationModule getCurrentModule();

    public boolean addMap( Frame argFrame );

    public MapPanel getMapPanel();

}
