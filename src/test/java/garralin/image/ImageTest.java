package garralin.image;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.w3c.dom.Element;

import com.sun.image.codec.jpeg.JPEGDecodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import garralin.ocr.OCRUtil;

public class ImageTest {

	/**
	 * The image is white with a red top-left quarter. For 80 by 60, red covers x 0–39 and y 0–29.
	 */
	static BufferedImage picture(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.RED);
		g.fillRect(0, 0, width / 2, height / 2);
		return image;
	}

	@Test
	public void readsWritesResizesAndCuts() throws Exception {
		BufferedImage image = picture(80, 60);
		File png = File.createTempFile("picture", ".png");
		ImageUtil.outputImage(image, "png", new FileOutputStream(png));
		BufferedImage back = ImageUtil.createImage(png);
		assertEquals(Color.RED.getRGB(), back.getRGB(10, 10));

		ByteArrayOutputStream best = new ByteArrayOutputStream(), worst = new ByteArrayOutputStream();
		ImageUtil.outputJPEGImage(image, best);
		// At quality 0.05 the JPEG should come out smaller than with the default quality.
		ImageUtil.outputJPEGImage(image, worst, 0.05f);
		assertTrue(worst.size() < best.size());
		assertEquals(80, ImageUtil.createImage(new java.io.ByteArrayInputStream(best.toByteArray())).getWidth());

		// a JPEG with a JFIF density of 300 dots per inch reads at 300, and a copy keeps it
		File jpeg = File.createTempFile("picture", ".jpg");
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
		Element tree = (Element) metadata.getAsTree("javax_imageio_jpeg_image_1.0");
		Element jfif = (Element) tree.getElementsByTagName("app0JFIF").item(0);
		// In JFIF, a resUnits of 1 means the densities are dots per inch.
		jfif.setAttribute("resUnits", "1");
		jfif.setAttribute("Xdensity", "300");
		jfif.setAttribute("Ydensity", "300");
		metadata.setFromTree("javax_imageio_jpeg_image_1.0", tree);
		ImageOutputStream out = ImageIO.createImageOutputStream(jpeg);
		writer.setOutput(out);
		writer.write(new IIOImage(image, null, metadata));
		out.close();
		JPEGDecodeParam read = ImageUtil.getJPEGEncodeParam(ImageUtil.createJPEGImageDecoder(jpeg));
		assertEquals(300, ImageUtil.getHorizontalDPI(read));
		File copy = File.createTempFile("copy", ".jpg");
		FileOutputStream copyOut = new FileOutputStream(copy);
		JPEGImageEncoder encoder = ImageUtil.createJPEGImageEncoder(copyOut);
		// The density read from the source JPEG is carried into the encoder, so the copy reads
		// back at 300.
		encoder.setJPEGEncodeParam(ImageUtil.getJPEGEncodeParam(encoder, read));
		encoder.encode(image);
		copyOut.close();
		assertEquals(300, ImageUtil.getVerticalDPI(ImageUtil.getJPEGEncodeParam(ImageUtil.createJPEGImageDecoder(copy))));

		byte[] gif = ImageUtil.imageToBytes(image, "gif");
		Image gifImage = ImageUtil.createGifImage(gif);
		assertEquals(80, new javax.swing.ImageIcon(gifImage).getIconWidth());

		// Halving to 40 by 30 keeps (5,5) within the red quarter, now 20 by 15.
		BufferedImage small = ImageUtil.setSize(image, 40, 30);
		assertEquals(40, small.getWidth());
		assertEquals(Color.RED.getRGB(), small.getRGB(5, 5));
		// The cut is 20 by 10 and starts at (40,30), where the red quarter ends, so its origin is
		// white.
		BufferedImage part = ImageUtil.getSubimage(image, 40, 30, 20, 10);
		assertEquals(20, part.getWidth());
		assertEquals(Color.WHITE.getRGB(), part.getRGB(0, 0));
	}

	/** Seven coloured images, three a page. */
	static class Album implements ImageViewerPageInterface {
		/**
		 * Seven images, 101 to 107 pixels wide, titled image1 to image7.
		 */
		List<ImageBean> images = new ArrayList<ImageBean>();
		String removed = "";

		Album() {
			for (int i = 1; i <= 7; i++) {
				BufferedImage image = picture(100 + i, 80);
				images.add(new ImageBean("image" + i, image));
			}
		}

		public int getPageSize() {
			return 3;
		}

		public int getTotalCount() {
			return images.size();
		}

		public int getPage() {
			return 1;
		}

		public ImageBean[] jumpPage(int page, int start, int end) {
			// start and end are 1-based and inclusive: page 2 asks for 4 to 6, which is subList(3,
			// 6).
			return images.subList(start - 1, end).toArray(new ImageBean[0]);
		}

		public ImageBean showImage(int index) {
			return images.get(index - 1);
		}

		public void paintComponent(Graphics2D g2, ImageViewer.ImageComponent component, Rectangle2D area) {
		}

		public boolean isRemoveImageEnabled() {
			return true;
		}

		/**
		 * The index is 1-based like showImage. The removed titles pile up in removed for the test
		 * to read.
		 */
		public boolean removeImage(int index, Image image, String title) {
			removed += title;
			images.remove(index - 1);
			return true;
		}
	}

	/**
	 * Reads a private field, such as one of the viewer's buttons, by its name.
	 */
	static Object field(Object object, String name) throws Exception {
		java.lang.reflect.Field f = object.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(object);
	}

	static void press(java.awt.Component c, int x, int y) throws Exception {
		// Sends a single press without a release, on the event thread, and waits for it.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Answers the next question box with the named option, or closes it when null. */
	static void answer(final String option) {
		// The press that opens a modal dialog blocks on the event thread until the dialog closes,
		// so the answer has to come from another thread started first. It polls every 100 ms, up
		// to 50 times, which is about 5 s.
		new Thread(() -> {
			for (int i = 0; i < 50; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						SwingUtilities.invokeLater(() -> {
							if (option == null)
								w.dispose();
							else
								((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(option);
						});
						return;
					}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	@Test
	public void viewerPagesThroughImagesAndRemovesOne() throws Exception {
		Album album = new Album();
		final ImageViewer viewer = new ImageViewer(album);
		final JFrame frame = new JFrame("viewer");
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().add(viewer);
			frame.setSize(700, 500);
			frame.setVisible(true);
		});
		try {
			// 7 images at 3 a page make 3 pages; the count is the 1-based number of the current
			// image.
			assertEquals(3, viewer.getTotalPage());
			assertEquals(1, viewer.getCount());
			press((java.awt.Component) field(viewer, "next"), 1, 1);
			assertEquals(2, viewer.getCount());
			press((java.awt.Component) field(viewer, "nextPage"), 1, 1);
			assertEquals(2, viewer.getPage());
			// nextPage moves to page 2 and its first image, number 4. lastPage then moves to page
			// 3, which holds only image 7.
			assertEquals(4, viewer.getCount());
			press((java.awt.Component) field(viewer, "lastPage"), 1, 1);
			assertEquals(3, viewer.getPage());
			assertEquals(7, viewer.getCount());
			press((java.awt.Component) field(viewer, "back"), 1, 1);
			assertEquals(2, viewer.getPage());
			// back from image 7 crosses into page 2 and lands on its last image, number 6.
			assertEquals(6, viewer.getCount());
			Thread.sleep(300);
			new File("target/screens").mkdirs();
			// Saves a screenshot of the frame as it looks at this point.
			ImageIO.write(new java.awt.Robot().createScreenCapture(frame.getBounds()), "png", new File("target/screens/viewer.png"));

			// the delete button of the big view asks first; the answer box closed keeps the image
			answer(null);
			// Closing the box without an answer leaves the album unchanged.
			press((java.awt.Component) field(viewer, "showImage1"), 20, 20);
			assertEquals("", album.removed);
			answer("是");
			press((java.awt.Component) field(viewer, "showImage1"), 20, 20);
			// Image 6 was the one showing. After removal, 6 images make 2 pages.
			assertEquals("image6", album.removed);
			assertEquals(6, viewer.getTotalCount());
			assertEquals(2, viewer.getTotalPage());
			press((java.awt.Component) field(viewer, "firstPage"), 1, 1);
			assertEquals(1, viewer.getCount());
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	static File text(String text) throws Exception {
		return text(text, "DejaVu Sans");
	}

	static File text(String text, String font) throws Exception {
		// Draws 48-point black text with anti-aliasing on a white 600 by 120 image and saves it as
		// a PNG.
		BufferedImage image = new BufferedImage(600, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 600, 120);
		g.setColor(Color.BLACK);
		g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(new Font(font, Font.PLAIN, 48));
		g.drawString(text, 20, 80);
		File file = File.createTempFile("text", ".png");
		ImageIO.write(image, "png", file);
		return file;
	}

	@Test(timeout = 120000)
	public void scansAndRecognizesText() throws Exception {
		File file = text("HELLO 42");
		java.awt.geom.Rectangle2D[] boxes = OCRUtil.scan(file);
		// "HELLO 42" has seven non-space characters, one box each; the boxes are expected in
		// left-to-right order.
		assertEquals(7, boxes.length);
		assertTrue(boxes[0].getX() < boxes[1].getX());

		assertEquals("HELLO 42", OCRUtil.recognize(file.getPath(), "eng").trim());
		// The same text should be recognised from raw PNG bytes as well as from a file path.
		assertEquals("HELLO 42", OCRUtil.recognize(Files.readAllBytes(file.toPath()), "png", "eng").trim());
		// the default language, traditional Chinese
		File chinese = text("繁體中文辨識", "WenQuanYi Zen Hei");
		assertEquals("繁體中文辨識", OCRUtil.recognize(chinese.getPath()).replaceAll("\\s", ""));
		assertEquals("繁體中文辨識", OCRUtil.recognize(Files.readAllBytes(chinese.toPath()), "png").replaceAll("\\s", ""));
		File result = new File(file.getParentFile(), "result" + System.nanoTime());
		// The first argument is the directory of the tesseract program; the output text lands at
		// result + ".txt".
		OCRUtil.recognizeToFile(new File("/usr/bin"), file, result, new String[] { "eng" });
		assertEquals("HELLO 42", new String(Files.readAllBytes(new File(result.getPath() + ".txt").toPath()), "UTF-8").trim());
		// a tesseract that writes more messages than a pipe holds
		File home = Files.createTempDirectory("tesseract").toFile();
		File talkative = new File(home, "tesseract");
		// The fake tesseract writes 200000 bytes to standard output. The call must return for the
		// test to finish inside its 120-second limit.
		Files.write(talkative.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero\n".getBytes("US-ASCII"));
		talkative.setExecutable(true);
		OCRUtil.recognizeToFile(home, file, result, new String[] { "eng" });

		OCRUtil.showJavaOCRUI();
		Thread.sleep(500);
		boolean shown = false;
		// Looks for the OCR frame by title after a short wait and disposes it once found.
		for (java.awt.Frame f : java.awt.Frame.getFrames())
			if ("JavaOCR".equals(f.getTitle()) && f.isShowing()) {
				shown = true;
				f.dispose();
			}
		assertTrue(shown);
	}
}
