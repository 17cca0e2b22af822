// Stand-in for the old JDK-internal com.sun.image.codec.jpeg API (gone since JDK 7): JPEG with quality and density, on ImageIO.
package com.sun.image.codec.jpeg;

public class JPEGDecodeParam {
	/** JFIF density units: 0 none (aspect ratio only), 1 dots per inch, 2 dots per cm */
	public static final int DENSITY_UNIT_ASPECT_RATIO = 0;
	public static final int DENSITY_UNIT_DOTS_INCH = 1;
	public static final int DENSITY_UNIT_DOTS_CM = 2;

	protected int densityUnit = DENSITY_UNIT_ASPECT_RATIO;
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
