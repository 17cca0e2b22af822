/*
 * An immutable pairing of a name and an image; both are set only in the constructor.
 */
package garralin.image;

import java.awt.Image;

/**
 * 一張圖片與它的名稱，ImageViewerPageInterface 交給 ImageViewer 顯示
 */
public class ImageBean {
	private String name;
	private Image image;

	public ImageBean(String name, Image image) {
		this.name = name;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public Image getImage() {
		return image;
	}
}
