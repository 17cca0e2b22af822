// Stand-in for the old JDK-internal com.sun.image.codec.jpeg API (gone since JDK 7): JPEG with quality and density, on ImageIO.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Element;

public class JPEGImageEncoder {
	private OutputStream dest;
	private JPEGEncodeParam param;

	JPEGImageEncoder(OutputStream dest) {
		this.dest = dest;
	}

	/**
	 * The image is ignored here, so the defaults are always quality 0.75 with no density unit at
	 * 1:1, whereas the JDK's encoder chose its defaults from the image's colour model.
	 */
	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new JPEGEncodeParam(null);
	}

	public JPEGEncodeParam getDefaultJPEGEncodeParam(JPEGDecodeParam param) {
		return new JPEGEncodeParam(param);
	}

	public void setJPEGEncodeParam(JPEGEncodeParam param) {
		this.param = param;
	}

	public JPEGEncodeParam getJPEGEncodeParam() {
		return param;
	}

	public void encode(BufferedImage image) throws IOException {
		JPEGEncodeParam p = param != null ? param : getDefaultJPEGEncodeParam(image);
		// JPEG holds no alpha: the colour channels are written as RGB.
		if (image.getColorModel().hasAlpha() || image.getType() == BufferedImage.TYPE_CUSTOM) {
			BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.getGraphics().drawImage(image, 0, 0, null);
			image = rgb;
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(p.getQuality());
		IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), writeParam);
		Element tree = (Element) metadata.getAsTree("javax_imageio_jpeg_image_1.0");
		Element jfif = (Element) tree.getElementsByTagName("app0JFIF").item(0);
		jfif.setAttribute("resUnits", String.valueOf(p.getDensityUnit()));
		jfif.setAttribute("Xdensity", String.valueOf(p.getXDensity()));
		jfif.setAttribute("Ydensity", String.valueOf(p.getYDensity()));
		metadata.setFromTree("javax_imageio_jpeg_image_1.0", tree);
		ImageOutputStream out = ImageIO.createImageOutputStream(dest);
		try {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, metadata), writeParam);
		} finally {
			out.flush();
			writer.dispose();
		}
	}
}
