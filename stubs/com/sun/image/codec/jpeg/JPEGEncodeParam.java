/*
 * Unlike the JDK interface, nothing but quality can be set here.
 */
package com.sun.image.codec.jpeg;

/**
 * Stands in for the JDK's former com.sun.image.codec.jpeg.JPEGEncodeParam (removed in Java 7).
 */
public interface JPEGEncodeParam
{
	public void setQuality(float quality, boolean forceBaseline);

	public float getQuality();
}
