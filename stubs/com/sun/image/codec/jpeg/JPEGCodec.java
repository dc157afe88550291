/*
 * Encodes through the ImageIO JPEG writer, not the JDK's own codec. A negative quality keeps the
 * writer's default.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stands in for the JDK's former com.sun.image.codec.jpeg.JPEGCodec (removed in Java 7): makes
 * encoders that write JPEG through javax.imageio.
 */
public class JPEGCodec
{
	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out)
	{
		return new JPEGImageEncoder()
		{
			public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
			{
				return new JPEGEncodeParam()
				{
					private float _quality = -1;

					// Unlike in the JDK codec, forceBaseline is ignored here.
					public void setQuality(float quality, boolean forceBaseline)
					{
						_quality = quality;
					}

					public float getQuality()
					{
						return _quality;
					}
				};
			}

			public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException
			{
				Iterator writers = ImageIO.getImageWritersByFormatName("jpeg");
				ImageWriter writer = (ImageWriter)writers.next();
				ImageWriteParam p = writer.getDefaultWriteParam();
				if (param.getQuality() >= 0)
				{
					p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
					p.setCompressionQuality(param.getQuality());
				}
				ImageOutputStream ios = ImageIO.createImageOutputStream(out);
				writer.setOutput(ios);
				writer.write(null, new IIOImage(image, null, null), p);
				ios.flush();
				writer.dispose();
			}
		};
	}
}
