// Stand-in for the old JDK-internal com.sun.image.codec.jpeg API (gone since JDK 7): JPEG with quality and density, on ImageIO.
package com.sun.image.codec.jpeg;

public class JPEGDecodeParam {
	/** JFIF density unit: 0 none (aspect ratio only), 1 dots per inch, 2 dots per cm */
	protected int densityUnit = 0;
	protected int xDensity = 1;
	protected int yDensity = 1;

	public int getDensityUnit() {
		return densityUnit;
	}

	public int getXDensity() {
		return xDensity;
	}

	public int getYDensity() {
		return yDensity;
	}
}
