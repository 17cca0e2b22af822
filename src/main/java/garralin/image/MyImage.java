/*
 * Pairs a JMagick MagickImage with the ImageInfo used to read and write it. Both can be built from
 * a path, a blob, several images, or nothing.
 */
package garralin.image;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

public class MyImage {
	private MagickImage image = null;
	private ImageInfo info = null;

	public MyImage() throws MagickException {
		this(new MagickImage(), new ImageInfo());
	}

	public MyImage(String path) throws MagickException {
		this(new ImageInfo(path));
	}

	public MyImage(ImageInfo info) throws MagickException {
		this(new MagickImage(info), info);
	}

	public MyImage(byte[] blob) throws MagickException {
		this(new ImageInfo(), blob);
	}

	public MyImage(ImageInfo info, byte[] blob) throws MagickException {
		this(new MagickImage(info, blob), info);
	}

	public MyImage(MagickImage[] images) throws MagickException {
		this(new MagickImage(images), new ImageInfo());
	}

	public MyImage(MagickImage image, ImageInfo info) {
		this.image = image;
		this.info = info;
	}

	public MagickImage getAsMagickImage() {
		return image;
	}

	public ImageInfo getImageInfo() {
		return info;
	}

	/**
	 * Frees the image's native memory. The wrapper still holds the destroyed image afterwards, so
	 * it must not be used again.
	 */
	public void destroyImages() throws MagickException {
		if (image != null) {
			image.destroyImages();
		}
	}
}
