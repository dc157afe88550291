/*
 * Stand-in for the JAI codec's SeekableStream (see stubs/javax/media/jai/JAI.java): wraps an input
 * stream for the image readers; ImageIO buffers what it needs itself.
 */
package com.sun.media.jai.codec;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike JAI's class, this offers no seek or DataInput reads.
 */
public class SeekableStream extends FilterInputStream {

	protected SeekableStream(InputStream in) {
		super(in);
	}

	/**
	 * @param canSeekBackwards whether the wrapper must allow seeking back (ImageIO caches the
	 * stream as it needs, so both give the same stream)
	 */
	public static SeekableStream wrapInputStream(InputStream in, boolean canSeekBackwards) {
		return new SeekableStream(in);
	}

	public void close() throws IOException {
		super.close();
	}
}
