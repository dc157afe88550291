/*
 * Draws an image map's picture stretched over the map's world extent and rotated about the
 * extent's centre, either blended with an alpha composite or as a black outline labelled with the
 * map identifier. fillMap(true) rebuilds ten drag points and loads the image through a
 * MediaTracker, blocking until loading ends; fillMap(false) releases it, and draw does nothing
 * while no image is held. With adjustment enabled, draw adds the outline and drag points, and
 * adjustImage turns each mouse drag into changes of the extent or the rotation. adjustFinished
 * repaints after a drag, and saveImageCoordinates writes the map.
 */
package hec.map.image;

import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ImageGlyph extends MapGlyph
		implements ImageObserver, IImageGlyph {

	/**
	 * Created on the first loading fillMap with the map panel as its component; holds the current
	 * image under ID 0.
	 */
	MediaTracker _tracker = null;

	/**
	 * Set only by fillMap; while null, draw returns at once.
	 */
	protected Image _image = null;
	Dimension _imageSize = new Dimension();
	AlphaComposite _ac = null;
	
	/**
	 * When true, draw overlays the border and drag points on the image or outline.
	 */
	protected boolean _adjustmentEnabled = false;
	/**
	 * Emptied and refilled on every fillMap call, whether loading or not.
	 */
	List<DragPoint> _dragPointList = new ArrayList<DragPoint>();
	
	public ImageGlyph() {
	}
	
	public ImageGlyph(MapPanel parent, ImageMap map) {
		this.setMapPanel(parent);
		this.setMap(map);
	}
	
	@Override
	public List<DragPoint> getDragPoints(){
		return _dragPointList;
	}
	
	@Override
	public void setAdjustmentEnabled(boolean b){
		_adjustmentEnabled = b;
	}
	
	@Override
	public boolean isAdjustmentEnabled(){
		return _adjustmentEnabled;
	}

	@Override
	public void fillMap(boolean load) {
		super.fillMap(load);
		
		// These are for later use while adjusting an image such as moving, sizing, rotating.
		_dragPointList.clear();
		// Drawn in list order; adjustImage treats position 5 as a move, 9 as rotation, 3 and 4 as
		// the west and east edges, 2 and 8 as north and south, and 0, 1, 6, 7 as the north-west,
		// north-east, south-west and south-east corners.
		_dragPointList.add(new DragPoint(0));
		_dragPointList.add(new DragPoint(2));
		_dragPointList.add(new DragPoint(1));
		_dragPointList.add(new DragPoint(3));
		_dragPointList.add(new DragPoint(4));
		_dragPointList.add(new DragPoint(5));
		_dragPointList.add(new DragPoint(6));
		_dragPointList.add(new DragPoint(8));
		_dragPointList.add(new DragPoint(7));
		_dragPointList.add(new DragPoint(9));

		
		try {
			if (load) {

				// The map must be an ImageMap or this cast throws, and the outer catch prints a
				// load error.
				Image img = ((ImageMap) _map).getImage();
				// Returns with the drag points already rebuilt but no image registered.
				if (img == null || _mapPanel == null)
					return;

				if (_tracker==null) {
					_tracker = new MediaTracker(_mapPanel);
				}
				
				// The same image object is not registered again, so only a new image waits on the
				// tracker.
				if (img != _image) {
					if (_image != null) {
						try {
							_tracker.removeImage(_image);
						} catch (Exception e) {
							System.out
									.println("Error removing image from tracker.  "
											+ e);
						}
					}
					_image = img;
					_tracker.addImage(_image, 0);
					try {
						// Blocks the calling thread until the image finishes loading or fails; a
						// failure is printed and the image is kept anyway.
						_tracker.waitForAll();		
					} catch (Exception e) {
						System.out
							.println("Error waiting on image from tracker.  "
									+ e);					
					}
						
					
				}
			} else {
				// Unloading needs a tracker, so an image set without one is left in place.
				if (_image != null && _tracker!=null) {
					try {
						_tracker.removeImage(_image);
					} catch (Exception e) {
						System.out
								.println("Error removing image from tracker.  "
										+ e);
					}

					_image = null;
				}
			}
		} catch (Exception e) {
			if (load)
				System.out.println("Error loading image.  " + e);
			else
				System.out.println("Error unloading image.  " + e);
		}

	}

	@Override
	public GlyphDataRecord getDefaultDataRecord() {
		return new ImageGlyphDataRecord();
	}

	/**
	 * Creates and stores a default record when none exists, so later calls share it; a record of
	 * another type makes the cast throw.
	 */
	protected ImageGlyphDataRecord getImageGlyphDataRecord() {
		ImageGlyphDataRecord data = (ImageGlyphDataRecord) getDataRecord();
		if (data == null) {
			data = new ImageGlyphDataRecord();
			setDataRecord(data);
		}
		return data;
	}

	/**
	 * zoom is world units per image pixel, multiplied by the scale's own factor; for example a
	 * 1000 unit wide extent over a 500 pixel image gives zoomX 2, and an x scale of 0.1 then
	 * scales by 0.2. Math.abs keeps both factors positive so the image is never mirrored.
	 */
	protected void scaleTransform(AffineTransform af, MapScale scl) {
		WorldRect rc = _map.getExtent();
		double worldWidth = Math.abs(rc.w - rc.e);
		double worldHeight = Math.abs(rc.n - rc.s);
		double zoomX = worldWidth/_image.getWidth(null);
		double zoomY = worldHeight/_image.getHeight(null);

		af.scale(Math.abs(zoomX*scl.getXScale()), Math.abs(zoomY*scl.getYScale()));	
	}

	@Override
	public void draw(Graphics g, MapScale scl) {
		if (_image == null)
			return;

		ImageGlyphDataRecord data = getImageGlyphDataRecord();
		
		
		WorldRect rc = _map.getExtent();
		LocalRect lc = scl.wr2lr(rc);
		int x = scl.e2x(rc.w);
		int y = scl.n2y(rc.n);
		int x1 = scl.e2x(rc.e);
		int y1 = scl.n2y(rc.s);
		int w = x1 - x;
		int h = y1 - y;

		// Painting is skipped while the inherited _paintOk flag is false.
		if (!_paintOk)
			return;
	
		if (g instanceof Graphics2D) {
			// A copy of the graphics, so composite and transform changes stay local; it is
			// disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			Composite oldac = g2.getComposite();

			float alpha = data.getAlpha();

			WorldPt cPT1 = new WorldPt(rc.w + (rc.e - rc.w) / 2, rc.s
					+ (rc.n - rc.s) / 2);
			scl.wp2lp(cPT1);

			
			
			
			AffineTransform newAF = new AffineTransform();
			// Translation is added before scaling, so image pixels are scaled first and then
			// placed at the top-left of the extent on screen.
			newAF.translate(lc.l,lc.t);			
			
			scaleTransform(newAF, scl);
			AffineTransform oldTransform = g2.getTransform();
			AffineTransform localRotatedTransform = new AffineTransform();
			// Rotates by the map's rotation in radians about the centre of the extent on screen.
			localRotatedTransform.rotate(((ImageMap) _map).getRotation(),
					lc.l + (lc.width() / 2), lc.t + (lc.height() / 2));
						
			if (!data.getDrawImageOutline()) {
				
				// AlphaComposite rejects values outside 0 to 1, so such a value, for example 1.5,
				// falls back to fully opaque.
				if (alpha < 0.0f || alpha > 1.0f)
					alpha = 1.0f;

				_ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
				g2.setComposite(_ac);

				
				// setTransform replaces the graphics transform with the rotation alone rather than
				// composing with it; the saved transform is restored after the image is drawn.
				AffineTransform t = g2.getTransform();
				g2.setTransform(localRotatedTransform);
				g2.drawImage(_image, newAF, this);
				g2.setTransform(t);
			
			} else{
				g2.setTransform(localRotatedTransform);
				drawBorder(g2,lc);
				drawFileName(g2, lc);				
			}
				
			// Drag points are drawn rotated on top in both image and outline mode.
			if(_adjustmentEnabled){	
				g2.setTransform(localRotatedTransform);
				drawDragPoints(g2, lc);			
			}
			
			g2.setTransform(oldTransform);
			
			if (oldac != null)
				g2.setComposite(oldac);
			
			g2.dispose();

		}
	}// end of draw

	private BufferedImage scaleTo(Image src, int w, int h) {
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = out.createGraphics();
		double xScale = (double) w / (double) src.getWidth(_mapPanel);
		double yScale = (double) h / (double) src.getHeight(_mapPanel);
		double x = (((double) w) - (xScale * (double) src.getWidth(_mapPanel))) / 2;
		double y = (((double) h) - (yScale * (double) src
				.getHeight(_mapPanel))) / 2;
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		at.scale(xScale, yScale);
		g2.drawRenderedImage((BufferedImage) src, at);
		g2.dispose();

		return out;

	}

	protected void drawFileName(Graphics g2, LocalRect rect){
		
		// Starts at 12 points and drops one point per pass while the name is at least as wide as
		// the rectangle; at size 0 nothing is drawn.
		int fontSize = 12;
		Font f = new Font("DialogInput",Font.PLAIN, fontSize);
		FontMetrics fm = g2.getFontMetrics(f);
		
		ImageMap imageMap = (ImageMap) getMap();		
		MapIdentifier mapId = imageMap.getMapIdentifier();
		String name = mapId.toString();
		
		// shrink the font until the name fits inside the image outline
		while(fm.stringWidth(name)>= rect.width() && fontSize >=0){
			fontSize--;
			f = new Font("DialogInput",Font.PLAIN, fontSize);
			fm = g2.getFontMetrics(f);
		}
		
		if (fontSize ==0) return;
		
		int stringWidth = fm.stringWidth(name);
		// Centres the text horizontally, e.g. left 100, width 200 and text width 80 give x 160;
		// the baseline sits half a line height above the centre.
		int xPos = rect.l + (rect.width()/2) - (stringWidth/2); 		
		int yPos = rect.t + (rect.height()/2) - (fm.getHeight()/2);

		g2.setFont(f);
		g2.drawString(name, xPos, yPos);

		
		
	}
	
	
	/**
	 * Three rectangles, each inset one pixel further, make a three-pixel black frame.
	 */
	protected void drawBorder(Graphics2D g2, LocalRect rect) {
		g2.setColor(Color.black);
		g2.drawRect(rect.l, rect.t, rect.width(), rect.height());
		g2.drawRect(rect.l + 1, rect.t + 1, rect.width() - 2, rect.height() - 2);
		g2.drawRect(rect.l + 2, rect.t + 2, rect.width() - 4, rect.height() - 4);
	}

	/**
	 * Each drag point is first repositioned from the current rectangle and then drawn, so points
	 * always follow the latest extent.
	 */
	protected void drawDragPoints(Graphics2D g2, LocalRect rect) {
		drawBorder(g2,rect);

		for (int i = 0; i < _dragPointList.size(); i++) {
			DragPoint dp = _dragPointList.get(i);
			dp.udpate(rect);
			dp.drawPoint(g2);
		}
	}
	
	Point2D.Double TEST_PT0 = new Point2D.Double();
	Point2D.Double TEST_PT1 = new Point2D.Double();
 
	BufferedImage IMG_BUFFER=null;
	private BufferedImage createBufferedImage(){
		MapCanvas canvas = this.getMapPanel().viewport();
		if( IMG_BUFFER==null || (IMG_BUFFER.getHeight() !=canvas.getHeight())||(IMG_BUFFER.getWidth() !=canvas.getWidth()) ){
			IMG_BUFFER = new BufferedImage(canvas.getWidth(),canvas.getHeight(),BufferedImage.TYPE_INT_ARGB);
		}
		return IMG_BUFFER;
	}
	
	Point2D[] tempPoints = null;
	@Override
	public void adjustImage(DragPoint dragPoint, Point PT0, Point PT1) {
	
		MapObjectInterface mapObject = this.getMap();
		WorldRect wr = mapObject.getExtent();
		MapScale scale = this.getMapPanel().scale();
		Graphics2D g2d = null;
		ImageGlyphDataRecord data = getImageGlyphDataRecord();
		
		LocalRect lc = this.getMapPanel().scale().wr2lr(wr);

		AffineTransform localRotatedTransform = new AffineTransform();
		localRotatedTransform.rotate(
					((ImageMap)_map).getRotation(),
					lc.l + (lc.width() / 2), lc.t + (lc.height() / 2));
		
		if(tempPoints==null){
			tempPoints = new Point2D[4];
			for (int i = 0; i < tempPoints.length; i++) {
				tempPoints[i] = new Point2D.Double();				
			}
		}

		if(!data.getShowImageWhileDragging()){
			// XOR drawing so the outline can be erased by drawing it again
			g2d = (Graphics2D)this.getMapPanel().viewport().getGraphics().create();
			// XOR with white makes drawing the same outline twice restore the pixels beneath.
			g2d.setXORMode(new Color(255,255,255)); 

			g2d.setTransform(localRotatedTransform);

			
			drawDragPoints(g2d,lc);			
		}

		//make copies of point objects to keep them unchanged...
		TEST_PT0.x = PT0.x;
		TEST_PT0.y = PT0.y;
		TEST_PT1.x = PT1.x;
		TEST_PT1.y = PT1.y;

		double diffX = 0;
		double diffY = 0;

		// The drag is converted into world east and north differences through the map scale.
		diffX = (double) scale.x2e((int) TEST_PT1.x)
				- scale.x2e((int) TEST_PT0.x);
		diffY = (double) scale.y2n((int) TEST_PT1.y)
				- scale.y2n((int) TEST_PT0.y);
		
		double rotation = ((ImageMap)_map).getRotation();	
		
		double cosRot = Math.cos(rotation);
		double sinRot = Math.sin(rotation);
		// Position 5 shifts all four sides by the drag, moving the image without resizing it.
		if (dragPoint.getPosition() == 5) {
			// move the whole image
			wr.e += diffX;
			wr.w += diffX;
			wr.n += diffY;
			wr.s += diffY;
		} else if( dragPoint.getPosition() == 4){
			double de = diffX;
			double dn = diffY;
			// Projects the world drag onto the image's rotated horizontal axis and moves only the
			// east side by it.
			diffX = de*cosRot - dn*sinRot;
			wr.e += diffX;
			
			// Because rotation is about the centre, the whole rectangle is shifted so the centre
			// moves half the growth along the rotated axis and the opposite edge stays put; at
			// rotation 0 cosRot is 1 and sinRot 0, so both corrections are zero.
			double dxCen = (-diffX/2)*(1-cosRot);
			double dyCen = (-diffX/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;

		} else if( dragPoint.getPosition() == 3){
			double de = diffX;
			double dn = diffY;
			diffX = de*cosRot - dn*sinRot;
			wr.w += diffX;
			
			double dxCen = (-diffX/2)*(1-cosRot);
			double dyCen = (-diffX/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;

		} else if( dragPoint.getPosition() == 2){
			double de = diffX;
			double dn = diffY;
			// Projects the drag onto the rotated vertical axis; the correction below is the
			// vertical counterpart of the one used for east and west sides.
			diffY = de*sinRot + dn*cosRot;
			wr.n += diffY;		
			
			double dyCen = (-diffY/2)*(1-cosRot);
			double dxCen = (diffY/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;

		} else if( dragPoint.getPosition() == 8){
			double de = diffX;
			double dn = diffY;
			diffY = de*sinRot + dn*cosRot;
			wr.s +=  diffY;
			
			double dyCen = (-diffY/2)*(1-cosRot);
			double dxCen = (diffY/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;

		} else if( dragPoint.getPosition() == 0){
			// Corner positions apply a vertical side step and then a horizontal side step, each
			// with its own centre correction.
			double de = diffX;
			double dn = diffY;
			diffY = de*sinRot + dn*cosRot;
			wr.n += diffY;		
			
			double dyCen = (-diffY/2)*(1-cosRot);
			double dxCen = (diffY/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
		
			diffX = de*cosRot - dn*sinRot;
			wr.w += diffX;
			
			dxCen = (-diffX/2)*(1-cosRot);
			dyCen = (-diffX/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;

		}else if( dragPoint.getPosition() == 1){
			double de = diffX;
			double dn = diffY;
			diffY = de*sinRot + dn*cosRot;
			wr.n += diffY;		
			
			double dyCen = (-diffY/2)*(1-cosRot);
			double dxCen = (diffY/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
		
			diffX = de*cosRot - dn*sinRot;
			wr.e += diffX;
			
			dxCen = (-diffX/2)*(1-cosRot);
			dyCen = (-diffX/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;

		}else if( dragPoint.getPosition() == 6){
			double de = diffX;
			double dn = diffY;
			diffY = de*sinRot + dn*cosRot;
			wr.s += diffY;		
			
			double dyCen = (-diffY/2)*(1-cosRot);
			double dxCen = (diffY/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
		
			diffX = de*cosRot - dn*sinRot;
			wr.w += diffX;
			
			dxCen = (-diffX/2)*(1-cosRot);
			dyCen = (-diffX/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;

		}else if( dragPoint.getPosition() == 7){
			double de = diffX;
			double dn = diffY;
			diffY = de*sinRot + dn*cosRot;
			wr.s += diffY;		
			
			double dyCen = (-diffY/2)*(1-cosRot);
			double dxCen = (diffY/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;
		
			diffX = de*cosRot - dn*sinRot;
			wr.e += diffX;
			
			dxCen = (-diffX/2)*(1-cosRot);
			dyCen = (-diffX/2)*sinRot;
			wr.s += dyCen;
			wr.n += dyCen;
			wr.e += dxCen;
			wr.w += dxCen;

		}else if (dragPoint.getPosition() == 9){
			// rotation is the angle swept around the image centre by the drag
			WorldPt cPT1 = new WorldPt(wr.w + (wr.e - wr.w) / 2, wr.s+ (wr.n - wr.s) / 2);

			Point cPT = new Point(scale.e2x(cPT1.e),scale.n2y(cPT1.n));
			
			
			// The swept angle is the difference between the two points' bearings around the image
			// centre; e.g. centre (100,100), PT0 (100,50) and PT1 (150,100) give 0 minus minus
			// pi/2, so rotation is pi/2.
			double dx0 = cPT.x - PT0.x;
			double dy0 = cPT.y - PT0.y;
			double dx1 = cPT.x - PT1.x;
			double dy1 = cPT.y - PT1.y;
			
			rotation = Math.atan2(dx0,dy0) - Math.atan2(dx1,dy1);

			((ImageMap)_map).setRotation(rotation);
		}
		
		// Showing the image repaints the whole map each step; otherwise only the XOR outline is
		// redrawn at the new extent and normal painting restored.
		if (data.getShowImageWhileDragging()) {
			getMapPanel().paintMap();
		} else {
			drawDragPoints(g2d,getMapPanel().scale().wr2lr(wr));
			g2d.setPaintMode();
		}



	}

	/**
	 * Returning false tells AWT this glyph wants no further loading updates; loading is awaited
	 * through the tracker instead.
	 */
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
			int width, int height) {
		return false;
	}

	@Override
	public void saveImageCoordinates() {

		// Any failure while writing is shown to the user as a message dialog over the map panel.
		try {
			((ImageMap) _map).write();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this.getMapPanel(), e.getMessage());		
		}
		
	}

	@Override
	public void adjustFinished() {
		ImageGlyphDataRecord data = getImageGlyphDataRecord();
		// In XOR mode the last outline stays on the canvas until this repaint; when the image was
		// shown while dragging, the map was already repainted each step.
		if (!data.getShowImageWhileDragging()) {
			getMapPanel().paintMap();
		}

	}
	


}// end of class
