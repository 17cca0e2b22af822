/*
 * Reads, writes, crops and resizes raster images through ImageIO, AWT and the JDK's com.sun JPEG
 * codec, and also wraps EasyImage construction. Files, streams and URLs are read through ImageIO,
 * while the createGifImage overloads use the AWT Toolkit instead. Output goes either through
 * ImageIO by format name, JPG by default, or through outputJPEGImage, which sets an explicit
 * quality and closes the target stream. The lower-level JPEG helpers hand out codec decoders,
 * encoders and their parameter objects, so callers can read densities or tune encoding themselves.
 */
package garralin.image;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGDecodeParam;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageDecoder;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

/**
 * JPEG 存取
 *
 */
public class ImageUtil {
	public static BufferedImage createImage(String path) throws IOException {
		return createImage(new File(path));
	}

	public static BufferedImage createImage(File file) throws IOException {
		// ImageIO returns null instead of throwing when no installed reader recognises the data,
		// so callers must check for null.
		return ImageIO.read(file);
	}

	public static BufferedImage createImage(InputStream inputStream) throws IOException {
		return ImageIO.read(inputStream);
	}

	public static BufferedImage createImage(URL url) throws IOException {
		return ImageIO.read(url);
	}

	/**
	 * imageType is one of the BufferedImage TYPE_ constants, and TYPE_CUSTOM is rejected with
	 * IllegalArgumentException.
	 */
	public static BufferedImage createImage(int width, int height, int imageType) {
		return new BufferedImage(width, height, imageType);
	}

	public static Image createGifImage(String path) {
		// The Toolkit loads the image asynchronously, so width and height may read as -1 until
		// loading ends. Any format the Toolkit supports works, not only GIF.
		return Toolkit.getDefaultToolkit().createImage(path);
	}

	public static Image createGifImage(URL url) {
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	public static Image createGifImage(byte[] bytes) {
		return Toolkit.getDefaultToolkit().createImage(bytes);
	}

	public static byte[] imageToBytes(RenderedImage image) throws IOException {
		return imageToBytes(image, "JPG");
	}

	/**
	 * The whole encoded image is held in memory. If ImageIO has no writer for formatName, nothing
	 * is written and this returns an empty array.
	 */
	public static byte[] imageToBytes(RenderedImage image, String formatName) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		outputImage(image, formatName, outputStream);
		return outputStream.toByteArray();
	}

	public static boolean outputImage(RenderedImage image, String formatName, OutputStream outputStream)
			throws IOException {
		return ImageIO.write(image, formatName, outputStream);
	}

	public static boolean outputImage(RenderedImage image, String formatName, ImageOutputStream outputStream)
			throws IOException {
		return ImageIO.write(image, formatName, outputStream);
	}

	public static void outputJPEGImage(BufferedImage image, OutputStream outputStream) throws IOException {
		outputJPEGImage(image, outputStream, 1.0f);
	}

	/**
	 * Closing the buffered wrapper also closes the caller's outputStream, so nothing more can be
	 * written to it afterwards.
	 */
	public static void outputJPEGImage(BufferedImage image, OutputStream outputStream, float quality)
			throws IOException {
		BufferedOutputStream output = new BufferedOutputStream(outputStream);
		try {
			// image的格式/壓縮方式
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(output);
			// 設定 image 圖像格式
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
			param.setQuality(quality, false);// quality為float型態，範圍是0~1，1是最高畫質
			// 輸出
			encoder.setJPEGEncodeParam(param);
			// Encoding uses the image's default JPEG parameters with only the quality changed.
			encoder.encode(image);

			output.flush();
		} finally {
			output.close();
		}
	}

	public static BufferedImage getSubimage(BufferedImage image, int x, int y, int width, int height)
			throws IOException {
		// The subimage shares the source's pixel data, so drawing on either one changes both. A
		// rectangle outside the image throws RasterFormatException.
		return image.getSubimage(x, y, width, height);
	}

	public static Graphics getGraphics(BufferedImage image) {
		return image.getGraphics();
	}

	public static BufferedImage setSize(BufferedImage image, int width, int height) {
		// The new image keeps the source's image type, and a source of TYPE_CUSTOM makes this
		// constructor throw IllegalArgumentException.
		BufferedImage new_image = new BufferedImage(width, height, image.getType());
		// 設定邊界大小
		Graphics new_g = new_image.getGraphics();
		// Stretches the whole source to width by height with no aspect-ratio correction. For
		// example, 800x600 to 100x100 shrinks the width by 8 but the height only by 6.
		// A null observer is enough because a BufferedImage is already fully loaded when drawn.
		new_g.drawImage(image, 0, 0, width, height, null);
		return new_image;
	}

	public static JPEGImageDecoder createJPEGImageDecoder(String path) throws FileNotFoundException {
		return createJPEGImageDecoder(new File(path));
	}

	public static JPEGImageDecoder createJPEGImageDecoder(File file) throws FileNotFoundException {
		// Nothing here closes the opened file stream, so whoever uses the decoder must close it.
		return createJPEGImageDecoder(new BufferedInputStream(new FileInputStream(file)));
	}

	public static JPEGImageDecoder createJPEGImageDecoder(InputStream inputStream) {
		return JPEGCodec.createJPEGDecoder(inputStream);
	}

	public static JPEGDecodeParam getJPEGEncodeParam(JPEGImageDecoder decoder) {
		return decoder.getJPEGDecodeParam();
	}

	/**
	 * The value is the X density from the JPEG header. Its unit comes from the header's density
	 * unit, which may not be dots per inch.
	 */
	public static int getHorizontalDPI(JPEGDecodeParam param) {
		return param.getXDensity();
	}

	public static int getVerticalDPI(JPEGDecodeParam param) {
		return param.getYDensity();
	}

	public static JPEGImageEncoder createJPEGImageEncoder(String path) throws FileNotFoundException {
		return createJPEGImageEncoder(new File(path));
	}

	public static JPEGImageEncoder createJPEGImageEncoder(File file) throws FileNotFoundException {
		// Opening the FileOutputStream creates or truncates the file at once, before anything is
		// encoded. The caller must close the stream after encoding.
		return createJPEGImageEncoder(new BufferedOutputStream(new FileOutputStream(file)));
	}

	public static JPEGImageEncoder createJPEGImageEncoder(OutputStream outputStream) {
		return JPEGCodec.createJPEGEncoder(outputStream);
	}

	public static JPEGEncodeParam getJPEGEncodeParam(JPEGImageEncoder encoder) {
		return encoder.getJPEGEncodeParam();
	}

	/**
	 * Returns defaults derived from the image, unlike the one-argument form, which returns the
	 * encoder's current parameters.
	 */
	public static JPEGEncodeParam getJPEGEncodeParam(JPEGImageEncoder encoder, BufferedImage image) {
		return encoder.getDefaultJPEGEncodeParam(image);
	}

	public static JPEGEncodeParam getJPEGEncodeParam(JPEGImageEncoder encoder, JPEGDecodeParam param) {
		return encoder.getDefaultJPEGEncodeParam(param);
	}

	public static com.aviyehuda.easyimage.Image createEasyImage(String path) {
		return createEasyImage(new File(path));
	}

	public static com.aviyehuda.easyimage.Image createEasyImage(File file) {
		return new com.aviyehuda.easyimage.Image(file);
	}
}
