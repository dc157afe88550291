/*
 * Declares workspace operations on top of file opening: adding, removing and ordering maps and
 * managers, extents with a grow-to-extents flag, a modified flag, a coordinate system, and path
 * and title lookups. Most setters report their outcome as a boolean, while setModified returns
 * nothing.
 */
package hec.appInterface;

import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;

import java.util.List;

public interface Workspace extends FileOpener {

  public boolean removeMap( MapIdentifier mi );

  public boolean addMap( MapIdentifier mi );

  public boolean setMapOrder( List mapOrderList );

  public boolean setManagerOrder( List managerOrderList );

  public boolean getGrowToExtents();

  public boolean setGrowToExtents( boolean growToExtents );

  public boolean setExtents( WorldRect wr );

  public WorldRect getExtents();

  public String getWorkspacePath();

  public String getTitleName();

  public boolean isModified();

  public void setModified( boolean modifiedMap );

  public String getRelativePath( String inputFilePath );

  public CoordinateInfo getCoordSys();

  public boolean setCoordSys( CoordinateInfo ci );


}
