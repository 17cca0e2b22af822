// Stand-in for the old JDK-internal com.sun.image.codec.jpeg API (gone since JDK 7): JPEG with quality and density, on ImageIO.
package com.sun.image.codec.jpeg;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JPEGImageDecoder {
	private InputStream src;
	private JPEGDecodeParam param;

	JPEGImageDecoder(InputStream src) {
		this.src = src;
	}

	/** Reads the image's JFIF density, once. */
	private void read() throws IOException {
		if (param != null) {
			return;
		}
		ImageReader reader = ImageIO.getImageReadersByFormatName("jpeg").next();
		ImageInputStream in = ImageIO.createImageInputStream(src);
		try {
			reader.setInput(in);
			param = new JPEGDecodeParam();
			IIOMetadata metadata = reader.getImageMetadata(0);
			Node jfif = ((Element) metadata.getAsTree("javax_imageio_jpeg_image_1.0")).getElementsByTagName("app0JFIF").item(0);
			if (jfif != null) {
				Element e = (Element) jfif;
				param.densityUnit = Integer.parseInt(e.getAttribute("resUnits"));
				param.xDensity = Integer.parseInt(e.getAttribute("Xdensity"));
				param.yDensity = Integer.parseInt(e.getAttribute("Ydensity"));
			}
		} finally {
			reader.dispose();
			in.close();
		}
	}

	/** The density of the stream's JFIF header; null when the stream is no readable JPEG. */
	public JPEGDecodeParam getJPEGDecodeParam() {
		try {
			read();
		} catch (IOException e) {
			return null;
		}
		return param;
	}
}
