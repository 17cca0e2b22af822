// Stand-in for the EasyImage library's Image (not served here): an image read from a file, as ImageUtil.createEasyImage makes it.
package com.aviyehuda.easyimage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Image {
	private BufferedImage bufferedImage;

	public Image(File file) {
		try {
			bufferedImage = ImageIO.read(file);
		} catch (IOException e) {
			throw new RuntimeException("cannot read image " + file, e);
		}
		if (bufferedImage == null) {
			throw new RuntimeException("not an image: " + file);
		}
	}
}
