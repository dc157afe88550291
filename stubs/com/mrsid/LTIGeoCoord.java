/*
 * Stand-in for the MrSID SDK's geo position of an image (see MrSidImageReader): the world
 * position of its upper left pixel and the world size of a pixel.
 */
package com.mrsid;

public class LTIGeoCoord {
	private final double _x;
	private final double _y;
	private final double _xRes;
	private final double _yRes;

	public LTIGeoCoord(double x, double y, double xRes, double yRes) {
		_x = x;
		_y = y;
		_xRes = xRes;
		_yRes = yRes;
	}

	public double getX() {
		return _x;
	}

	public double getY() {
		return _y;
	}

	public double getXRes() {
		return _xRes;
	}

	public double getYRes() {
		return _yRes;
	}
}
