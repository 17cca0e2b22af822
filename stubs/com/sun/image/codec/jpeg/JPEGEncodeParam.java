// Stand-in for the old JDK-internal com.sun.image.codec.jpeg API (gone since JDK 7): JPEG with quality and density, on ImageIO.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam extends JPEGDecodeParam {
	private float quality = 0.75f;

	JPEGEncodeParam(JPEGDecodeParam density) {
		if (density != null) {
			densityUnit = density.getDensityUnit();
			xDensity = density.getXDensity();
			yDensity = density.getYDensity();
		}
	}

	/** quality from 0 (smallest) to 1 (best); forceBaseline is ignored, output is always baseline. */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}

	public float getQuality() {
		return quality;
	}
}
