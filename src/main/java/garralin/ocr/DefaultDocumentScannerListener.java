/*
 * Collects the bounding box of each character that a JavaOCR DocumentScanner reports within a
 * chosen region of an image. The image and region are held here for OCRUtil.scan to read.
 * processChar adds one rectangle per callback to a list that keeps growing until clear is called.
 */
package garralin.ocr;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.javaocr.scanner.DocumentScannerListenerAdaptor;
import net.sourceforge.javaocr.scanner.PixelImage;

public class DefaultDocumentScannerListener extends DocumentScannerListenerAdaptor {
    private BufferedImage bfImage;
    private Rectangle2D rect = new Rectangle2D.Double();
    private ArrayList list = new ArrayList();

    public DefaultDocumentScannerListener(BufferedImage bfImage) {
        setBufferedImage(bfImage);
    }

    public DefaultDocumentScannerListener(BufferedImage bfImage, double x, double y, double width, double height) {
        setBufferedImage(bfImage, x, y, width, height);
    }

    public DefaultDocumentScannerListener(BufferedImage bfImage, Rectangle2D rect) {
        setBufferedImage(bfImage, rect);
    }

    public void setBufferedImage(BufferedImage bfImage) {
        // The default region is the whole image; for example, a 640x480 image gives (0, 0, 640,
        // 480).
        setBufferedImage(bfImage, 0, 0, bfImage.getWidth(), bfImage.getHeight());
    }

    public void setBufferedImage(BufferedImage bfImage, double x, double y, double width, double height) {
        setBufferedImage(bfImage, new Rectangle2D.Double(x, y, width, height));
    }

    public void setBufferedImage(BufferedImage bfImage, Rectangle2D rect) {
        this.bfImage = bfImage;
        this.rect = rect;
    }

    public BufferedImage getBufferedImage() {
        return bfImage;
    }

    public Rectangle2D getRectangle() {
        return rect;
    }

    public List getList() {
        return list;
    }

    public Rectangle2D[] listToRectangles() {
        return (Rectangle2D[]) list.toArray(new Rectangle2D.Double[list.size()]);
    }

    public void clear() {
        list.clear();
    }

    public void processChar(PixelImage pixels, int x1, int y1, int x2, int y2, int rowY1, int rowY2) {
        // Converts corner coordinates to origin and size, so x1=10, y1=5, x2=18, y2=20 becomes
        // (10, 5, 8, 15). The row bounds are not used.
        list.add(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1));
    }
}
