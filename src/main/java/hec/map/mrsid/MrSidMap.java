/*
 * Adapts a MrSID file to the ImageMap base. The map identifier's path becomes the image source
 * when it ends in .sid. load opens a MrSidImageReader on that path and sets the world extent from
 * the file's geo coordinates, and unload closes the reader. getImage reads only the part of the
 * image that falls inside the current view, at a magnification matched to the view scale, and
 * copies the three returned bands into an RGB BufferedImage. load must run before getImage,
 * because getImage uses the reader without checking it.
 */
package hec.map.mrsid;

import com.mrsid.LTIGeoCoord;
import com.mrsid.LTIScene;
import com.mrsid.LTISceneBuffer;
import com.mrsid.LTIUtils;
import com.mrsid.MrSidImageReader;

import hec.map.LocalRect;
import hec.map.MapIdentifier;
import hec.map.MapScale;
import hec.map.WorldRect;
import hec.map.image.ImageMap;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;

public class MrSidMap
extends ImageMap
{
	/**
	 * Reader for the open .sid file; load sets it, and unload closes and clears it.
	 */
	MrSidImageReader mReader;

	public MrSidMap()
	{
		init();
	}
	
	/**
	 * Constructor.
	 * @param mid
	 */
	public MrSidMap(MapIdentifier mid)
	{
		super(mid);
		init();
	}

	/**
	 * Set the MapIdentifier for this map.
	 * @param id
	 */
	@Override
	public void setMapIdentifier(MapIdentifier id)
	{
		super.setMapIdentifier(id);
		init();
	}

	@Override
	public WorldRect getExtent()
	{
		return super.getExtent();
	}

	/**
	 * Runs from both constructors and from setMapIdentifier, so a new identifier's path replaces
	 * _URLstring; a path not ending in .sid leaves _URLstring unchanged.
	 */
	private void init()
	{
		if (_mapId != null)
			{
				String path=_mapId.getPath();
				if (path!=null  && path.endsWith(".sid"))
					_URLstring=path;
			}
	}

	@Override
	public void load() throws IOException
	{
		super.load(false);

		// A second load while the reader is open does nothing.
		if (mReader==null)
		{	
			String path=getImageID().getPath();
			mReader = new MrSidImageReader();
			mReader.openFile(path);
			
			try
			{
				String path2=getImageID().getPath();
				mReader.closeFile();
				mReader = new MrSidImageReader();
				mReader.openFile(path2);
				LTIGeoCoord coord;
				coord = mReader.getGeoCoord();
				// The geo coordinate is the top-left corner, and east and south come from
				// resolution times pixel count. Example: x=1000, y=5000, xRes=2, yRes=-2 on a
				// 100x50 image gives w=1000, n=5000, e=1200, s=4900; abs keeps s below n whatever
				// the sign of yRes.
				double n = coord.getY();
				double w = coord.getX();
				double e = w + coord.getXRes()*mReader.getWidth();
				double s = n - Math.abs(coord.getYRes()*mReader.getHeight());
				setExtent(new WorldRect(w,n,e,s));
			}
			catch (IOException e)
			{
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@Override
	public void unload()
	{
		if (mReader != null)
		{
			mReader.closeFile();
			mReader = null;
		}
	}

	public synchronized Image getImage(MapScale scale)
	{
		
		LocalRect mapBounds=scale.getViewRect();
		
		WorldRect worldImgExtents = getExtent();
		LocalRect localImgExtents = scale.wr2lr(worldImgExtents);
		// When the image's left or top edge lies off screen (a negative local coordinate), the
		// scene starts that many view pixels into the image, so l=-300 gives sceneX=300; otherwise
		// it starts at 0.
		double sceneX=localImgExtents.l<0 ? Math.abs(localImgExtents.l) : 0;
		double sceneY=localImgExtents.t<0 ? Math.abs(localImgExtents.t) : 0;
		
		LTISceneBuffer buffer = new LTISceneBuffer();

		Rectangle sceneRect = new Rectangle();
		sceneRect.x = (int)sceneX;
		sceneRect.y = (int)sceneY;
		
		int IMG_WIDTH = (int)mReader.getWidth();
		int IMG_HEIGHT = (int)mReader.getHeight();
		
		// Translate the recently requested pixel resolution
		// to a corresponding magnification level.
		double mag = (double)localImgExtents.width()/IMG_WIDTH;
		int level = LTIUtils.magToLevel(mag);

		// Limit the scene magnification by the min and
		// max magnification for our currently loaded image.
		double maxMag = mReader.getMaxMagnification();
		double minMag = mReader.getMinMagnification();

		// One level is taken off the level derived from mag before it is turned back into a
		// magnification, and the result is then held within the reader's magnification range.
		level--;
		mag = LTIUtils.levelToMag(level);

		if ( mag < minMag ) mag = minMag;
		if ( mag > maxMag ) mag = maxMag;

		// used for getting the width and Height at a specific magnification.
		Dimension d = null;
		// Dimension for the specified magnification in d.
		try
		{
			d = mReader.getDimsAtMag(mag);
		}
		catch (IOException ioe)
		{
			// without the dimensions there is no scene to read
			return null;
		}

		// The scene is capped to the view size, still in view pixels, before the rescale below.
		sceneRect.width = d.width;
		sceneRect.height = d.height;
		if(sceneRect.width>mapBounds.width())
			sceneRect.width=mapBounds.width();
		if(sceneRect.height>mapBounds.height())
			sceneRect.height=mapBounds.height();

		// the actual width & height are scene x,y
		// offsets are scene x, y in pixels at the
		// scene magnification.
		sceneRect.x = (int)(sceneRect.x * ( IMG_WIDTH * mag / localImgExtents.width()));
		sceneRect.y = (int)(sceneRect.y * ( IMG_HEIGHT * mag / localImgExtents.height()));
		sceneRect.width = (int)(sceneRect.width * (IMG_WIDTH * mag / localImgExtents.width()));
		sceneRect.height =(int)(sceneRect.height * ( IMG_HEIGHT * mag / localImgExtents.height()));
		
		// Keeps the scene inside the image at this magnification (4000*0.5 = 2000 columns in the
		// example); a start past the edge gives width 0.
		if ( (sceneRect.width + sceneRect.x) > (IMG_WIDTH * mag) )
		{
			sceneRect.width = (int)(IMG_WIDTH * mag - sceneRect.x);
			if(sceneRect.width<0)
				sceneRect.width=0;
		}
		if ( (sceneRect.height + sceneRect.y) > (IMG_HEIGHT * mag) )
		{
			sceneRect.height = (int)(IMG_HEIGHT * mag - sceneRect.y);
			if(sceneRect.height<0)
				sceneRect.height=0;
		}

		// Null means nothing to draw, because the view misses the image or the scene is empty.
		if(sceneRect.x<0 || sceneRect.y<0 || sceneRect.width<=0 || sceneRect.height<=0)
			return null;

		LTIScene scene = new LTIScene(
				sceneRect.x, sceneRect.y, sceneRect.width,sceneRect.height, mag);
		
		long t0 = System.currentTimeMillis();

		mReader.read(scene,buffer);
		
		long t1 = System.currentTimeMillis();
		System.out.println("Time to load the scene "+(t1-t0)+" miliseconds.");
		
		// The output image takes the buffer's size, which can differ from sceneRect.
		int	iWIDTH  = buffer.getTotalNumColumns();
		int iHEIGHT = buffer.getTotalNumRows();

		BufferedImage IMAGE = new BufferedImage(iWIDTH, iHEIGHT, BufferedImage.TYPE_INT_RGB);

		WritableRaster raster = IMAGE.getRaster();
		
		int size = buffer.size();
		
		int NUM_BANKS = 3;

		byte[][] data = new byte [NUM_BANKS][0];

		data[0] = buffer.getBand1();
		data[1] = buffer.getBand2();
		data[2] = buffer.getBand3();

		t1 = System.currentTimeMillis();

		int[] color = new int[3];
		
		// This method fills the raster pixel by pixel.
		for (int i=0; i<size; i++)
			{
				color[0] = data[0][i];
				color[1] = data[1][i];
				color[2] = data[2][i];

				// The bands are row-major, so index i lands at column i%iWIDTH, row i/iWIDTH; with
				// iWIDTH 1000, i=1025 goes to (25,1).
				raster.setPixel(i%iWIDTH, i/iWIDTH, color);
			}

		long t2 = System.currentTimeMillis();
		System.out.println("Time to copy pixel array of size ("+size+") took "+(t2-t1)+" miliseconds.");
		
		return IMAGE;
	}

}
