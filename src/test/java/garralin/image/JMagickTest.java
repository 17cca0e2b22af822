/*
 * Writes a small PNG with ImageIO, loads it through JMagickUtil, and checks each operation by
 * decoding its output again with ImageIO. Sizes and pixel colours are therefore compared in Java
 * rather than through the native library.
 */
package garralin.image;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import magick.MagickException;

/** Runs in its own Surefire execution, with jemalloc preloaded (see pom.xml). */
public class JMagickTest {

	/**
	 * Decodes an in-memory blob, so a result from imageToBlob can be checked without a temporary
	 * file.
	 */
	static BufferedImage read(byte[] blob) throws Exception {
		return ImageIO.read(new ByteArrayInputStream(blob));
	}

	@Test
	public void readsCropsScalesRotatesAndWrites() throws Exception {
		File png = File.createTempFile("picture", ".png");
		ImageIO.write(ImageTest.picture(80, 60), "png", png);
		MyImage image = JMagickUtil.createImage(png.getPath());

		// Cropping from the origin with 40 by 30 keeps the top-left quarter of the 80 by 60
		// picture, and the test expects that quarter's far corner to be red.
		BufferedImage part = read(JMagickUtil.imageToBlob(JMagickUtil.cropImage(image, 0, 0, 40, 30), "PNG"));
		assertEquals(40, part.getWidth());
		assertEquals(Color.RED.getRGB(), part.getRGB(39, 29));
		assertEquals(160, read(JMagickUtil.imageToBlob(JMagickUtil.scaleImage(image, 160, 120), "PNG")).getWidth());

		// turned a quarter clockwise, the red corner moves from the top left to the top right
		File rotated = File.createTempFile("rotated", ".png");
		JMagickUtil.writeImage(rotated.getPath(), JMagickUtil.rotateImage(image, 90));
		BufferedImage turned = ImageIO.read(rotated);
		assertEquals(60, turned.getWidth());
		assertEquals(Color.RED.getRGB(), turned.getRGB(50, 10));
		assertEquals(Color.WHITE.getRGB(), turned.getRGB(10, 10));
	}

	@Test
	public void givesBlobsInTheAskedFormat() throws Exception {
		File png = File.createTempFile("picture", ".png");
		ImageIO.write(ImageTest.picture(80, 60), "png", png);
		// With no format named, the blob is expected to be JPEG, which starts with the bytes FF
		// D8.
		byte[] jpg = JMagickUtil.imageToBlob(JMagickUtil.createImage(png.getPath()));
		assertEquals(0xFF, jpg[0] & 0xFF);
		assertEquals(0xD8, jpg[1] & 0xFF);
		// The GIF path is checked both by its signature and by ImageIO decoding it back at the
		// full 80 pixel width.
		byte[] gif = JMagickUtil.imageToGif(JMagickUtil.createImage(png.getPath()));
		assertEquals("GIF8", new String(gif, 0, 4, "ISO-8859-1"));
		assertEquals(80, read(gif).getWidth());
	}

	@Test(expected = MagickException.class)
	public void refusesAMissingFile() throws Exception {
		// A path that does not exist must make createImage throw MagickException.
		JMagickUtil.createImage(new File("no-such-picture.png").getAbsolutePath());
	}
}
