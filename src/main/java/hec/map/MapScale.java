/*
 * Converts between world and canvas pixel coordinates with one scale for both axes. Every change
 * to the view or to the requested world rectangle goes through compute, which derives the scale
 * and the world coordinates of the view's top-left corner; the conversion methods use only those
 * values and the view's left and top offsets. The request is remembered, so a later view resize
 * refits it, while zoom and pan build a new request from what is visible now.
 */
package hec.map;

import java.io.Serializable;

/**
 * The transform between world coordinates and the pixels of the map canvas.
 * One scale (pixels per world unit) serves both axes, so the map keeps its shape: the world
 * rectangle asked for is centred in the view and fitted by its tighter side. Screen y grows
 * downwards while northing grows upwards.
 */
public class MapScale implements Serializable {
	/** the view in pixels */
	LocalRect _viewRect = new LocalRect(0, 0, 1, 1);
	/** the world rectangle asked for */
	WorldRect _requestRect = new WorldRect(0, 0, 1, 1);
	/** the world rectangle of the whole map (zoom 1) */
	WorldRect _fullRect = new WorldRect(0, 0, 1, 1);
	/** pixels per world unit */
	double _scale = 1.0;
	/** the world coordinates of the view's left and top edges */
	double _west = 0.0;
	double _north = 1.0;

	/**
	 * With the defaults (a 1x1 world in a 1x1 view), compute gives scale 1, _west 0 and _north 1.
	 */
	public MapScale() {
		compute();
	}

	/**
	 * The derived values are copied rather than recomputed, so the copy converts exactly like scl.
	 */
	public MapScale(MapScale scl) {
		_viewRect.init(scl._viewRect);
		_requestRect.set(scl._requestRect);
		_fullRect.set(scl._fullRect);
		_scale = scl._scale;
		_west = scl._west;
		_north = scl._north;
	}

	/** sets the pixel view (the canvas size) and keeps the centre and scale of the world shown */
	public void setViewRect(LocalRect rc) {
		_viewRect.init(rc);
		compute();
	}

	/** shows the world rectangle wr, fitted and centred in the view */
	public void setWorldRect(WorldRect wr) {
		if (wr == null || !wr.isValid()) {
			return;
		}
		_requestRect.set(wr);
		compute();
	}

	/** the world rectangle of the whole map, the one zoom 1 shows */
	public void setFullExtent(WorldRect wr) {
		if (wr != null && wr.isValid()) {
			_fullRect.set(wr);
		}
	}

	public WorldRect getFullExtent() {
		return new WorldRect(_fullRect);
	}

	void compute() {
		double ww = _requestRect.width();
		double wh = _requestRect.height();
		// A view with no size counts as 1 pixel so the divisions below stay finite.
		int vw = Math.max(1, _viewRect.width());
		int vh = Math.max(1, _viewRect.height());
		// a point or a line has no size on one side: the other side decides, and a single point
		// is shown at one pixel per unit
		double sx = ww > 0.0 ? vw / ww : Double.MAX_VALUE;
		double sy = wh > 0.0 ? vh / wh : Double.MAX_VALUE;
		// The tighter side wins: a request 100 wide by 50 high in a 400x400 view gives sx 4 and sy
		// 8, so scale 4; the width fills the view, and the view shows 100 units of northing, 25
		// spare above and below the request.
		_scale = Math.min(sx, sy);
		if (_scale == Double.MAX_VALUE) {
			_scale = 1.0;
		}
		double ce = (_requestRect.w + _requestRect.e) / 2.0;
		double cn = (_requestRect.s + _requestRect.n) / 2.0;
		// Places the request's centre at the view's centre: for the request 0..100 by 0..50 above,
		// the centre is (50, 25), so _west = 50 - 200/4 = 0 and _north = 25 + 200/4 = 75.
		_west = ce - (vw / 2.0) / _scale;
		_north = cn + (vh / 2.0) / _scale;
	}

	/** a copy of the world rectangle the view shows */
	public WorldRect getWorldRect() {
		// It spans the whole view, so on the looser axis it reaches past the requested rectangle.
		return lr2wr(_viewRect);
	}

	/** a copy of the view rectangle */
	public LocalRect getViewRect() {
		return new LocalRect(_viewRect.l, _viewRect.t, _viewRect.r, _viewRect.b);
	}

	public double x2e(int x) {
		return _west + (x - _viewRect.l) / _scale;
	}

	public double y2n(int y) {
		return _north - (y - _viewRect.t) / _scale;
	}

	public int e2x(double e) {
		// Rounded to the nearest pixel, so e2x(x2e(x)) gives back x, up to floating rounding,
		// while x2e(e2x(e)) lies only within half a pixel of e.
		return _viewRect.l + (int) Math.round((e - _west) * _scale);
	}

	public int n2y(double n) {
		return _viewRect.t + (int) Math.round((_north - n) * _scale);
	}

	public LocalPt wp2lp(WorldPt wp) {
		return new LocalPt(e2x(wp.e), n2y(wp.n));
	}

	public WorldPt lp2wp(LocalPt lp) {
		return new WorldPt(x2e(lp.x), y2n(lp.y));
	}

	public LocalRect wr2lr(WorldRect wr) {
		// The north edge maps to the top pixel and the south edge to the bottom, so top is above
		// bottom on screen.
		return new LocalRect(e2x(wr.w), n2y(wr.n), e2x(wr.e), n2y(wr.s));
	}

	public WorldRect lr2wr(LocalRect lr) {
		return new WorldRect(x2e(lr.l), y2n(lr.t), x2e(lr.r), y2n(lr.b));
	}

	/** pixels per world unit along x */
	public double getXScale() {
		return _scale;
	}

	/** pixels per world unit along y (negative: screen y runs south) */
	public double getYScale() {
		return -_scale;
	}

	/** pixels per world unit, the mean of the two axes */
	public double getAvgW2LScale() {
		// Both axes share the positive _scale, so this always equals getXScale.
		return (Math.abs(getXScale()) + Math.abs(getYScale())) / 2.0;
	}

	/** how much closer than the whole map the view is: 1 shows the whole map, 2 half its width */
	public double getZoom() {
		// Fits the full extent into a throwaway scale on the same view and divides: a full extent
		// 1000 wide in a 500-pixel square view has scale 0.5, so a current scale of 1 gives zoom
		// 2.
		MapScale full = new MapScale();
		full._viewRect.init(_viewRect);
		full.setWorldRect(_fullRect);
		return _scale / full._scale;
	}

	/** zooms by factor (2 = twice as close) about the world point centre */
	public void zoom(double factor, WorldPt centre) {
		WorldRect wr = getWorldRect();
		double hw = wr.width() / factor / 2.0;
		double hh = wr.height() / factor / 2.0;
		// The new request is the visible size divided by factor and centred on centre, so a point
		// away from the view centre also moves to the middle.
		setWorldRect(new WorldRect(centre.e - hw, centre.n - hh, centre.e + hw, centre.n + hh));
	}

	/** moves the view by dx, dy pixels (the map follows the mouse) */
	public void pan(int dx, int dy) {
		// Dragging right (dx > 0) moves the window west and dragging down (dy > 0) moves it north,
		// so the content moves with the mouse.
		double de = dx / _scale;
		double dn = dy / _scale;
		WorldRect wr = getWorldRect();
		// Built from the visible rectangle, not the last request, so after a pan the request
		// equals the whole view.
		setWorldRect(new WorldRect(wr.w - de, wr.s + dn, wr.e - de, wr.n + dn));
	}
}
