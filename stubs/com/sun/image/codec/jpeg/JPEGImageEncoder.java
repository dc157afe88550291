/*
 * Unlike the JDK interface, encode always takes a param here.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stands in for the JDK's former com.sun.image.codec.jpeg.JPEGImageEncoder (removed in Java 7).
 */
public interface JPEGImageEncoder
{
	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image);

	public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException;
}
