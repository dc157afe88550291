package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.Units;
import hec.gridUtil.model.GridContainerManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.lang.Logger;
import hec.map.ElevationGlyph;
import hec.map.GridGlyphDataRecord;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModelDrawingAttributeSet;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.CoordinateTransform;
import hec.map.transform.XYCoordinateInfo;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.Serializable;
import java.util.Arrays;

import rma.lang.RmaMath;
import rma.util.ColorContour;
import rma.util.RMAIO;

/**
 * Map glyph that draws a grid as one filled polygon per cell and answers elevation queries at map
 * points. When the grid and workspace coordinate systems differ, each corner is projected into the
 * workspace system.
 */
public class GridGlyph extends MapGlyph 
	implements	Serializable,
				ImageObserver,
				ElevationGlyph
{
	boolean _transformImage = true;
	
	/**
	 * current image
	 */
	protected BufferedImage _bImg;
	
	protected BufferedImage _bImage;

	protected int _areaWidth = Integer.MIN_VALUE;
	
	protected int _areaHeight = Integer.MIN_VALUE;
	
	protected DSSPathname _path;
	
	protected Parameter _param;
	/**
	 * grid data container manager
	 */
	protected GridContainerManager _gdManager;

	WorldRect _bounds = null;
	
	int _tsPosition = -1;

	protected CoordinateInfo _wkspCi;

	protected CoordinateInfo _gridSetCi;

	ParamDouble _paramDouble;
	
	ModelDrawingAttributeSet _gridDas = null;
	

	/**
	 * The area size is taken from the manager and the bounds are converted at once, so getBounds
	 * has a value before the first draw.
	 */
	public GridGlyph(MapPanel panel, GridContainerManager gdManager) 
	{
		super(panel, gdManager);
		_path = new DSSPathname();
		_param = new Parameter();
		_paramDouble = new ParamDouble();
		
		_gdManager = gdManager;

		_areaWidth = gdManager.getAreaWidth();
		_areaHeight = gdManager.getAreaHeight();

		convertBounds(gdManager);
	}
	
	/**
	 * convert bounds of containers from specified coordinate system
	 * to coordinate system chosen by user
	 * @param map
	 */
	protected void convertBounds(
			GridContainerManager map)
	{
		if (_doTransform)
		{
			_transformImage = true;
			_gridSetCi = map.getCoordinateInfo();

			if ( _gridSetCi == null || _gridSetCi instanceof XYCoordinateInfo )
				_transformImage = false;

			_wkspCi = ClientApp.Workspace().getCoordSys();

			if ( _wkspCi == null || _wkspCi instanceof XYCoordinateInfo )
				_transformImage = false;

			WorldRect wr = map.getExtent();
			if ( wr == null )
			{
				_bounds = new WorldRect();
				return;
			}

			// If no image transformation will be performed, don't need to convert
			// bounds.
			if (!_transformImage)
			{
				_bounds = new WorldRect(wr);
				return;
			}

			// if this area has been transformed
			double[] inxCoor = new double[4];
			double[] inyCoor = new double[4];
			double[] outxCoor = new double[4];
			double[] outyCoor = new double[4];

			double e = wr.e;
			double w = wr.w;
			double n = wr.n;
			double s = wr.s;

			// Western most bounds - northern most bounds
			inxCoor[0] = w;
			inyCoor[0] = n;

			// Eastern most bounds - northern most bounds
			inxCoor[1] = e;
			inyCoor[1] = n;

			// Western most bounds - southern most bounds
			inxCoor[2] = w;
			inyCoor[2] = s;

			// Eastern most bounds - southern most bounds
			inxCoor[3] = e;
			inyCoor[3] = s;

			// Only the four corners are transformed, and the bounds are their min/max.
			if ( CoordinateTransform.transform(
						inxCoor,
						inyCoor,
						_gridSetCi,
						outxCoor,
						outyCoor,
						_wkspCi )
						!= 0 )
			{
				// On failure _bounds keeps its previous value, which is null on first use, so
				// getBounds then returns null.
				System.out.println("GridGlyph.convertBounds: transformation for bounds failed");
				return;
			}

			if ( _bounds == null )
				_bounds = new WorldRect();

			WorldRect newbounds = new WorldRect();
			newbounds.w = RMAIO.arrayMin(outxCoor);
			newbounds.n = RMAIO.arrayMax(outyCoor);
			newbounds.e = RMAIO.arrayMax(outxCoor);
			newbounds.s = RMAIO.arrayMin(outyCoor);
			// The existing WorldRect is updated in place rather than replaced.
			if ( !_bounds.equals(newbounds) )
				_bounds.set(newbounds);
		}
	}

	@Override
	public WorldRect getBounds() 
	{
		// With no data there are no bounds, even if they were computed earlier.
		if (((GridContainerManager)_map).getData() == null)
		{
			return null;
		}
			
		if ( _bounds == null )
		{
			WorldRect wr = null;
			return wr;
		}
		return _bounds;
	}
	
	@Override
	public void fillMap(boolean load)
	{
		super.fillMap(load);
	}

	/**
	 * returns no data value for this grid
	 */
	@Override
	public double getNoDataValue()
	{
		// getElevation also returns this on a failed transform, and convertValueToString turns it
		// into no tooltip.
		return Double.NEGATIVE_INFINITY;
	}

	/**
	 * elevation at the specified point location.  this is used by elevation tool.
	 *
	 * There are three different extents that we keep track of for grids.
	 * 1) The first is the extent of the whole grid in the grid sets native coordinate system.
	 * 2) The second is the extent of the grid set in the workspace coordinate system.
	 * 		This extent is displayed when the glyph is added to the map panel.
	 * 3) The third is the extent the user sees, in the the workspace coordinate system.
	 * The points the user has selected must be transformed from the last (3) to the first (1)
	 *  to have any chance at getting it to return the right value.
	 */
	public double getElevation(WorldPt pt)
	{
		GridContainerManager map = (GridContainerManager) _map;

		// The user's point is in the workspace system and must be taken back to the grid's own
		// system before lookup. A failed transform is reported as the no-data value.
		if ( _doTransform && _transformImage )
		{
			WorldPt wpt = new WorldPt();
			double[] inX = new double[1];
			double[] inY = new double[1];
			double[] outX = new double[1];
			double[] outY = new double[1];

			inX[0] = pt.e;
			inY[0] = pt.n;
			if ( CoordinateTransform.transform(
					inX,
					inY,
					_wkspCi,
					outX,
					outY,
					_gridSetCi )
					!= 0 )
			{
				return Double.NEGATIVE_INFINITY;
			}

			wpt.e = outX[0];
			wpt.n = outY[0];
			return map.getElevation(wpt);
		}
		else
		{
			return map.getElevation(pt);
		}

	}

	/**
	 * maximum elevation of this glyph.
	 * This is used by elevation tool.
	 */
	@Override
	public double getMaximumElevation()
	{
		GridContainerManager map = (GridContainerManager) _map;

		return convertValue(map.getMaximumElevation());
	}

	/**
	 * minimum elevation of this glyph.
	 * This is used by elevation tool.
	 */
	@Override
	public double getMinimumElevation()
	{
		GridContainerManager map = (GridContainerManager) _map;
		return convertValue(map.getMinimumElevation());
	}


	static boolean _doTransform = true;
	static
	{
		// Setting the system property map.noTransformation to true turns off coordinate
		// transformation for every GridGlyph.
		_doTransform = !Boolean.getBoolean("map.noTransformation");
	}
	GridInfo lastGridInfo;
	transient CoordinateInfo lastWkspCi;

	/**
	 * Draws the grid cell by cell as filled polygons, with the cell corners
	 * transformed into the workspace coordinate system when required.
	 * 
	 * @param g
	 * @param scl
	 */
	protected void drawCells(Graphics g, MapScale scl)
	{
		boolean debug = Logger.canDebug("GridUtil");
		boolean drawOutlines = Boolean.getBoolean("GridGlyph.drawCellOutlines");
		
		try
		{
			if (debug)
				System.out.println("GridGlyph drawCells");

			long t1 = System.currentTimeMillis();
			
			GridContainerManager map = (GridContainerManager) _map;
			GridGlyphDataRecord data = map.getDataRecord();
			
			if ( data == null )
			{
				data = new GridGlyphDataRecord();
				this.setDataRecord(data);
			}
			if ( map.getGridInfo() != null )
				data.setUnits(map.getGridInfo().getDataUnits());
			
			boolean gridHasChanged = true;
			GridInfo gridInfo = map.getGridInfo();
			if(gridInfo == null)
				return;
			
			if(lastGridInfo != null)
				if (gridInfo.equals(lastGridInfo))
					gridHasChanged = false;
			// The copy is taken before the early returns below, so the next call compares against
			// this grid even if this draw stops short, unless the corner transform fails.
			lastGridInfo = GridInfo.copy(gridInfo);
			
			int areaWidth = map.getAreaWidth();
			int areaHeight = map.getAreaHeight();
			_areaWidth=areaWidth;
			_areaHeight=areaHeight;
			WorldRect boundingBox = map.getExtent();
			
			// The coordinate systems are re-read on every draw, so a changed workspace system
			// takes effect here. If either system is missing or plain XY, transformation is turned
			// off.
			if (_doTransform)
			{
				_transformImage = true;
				_gridSetCi = map.getCoordinateInfo();
				if (_gridSetCi == null || _gridSetCi instanceof XYCoordinateInfo)
					_transformImage = false;
				_wkspCi = ClientApp.Workspace().getCoordSys();
				if (_wkspCi == null || _wkspCi instanceof XYCoordinateInfo)
					 _transformImage = false;
			}
			if (_wkspCi == null ? lastWkspCi != null : !_wkspCi.equals(lastWkspCi))
				gridHasChanged = true;
			lastWkspCi = _wkspCi;
			
			double[] inxCoorc = new double[4];
			double[] inyCoorc = new double[4];
			double[] outxCoorc = new double[4];
			double[] outyCoorc = new double[4];
			int[] ixPoints = new int[4];
			int[] iyPoints = new int[4];

			// Retrieve DEM data
			float[] demData = getData();

			if ( demData == null )
			{
				if (debug) System.out.println("GridGlyph.createImage: no data!");
				return;
			}

			double resolutionX = map.getResolutionX();
			double resolutionY = map.getResolutionY();
			int numcol = gridInfo.getNumberOfCellsX();
			
			/*
			 * If the grid extents, data or transformation not changed, just reuse the 
			 * coordinates arrays from last time.  No transformation is needed.
			 * Otherwise, generate the new coordinates.
			 */
			if ( xcordsIn==null )
				System.out.println("GridGlyph:     xcords is null");
			else
				System.out.println("GridGlyph:     xcordsIn="+xcordsIn+"  xcordsIn.length="+xcordsIn.length);
			System.out.println("GridGlyph:     demData.length="+(demData.length+numcol)+"   gridHasChanged="+gridHasChanged);
			// The coordinate arrays are reused only when their length still equals the cells plus
			// one extra row of top-edge corners, and neither the grid info nor the workspace
			// coordinate system has changed since the previous draw. Otherwise every corner is
			// generated and transformed again.
			if ( xcordsIn!= null && xcordsIn.length == demData.length+numcol && !gridHasChanged)
			{
				System.out.println("GridGlyph: grid has not changed, skip grid cell generation and coordinate transform " );
			}
			else
			{
				System.out.println("GridGlyph: grid has changed, perform grid cell generation and coordinate transform " );
				if ( xcordsIn == null || xcordsIn.length != demData.length + numcol )
				{
					// construct working arrays
					xcordsIn= new double[demData.length+numcol];
					ycordsIn= new double[demData.length+numcol];
					xcordsOut= new double[demData.length+numcol];
					ycordsOut= new double[demData.length+numcol];
				}

				// Entry id = row*numcol + col holds the lower-left corner of that cell, with rows
				// counted northward from boundingBox.s. For 3 columns and 2 rows, entries 0-5 are
				// cell corners and 6-8 are the top edge.
				for (int id=0; id < demData.length; id++)
				{
					int iycell = id/numcol;
					int ixcell = id - iycell*numcol;
					double xLeft = boundingBox.w + (ixcell*resolutionX);
					double yBottom = boundingBox.s + (iycell*resolutionY);

					xcordsIn[id] = xLeft;
					ycordsIn[id] = yBottom;
				}
				// The last numcol entries hold the northern edge at s + numrows*resolutionY, so a
				// cell's upper-left corner is always at id+numcol.
				int ioffset = demData.length;
				int numrows = demData.length/numcol;
				for (int ixcell=0; ixcell < numcol; ixcell++)
				{
					double xLeft = boundingBox.w + (ixcell*resolutionX);
					double yTop = boundingBox.s + (numrows*resolutionY);

					xcordsIn[ioffset+ixcell] = xLeft;
					ycordsIn[ioffset+ixcell] = yTop;
				}



				if ( _transformImage	)
				{

					// Transform the coordinates for the cells
					boolean interpolate = false;
					// Above 10000 cells (e.g. 101 by 100) only a sparse lattice is transformed and
					// the rest is interpolated. Smaller grids transform every corner directly.
					if (demData.length > 10000)
						interpolate = true;
					boolean noProblem = transformGrid(map,interpolate,xcordsIn,ycordsIn,xcordsOut,ycordsOut);
					if ( !noProblem )
					{
						System.out.println("GridGlyph: Failed to TransformCoordinates");
						lastGridInfo = null;
						return;
					}

				}
				else
				{
					System.arraycopy(xcordsIn,0,xcordsOut,0,xcordsIn.length);
					System.arraycopy(ycordsIn,0,ycordsOut,0,ycordsIn.length);
				}
				
			}

			Rectangle lrc = _mapPanel.getVisibleRect();
			double dx=0.0;
			double dy=0.0;

			Graphics2D g2 = null;
			Composite oldac = null;
			AlphaComposite ac = null;
            float alpha = data.getAlpha();
            
            // Fully transparent data draws nothing. The composite is replaced only for partial
            // alpha on a Graphics2D, and it is restored after the loop.
            if ( alpha == 0.0f )
            	return;
            
            if ( (g instanceof Graphics2D) 
            		&& (alpha != 1.0f) )
            {
            	g2 = (Graphics2D) g;
            	oldac = g2.getComposite();
            	ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,alpha);
            }
            
            if ( ac != null )
            	g2.setComposite(ac);

			for (int id=0; id < demData.length; id++)
			{
				// Draw a 2D polygon cell by cell
				float val = demData[id];
				
				// -9999 and -Float.MAX_VALUE mark missing cells.
				if ( val == -9999 || val == -Float.MAX_VALUE)
					continue;
				
				// Values below .001, including zero and all negatives, are left undrawn.
				if ( val < .001 )
					continue;

				ColorContour cc = data.getColorContour();	
				double lafc = 1.0;
				
				int rgb = cc.getRGB(val,lafc);

				// Coordinates for the current cell
				int iycell = id/numcol;
				int ixcell = id - iycell*numcol;

				// Corners go lower-left, upper-left, upper-right, lower-right, so the four points
				// form a polygon whose edges do not cross.
				outxCoorc[0] = xcordsOut[id];
				outyCoorc[0] = ycordsOut[id];
				outxCoorc[1] = xcordsOut[id+numcol];
				outyCoorc[1] = ycordsOut[id+numcol];
				if ( id+numcol < ycordsOut.length )
				{
					if ( ixcell < numcol-1 )
					{
						outxCoorc[2] = xcordsOut[id+numcol+1];
						outyCoorc[2] = ycordsOut[id+numcol+1];
					}
					else
					{
						// In last particular case don't have upper right cell corner, so will generate one.
						dx = xcordsOut[id+numcol] - xcordsOut[id+numcol-1];
						dy = ycordsOut[id+numcol] - ycordsOut[id+numcol-1];
						outxCoorc[2] = outxCoorc[1]+dx;
						outyCoorc[2] = outyCoorc[1]+dy;
					}
					if (ixcell < numcol-1)
					{
						outxCoorc[3] = xcordsOut[id+1];
						outyCoorc[3] = ycordsOut[id+1];
					}
					else
					{
						// In last particular case don't have lower right cell corner, so will generate one.
						dx = xcordsOut[id] - xcordsOut[id - 1];
						dy = ycordsOut[id] - ycordsOut[id - 1];
						outxCoorc[3] = outxCoorc[0]+dx;
						outyCoorc[3] = outyCoorc[0]+dy;
					}
				}
				else
				{
					continue; // undefined location of cell
				}

				boolean contains = false;
                // A cell is drawn when any projected corner lies in the visible rectangle. Failing
                // that, it is drawn when its pixel bounding box reaches past the rectangle on all
                // four sides.
                for (int ipt=0; ipt < 4; ipt++)
                {
                	ixPoints[ipt] = scl.e2x(outxCoorc[ipt]);
                	iyPoints[ipt] = scl.n2y(outyCoorc[ipt]);
                	if (!contains)
                		if ( lrc.contains( ixPoints[ipt], iyPoints[ipt] ) )
                			contains = true;
               	}

                	// A cell larger than the visible area still covers it
                	if (!contains)
                	{
                		int ixmin = Integer.MAX_VALUE;
                		int ixmax = Integer.MIN_VALUE;
                		int iymin = Integer.MAX_VALUE;
                		int iymax = Integer.MIN_VALUE;
                		for (int ipt=0; ipt < 4; ipt++)
                		{
                			if (ixPoints[ipt] < ixmin) ixmin = ixPoints[ipt];
                			if (ixPoints[ipt] > ixmax) ixmax = ixPoints[ipt];
                			if (iyPoints[ipt] < iymin) iymin = iyPoints[ipt];
                			if (iyPoints[ipt] > iymax) iymax = iyPoints[ipt];
                		}
                		if ( (ixmin < lrc.x) && 
                			 (ixmax > lrc.x + lrc.width) &&
                			 (iymin < lrc.y) && 
                			 (iymax > lrc.y + lrc.height) )
                		{
                			contains = true;
                		}
                	}

                	if ( contains )
                	{                	
                		if (drawOutlines)
	                	{
							g.setColor(Color.black);
							g.drawPolygon(ixPoints,iyPoints,4);
	                	}
						g.setColor(new Color(rgb));
						g.fillPolygon(ixPoints,iyPoints,4);
                	}
			}
			if ( oldac != null )
				g2.setComposite(oldac);
			
			long t2 = System.currentTimeMillis();
			
			if (debug) System.out.println("GridGlyph Draw Cells took  "+(t2-t1) +" ms.");
			return;

		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.out.println(e);
		}
	}

		
	transient double[] xcordsIn = null;
	transient double[] ycordsIn = null;
	transient double[] xcordsOut = null;
	transient double[] ycordsOut = null;
	transient double[] xTopIn = null;
	transient double[] yTopIn = null;
	transient double[] xTopOut = null;
	transient double[] yTopOut = null;
	transient double[] xRightIn = null;
	transient double[] yRightIn = null;
	transient double[] xRightOut = null;
	transient double[] yRightOut = null;
	
	/**
	 * Fills xcordsOut/ycordsOut with the workspace position of every corner, either by a full
	 * transform or by interpolation from a sparse lattice, and reports the interpolation error.
	 * Returns false on a failed transform or missing grid info.
	 */
	protected boolean transformGrid(	GridContainerManager map,
										boolean interpolate, 
										double[] xcordsIn, 
										double[] ycordsIn, 
										double[] xcordsOut, 
										double[] ycordsOut)
	{
		boolean debug = Logger.canDebug("GridUtil");
		
		double[] xchk = null;
		double[] ychk = null;
		
		long t1Direct = System.currentTimeMillis();
		// With interpolation and no debug logging, the full transform is skipped and xcordsOut is
		// filled only by interpolation. With debug logging the full transform still runs, and its
		// result is kept in xchk/ychk to measure the interpolation error.
		if ( (interpolate == true) && (debug==false) )
		{
			// No transform is needed here
		}
		else if ( CoordinateTransform.transform(
									xcordsIn,
									ycordsIn,
									_gridSetCi,
									xcordsOut,
									ycordsOut,
									_wkspCi )
									!= 0 )
		{
			System.out.println("GridGlyph.transform: transformation failed");
			return false;
		}
		else
		{
			System.out.println("GridGlyph: use direct Coord Txfrm");
			if (debug)
			{
				xchk = new double[xcordsOut.length];
				ychk = new double[xcordsOut.length];
				System.arraycopy(xcordsOut,0,xchk,0,xcordsOut.length);
				System.arraycopy(ycordsOut,0,ychk,0,ycordsOut.length);
			}
		}
		long t2Direct= System.currentTimeMillis();
		
		// Report number of cells in x and y
		double maxErrX = 0.;
		double maxErrY = 0.;
		int ierrXmaxX=0, ierrYmaxX=0, ierrXmaxY=0, ierrYmaxY=0;
		GridInfo gridInfo = map.getGridInfo();
		if(gridInfo == null)
			return false;
		int numcols = gridInfo.getNumberOfCellsX();
		int numrows = gridInfo.getNumberOfCellsY();
		map.getResolutionX();
		map.getResolutionY();
		
		
		
		long t1Interp = System.currentTimeMillis();
		
		if (interpolate)
		{
			// Every 16th column and row is transformed exactly; all other corners are interpolated
			// between them.
			int nxspacing = 16;
			int nyspacing = 16;
			if ( interpolateForTransformCoordinates(map,nxspacing,nyspacing,xcordsOut,ycordsOut)== false)
			{
				System.out.println("GridGlyph: Failed in interpolateForTransformCoordinates");
				return false;
			}
			if (debug)
			{
				// Summarize maximum errors in the interpolation
				int idx = 0;
				for (int iycell=0; iycell < numrows+1; iycell++)
				{
					for (int ixcell=0; ixcell < numcols; ixcell++)
					{
						idx = iycell*numcols + ixcell;

						double errX = xcordsOut[idx] - xchk[idx];
						double errY = ycordsOut[idx] - ychk[idx];

						if ( Math.abs(errX) > Math.abs(maxErrX) )
						{
							maxErrX = errX;
							ierrXmaxX = ixcell;
							ierrYmaxX = iycell;
						}
						if ( Math.abs(errY) > Math.abs(maxErrY) )
						{
							maxErrY = errY;
							ierrXmaxY = ixcell;
							ierrYmaxY = iycell;
						}
					}
				}
			}
			else
			{	
				// Check the transform at one location
				int ixcell = (numcols/nxspacing)*nxspacing - nxspacing/2;
				int iycell = (numrows/nyspacing)*nyspacing - nyspacing/2;
				double[] xchkIn = new double[1];
				double[] ychkIn = new double[1];
				xchk = new double[1];
				ychk = new double[1];
				int idx = iycell*numcols + ixcell;
				xchkIn[0] = xcordsIn[idx];
				ychkIn[0] = ycordsIn[idx];
				if ( CoordinateTransform.transform(
						xchkIn,
						ychkIn,
						_gridSetCi,
						xchk,
						ychk,
						_wkspCi )
						!= 0 )
				{
					System.out.println("GridGlyph.transform: transformation failed");
					return false;
				}
				ierrXmaxX	= ixcell;
				ierrYmaxX	= iycell;
				ierrXmaxY	= ixcell;
				ierrYmaxY	= iycell;
				maxErrX = xcordsOut[idx]-xchk[0];
				maxErrY = ycordsOut[idx]-ychk[0];
			}
			long t2Interp = System.currentTimeMillis();

			System.out.println("GridGlyph: Num X Cells "+numcols);
			System.out.println("GridGlyph: Num Y Cells "+numrows);
			System.out.println("GridGlyph: Max X error at cell ("+ierrXmaxX+","+ierrYmaxX+"): "+maxErrX);
			System.out.println("GridGlyph: Max Y error at cell ("+ierrXmaxY+","+ierrYmaxY+"): "+maxErrY);
			System.out.println("GridGlyph: Full transform time "+(t2Direct-t1Direct));
			System.out.println("GridGlyph: Interpolated  transform time "+(t2Interp-t1Interp));

			// Issue a message to user that grid coordinates were transformed from one datums to another.
			String inGrid = _gridSetCi.getType();
			String outGrid = _wkspCi.getType();
			String outUnits = _wkspCi.getUnits();
			
			HecTime curHecTime = new HecTime();
			curHecTime.setCurrent();
			String timeDateStr = curHecTime.time()+" "+curHecTime.date(104);
			String gridStr = map.getPathName();

			ClientApp.frame().printMessage("Grid cell transformation summary at  " + "\"" + timeDateStr + "\" " + "for grid set " + "\"" + gridStr + "\"");

			ClientApp.frame().printMessage("    " +  "\""  + inGrid  + "\""  + " grid plotted in "  +  "\""  +  outGrid+  "\""  + " using " +  "\""  +outUnits +  "\""  + " interpolation interval spacing of " + "\"" + nxspacing + "\"");
			ClientApp.frame().printMessage("    Number X Cells: "+numcols);
			ClientApp.frame().printMessage("    Number Y Cells: "+numrows);
			ClientApp.frame().printMessage("    Maximum coordinate transformation errors (for lower left corner of cells):");
			ClientApp.frame().printMessage("        Max X coordinate error at cell address ("+ierrXmaxX+","+ierrYmaxX+"): "+maxErrX);
			ClientApp.frame().printMessage("        Max Y coordinate error at cell address ("+ierrXmaxY+","+ierrYmaxY+"): "+maxErrY);
		}

		return true;
	}
	
	
	/**
	 * Builds all corner positions from transformed samples taken every nxspacing columns and
	 * nyspacing rows, interpolating first along rows and then along columns. The output arrays are
	 * overwritten. Returns false on a size mismatch, a failed transform or too many undefined
	 * corners.
	 */
	protected boolean interpolateForTransformCoordinates(GridContainerManager map,int nxspacing,int nyspacing,
			double[] xcordsOut, 
			double[] ycordsOut
	)
	{
		// Every output entry starts at this sentinel so entries the interpolation never sets can
		// be found in the final check.
		double undef = -1.E30;
		Arrays.fill(xcordsOut, undef);
		Arrays.fill(ycordsOut,undef);
		// Check that incoming arrays are consistent
		GridInfo gridInfo = map.getGridInfo();
		int numcols = gridInfo.getNumberOfCellsX();
		int numrows = gridInfo.getNumberOfCellsY();
		double resolutionX = map.getResolutionX();
		double resolutionY = map.getResolutionY();
		// The output must hold numcols*(numrows+1) corners, the layout drawCells builds. Any other
		// length fails without interpolating.
		int arrayLength = (numcols*(numrows+1));
		if ( arrayLength != xcordsOut.length)
		{
			System.out.println("GridGlyph.interpolateForTransformCoordinates: xcordsIn.length not as expected");
			return false;
		}
		
		// Define arrays to move along each row
		int nxbase = numcols/nxspacing + 3;
		if ( (numcols % nxspacing) > 0 )
			nxbase = nxbase + 1;
		double[] xgrd   = new double[nxbase];
		double[] ygrd   = new double[nxbase];
		double[] xout   = new double[nxbase];
		double[] yout   = new double[nxbase];
		double[] sbase  = new double[nxbase];
		
		double[] xinterp = new double[numcols];
		double[] yinterp = new double[numcols];
		double[][] xTopRow = new double[2][numcols];
		double[][] yTopRow = new double[2][numcols];
		double[] xBottomRow = new double[numcols];
		double[] yBottomRow = new double[numcols];
		
		// Move along each row in -nyspacing intervals from the the southern most bounds of the grid, (and up from there).
		WorldRect boundingBox = map.getExtent();
		// Rows are sampled at multiples of nyspacing, from one spacing below the grid to two above
		// it. Rows inside 0..numrows go straight into the output. The rest are kept aside so every
		// column has samples beyond both of its ends.
		for (int irow = -nyspacing ; irow <= numrows+2*nyspacing; irow = irow + nyspacing) 
		{
			int iycell = irow;
			int icnt = 0;
			// Add three points off the grid bounds to guarantee coverage of each row and prevent segments sharing
			// only one coordinate.
			for (int ixcell = -nxspacing ; ixcell < numcols+2*nxspacing; ixcell = ixcell+nxspacing)
			{
				// Calculate the grid corner of the four corners of the cell
				double xLeft = boundingBox.w + (ixcell*resolutionX);
				double yBottom = boundingBox.s + (iycell*resolutionY);

				// take the to-be-transformed point coordinates at interval of semi-digested grid set on a particular row.
				xgrd[icnt] = xLeft;
				ygrd[icnt] = yBottom;
				sbase[icnt] = (double)ixcell;
				
				icnt = icnt + 1;
			}
			// Transform the full row of points with a single call to the transform method.
			if ( CoordinateTransform.transform(
					xgrd,
					ygrd,
					_gridSetCi,
					xout,
					yout,
					_wkspCi )
					!= 0 )
			{
				System.out.println("GridGlyph.interpolateForTransformCoordinates: x-cell transformation failed");
				return false;
			}
			
			// Now interpolate along each row
			int intv = 0;
			for (int ixcell = 0; ixcell < numcols; ixcell++)
			{
				// Advance until ixcell lies between sbase[intv+1] and sbase[intv+2], so the cubic
				// uses two samples on each side of the point.
				while (sbase[intv+2] < ixcell)
					++intv;
				
				// Calculate the x and y coordinate of the point ixcell using these four values
				// in two calls to local function fourPoint.
				if(intv + 3>= nxbase)
				{
					// Keeps intv+3 inside the sample arrays at the far end. The point then falls
					// in an outer interval of the four samples.
					intv = nxbase-4; //need to backtrack
				}
				double xx = (double)ixcell; 
				xinterp[ixcell] = fourPoint(sbase, xout, xx, intv);
				yinterp[ixcell] = fourPoint(sbase, yout, xx, intv);
                    
			}
			// interpolated x and y position arrays for each cell on the row, copy the interpolation info into yet another array (in the range)
			if (iycell < 0)
			{
				//Bottom Row outside bounds to cover segment completion, record this and add to array below
				int idx = iycell*numcols;
				System.arraycopy(xinterp,0,xBottomRow,0,numcols);
				System.arraycopy(yinterp,0,yBottomRow,0,numcols);				
			}
			else if (iycell <= numrows)
			{
				int idx = iycell*numcols;
				
				System.arraycopy(xinterp,0,xcordsOut,idx,numcols);
				System.arraycopy(yinterp,0,ycordsOut,idx,numcols);
			}
			else
			{
				//store for use in second round of interpolation
				int jrow = 0;
				// Exactly two sampled rows lie above numrows. For 100 rows and spacing 16, row 112
				// goes to slot 0 and row 128, more than one spacing above, goes to slot 1.
				if (iycell > numrows+nyspacing) jrow=1;
				System.arraycopy(xinterp,0,xTopRow[jrow],0,numcols);
				System.arraycopy(yinterp,0,yTopRow[jrow],0,numcols);
			}
		}
		
		// Now move along each column to smooth out interpolation
		int nybase = (numrows+1)/nyspacing + 3;
		if ( ((numrows+1) % nyspacing) > 0 )
			nybase = nybase + 1;
		xgrd   = new double[nybase];
		ygrd   = new double[nybase];
		xout   = new double[nybase];
		yout   = new double[nybase];
		sbase  = new double[nybase];		

		// The column pass reads only the sparse rows filled by the row pass, then overwrites every
		// corner row 0..numrows with the interpolated value.
		for (int ixcell = 0; ixcell < numcols; ixcell++)
		{
			int icnt = 0;
			for (int irow = -nyspacing; irow <= numrows+2*nyspacing; irow = irow+nyspacing)
			{
				int iycell = irow;
				if ( (iycell <= numrows) && (iycell >= 0) )
				{
					int idx = iycell*numcols + ixcell;
					
					xout[icnt] = xcordsOut[idx];
					yout[icnt] = ycordsOut[idx];
				}
				else
				{
					if (iycell < 0)
					{
						// Bottom Row outside bounds to cover segment completion
						xout[icnt] = xBottomRow[ixcell];
						yout[icnt] = yBottomRow[ixcell];
						
					}
					else
					{
						// Top Row outside bounds to cover segment completion
						int jrow = 0;
						if (iycell > numrows+nyspacing) jrow=1;
						xout[icnt] = xTopRow[jrow][ixcell];
						yout[icnt] = yTopRow[jrow][ixcell];
					}
				}
				sbase[icnt] = (double)iycell;
				icnt = icnt + 1;
			}
			int intv = 0;
			for (int iycell = 0; iycell < numrows+1; iycell++)
			{
				while (sbase[intv+2] < iycell)
					++intv;
				if(intv + 3>= nybase)
				{
					intv = nybase-4; //need to backtrack
				}
				
				double yy = (double)iycell;
				double xintrp   = fourPoint(sbase, xout, yy, intv);
				double yintrp   = fourPoint(sbase, yout, yy, intv);
				
				int idx = iycell*numcols+ixcell;
				xcordsOut[idx] = xintrp;
				ycordsOut[idx] = yintrp;
			}	
		}
		
		// Report coordinates left undefined by the interpolation
		int icnt = 0;
		for (int iycell = 0; iycell <= numrows; iycell++)
		{
			for (int ixcell = 0; ixcell < numcols; ixcell++)
			{
				int idx = iycell*numcols+ixcell;
				if (xcordsOut[idx]==undef || ycordsOut[idx]==undef)
				{
					System.out.println("GridGlyph.interpolateForTransformCoordinates:  Undefined values for Interpolated Coordinates");
					System.out.println("   ixcell,iycell X-Cord, Y-Coord " + ixcell + " " + iycell + " " + xcordsOut[idx] + " " + ycordsOut[idx]);
					// Up to 41 undefined corners are listed and tolerated; the 42nd makes the
					// method fail.
					if (icnt > 40){
						return false;
					}
					icnt = icnt + 1;
				}
			}
		}
		return true;//success
	}



	/**
	 * Four point Lagrange interpolation, used by interpolateForTransformCoordinates.
	 * @param x base positions
	 * @param y values at the base positions
	 * @param xint position to interpolate at
	 * @param intv index of the first of the four base points
	 * @return interpolated value
	 */
	double fourPoint(double[] x,double[] y, double xint,int intv)
	{

		// Cubic Lagrange interpolation through four base points, which must be distinct or a
		// denominator is zero. Linear data is reproduced exactly: bases 0,16,32,48 with equal y
		// values give 8 at xint 8.
		double a01 = x[intv] - x[intv+1];
		double a02 = x[intv] - x[intv+2];
		double a03 = x[intv] - x[intv+3];
		double a12 = x[intv+1] - x[intv+2];
		double a13 = x[intv+1] - x[intv+3];
		double a23 = x[intv+2] - x[intv+3];
		double d0 = xint - x[intv+0];
		double d1 = xint - x[intv+1];
		double d2 = xint - x[intv+2];
		double d3 = xint - x[intv+3];
		double l0 = d1*d2*d3/(a01*a02*a03);
		double l1 = -d0*d2*d3/(a01*a12*a13);
		double l2 = d0*d1*d3/(a02*a12*a23);
		double l3 = -d0*d1*d2/(a03*a13*a23);
		double yint = l0*y[intv+0] + l1*y[intv+1] + l2*y[intv+2] + l3*y[intv+3];
		return yint;
	}

	protected void getReadyToDraw(GridContainerManager map, GridGlyphDataRecord data)
	{
	}

	@Override
	public void draw(Graphics g, MapScale scl) 
	{
		drawCells(g, scl);
		
		if ( Logger.canDebug("maps") )
		{
			// Debug aid that XOR-fills the glyph bounds over the drawn cells.
			LocalRect lr = scl.wr2lr(getBounds());
			g.setXORMode(XOR_COLOR);
			int width = lr.width();
			int height = lr.height();
			g.fillRect(lr.l, lr.t, width, height);
		}
	}

	/**
	 * always returns false; no further image updates are required
	 */
	@Override
	public boolean imageUpdate(
			Image img,
			int infoflags,
			int x,
			int y,
			int width,
			int height)
	{
		return false;
	}

	@Override
	public float getElevationAt(int ix, int iy)
	{
		// Converts the screen pixel to a world point through the panel's current scale.
		WorldPt wpt = new WorldPt(_mapPanel.scale().x2e(ix), _mapPanel.scale().y2n(iy));

		return (float) getElevation(wpt);
	}

	@Override
	public String getToolTipText(WorldPt wpt, MouseEvent e)
	{
		GridContainerManager map = (GridContainerManager) _map;
		// A null string, from NEGATIVE_INFINITY, means no tooltip at all.
		String val = convertValueToString(getElevation(wpt));
		if(val == null)
			return null;
		StringBuffer buf = new StringBuffer();
		buf.append("<html>");
		buf.append(val);
		buf.append("<br>");
		//add the x,y position also
		WorldPt wpt2 = 	convertPointToGridCoord(wpt);
		int[] xy = map.getRowColAtPt(wpt2);

		// -1 in either index means the point lies outside the grid, so only the value line is
		// shown.
		if(xy[0] != -1 && xy[1] != -1)
		{
			String s = "" + xy[0]+", "+xy[1];
		    buf.append("x=" + xy[0] + " y=" + xy[1]);
		    buf.append("</html>");
			return buf.toString();
		}
	    buf.append("</html>");
		return buf.toString();
	}


	/**
	 * convert to a string displaying the value with a units string
	 */
	String convertValueToString(double d)
	{
		GridContainerManager map = (GridContainerManager) _map;
		if(d == Double.NEGATIVE_INFINITY)
			return null;
		// -Float.MAX_VALUE is shown as "No Data" rather than formatted as a number.
		if(d == -Float.MAX_VALUE)
			return "No Data";
		//get units
		GridInfo info = map.getGridInfo();
		String units = null;
		
		if (info instanceof AlbersInfo)
		{
			units = ((AlbersInfo) info).getProjectionUnits();
		}
		else
		{
			units = info.getDataUnits();
		}
		units = info.getDataUnits();
		_path.setPathname( (map).getPathName());
		String newUnits = Units.getUnitsForAlias(units);
		if(newUnits == null || newUnits.length() == 0 && Logger.canDebug("GridUtil"))
		{
			System.out.println("convertValueToString:unknown units " + newUnits + " for {" + units + "}");
		}
		if (newUnits != null)
		{
			units = newUnits;
		}
		else
		{
			newUnits = units;
		}

		try
		{
			if(_param == null)
				_param = new Parameter();

			// The parameter comes from the C part of the DSS pathname. If that throws, the value
			// is shown to two decimals with its data units.
			_param.setParameter(_path.cPart());
		} catch (Exception ee)
		{
			if (Logger.canDebug("GridUtil"))
				System.out.println("Exception creating parameter for " + _path.cPart()+ "Error:"+ee);
			return RMAIO.setPrecision2(d, 2) + units;
		}
		_paramDouble.setValue(d);
		_paramDouble.setPrecision(2);
		
		int paramId = _param.getParameterId();
		int displayUnitsSys = ClientApp.app().getClientUnitSystem();
		
		double dd = 0.0;
		// For unit system 2 the value stays in the grid's own units. Otherwise it is converted to
		// the parameter's units for the client's system.
		if(displayUnitsSys == 2)
		{
			dd = d;
		}
		else
		{
			String displayUnits = Parameter.getUnitsStringForSystem(paramId, displayUnitsSys);
			
			try
			{
				_paramDouble = Units.convertUnits(_paramDouble, newUnits, displayUnits);
				units = displayUnits;
			} catch (Exception eee)
			{
				if (Logger.canDebug("GridUtil"))
					System.out.println("Exception on convertUnits "+eee);
				return _paramDouble.toString() + units;
			}
		}
		return _paramDouble.toString() + units;
		
	}

	/**
	 * convert a value to the client's display unit system
	 * @param d
	 * @return
	 */
	private double convertValue(double d)
	{
		GridContainerManager map = (GridContainerManager) _map;
		if(_path == null)
			_path = new DSSPathname();
		
		
		if(d == Double.NEGATIVE_INFINITY)
			return d;
		if(d == -Float.MAX_VALUE)
			return d;
		//get units
		GridInfo info = map.getGridInfo();
		String units = null;
		
		if(info != null)
		{
			units = info.getDataUnits();
		}
		else
		{
			units = "";
		}
		String newUnits = Units.getUnitsForAlias(units);
		if (newUnits != null)
		{
			units = newUnits;
		}
		else
		{
			newUnits = units;
		}
		
		String pathName = (map).getPathName();
		// Without a pathname there is no parameter to pick display units, so the value is returned
		// unconverted. The same happens when parameter lookup or conversion throws.
		if(pathName == null)
			return d;
		
		_path.setPathname( (map).getPathName());
		try
		{
			if(_param == null)
				_param = new Parameter();

			_param.setParameter(_path.cPart());
			
		} catch (Exception ee)
		{
			// log it 
			System.out.println("GridGlyph:Exception creating parameter for " + _path.cPart() + "Error:"+ee);
			return d;
		}
		
		int paramId = _param.getParameterId();
		int displayUnitsSys = ClientApp.app().getClientUnitSystem();
		
		double dd = 0.0;
		if(displayUnitsSys == 2)
		{
			dd = d;
		}
		else
		{
			String displayUnits = Parameter.getUnitsStringForSystem(paramId, displayUnitsSys);
			
			try
			{
				dd = Units.convertUnits(d, newUnits, displayUnits);
				units = displayUnits;
			} catch (Exception eee)
			{
				return d;
			}
		}
		return dd;
			
	}
	
	/**
	 * @param inCi
	 * @param outCi
	 * @param img
	 * @return
	 */
	public boolean transform(
			CoordinateInfo inCi,
			CoordinateInfo outCi,
			BufferedImage img)
	{
		if ( !_doTransform )
			return false;

		boolean paintMap = false;
		WorldRect wr = _map.getExtent();
		if ( wr == null )
			return false;

		// if this area has been transformed
		double[] inxCoor = new double[9];
		double[] inyCoor = new double[9];
		double[] outxCoor = new double[9];
		double[] outyCoor = new double[9];

		double e = wr.e;
		double w = wr.w;
		double n = wr.n;
		double s = wr.s;

		// Western most bounds - northern most bounds
		inxCoor[0] = w;
		inyCoor[0] = n;

		// Center bounds - northern most bounds
		inxCoor[1] = (e+w)/2.;
		inyCoor[1] = n;

		// Eastern most bounds - northern most bounds
		inxCoor[2] = e;
		inyCoor[2] = n;

		// Western most bounds - center bounds
		inxCoor[3] = w;
		inyCoor[3] = (n+s)/2.;

		// Center bounds - center bounds
		inxCoor[4] = (e+w)/2.;
		inyCoor[4] = (n+s)/2.;

		// Eastern most bounds - center bounds
		inxCoor[5] = e;
		inyCoor[5] = (n+s)/2.;

		// Western most bounds - southern most bounds
		inxCoor[6] = w;
		inyCoor[6] = s;

		// Center bounds - southern most bounds
		inxCoor[7] = (e+w)/2.;
		inyCoor[7] = s;

		// Eastern most bounds - southern most bounds
		inxCoor[8] = e;
		inyCoor[8] = s;

		if ( CoordinateTransform.transform(
					inxCoor,
					inyCoor,
					inCi,
					outxCoor,
					outyCoor,
					outCi )
					!= 0 )
		{
			System.out.println("GridGlyph.transform: transformation failed");
			return false;
		}

		if ( _bounds == null )
			_bounds = new WorldRect();

		WorldRect newbounds = new WorldRect();
		newbounds.w = RMAIO.arrayMin(outxCoor);
		newbounds.n = RMAIO.arrayMax(outyCoor);
		newbounds.e = RMAIO.arrayMax(outxCoor);
		newbounds.s = RMAIO.arrayMin(outyCoor);
		if ( !_bounds.equals(newbounds) )
		{
			_bounds.set(newbounds);
			// The panel is grown with painting off, and the workspace modified flag is restored
			// afterwards, so this automatic extent change does not mark the workspace modified.
			if ( _mapPanel.getGrowToExtents() )
			{
				boolean modified = ClientApp.Workspace().isModified();
				_mapPanel.setExtents(_bounds);
				_mapPanel.setPaintEnabled(false);
				_mapPanel.updateExtents();
				_mapPanel.setPaintEnabled(true);
				if ( !modified )
					ClientApp.Workspace().setModified(false);
			}
			paintMap = true;
		}

		double localXScale = _areaWidth / (_bounds.e - _bounds.w);
		double localYScale = _areaHeight / (_bounds.n - _bounds.s);
		// The smaller scale keeps the whole image inside the area: 400x200 pixels over 1000 by 400
		// units gives 0.4 and 0.5, so 0.4.
		double localScale = Math.min(localXScale, localYScale);

		// Adjust outCoor values
		for (int i=0; i < outxCoor.length; i++)
		{
			// Converts the transformed points to pixel offsets from the north-west corner, with y
			// growing southward like image rows.
			outxCoor[i] = (outxCoor[i]-_bounds.w)*localScale;
			outyCoor[i] = (_bounds.n-outyCoor[i])*localScale;
		}

		// Screen Locations - Western most bounds - northern most bounds
		inxCoor[0] = 0.;
		inyCoor[0] = 0.;

		// Center bounds - northern most bounds
		inxCoor[1] = _areaWidth/2;
		inyCoor[1] = 0.;

		// Eastern most bounds - northern most bounds
		inxCoor[2] = _areaWidth;
		inyCoor[2] = 0.;

		// Western most bounds - center bounds
		inxCoor[3] = 0.;
		inyCoor[3] = _areaHeight/2;

		// Center bounds - center bounds
		inxCoor[4] = _areaWidth/2;
		inyCoor[4] = _areaHeight/2;

		// Eastern most bounds - center bounds
		inxCoor[5] = _areaWidth;
		inyCoor[5] = _areaHeight/2;

		// Western most bounds - southern most bounds
		inxCoor[6] = 0.;
		inyCoor[6] = _areaHeight;

		// Center bounds - southern most bounds
		inxCoor[7] = _areaWidth/2;
		inyCoor[7] = _areaHeight;

		// Eastern most bounds - southern most bounds
		inxCoor[8] = _areaWidth;
		inyCoor[8] = _areaHeight;

		// Fits a transform from source pixel positions to the transformed positions. A null
		// result, or a failed filter below, leaves _bounds null.
		double[] transformArray = RmaMath.constructAffineTransform(
				inxCoor,
				inyCoor,
				outxCoor,
				outyCoor);

		if(transformArray == null)
		{
			_bounds = null;
			System.out.println("GridGlyph.transform: null transformArray");
			return false;
		}

		AffineTransform af = new AffineTransform(transformArray);
		AffineTransformOp afOp = new AffineTransformOp(
									af,
									AffineTransformOp.TYPE_BILINEAR);

		try
		{
			// With a null destination the filter returns a new bilinearly resampled image; img
			// itself is not written.
			_bImg = afOp.filter(img, null);
		}
		catch(Exception ee)
		{
			System.out.println("GridGlyph.transform: error on transformation "+ee);
			_bounds = null;
			return false;
		}
		return true;
	}

	@Override
	public void drawElevationStats(Graphics g, LocalRegion region)
	{
	}

	void printArray(double[] array)
	{
		if(array == null)
			return;
		for (int i = 0; i < array.length; i ++)
		{
			System.out.println("[" + i + "]" +array[i]);
		}
		System.out.println();
	}


    @Override
    public boolean isShown() 
    {
    	// With no attribute set the glyph is always shown, and setShown has no effect.
    	if ( _gridDas == null )
    		return true;
        return _gridDas.isShown();
    }
    
    @Override
    public void setShown(boolean b) 
    {
    	if ( _gridDas == null )
    		return;
    	_gridDas.setShown(b);
    }
    
    public void showMapElement(String glyphElement, boolean show)
    {
    	if ( _gridDas == null )
    		return;
        // glyphElement is not consulted; the whole grid is shown or hidden.
        _gridDas.setShown(show);
    }

	@Override
	public ModelDrawingAttributeSet getAttributeSet()
	{
		return _gridDas;
	}

	
	protected float[] getData()
	{
		GridContainerManager map = (GridContainerManager) _map;
		return map.getData();
	}
	
	public WorldPt convertPointToGridCoord(WorldPt wpt)
	{
		if ( _doTransform )
		{
			WorldPt gridWpt = new WorldPt();

			if ( wpt == null )
				return gridWpt;

			GridContainerManager map = (GridContainerManager) this.getMap();
			// if this area has been transformed
			_transformImage = true;
			_gridSetCi = map.getCoordinateInfo();

			if ( _gridSetCi == null || _gridSetCi instanceof XYCoordinateInfo )
				_transformImage = false;

			_wkspCi = ClientApp.Workspace().getCoordSys();

			if ( _wkspCi == null || _wkspCi instanceof XYCoordinateInfo )
				_transformImage = false;

				
			
			// Returns the same object when no transformation applies. A failed transform returns a
			// new default point instead.
			if (!_transformImage)
				return wpt;
			
			
			double[] inxCoor = new double[1];
			double[] inyCoor = new double[1];
			double[] outxCoor = new double[1];
			double[] outyCoor = new double[1];

			double e = wpt.e;
			double n = wpt.n;

			// Point -
			inxCoor[0] = e;
			inyCoor[0] = n;

			if ( CoordinateTransform.transform(
						inxCoor,
						inyCoor,
						_wkspCi,
						outxCoor,
						outyCoor,
						_gridSetCi)
						!= 0 )
			{
				System.out.println("GridGlyph.convertPointToGridCoord: transformation for WorldPt failed");
				return gridWpt;
			}

			gridWpt.e = outxCoor[0];
			gridWpt.n = outyCoor[0];
			return gridWpt;
		}
		else
			return wpt;
	}
	
}
