/*
 * Wraps JMagick operations on MyImage, which pairs each MagickImage with its ImageInfo.
 * Transforming methods call a MagickImage operation that yields a new image, then wrap it in a new
 * MyImage that reuses the source's ImageInfo object. Annotate, composite, raise and quantize
 * change the given image in place instead. Output either writes to a path or encodes to an
 * in-memory blob, and writeImage can then copy that blob to a stream.
 */
package garralin.image;

import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import magick.DrawInfo;
import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;
import magick.MontageInfo;
import magick.PixelPacket;
import magick.QuantizeInfo;
import magick.util.MagickViewer;

public class JMagickUtil {
	static {
		// The property is set only when absent, so a value given on the command line with -D still
		// wins. This runs once, before any static method of this class creates a JMagick object.
		if (null == System.getProperty("jmagick.systemclassloader")) {
			System.setProperty("jmagick.systemclassloader", "no");
		}
	}

	public static ImageInfo createImageInfo(String path) throws MagickException {
		return new ImageInfo(path);
	}

	public static DrawInfo createDrawInfo(ImageInfo info) throws MagickException {
		return new DrawInfo(info);
	}

	public static MontageInfo createMontageInfo(ImageInfo info) throws MagickException {
		return new MontageInfo(info);
	}

	public static QuantizeInfo createQuantizeInfo() throws MagickException {
		return new QuantizeInfo();
	}

	public static MyImage createImage() throws MagickException {
		return new MyImage();
	}

	public static MyImage createImage(String path) throws MagickException {
		return new MyImage(path);
	}

	public static MyImage createImage(ImageInfo info) throws MagickException {
		return new MyImage(info);
	}

	public static MyImage createImage(byte[] blob) throws MagickException {
		return new MyImage(blob);
	}

	public static MyImage createImage(ImageInfo info, byte[] blob) throws MagickException {
		return new MyImage(info, blob);
	}

	public static MyImage createImage(MagickImage[] images) throws MagickException {
		return new MyImage(images);
	}

	public static MagickViewer createImageViewer(MyImage image) throws MagickException {
		MagickViewer imageViewer = new MagickViewer();
		imageViewer.setImage(image.getAsMagickImage());
		return imageViewer;
	}

	/** 裁剪圖片 */
	public static MyImage cropImage(MyImage image, int x, int y, int width, int height) throws MagickException {
		// The result shares the source's ImageInfo object, so a format set through imageToBlob on
		// one image also applies to the other.
		return new MyImage(image.getAsMagickImage().cropImage(new Rectangle(x, y, width, height)), image.getImageInfo());
	}

	/** 抽離 */
	public static MyImage chopImage(MyImage image, int x, int y, int width, int height) throws MagickException {
		return new MyImage(image.getAsMagickImage().chopImage(new Rectangle(x, y, width, height)), image.getImageInfo());
	}

	/** 角度旋轉 */
	public static MyImage rotateImage(MyImage image, double degrees) throws MagickException {
		return new MyImage(image.getAsMagickImage().rotateImage(degrees), image.getImageInfo());
	}

	/** 指定寬高縮放 */
	public static MyImage scaleImage(MyImage image, int width, int height) throws MagickException {
		return new MyImage(image.getAsMagickImage().scaleImage(width, height), image.getImageInfo());
	}

	/** 添加文字 */
	public static void annotateImage(MyImage image, String text, int x, int y) throws MagickException {
		// Each call builds fresh drawing settings from the image's ImageInfo: black, 12-point,
		// anti-aliased text in a fixed font file.
		DrawInfo drawInfo = createDrawInfo(image.getImageInfo());
		drawInfo.setFill(PixelPacket.queryColorDatabase("black"));
		drawInfo.setPointsize(12);
		drawInfo.setFont("C:/WINDOWS/Fonts/KAIU.TTF");
		drawInfo.setTextAntialias(true);
		drawInfo.setText(text);
		// x and y become a geometry offset with an explicit sign. For example, x = 10 and y = -5
		// give "+10-5", and x = 0 gives "+0".
		String point_x = "";
		if (x >= 0) {
			point_x = "+" + x;
		} else {
			point_x = "" + x;
		}
		String point_y = "";
		if (y >= 0) {
			point_y = "+" + y;
		} else {
			point_y = "" + y;
		}
		drawInfo.setGeometry("" + point_x + point_y);
		annotateImage(image, drawInfo);
	}

	/**
	 * Draws onto the image in place, using the text, position and style held in drawInfo.
	 */
	public static void annotateImage(MyImage image, DrawInfo drawInfo) throws MagickException {
		image.getAsMagickImage().annotateImage(drawInfo);
	}

	/**
	 * 圖片合成
	 *
	 */
	public static boolean compositeImage(MyImage image, MyImage compositeImage, int x, int y) throws MagickException {
		// 3: composite operator code passed to JMagick
		return image.getAsMagickImage().compositeImage(3, compositeImage.getAsMagickImage(), x, y);
	}

	/**
	 * Changes the image in place, shading the rectangle's edges so the area looks raised. Passing
	 * true selects the raised look rather than the sunken one.
	 */
	public static boolean raiseImage(MyImage image, int x, int y, int width, int height) throws MagickException {
		return image.getAsMagickImage().raiseImage(new Rectangle(x, y, width, height), true);
	}

	/**
	 * 把所有圖片合併到同一圖片
	 *
	 */
	public static MyImage montageImages(MyImage image, MontageInfo montageInfo) throws MagickException {
		return new MyImage(image.getAsMagickImage().montageImages(montageInfo), image.getImageInfo());
	}

	/**
	 * 傾斜曲線
	 *
	 */
	public static MyImage shearImage(MyImage image, double x_shear, double y_shear) throws MagickException {
		return new MyImage(image.getAsMagickImage().shearImage(x_shear, y_shear), image.getImageInfo());
	}

	public static MyImage cloneImage(MyImage image) throws MagickException {
		return new MyImage(image.getAsMagickImage().cloneImage(0, 0, false), image.getImageInfo());
	}

	/**
	 * 取色最多的色彩量化
	 *
	 */
	public static boolean quantizeImage(MyImage image) throws MagickException {
		// Reduces the image in place to at most 256 colours with a tree depth of 4. The boolean
		// returned is JMagick's success flag.
		QuantizeInfo quantizeInfo = createQuantizeInfo();
		// 2: colorspace code passed to JMagick
		quantizeInfo.setColorspace(2);
		quantizeInfo.setNumberColors(256);
		quantizeInfo.setTreeDepth(4);
		return image.getAsMagickImage().quantizeImage(quantizeInfo);
	}

	/**
	 * 畫質的銳利化
	 *
	 */
	public static MyImage sharpenImage(MyImage image, double raduis, double sigma) throws MagickException {
		return new MyImage(image.getAsMagickImage().sharpenImage(raduis, sigma), image.getImageInfo());
	}

	/**
	 * 清除黑點
	 *
	 */
	public static MyImage despeckleImage(MyImage image) throws MagickException {
		return new MyImage(image.getAsMagickImage().despeckleImage(), image.getImageInfo());
	}

	public static void writeImage(String path, MyImage image) throws MagickException {
		image.getAsMagickImage().setFileName(path);
		// The path is first stored as the image's file name because writeImage writes to the name
		// held on the image. The image keeps that name afterwards.
		image.getAsMagickImage().writeImage(image.getImageInfo());
	}

	public static byte[] imageToBlob(MyImage image) throws MagickException {
		// Uses JPG by default, which also leaves both the image and its ImageInfo set to JPG.
		return imageToBlob(image, "JPG");
	}

	public static byte[] imageToBlob(MyImage image, String formatName) throws MagickException {
		// The format is stored on the image and on its ImageInfo, whose format would otherwise
		// win, so it stays in effect for later writes and blobs.
		image.getAsMagickImage().setMagick(formatName);
		image.getImageInfo().setMagick(formatName);
		return image.getAsMagickImage().imageToBlob(image.getImageInfo());
	}

	public static byte[] imageToGif(MyImage image) throws MagickException {
		return imageToBlob(image, "GIF");
	}

	public static void writeImage(OutputStream outputStream, byte[] blob) throws IOException {
		// Closing the buffered wrapper also closes the caller's outputStream.
		BufferedOutputStream output = new BufferedOutputStream(outputStream);
		try {
			output.write(blob);

			output.flush();
		} finally {
			output.close();
		}
	}
}
