/*
 * Index 0 is the top viewport; the object Vectors are kept by reference, not copied.
 */
package hec.gfx2d;

import java.util.Vector;

/**
 * Which plot objects go into which viewport, top to bottom.
 */
public class PlotLayout
{
	private Vector _viewports = new Vector();

	public void addViewport(Vector objects)
	{
		_viewports.add(objects);
	}

	public int getViewportCount()
	{
		return _viewports.size();
	}

	public Vector getViewportObjects(int i)
	{
		return (Vector)_viewports.get(i);
	}
}
