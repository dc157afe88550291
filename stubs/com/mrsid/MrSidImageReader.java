/*
 * Stand-in for the reader of the MrSID image SDK, a native decoder that cannot be had. It opens
 * the file and checks it is a MrSID file, then reports that it cannot decode it: openFile throws
 * an IOException, which the map code handles as a failed open (the layer draws nothing). Until a
 * file is open every other call reports the same.
 */
package com.mrsid;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MrSidImageReader {
	private String _path;

	public MrSidImageReader() {
	}

	public void openFile(String path) throws IOException {
		File f = new File(path);
		if (!f.isFile()) {
			throw new IOException("MrSID file not found: " + path);
		}
		byte[] magic = new byte[4];
		FileInputStream in = new FileInputStream(f);
		try {
			if (in.read(magic) != 4 || !"msid".equals(new String(magic, "ISO-8859-1"))) {
				throw new IOException(path + " is not a MrSID file");
			}
		} finally {
			in.close();
		}
		throw new IOException("Cannot decode MrSID image " + path + ": no MrSID decoder is installed");
	}

	private void checkOpen() throws IOException {
		if (_path == null) {
			throw new IOException("no MrSID file is open");
		}
	}

	public LTIGeoCoord getGeoCoord() throws IOException {
		checkOpen();
		return new LTIGeoCoord(0, 0, 1, -1);
	}

	public Dimension getDimsAtMag(double mag) throws IOException {
		checkOpen();
		return new Dimension(0, 0);
	}

	/** 0 while no file is open */
	public long getWidth() {
		return 0;
	}

	public long getHeight() {
		return 0;
	}

	public double getMaxMagnification() {
		return 1.0;
	}

	public double getMinMagnification() {
		return 1.0;
	}

	/** fills nothing while no file is open */
	public void read(LTIScene scene, LTISceneBuffer buffer) {
	}

	public void closeFile() {
		_path = null;
	}
}
