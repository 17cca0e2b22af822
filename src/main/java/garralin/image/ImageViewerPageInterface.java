/*
 * Contract for a paged image source used with ImageViewer. It reports paging state, loads a page
 * of ImageBeans, returns single images by index, paints onto the viewer's component, and can
 * optionally remove images.
 */
package garralin.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

public interface ImageViewerPageInterface {

    public int getPageSize();

    public int getTotalCount();

    public int getPage();

    public ImageBean[] jumpPage(int page, int totalCount, int pageSize);

    public ImageBean showImage(int imageIndex);
    
    public void paintComponent(Graphics2D g2, ImageViewer.ImageComponent imageComponent, Rectangle2D area);
    
    public boolean isRemoveImageEnabled();

    public boolean removeImage(int imageIndex, Image image, String title);

}
