/*
 * A Swing component that paints one image, scaled to a stored drawing size, at a fixed alpha.
 * Every constructor reduces its source, whether path, file, URL or bytes, to an Image through the
 * default Toolkit. That image is then passed to the Image constructor.
 */
package garralin.draw;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;

public class ImageComponent extends JComponent {
	private Image image = null;
	/**
	 * Drawing size of the image, separate from the component's bounds; changing it repaints but
	 * does not resize the component.
	 */
	private int width = 100, height = 100;
	private float alpha = 0.5f;

	public ImageComponent(String path, int width, int height) {
		this(Toolkit.getDefaultToolkit().createImage(path), width, height);
	}

	public ImageComponent(File file, int width, int height)
			throws MalformedURLException {
		this(file.toURI().toURL(), width, height);
	}

	public ImageComponent(URL url, int width, int height) {
		this(Toolkit.getDefaultToolkit().createImage(url), width, height);
	}

	public ImageComponent(byte[] image, int width, int height) {
		this(Toolkit.getDefaultToolkit().createImage(image), width, height);
	}

	public ImageComponent(Image image, int width, int height) {
		this.image = image;
		setComponentSize(width, height);
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		DrawUtil.setGraphics2D_Alpha(g2d, alpha);
		// Passing this as the ImageObserver lets repaints follow Toolkit's asynchronous image
		// loading.
		g2d.drawImage(image, 0, 0, width, height, this);
	}

	public void setComponentSize(int width, int height) {
		this.width = width;
		this.height = height;
		repaint();
	}

	public void setImageWidth(int width) {
		this.width = width;
		repaint();
	}

	public int getImageWidth() {
		return width;
	}

	public void setImageHeight(int height) {
		this.height = height;
		repaint();
	}

	public int getImageHeight() {
		return height;
	}

	/**
	 * Takes effect at the next paint; no repaint is requested here.
	 */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}

}
