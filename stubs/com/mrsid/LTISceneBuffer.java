/*
 * Stand-in for the MrSID SDK's scene buffer (see MrSidImageReader): the red, green and blue bands
 * of a scene read, row by row. It stays empty, as the stand-in decodes nothing.
 */
package com.mrsid;

public class LTISceneBuffer {
	private int _cols = 0;
	private int _rows = 0;
	private byte[] _band1 = new byte[0];
	private byte[] _band2 = new byte[0];
	private byte[] _band3 = new byte[0];

	public LTISceneBuffer() {
	}

	public int getTotalNumColumns() {
		return _cols;
	}

	public int getTotalNumRows() {
		return _rows;
	}

	/** the number of pixels */
	public int size() {
		return _cols * _rows;
	}

	public byte[] getBand1() {
		return _band1;
	}

	public byte[] getBand2() {
		return _band2;
	}

	public byte[] getBand3() {
		return _band3;
	}
}
