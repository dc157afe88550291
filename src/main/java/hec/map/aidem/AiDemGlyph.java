package hec.map.aidem;

import hec.map.ElevationGlyph;
import hec.map.GlyphDataRecord;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rma.util.ColorContour;
import rma.util.RMAIO;

/**
 * Draws a 2D digital elevation model map as a color image on the map panel.
 * @see MapGlyph
 */

public class AiDemGlyph extends MapGlyph implements Serializable, ImageObserver, ElevationGlyph {

	/**
	 * The image drawn.
	 */
	protected Image _img = null;

	/**
	 * Map data width.
	 */
	protected int _areaWidth = Integer.MIN_VALUE;

	/**
	 * Map data height.
	 */
	protected int _areaHeight = Integer.MIN_VALUE;

	/**
	 * A media tracker for the image.
	 */
	MediaTracker _tracker = null;
	
	/**
	 * Counter for image creation.
	 */
	int _buildCount = 0;
	
	/**
	 * Array to hold the color values.
	 */
	int[] _pix = null;

	/**
	 * Constructs a new glyph.
	 */
	public AiDemGlyph() {
		// The map and panel are not set yet, so this returns without sizing.
		init();
	}

	/**
	 * Constructs a new glyph with an associated map panel and map.
	 * @param panel the map panel
	 * @param map the map associated
	 */
	public AiDemGlyph(MapPanel panel, AiDemBaseMap map) {
		setMapPanel(panel);
		setMap(map);
	}

	/**
	 * Initializes glyph's fields.
	 */
	protected void init() {

		// Integer.MIN_VALUE in the area fields means unsized, and draw() skips drawing in that
		// state.
		if (_map == null || _mapPanel == null) {
			return;
		}

		AiDemBaseMap map = (AiDemBaseMap) _map;
		_areaWidth = map.getAreaWidth();
		_areaHeight = map.getAreaHeight();

	}

	/**
	 * Sets the object's corresponding map to the one given.
	 * @param map the object associated with this glyph.
	 */
	public void setMap(MapObjectInterface map) {
		// The pixel buffer is dropped so createImage allocates one sized for the new map.
		_pix = null;
		clearImage();
		super.setMap(map);
	}

	/**
	 * Creates the default data record for this glyph.
	 * @return a new data record for this glyph.
	 */
	public GlyphDataRecord getDefaultDataRecord() {
		return new AiDemGlyphDataRecord();
	}

	/**
	 * Called when the map has been modified.
	 * @param load true to build the image, false to clear it.
	 */
	public void fillMap(boolean load) {
		super.fillMap(load);

		if (load) {
			// createImage returns at once if an image already exists.
			createImage();
		} else {
			if (_img != null) {
				clearImage();
			}
		}
	}

	/**
	 * Removes the image of this glyph.
	 */
	private void clearImage() {
		if (_img == null) {
			return;
		}

		try {
			// The tracker exists whenever _img is set, because both are created in createImage.
			_tracker.removeImage(_img);
		} catch (Exception e) {
			System.out.println("Error removing image from tracker.  " + e);
		}

		_img = null;

	}

	/**
	 * Retrieves the NODATA value. This value represents the grid's no data value.
	 * @return A double representing the null data value for this map.
	 */
	public double getNoDataValue() {
		if (_map == null) {
			return Double.NEGATIVE_INFINITY;
		}

		AiDemBaseMap map = (AiDemBaseMap) _map;

		return map.getNoDataValue();
	}

	/**
	 * Gets the elevation at a location, in same units as stored in grid file.
	 * @param pt World location in same coordinates as the map file.
	 * @return Elevation at the location in same units as the map file.
	 */
	public double getElevation(WorldPt pt) {
		if (_map == null) {
			return Double.NEGATIVE_INFINITY;
		}

		AiDemBaseMap map = (AiDemBaseMap) _map;
		return map.getElevation(pt);
	}

	/**
	 * get the maximum elevation in the grid file data.
	 * @return max elevation in same units as grid file
	 */
	public double getMaximumElevation() {
		if (_map == null) {
			return Double.NEGATIVE_INFINITY;
		}

		AiDemBaseMap map = (AiDemBaseMap) _map;
		return map.getMaximumElevation();
	}

	/**
	 * get the minimum elevation in the grid file data.
	 * @return min elevation in same units as grid file
	 */
	public double getMinimumElevation() {
		if (_map == null) {
			return Double.NEGATIVE_INFINITY;
		}

		AiDemBaseMap map = (AiDemBaseMap) _map;
		return map.getMinimumElevation();
	}

	/**
	 * Builds the image.
	 */
	synchronized protected void createImage() {

		// An existing image is kept; clearImage must run first to force a rebuild.
		if (_map == null || _img != null || _mapPanel == null) {
			return;
		}

		double rgb3[] = new double[3];

		try {
			long t1 = new java.util.Date().getTime();

			AiDemGlyphDataRecord data = (AiDemGlyphDataRecord) getDataRecord();
			if (data == null) {
				data = new AiDemGlyphDataRecord();
				setDataRecord(data);
			}
			if (!data.getSet()) {
				data.setGlyph(this);
			}

			AiDemBaseMap map = (AiDemBaseMap) _map;
			_areaWidth = map.getAreaWidth();
			_areaHeight = map.getAreaHeight();

			if (_pix == null) {
				_pix = new int[_areaHeight * _areaWidth];
			}

			int pixIdx = _areaHeight * _areaWidth - _areaWidth;
			int ii = 0;

			double aa = data.getAspectAngle();
			// The aspect angle in degrees is turned into a light direction. 90 gives theta 0,
			// which is light along +x.
			double theta = (-2.0 * Math.PI / 360.0) * (aa - 90.0);
			double cosTheta = Math.cos(theta);
			double sinTheta = Math.sin(theta);
			double sinPhi = 0.5;
			// cos² + sin² is 1, so the magnitude is sqrt(1.25) ≈ 1.118, and sinPhi becomes ≈
			// 0.447.
			double aaMag = Math.sqrt(cosTheta * cosTheta + sinTheta * sinTheta + sinPhi * sinPhi);
			cosTheta = cosTheta / aaMag;
			sinTheta = sinTheta / aaMag;
			sinPhi = sinPhi / aaMag;

			double vec0[] = new double[3];
			double vec1[] = new double[3];
			double cross[] = new double[3];
			double nMag, dot;

			float demData[] = map.getData();
			if (demData == null) {
				return;
			}
			// With aspect shading off, every cell keeps this factor of 1.0.
			double lafc = 1.0; // Light Adjustment Factor

			double mapResX = map.getResolutionX();
			double mapResY = map.getResolutionY();

			ColorContour cc = data.getColorContour();

			boolean onOff = data.getAspectEnabled();
			Map<Integer,iContainer> hillShadeMap = new HashMap<Integer, iContainer>();
			iContainer mapInt = new iContainer(0.0f);
			iContainer value = null;
			float eleN, eleE, eleS, eleW;

			for (int id = 0; id < demData.length; id++) {
				float val = demData[id];
				// Nodata cells are not written. In a new array they stay 0, which is fully
				// transparent in the default ARGB model that MemoryImageSource uses.
				if (val != map._nodata) {
					if (onOff) {
						int in = id - map._numcol;
						// Along the grid edges, a missing neighbour is replaced by the cell's own
						// value, so the slope across that edge is zero.
						if (in < 0) {
							 eleN = val;
						 } else {
							 eleN = demData[in];
						 }
						int ie = id + 1;

						// The next index starts a new row, so this cell is in the last column.
						if (ie % map._numcol == 0) {
							eleE = val;
						} else {
							eleE = demData[ie];
						}
						int is = id + map._numcol;
						if (is >= demData.length) {
							eleS = val;
						} else {
							eleS = demData[is];
						}
						int iw = id - 1;

						if (id % map._numcol == 0) {
							eleW = val;
						} else {
							eleW = demData[iw];
						}
						vec0[0] = 2.0 * mapResX;
						vec0[1] = 0.0;
						// The elevation difference is multiplied by 10 to exaggerate relief.
						vec0[2] = ((eleE - eleW) * 10.0f);
						vec1[0] = 0.0;
						vec1[1] = 2.0 * mapResY;
						vec1[2] = ((eleN - eleS) * 10.0f);

						// Cross product of the east and north tangents, giving the surface normal.
						cross[0] = vec0[1] * vec1[2] - vec0[2] * vec1[1];
						cross[1] = vec0[2] * vec1[0] - vec0[0] * vec1[2];
						cross[2] = vec0[0] * vec1[1] - vec0[1] * vec1[0];

						nMag = Math.sqrt(cross[0] * cross[0] + cross[1] * cross[1] + cross[2] * cross[2]);
						dot = 1.0;
						// A zero-length normal leaves dot at 1, which is full light.
						if (nMag != 0) {
							dot = (cosTheta * cross[0] + sinTheta * cross[1] + sinPhi * cross[2]) / nMag;
						}
						if (cross[2] < 0) {
							dot = -1 * dot;
						}
						// Maps dot from -1..1 to 0.111..1. A flat cell gets dot ≈ 0.447, so lafc ≈
						// 0.754.
						lafc = (dot + 1.25) / 2.25;
					}
					// _pix uses the same north-first row order as the data, so image row 0 is the
					// north edge.
					_pix[id] = cc.getRGB(rgb3, val, lafc);

					pixIdx -= _areaWidth;
					if (pixIdx < 0) {
						ii++;
						pixIdx = _areaHeight * _areaWidth - _areaWidth + ii;
					}
				}

			}

			if (_tracker == null) {
				_tracker = new MediaTracker(_mapPanel);
			}
			// The scanline width equals the grid width.
			MemoryImageSource mis = new MemoryImageSource(_areaWidth, _areaHeight, _pix, 0, _areaWidth);
			if (_img != null) {
				try {
					_tracker.removeImage(_img);
				} catch (Exception e) {
					System.out.println("Error removing image from tracker.  " + e);
				}
			}
			_img = Toolkit.getDefaultToolkit().createImage(mis);
			_tracker.addImage(_img, 0);

			try {
				// Blocks until the image is fully built, so draw() never gets a partly built
				// image.
				_tracker.waitForAll();
			} catch (Exception e) {
				System.out.println("Error waiting for image from tracker.  " +
								   e);
			}

			long t2 = new java.util.Date().getTime();

 			System.out.println("**  Dem Glyph Image Build #" +
							   (_buildCount++) + " took  " +
							   (new Long(t2 - t1)).toString() + " ms.");

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}

		// Wakes any thread waiting on this glyph. This also runs after the early return for
		// missing data.
		notifyAll();

	}

	/**
	 * Draws the DEM image.
	 * @param g Graphics object
	 * @param scl scale for the map
	 */
	public void draw(Graphics g, MapScale scl) {

		if (_map == null || _mapPanel == null) {
			return;
		}

		AiDemGlyphDataRecord data = (AiDemGlyphDataRecord) getDataRecord();

		if (data == null) {
			data = new AiDemGlyphDataRecord();
			setDataRecord(data);
		}

		// A changed data record forces the image to be rebuilt with the new colours or shading.
		if (data.isModified()) {
			clearImage();
			data.setModified(false);
		}
		if (_img == null) {
			createImage();
		}

		WorldRect swr = scl.getWorldRect();
		WorldRect mwr = _map.getExtent();
		WorldRect iwr = swr.getIntersection(mwr);

		if (_paintOk && iwr != null) { // if not already being painted
			// and
			// visible ...

			if (_areaWidth == Integer.MIN_VALUE || _areaHeight == Integer.MIN_VALUE) {
				return;
			}

			// For example, 50 columns over 100 world units give 0.5 image pixels per unit.
			double xscl = (_areaWidth) / (mwr.e - mwr.w); // image pixels per world unit
			double yscl = (_areaHeight) / (mwr.n - mwr.s);

			LocalRect ilr = scl.wr2lr(iwr);

			double zoom = scl.getZoom();
			int dx1 = ilr.l;
			int dy1 = ilr.t;
			int dx2 = ilr.r;
			int dy2 = ilr.b;
			int sx1 = (int) ((iwr.w - mwr.w) * xscl);
			// Image rows start at the north edge, so the source y is measured down from mwr.n.
			int sy1 = (int) ((mwr.n - iwr.n) * yscl);
			int sx2 = (int) ((iwr.e - mwr.w) * xscl);
			int sy2 = (int) ((mwr.n - iwr.s) * yscl);

			// Other Graphics types draw nothing.
			if (g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) g;
				Composite oldac = g2.getComposite();
				AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, data.getAlpha());
				g2.setComposite(ac);
				g2.drawImage(_img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, this);
				// The previous composite is restored so that later glyphs are not drawn with this
				// alpha.
				if (oldac != null) {
					g2.setComposite(oldac);
				}
			}

		}

	}

	/**
	 * Tell observer a fresh copy of the image is available. Currently not implemented.
	 * @param img The image to be drawn.
	 * @param infoflags ORed combination of flags.
	 * @param x x coordinate
	 * @param y y coordinate
	 * @param width width
	 * @param height height
	 * @see java.awt.image.ImageObserver
	 * @see java.awt.Image
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

		// Returning false tells AWT that no further updates are wanted.
		return false;

	}

	/**
	 * Retrieves the grid data value at the point under the given pixel or Float.NEGATIVE_INFINITY.
	 * @param ix pixel-location left,top pixel value
	 * @param iy pixel-location left,top pixel value
	 * @return grid's data value or Float.NEGATIVE_INFINITY at the point.
	 */
	public float getElevationAt(int ix, int iy) {

		if (_mapPanel == null || _map == null) return Float.NEGATIVE_INFINITY;

		// Converts the pixel to world coordinates with the panel's current scale.
		WorldPt wpt = new WorldPt(_mapPanel.scale().x2e(ix), _mapPanel.scale().y2n(iy));

		return (float)getElevation(wpt);
	}

	/**
	 * Draws the statistics of the cells whose centres lie in the region (count, minimum, maximum,
	 * mean; NODATA cells left out) in a white box at the region's centre. Nothing is drawn when
	 * no cell with data lies in it.
	 * @param g the graphics object
	 * @param region the region on the map
	 */
	public void drawElevationStats(Graphics g, LocalRegion region) {
		if (_mapPanel == null || _map == null || ((AiDemBaseMap) _map).getData() == null) {
			return;
		}
		AiDemBaseMap map = (AiDemBaseMap) _map;
		MapScale scl = _mapPanel.scale();
		Polygon poly = region.toPolygon();
		float[] data = map.getData();
		int count = 0;
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		double sum = 0.0;
		for (int row = 0; row < map.getAreaHeight(); row++) {
			for (int col = 0; col < map.getAreaWidth(); col++) {
				// data rows run north first, cellToWorldPt counts rows from the south
				float v = data[row * map.getAreaWidth() + col];
				WorldPt sw = map.cellToWorldPt(map.getAreaHeight() - 1 - row, col);
				if (v == map.getNoDataValue() || !poly.contains(scl.e2x(sw.e + map.getResolutionX() / 2),
					scl.n2y(sw.n + map.getResolutionY() / 2))) {
					continue;
				}
				count++;
				sum += v;
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		if (count == 0) {
			return;
		}
		String[] lines = {getName(), "Cells: " + count, "Minimum: " + RMAIO.setPrecision(min, 2),
			"Maximum: " + RMAIO.setPrecision(max, 2), "Mean: " + RMAIO.setPrecision((float) (sum / count), 2)};
		g.setPaintMode();
		g.setFont(new Font("SansSerif", Font.PLAIN, 12));
		FontMetrics fm = g.getFontMetrics();
		int w = 0;
		for (int i = 0; i < lines.length; i++) {
			w = Math.max(w, fm.stringWidth(lines[i]));
		}
		Rectangle b = poly.getBounds();
		int x = b.x + b.width / 2 - w / 2;
		int y = b.y + b.height / 2 - lines.length * fm.getHeight() / 2;
		g.setColor(Color.white);
		g.fillRect(x - 2, y - 2, w + 4, lines.length * fm.getHeight() + 4);
		g.setColor(Color.black);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x, y + i * fm.getHeight() + fm.getAscent());
		}
	}

	private class iContainer {
		
		float _int = 0f;
		
		public iContainer(float intc) {
			
			_int = intc;
			
		}
		
		public void setValue(float intc) {
			
			_int = intc;
			
		}
		
		public float getValue() {
			
			return _int;
			
		}
		
	}
	
}
