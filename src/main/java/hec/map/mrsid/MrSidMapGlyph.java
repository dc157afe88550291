/*
 * Draws a MrSidMap on a MapPanel and lets the user move, resize and rotate it with drag points.
 * Whenever the view's world rectangle changes, draw starts an ImageLoaderThread. That thread
 * fetches the view-sized image from the map, works out the world rectangle the image covers,
 * stores both under _semaphore and asks the Swing event thread to repaint. draw then paints the
 * latest stored image rotated about its centre and blended with the record's alpha, or an outline
 * instead. adjustImage shifts the map extent and the stored image extent together as drag points
 * move.
 */
package hec.map.mrsid;

import hec.map.LocalRect;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.image.DragPoint;
import hec.map.image.ImageGlyph;
import hec.map.image.ImageGlyphDataRecord;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

public class MrSidMapGlyph
extends ImageGlyph
{
	public MrSidMapGlyph(MapPanel panel,MrSidMap map)
	{
		super(panel,map);
	}
	
	/**
	 * No transform is applied here; draw places and sizes the image itself from
	 * _imageWorldExtents.
	 */
	@Override
	protected void scaleTransform(AffineTransform at, MapScale scl)
	{
	}//nothing to do

	/**
	 * View world rectangle of the last started load; a repaint with the same view, including the
	 * one each loader requests, starts no new thread.
	 */
	WorldRect oldWorldRect =  null;
	/**
	 * Runs the scene read off the thread that calls draw and hands the result back through
	 * _semaphore.
	 */
	private class ImageLoaderThread
	implements Runnable
	{
		MrSidMap _mrSidMap = null;
		MapScale _scale    = null;
		public ImageLoaderThread(MrSidMap map, MapScale scale)
		{
			_mrSidMap = map;
			_scale = new MapScale(scale);
		}

		public void run()
		{
			if(_mrSidMap == null)
				return;

			// getImage returns null when the view misses the image; that null is stored, and draw
			// then skips painting.
			BufferedImage img = (BufferedImage) _mrSidMap.getImage(_scale);

			WorldRect extents = _mrSidMap.getExtent();
			LocalRect lr = _scale.wr2lr(extents);
			// Mirrors getImage: the image starts at the visible left or top edge (clamped at 0)
			// and is at most the view's size, so the stored world extent matches the returned
			// pixels. Example: l=-300, r=1700 with a 1000-wide view gives x=0 and width 1000, so
			// l=0 and r=1000.
			int x = lr.l;
			if (x<0 ) x=0;
			int y = lr.t;
			if (y<0 ) y=0;

			LocalRect mapBounds=_scale.getViewRect();
			double width = Math.abs(lr.r-x);
			double height = Math.abs(y-lr.b);
			if(width>mapBounds.width())
				width=mapBounds.width();
			if(height>mapBounds.height())
				height=mapBounds.height();
			lr.r=x+(int)width;
			lr.b=y+(int)height;
			lr.t = y;
			lr.l = x;

			// The image and its extent are swapped in together, so draw never pairs a new image
			// with an old extent.
			synchronized(_semaphore)
			{
				_imageWorldExtents = _scale.lr2wr(lr);
				_image = img;
			}
			
			// the following Runnable will repaint the map using
			// the new image.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					getMapPanel().paintMap();
				}
			});
		}
	}

	/**
	 * _imageWorldExtents and _image are written by the loader thread and read by draw and
	 * adjustImage; _semaphore guards the pair.
	 */
	WorldRect _imageWorldExtents = null;
	Object    _semaphore = new Object();
	Thread t  = null;
	public void draw(Graphics graphics, MapScale scl)
	{
		ImageGlyphDataRecord data = getImageGlyphDataRecord();
		MrSidMap map = (MrSidMap)getMap();
		scl.getViewRect();
		WorldRect rc = (WorldRect)map.getExtent();
		LocalRect lc = scl.wr2lr(rc);
		scl.wr2lr(rc);
		WorldRect swr = scl.getWorldRect();

		// Nothing is loaded or drawn unless painting is on and the view overlaps the map extent.
		if (_paintOk && swr.intersects(_map.getExtent()) )
		{
			if(oldWorldRect == null || !swr.equals(oldWorldRect))
			{
				// the view changed: load the image for it
				// on a new thread.
				t = new Thread(new ImageLoaderThread(map, scl));
				t.start();
				oldWorldRect = swr;
			}
			map.getExtent();
			
			synchronized(_semaphore)
			{
				// Until the first load finishes there is nothing to paint.
				if(_image==null)
					return;
				
				if(_imageWorldExtents == null)
					return;

				LocalRect lr = scl.wr2lr(_imageWorldExtents);
				int x = lr.l;
				int y = lr.t;

				int width = lr.r - lr.l;

				int height = lr.b - lr.t;

				AffineTransform at = new AffineTransform();
				float alpha = data.getAlpha();

				AlphaComposite ac = null;
				AffineTransform t = ((Graphics2D)graphics).getTransform();
				Composite oldComposite = ((Graphics2D)graphics).getComposite();
				// Rotation is about the centre of the image's screen rectangle.
				at.rotate(((MrSidMap)_map).getRotation(), lr.l + (lr.width()/2), lr.t + (lr.height()/2));

				if(!data.getDrawImageOutline())
				{
					// An alpha outside 0 to 1 falls back to fully opaque.
					if(alpha<0.0f || alpha>1.0f)
						alpha = 1.0f;

					ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
					((Graphics2D)graphics).setComposite(ac);
					((Graphics2D)graphics).setTransform(at);
					graphics.drawImage(_image, x, y, width, height, _mapPanel);
				}
				else
				{
					((Graphics2D)graphics).setTransform(at);
					// Outline mode uses the full map extent lc, not the clipped image rectangle.
					drawBorder((Graphics2D)graphics, lc);
					drawFileName((Graphics2D)graphics, lc);
				}

				if (_adjustmentEnabled)
					drawDragPoints((Graphics2D)graphics, lc);

				((Graphics2D)graphics).setTransform(t);
				((Graphics2D)graphics).setComposite(oldComposite);
			}// end synchronized(_semaphore)
		}
	}

	Point2D[] tempPoints = null;
	Point2D.Double TEST_PT0 = new Point2D.Double();
	Point2D.Double TEST_PT1 = new Point2D.Double();
	/**
	 * Called for each drag step from PT0 to PT1 in screen pixels. It converts the step to a world
	 * delta and, depending on the drag point's position, moves, resizes or rotates the map. wr and
	 * _imageWorldExtents receive the same shifts in every branch that moves them, so the drawn
	 * image stays aligned to the extent.
	 */
	@Override
	public void adjustImage(DragPoint dragPoint, Point PT0, Point PT1)
	{
		MapObjectInterface mapObject = getMap();
		WorldRect wr = mapObject.getExtent();
		MapScale scale = getMapPanel().scale();

		Graphics2D g2d = null;
		ImageGlyphDataRecord data = getImageGlyphDataRecord();
		LocalRect lc = getMapPanel().scale().wr2lr(wr);
		AffineTransform at = new AffineTransform();
		at.rotate(((MrSidMap)_map).getRotation(), lc.l + (lc.width()/2), lc.t + (lc.height()/2));
		if(tempPoints == null)
		{
			tempPoints = new Point2D[4];
			for(int i=0; i<tempPoints.length; i++)
				tempPoints[i] = new Point2D.Double();
		}

		// if we are not continually adjusting the image
		// as we drag.
		if (!data.getShowImageWhileDragging())
		{
			// get the viewport's graphics and create
			// a disposable graphics unit.
			g2d = (Graphics2D) getMapPanel().viewport().getGraphics().create();

			// temporarily set the paint mode to XOR so
			// our image can be re-assembled as drawing
			// objects XOR over themselves.
			g2d.setXORMode(new Color(255, 255, 255));
			// Drawing the drag points in XOR mode before and after the change erases them at the
			// old extent and draws them at the new one without a full repaint.
			g2d.setTransform(at);

			// now call the drawDragPoints routine
			// so all the dragpoints for this
			// ImageGlyph are re-drawn using the
			// XOR paint mode.
			drawDragPoints(g2d, lc);
		}

		TEST_PT0.x=(int)PT0.x;
		TEST_PT0.y=(int)PT0.y;
		TEST_PT1.x=(int)PT1.x;
		TEST_PT1.y=(int)PT1.y;
		double diffX = 0.0;
		double diffY = 0.0;

		if(dragPoint.getPosition() != 5)
		{
		}

		// World delta of the drag, with the screen points converted to easting and northing.
		diffX = scale.x2e((int)TEST_PT1.x) - scale.x2e((int)TEST_PT0.x);
		diffY = scale.y2n((int)TEST_PT1.y) - scale.y2n((int)TEST_PT0.y);
		double rotation = ((MrSidMap)_map).getRotation();
		double cosRot = Math.cos(rotation);
		double sinRot = Math.sin(rotation);

		double de = diffX;
		double dn = diffY;

		// Position 5 moves the whole image by the world delta.
		if(dragPoint.getPosition() == 5)
		{
			wr.e = wr.e+diffX;
			wr.w = wr.w+diffX;
			wr.n = wr.n+diffY;
			wr.s = wr.s+diffY;
			_imageWorldExtents.e = _imageWorldExtents.e+diffX;
			_imageWorldExtents.w = _imageWorldExtents.w+diffX;
			_imageWorldExtents.n = _imageWorldExtents.n+diffY;
			_imageWorldExtents.s = _imageWorldExtents.s+diffY;
		}
		else if(dragPoint.getPosition() == 4)
		{
			// Edge drags project the world delta onto the image's rotated x axis and move only
			// that edge, then the centre shift dxCen/dyCen moves the whole rectangle. With
			// rotation 0, cos=1 and sin=0 make both shifts zero, so dragging the east edge by 10
			// just adds 10 to e.
			diffX = de*cosRot - (dn*sinRot);
			wr.e = wr.e + diffX;
			_imageWorldExtents.e = _imageWorldExtents.e + diffX;

			double dxCen = -diffX/2.0*(1.0-cosRot);
			double dyCen = -diffX/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;
		}
		else if(dragPoint.getPosition() == 3)
		{
			diffX = de*cosRot - (dn*sinRot);
			wr.w = wr.w+diffX;
			_imageWorldExtents.w = _imageWorldExtents.w+diffX;

			double dxCen = -diffX/2.0*(1.0-cosRot);
			double dyCen = -diffX/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;
		}
		else if(dragPoint.getPosition() == 2)
		{
			// North edge: the delta is projected onto the rotated y axis, followed by the same
			// centre correction as the east and west edges.
			diffY = (de*sinRot) + (dn*cosRot);
			wr.n = wr.n + diffY;
			_imageWorldExtents.n = _imageWorldExtents.n + diffY;

			double dyCen = -diffY/2.0*(1.0-cosRot);
			double dxCen = diffY/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;
		}
		else if(dragPoint.getPosition() == 8)
		{
			// Position 8 is the south edge, using the same projection onto the rotated y axis.
			diffY = (de*sinRot) + (dn*cosRot);
			wr.s = wr.s+diffY;
			_imageWorldExtents.s = _imageWorldExtents.s + diffY;

			double dyCen = -diffY/2.0*(1.0-cosRot);
			double dxCen = diffY/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;
		}
		else if(dragPoint.getPosition() == 0)
		{
			// Corner positions apply one edge step per side, each with its own centre shift: 0 is
			// north then west, 1 north then east, 6 south then west, 7 south then east.
			diffY = (de*sinRot) + (dn*cosRot);
			wr.n = wr.n + diffY;
			_imageWorldExtents.n = _imageWorldExtents.n + diffY;

			double dyCen = -diffY/2.0*(1.0-cosRot);
			double dxCen = diffY/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;

			diffX = de*cosRot - (dn*sinRot);
			wr.w = wr.w+diffX;
			_imageWorldExtents.w = _imageWorldExtents.w+diffX;

			dxCen = -diffX/2.0*(1.0-cosRot);
			dyCen = -diffX/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;
		}
		else if(dragPoint.getPosition() == 1)
		{
			diffY = (de*sinRot) + (dn*cosRot);
			wr.n = wr.n + diffY;
			_imageWorldExtents.n = _imageWorldExtents.n + diffY;

			double dyCen = -diffY/2.0*(1.0-cosRot);
			double dxCen = diffY/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;

			diffX = de*cosRot - (dn*sinRot);
			wr.e = wr.e + diffX;
			_imageWorldExtents.e = _imageWorldExtents.e + diffX;

			dxCen = -diffX/2.0*(1.0-cosRot);
			dyCen = -diffX/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;
		}
		else if(dragPoint.getPosition() == 6)
		{
			diffY = (de*sinRot) + (dn*cosRot);
			wr.s = wr.s + diffY;
			_imageWorldExtents.s = _imageWorldExtents.s + diffY;

			double dyCen = -diffY/2.0*(1.0-cosRot);
			double dxCen = diffY/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;

			diffX = de*cosRot - (dn*sinRot);
			wr.w = wr.w+diffX;
			_imageWorldExtents.w = _imageWorldExtents.w+diffX;

			dxCen = -diffX/2.0*(1.0-cosRot);
			dyCen = -diffX/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;
		}
		else if(dragPoint.getPosition() == 7)
		{
			diffY = (de*sinRot) + (dn*cosRot);
			wr.s = wr.s + diffY;
			_imageWorldExtents.s = _imageWorldExtents.s + diffY;

			double dyCen = -diffY/2.0*(1.0-cosRot);
			double dxCen = diffY/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;

			diffX = de*cosRot - (dn*sinRot);
			wr.e = wr.e+diffX;
			_imageWorldExtents.e = _imageWorldExtents.e+diffX;

			dxCen = -diffX/2.0*(1.0-cosRot);
			dyCen = -diffX/2.0*(sinRot);

			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
			_imageWorldExtents.e += dxCen;
			_imageWorldExtents.w += dxCen;
			_imageWorldExtents.n += dyCen;
			_imageWorldExtents.s += dyCen;
		}
		else if(dragPoint.getPosition() == 9)
		{
			// Rotation handle: the angle is measured about the image centre in screen pixels with
			// atan2(dx, dy). Example: centre (100,100), PT0 (100,50) and PT1 (150,100) give
			// atan2(0,50)=0 and atan2(-50,0)=-π/2, so rotation becomes π/2, which replaces the
			// stored rotation.
			WorldPt cPT1 = new WorldPt(wr.w + (wr.e-wr.w)/2.0, wr.s + (wr.n-wr.s)/2.0);
			Point cPT = new Point(scale.e2x(cPT1.e), scale.n2y(cPT1.n));
			double dx0 = cPT.x - PT0.x;
			double dy0 = cPT.y - PT0.y;
			double dx1 = cPT.x - PT1.x;
			double dy1 = cPT.y - PT1.y;
			rotation = Math.atan2(dx0, dy0) - Math.atan2(dx1, dy1);
			((MrSidMap)_map).setRotation(rotation);
		}

		// The XOR preview ends by drawing the points at the new extent and restoring paint mode;
		// otherwise the whole map is repainted with the adjusted image.
		if (!data.getShowImageWhileDragging())
		{
			drawDragPoints(g2d, getMapPanel().scale().wr2lr(wr));
			g2d.setPaintMode();
		}
		else
			getMapPanel().paintMap();
	}
}
