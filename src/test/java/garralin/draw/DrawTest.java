/*
 * Drives the drawing canvas, the line editor, the geometry helpers and the shaped windows inside a
 * real frame. Before each test the frame is built on the event thread, and after each test it is
 * disposed. Input comes from synthetic mouse events that are dispatched and awaited on that
 * thread, so every assertion sees the state left by the handlers. Boxes is the PaintIf plugged
 * into the canvas. It draws the rubber band, names each object it creates and paints orange
 * rectangles.
 */
package garralin.draw;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import garralin.draw.line.LineListener;
import garralin.draw.line.MyLineComponent;
import garralin.draw.line.PointListener;
import garralin.draw.line.PointPart;
import garralin.undo.UndoManager;

/** The canvas and drawing tools in a window under Xvfb. */
public class DrawTest {
	/**
	 * This frame is replaced for each test by open and released by close, so no test inherits
	 * components from another.
	 */
	JFrame frame;

	@Before
	public void open() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("draw");
			frame.setSize(500, 400);
			frame.setVisible(true);
		});
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Only drag events carry the button-1 down mask, as a real drag would. Coordinates are in the
	 * target component's own space.
	 */
	static void mouse(Component c, int id, int x, int y) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Draws boxes: the rubber band while dragging, then each MyObj as a filled rectangle. */
	static class Boxes implements PaintIf {
		/**
		 * Counts the objects created, so that the names run box1, box2 and so on.
		 */
		int created;

		public String getName() {
			return "boxes";
		}

		public void draggerObject(String name, Graphics2D g2, int x, int y, int width, int height) {
			g2.drawRect(x, y, width, height);
		}

		public MyObj createObject(String buttonName, MyComponent parent, UndoManager undo, int x, int y, int width, int height) {
			// The counter is incremented before use, so the first object gets suffix 1.
			return new MyObj(buttonName + (++created), parent, undo, this, x, y, width, height);
		}

		public Shape paintObject(String name, MyObj obj, Graphics2D g2, int x, int y, int width, int height) {
			g2.setColor(Color.ORANGE);
			// The filled rectangle is returned as the object's shape.
			Rectangle r = new Rectangle(x, y, width, height);
			g2.fill(r);
			return r;
		}
	}

	@Test
	public void canvasCreatesMovesResizesSelectsAndUndoes() throws Exception {
		final MyComponent canvas = new MyComponent();
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().add(canvas);
			frame.validate();
		});
		// The pair of PaintIf and button name puts the canvas into create mode; the name becomes
		// the prefix of each object.
		canvas.setPaintIf(new Boxes(), "box");
		mouse(canvas, MouseEvent.MOUSE_PRESSED, 20, 20);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, 120, 80);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, 120, 80);
		mouse(canvas, MouseEvent.MOUSE_PRESSED, 200, 150);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, 260, 230);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, 260, 230);
		// Two drags give two boxes: (20,20) to (120,80) and (200,150) to (260,230).
		MyObj[] objs = canvas.getMyObjs();
		assertEquals(2, objs.length);
		// The first box is taken as the one at component index 1, under the newer one, so the test
		// does not rely on the order of getMyObjs.
		MyObj first = canvas.getComponent(1) == objs[1] ? objs[1] : objs[0];
		MyObj second = first == objs[0] ? objs[1] : objs[0];
		// The box spans from (20,20) to (120,80), which gives 100 by 60.
		assertEquals(new Rectangle(20, 20, 100, 60), first.getBounds());
		// Only the newest object is expected to be selected after creation.
		assertEquals(1, canvas.getSelectedMyObj().length);
		assertSame(second, canvas.getSelectedMyObj()[0]);

		// pressing the first selects it and brings it to the top; dragging moves it
		mouse(first, MouseEvent.MOUSE_MOVED, 50, 30);
		// The press is in the object's own coordinates, so (50,30) lies inside the 100 by 60 box.
		mouse(first, MouseEvent.MOUSE_PRESSED, 50, 30);
		assertTrue(first.isSelected() && !second.isSelected());
		assertEquals(0, canvas.getComponentZOrder(first));
		mouse(first, MouseEvent.MOUSE_DRAGGED, 60, 40);
		mouse(first, MouseEvent.MOUSE_RELEASED, 60, 40);
		// A drag of 10 in each direction moves the origin from (20,20) to (30,30).
		assertEquals(new Point2D.Double(30, 30), new Point2D.Double(first.getX(), first.getY()));
		// the bottom-right handle resizes it
		mouse(first, MouseEvent.MOUSE_MOVED, 98, 58);
		// (98,58) is near the bottom-right corner of the 100 by 60 box. A drag of +20 in each
		// direction grows it to 120 by 80.
		mouse(first, MouseEvent.MOUSE_PRESSED, 98, 58);
		mouse(first, MouseEvent.MOUSE_DRAGGED, 118, 78);
		mouse(first, MouseEvent.MOUSE_RELEASED, 118, 78);
		assertEquals(new Dimension(120, 80), first.getSize());

		// an object dragged wholly off the canvas comes back inside
		first.setLocation(-500, -500);
		canvas.checkMyObjBounds(first);
		// A location of (-500,-500) is pulled back to the origin.
		assertEquals(new Point2D.Double(0, 0), new Point2D.Double(first.getX(), first.getY()));
		canvas.setScrollEnabled(true);
		first.setLocation(700, 600);
		canvas.setScrollSize(first);
		// With scrolling on, the preferred size reaches the object's far corner: 700 + 120 by 600
		// + 80, which is 820 by 680.
		assertEquals(new Dimension(820, 680), canvas.getPreferredSize());
		first.setLocation(30, 30);

		first.showName();
		assertTrue(first.isShowName());

		// Each undo here is expected to take back one creation. Two redos restore both boxes.
		canvas.undo();
		assertEquals(1, canvas.getMyObjs().length);
		canvas.undo();
		assertEquals(0, canvas.getMyObjs().length);
		canvas.redo();
		canvas.redo();
		assertEquals(2, canvas.getMyObjs().length);

		// without a PaintIf, dragging selects what the band touches
		canvas.setPaintIf(null, null);
		mouse(canvas, MouseEvent.MOUSE_PRESSED, 0, 0);
		// The band covers the whole 500 by 400 frame, so both boxes fall inside it.
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, 499, 399);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, 499, 399);
		assertEquals(2, canvas.getSelectedMyObj().length);
	}

	@Test
	public void lineComponentEditsPointsAndLines() throws Exception {
		// A null layout lets the line component place its point and line parts at absolute
		// positions on this panel.
		final JPanel panel = new JPanel(null);
		final MyLineComponent lines = new MyLineComponent(panel);
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().add(panel);
			frame.validate();
		});
		// Logs listener calls in order; a null part on exit is logged as "null".
		final StringBuilder events = new StringBuilder();
		lines.setPointListener(new PointListener() {
			public void pointDragged(MouseEvent e, PointPart which) {
			}

			public void pointMoved(MouseEvent e, PointPart which) {
			}

			public void pointEntered(MouseEvent e, PointPart which) {
				events.append("pointEntered ");
			}

			public void pointExited(MouseEvent e, PointPart which) {
				events.append(which == null ? "null " : "pointExited ");
			}

			public void pointPressed(MouseEvent e, PointPart which) {
				events.append("pointPressed ");
			}

			public void pointReleased(MouseEvent e, PointPart which) {
				events.append("pointReleased ");
			}
		});
		lines.setLineListener(new LineListener() {
			public void lineDragged(MouseEvent evt, PointPart s, PointPart e) {
			}

			public void lineMoved(MouseEvent evt, PointPart s, PointPart e) {
			}

			public void lineEntered(MouseEvent evt, PointPart s, PointPart e) {
				events.append("lineEntered ");
			}

			public void lineExited(MouseEvent evt, PointPart s, PointPart e) {
				events.append(s == null ? "null " : "lineExited ");
			}

			public void linePressed(MouseEvent evt, PointPart s, PointPart e) {
				events.append("linePressed ");
			}

			public void lineReleased(MouseEvent evt, PointPart s, PointPart e) {
				events.append("lineReleased ");
			}
		});
		// addLine returns the id used by every later call. addPoint appends a third point, so the
		// line runs (50,50), (250,50), (250,150).
		int id = lines.addLine(50, 50, 250, 50);
		lines.addPoint(id, 250, 150);
		assertEquals(1, lines.getLineCount());
		assertEquals(new Point2D.Double(250, 150), lines.getLastPointPart(id).getPoint());

		// drag the end point
		mouse(panel, MouseEvent.MOUSE_MOVED, 250, 150);
		// The last point moves by (10,20), from (250,150) to (260,170).
		mouse(panel, MouseEvent.MOUSE_PRESSED, 250, 150);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 260, 170);
		mouse(panel, MouseEvent.MOUSE_RELEASED, 260, 170);
		assertEquals(new Point2D.Double(260, 170), lines.getLastPointPart(id).getPoint());
		// drag the middle of the first segment: a point is made there
		mouse(panel, MouseEvent.MOUSE_MOVED, 150, 51);
		// (150,51) is one pixel below the middle of the first segment, which lies on the line
		// rather than on a point.
		mouse(panel, MouseEvent.MOUSE_PRESSED, 150, 51);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, 150, 90);
		mouse(panel, MouseEvent.MOUSE_RELEASED, 150, 90);
		// The new point sits right after the first point and ends where the drag stopped.
		assertEquals(new Point2D.Double(150, 90), lines.getFirstPointPart(id).getAfterPointPart().getPoint());
		// Moving far from the line produces the final lineExited.
		mouse(panel, MouseEvent.MOUSE_MOVED, 400, 300);
		assertEquals("pointEntered pointPressed pointReleased lineEntered pointExited linePressed lineReleased lineExited ", events.toString());
		// a new first point heads the line
		lines.updatePoint(lines.getFirstPointPart(id), new PointPart(id, new Point2D.Double(40, 40), null, null));
		assertEquals(new Point2D.Double(40, 40), lines.getFirstPointPart(id).getPoint());
		lines.removeLine(id);
		assertEquals(0, lines.getLineCount());
	}

	@Test
	public void geometry() throws Exception {
		// The 3-4-5 triangle.
		assertEquals(5.0, DrawUtil.getLineLength(0, 0, 3, 4), 1e-9);
		// Shortening the length-5 line by 1 leaves 4/5 of it: (3·0.8, 4·0.8) = (2.4, 3.2).
		assertEquals(new Point2D.Double(2.4, 3.2), DrawUtil.getShortenLinePoint(0, 0, 3, 4, 1));
		// Rise 2 over run 4 gives 0.5, and the midpoint of (0,0) to (4,2) is (2,1).
		assertEquals(0.5, DrawUtil.getSlope(new Line2D.Double(0, 0, 4, 2), 2), 1e-9);
		assertEquals(new Point2D.Double(2, 1), DrawUtil.getLineCenter(new Line2D.Double(0, 0, 4, 2), 2));
		// The ray from (0,50) toward the centre (150,50) meets the rectangle's left edge at
		// (100,50).
		Point2D hit = DrawUtil.getIntersection(new Point2D.Double(0, 50), new Rectangle2D.Double(100, 0, 100, 100));
		assertEquals(100.0, hit.getX(), 1e-6);
		assertEquals(50.0, hit.getY(), 1e-6);
		// 400 by 200 scaled to fit a 200 by 200 box is halved to 200 by 100.
		assertEquals(new Dimension(200, 100), DrawUtil.getMathZoom(new Dimension(400, 200), new Dimension(200, 200)));
		// A 100-wide item in a 200-wide box is centred at x = (200 - 100) / 2 = 50; its height
		// already fills the box, so y is 0.
		assertEquals(new Point2D.Double(50, 0), DrawUtil.getCenterLocation(new Dimension(100, 200), new Dimension(200, 200)));

		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		// Both sampled pixels lie within the arrowhead near the tip at x = 90, one on the shaft's
		// line and one 3 pixels off it.
		DrawUtil.fillLineArrow(g, 10, 50, 90, 50, 30, 20);
		assertEquals(Color.WHITE.getRGB(), image.getRGB(85, 50));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(80, 53));

		final JPanel red = new JPanel();
		red.setBackground(Color.RED);
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().add(red);
			frame.validate();
		});
		// The snapshot taken from the live component should show its red background.
		BufferedImage shot = (BufferedImage) DrawUtil.createImage(red);
		assertEquals(Color.RED.getRGB(), shot.getRGB(10, 10));
	}

	@Test
	public void translucentAndShapedWindowsAndImages() throws Exception {
		final JWindow window = new JWindow(frame);
		SwingUtilities.invokeAndWait(() -> {
			window.setBounds(100, 100, 200, 200);
			// The null layout keeps the AlphaRect at its own bounds.
			window.getContentPane().add(new AlphaRect(20, 20, 100, 100, 0.5f, true, true));
			window.getContentPane().setLayout(null);
			DrawUtil.TranslucentWindow(window, new Ellipse2D.Double(0, 0, 200, 200));
			window.setVisible(true);
		});
		// The window is clipped to the 200 by 200 ellipse: the centre is inside it and the corner
		// point (2,2) is outside.
		assertTrue(window.getShape().contains(100, 100) && !window.getShape().contains(2, 2));
		SwingUtilities.invokeAndWait(window::dispose);

		BufferedImage picture = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		// A new image's graphics draws in white by default, so the left half is white and the
		// right half stays black.
		picture.createGraphics().fillRect(0, 0, 30, 40);
		File file = File.createTempFile("picture", ".png");
		ImageIO.write(picture, "png", file);
		final ImageComponent component = new ImageComponent(picture, 60, 40);
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().add(component);
			frame.validate();
		});
		BufferedImage drawn = (BufferedImage) DrawUtil.createImage(component);
		// drawn at half alpha: the white half is light, the black half dark
		assertTrue(new Color(drawn.getRGB(5, 5)).getRed() > 200);
		assertTrue(new Color(drawn.getRGB(45, 5)).getRed() < 150);

		// The last argument sets the display time the checks below rely on.
		final ImageDialog dialog = new ImageDialog(frame, false, file, 60, 40, 500);
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
		assertTrue(dialog.isShowing());
		// shown again before its time: the countdown starts anew
		Thread.sleep(300);
		// The dialog is shown again 300 ms in. At 600 ms it is still shown, past the 500 of a
		// single showing, and at 2100 ms it has closed.
		SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
		Thread.sleep(300);
		assertTrue(dialog.isShowing());
		Thread.sleep(1500);
		assertFalse(dialog.isShowing());
	}
}
