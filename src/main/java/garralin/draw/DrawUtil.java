/*
 * Static geometry and Graphics2D helpers for drawing connectors between shapes: line length,
 * shortening a line's end, the point where a ray from a rectangle's center meets its edge, and
 * arrowheads at a line's end. Most arithmetic passes through BigDecimalUtil instead of plain
 * double operators. Also holds small helpers for cursors over a component tree, off-screen
 * snapshots, alpha and rendering hints, fonts, fit-to-size scaling and centering, and window
 * opacity or shape.
 */
package garralin.draw;

import com.sun.awt.AWTUtilities;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import garralin.util.BigDecimalUtil;

public class DrawUtil {
	/**
	 * Euclidean distance, the square root of dx squared plus dy squared.
	 */
	public static double getLineLength(double x1,double y1,double x2,double y2){
		return Math.sqrt(BigDecimalUtil.add(Math.pow(BigDecimalUtil.sub(y1, y2),2.0),Math.pow(BigDecimalUtil.sub(x1, x2),2.0)));			
	}
	/**
	 * Moves (x2,y2) toward (x1,y1) by shortenLength along the line. Each axis move is the fraction
	 * shortenLength/length of that axis's extent, and the four branches pick the sign per
	 * quadrant. Example: (0,0) to (3,4), shorten 1: length 5, xMove 0.6, yMove 0.8, neither x1>x2
	 * nor y1>y2, so the result is (2.4,3.2).
	 */
	public static Point2D getShortenLinePoint(double x1,double y1,double x2,double y2,double shortenLength){//回傳x2 y2
		double xMove,yMove,lineLength = getLineLength(x1, y1, x2, y2);
		xMove = BigDecimalUtil.div(shortenLength,lineLength)*Math.abs(BigDecimalUtil.sub(x2, x1));
		yMove = BigDecimalUtil.div(shortenLength,lineLength)*Math.abs(BigDecimalUtil.sub(y2, y1));
		if(x1 > x2){
			if(y1 > y2){
				x2 = BigDecimalUtil.add(x2, xMove);
				y2 = BigDecimalUtil.add(y2, yMove);
			}
			else{
				x2 = BigDecimalUtil.add(x2, xMove);
				y2 = BigDecimalUtil.sub(y2, yMove);
			}
		}
		else{
			if(y1 > y2){
				x2 = BigDecimalUtil.sub(x2, xMove);
				y2 = BigDecimalUtil.add(y2, yMove);
			}
			else{
				x2 = BigDecimalUtil.sub(x2, xMove);
				y2 = BigDecimalUtil.sub(y2, yMove);
			}
		}
		return new Point2D.Double(x2, y2);
	}
	public static void shortenLine(Graphics2D g2d,double x1,double y1,double x2,double y2,double shortenLength){
		Point2D point = getShortenLinePoint( x1, y1, x2, y2, shortenLength);
		g2d.draw(new Line2D.Double(x1, y1, point.getX(), point.getY()));
	}
	/**
	 * Rise over run rounded to scale digits.
	 */
	public static double getSlope(Line2D line,int scale){
		return BigDecimalUtil.div(BigDecimalUtil.sub(line.getY2(), line.getY1()), BigDecimalUtil.sub(line.getX2(), line.getX1()), scale);
	}
	/**
	 * Midpoint of the line with each coordinate rounded to scale digits.
	 */
	public static Point2D getLineCenter(Line2D line,int scale){
		double x = BigDecimalUtil.div(BigDecimalUtil.add(line.getX1(), line.getX2()), 2.0, scale);
		double y = BigDecimalUtil.div(BigDecimalUtil.add(line.getY1(), line.getY2()), 2.0, scale);
		return new Point2D.Double(x,y);
	}
	/**
	 * Finds where the ray from the rectangle's center toward source_point crosses the rectangle's
	 * edge. theta is that ray's angle with y flipped to point up, normalized to [0,2π). alpha is
	 * the angle from center to the top-right corner. The four ranges choose the right, top, left
	 * or bottom edge in turn. Example: rect (0,0,100,50), source (200,25): center (50,25), theta
	 * 0, which is at most alpha, so the right edge is chosen with h 0, giving (100,25).
	 */
	public static Point2D getIntersection(Point2D source_point,Rectangle2D target_rect) {
		Point2D cR = new Point2D.Double();
		double theta, alpha;
		double halfW, halfH;
		double h, w;
		cR.setLocation(BigDecimalUtil.add(target_rect.getX(),BigDecimalUtil.div(target_rect.getWidth(), 2.0)),BigDecimalUtil.add(target_rect.getY(),BigDecimalUtil.div(target_rect.getHeight(), 2.0)));
		halfW = BigDecimalUtil.div(target_rect.getWidth(), 2.0);
		halfH = BigDecimalUtil.div(target_rect.getHeight(), 2.0);		
		alpha = Math.atan2(BigDecimalUtil.div(target_rect.getHeight(), 2.0), BigDecimalUtil.div(target_rect.getWidth(), 2.0));		
		theta = Math.atan2(BigDecimalUtil.sub(BigDecimalUtil.add(target_rect.getY(), halfH), source_point.getY()),BigDecimalUtil.sub(BigDecimalUtil.sub(source_point.getX(), target_rect.getX()), halfW));		
		if (theta < 0.0) {
			theta =BigDecimalUtil.add(theta,BigDecimalUtil.mul(2.0,Math.PI));			
		}			
		Point2D pos = new Point2D.Double();
		if (theta <= alpha ||theta >= BigDecimalUtil.sub(BigDecimalUtil.mul(2.0,Math.PI),alpha)) {
			h =BigDecimalUtil.mul(halfW,Math.tan(theta));			
			pos.setLocation(BigDecimalUtil.add(target_rect.getX(),target_rect.getWidth()),BigDecimalUtil.sub(BigDecimalUtil.add(target_rect.getY(),halfH),h));
		} else if (theta > alpha && theta <=BigDecimalUtil.sub(Math.PI,alpha)) {
			w =BigDecimalUtil.div(halfH,Math.tan(theta));
			pos.setLocation(BigDecimalUtil.add(BigDecimalUtil.add(target_rect.getX(),halfW),w),target_rect.getY());
		} else if (theta > BigDecimalUtil.sub(Math.PI,alpha) &&theta < BigDecimalUtil.add(Math.PI,alpha)) {
			h =BigDecimalUtil.mul(halfW,Math.tan(theta));			
			pos.setLocation(target_rect.getX(),BigDecimalUtil.add(BigDecimalUtil.add(target_rect.getY(),halfH),h));
		} else {
			w =BigDecimalUtil.div(halfH,Math.tan(theta));
			pos.setLocation(BigDecimalUtil.sub(BigDecimalUtil.add(target_rect.getX(),halfW),w),BigDecimalUtil.add(target_rect.getY(),target_rect.getHeight()));
		}	
		return pos;
	}
	/**
	 * Open arrowhead with no base line.
	 */
	public static void drawLineArrow(Graphics2D g2d,double x1,double y1,double x2,double y2,double angle,double arrow_length){
		drawLineArrow(g2d, x1, y1, x2, y2, angle, arrow_length, false);
	}
	/**
	 * Draws the two wing strokes meeting at (x2,y2), plus the base between the wing tips when
	 * isTriangle is set. Nothing is drawn when getArrowPoint returns null.
	 */
	public static void drawLineArrow(Graphics2D g2d,double x1,double y1,double x2,double y2,double angle,double arrow_length,boolean isTriangle){
		Point2D toPoint = new Point2D.Double(x2,y2);
		double position[] = getArrowPoint(x1, y1, x2, y2, toPoint, angle, arrow_length); 
		if(position != null){
			g2d.draw(new Line2D.Double(new Point2D.Double(position[0], position[1]), toPoint));
			g2d.draw(new Line2D.Double(new Point2D.Double(position[2], position[3]), toPoint));
			if(isTriangle)
				g2d.draw(new Line2D.Double(new Point2D.Double(position[0], position[1]), new Point2D.Double(position[2], position[3])));
		}
	}
	/**
	 * Fills the triangle tip, wing one, wing two, closed back to wing one.
	 */
	public static void fillLineArrow(Graphics2D g2d,double x1,double y1,double x2,double y2,double angle,double arrow_length){
		Point2D toPoint = new Point2D.Double(x2,y2);
		double position[] = getArrowPoint(x1, y1, x2, y2, toPoint, angle, arrow_length); 
		if(position != null){
			GeneralPath arrow = new GeneralPath(new Line2D.Double(new Point2D.Double(position[0], position[1]),toPoint));
			arrow.lineTo(position[2], position[3]);
			arrow.lineTo(position[0], position[1]);
			g2d.fill(arrow);
		}		
	}
	/**
	 * Returns {x,y} of two wing points at arrow_length from the tip (x2,y2). cita is the line's
	 * angle to the horizontal in degrees, from 0 to 90, and the wings sit at cita-angle and
	 * cita+angle. The quadrant branches set the signs so the wings point back toward (x1,y1).
	 * Example: (0,0) to (10,0), angle 30, length 10: cita 0, so the wings are (1.34,5) and
	 * (1.34,-5).
	 */
	private static double[] getArrowPoint(double x1,double y1,double x2,double y2,Point2D toPoint,double angle,double arrow_length) {
		Point2D fromPoint = new Point2D.Double(x1,y1);
		double distance = fromPoint.distance(toPoint);
		double cita = Math.toDegrees(Math.asin(BigDecimalUtil.div(Math.abs(BigDecimalUtil.sub(y1, y2)), distance)));
		double subCitaSin = BigDecimalUtil.mul(arrow_length, Math.sin(Math.toRadians(BigDecimalUtil.sub(cita, angle))));
		double subCitaCos = BigDecimalUtil.mul(arrow_length, Math.cos(Math.toRadians(BigDecimalUtil.sub(cita, angle))));
		double addCitaSin = BigDecimalUtil.mul(arrow_length, Math.sin(Math.toRadians(BigDecimalUtil.add(cita, angle))));
		double addCitaCos = BigDecimalUtil.mul(arrow_length, Math.cos(Math.toRadians(BigDecimalUtil.add(cita, angle))));
		double up1 , down1 , up2 , down2;
		if(x1 > x2){
			if(y1 > y2){
				up1 = BigDecimalUtil.add(x2, subCitaCos);
				down1 = BigDecimalUtil.add(y2,subCitaSin); 
				up2 = BigDecimalUtil.add(x2,addCitaCos); 
				down2 = BigDecimalUtil.add(y2,addCitaSin); 
			}
			else{
				up1 = BigDecimalUtil.add(x2, subCitaCos);
				down1 = BigDecimalUtil.sub(y2,subCitaSin); 
				up2 = BigDecimalUtil.add(x2,addCitaCos); 
				down2 = BigDecimalUtil.sub(y2,addCitaSin); 
			}
		}
		else{
			if(y1 > y2){
				up1 = BigDecimalUtil.sub(x2, subCitaCos);
				down1 = BigDecimalUtil.add(y2,subCitaSin); 
				up2 = BigDecimalUtil.sub(x2,addCitaCos); 
				down2 = BigDecimalUtil.add(y2,addCitaSin); 
			}
			else{
				up1 = BigDecimalUtil.sub(x2, subCitaCos);
				down1 = BigDecimalUtil.sub(y2,subCitaSin); 
				up2 = BigDecimalUtil.sub(x2,addCitaCos); 
				down2 = BigDecimalUtil.sub(y2,addCitaSin); 
			}
		}
		String s1 = up1+"";
		String s2 = down1+"";
		String s3 = up2+"";
		String s4 = down2+"";
		// The string form of a NaN double is "NaN", so this returns null if any wing coordinate is
		// NaN.
		if(s1.equals("NaN") || s2.equals("NaN") || s3.equals("NaN") || s4.equals("NaN")) return null;
		else return new double[]{up1, down1, up2, down2};
	}
	/**
	 * Sets the cursor on the component and every descendant.
	 */
	public static void setComponentCursor(Component comp,Cursor cursor){
		setComponentCursor(comp, cursor, new SetComponentCursorFilter() {
			@Override
			public boolean isSetCursor(Component comp) {				
				return true;
			}
		});
	}
	/**
	 * Children are handled before comp itself; a component that is no Container has none. The
	 * filter decides for each component.
	 */
	public static void setComponentCursor(Component comp,Cursor cursor,SetComponentCursorFilter filter){
		Component[] comps = (comp instanceof Container) ? ((Container)comp).getComponents() : new Component[0];
		for(int i = 0;i<comps.length;i++){
			setComponentCursor(comps[i], cursor, filter);
		}
			if(filter.isSetCursor(comp)) comp.setCursor(cursor);
	}
	
	/**
	 * The component must be displayable, since Component.createImage returns null otherwise.
	 */
	public static Image createImage(Component comp){
		return createImage(comp, comp.getWidth(), comp.getHeight());
	}
	/**
	 * Renders comp through paint into a new off-screen image of the given size.
	 */
	public static Image createImage(Component comp,int width,int height){
		Image image = comp.createImage(width,height);
		comp.paint(image.getGraphics());
		return image;
    }
	/**
	 * SRC_OVER blending at the given opacity; AlphaComposite.getInstance rejects alpha outside 0
	 * to 1.
	 */
	public static void setGraphics2D_Alpha(Graphics2D g2d,float alpha){
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,alpha));
	}
	/**
	 * Replaces the context's hints with antialiasing on and quality rendering.
	 */
	public static void setRenderingHints(Graphics2D g2d){
		RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		renderingHints.put(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHints(renderingHints);
	}
	/**
	 * Uses a fixed default font name.
	 */
	public static void setChineseFont(Graphics g) {
		setChineseFont(g,"新細明體");
	}
	/**
	 * Keeps the current font's style and size and changes only the family.
	 */
	public static void setChineseFont(Graphics g,String name) {
		Font font = g.getFont();
		setChineseFont(g, new Font(name,font.getStyle(),font.getSize()));
	}
	public static void setChineseFont(Graphics g,Font font) {
		g.setFont(font);	
	}
	/**
	 * Scales the object to fit the component while keeping its aspect ratio, first by width and
	 * then by height, with the ratio taken as a percentage. Example: 400x200 into 200x200 gives a
	 * width ratio of 50 and a result of 200x100, which already fits by height. The result is an
	 * int-backed Dimension, whose double setSize rounds each side up.
	 */
	public static Dimension2D getMathZoom(Dimension2D object_d,Dimension2D component_d){
		Dimension2D d = new Dimension();
		d.setSize(object_d.getWidth(),object_d.getHeight());
		if(object_d.getWidth() > component_d.getWidth())
			d.setSize(component_d.getWidth(),
					BigDecimalUtil.div(BigDecimalUtil.mul(object_d.getHeight(),
							BigDecimalUtil.div(BigDecimalUtil.mul(component_d.getWidth(), 100d), 
									object_d.getWidth())),100d));
		if(d.getHeight() > component_d.getHeight())
			d.setSize(BigDecimalUtil.div(BigDecimalUtil.mul(d.getWidth(),
							BigDecimalUtil.div(BigDecimalUtil.mul(component_d.getHeight(), 100d),d.getHeight())) ,100d),
					component_d.getHeight());
		return d;
	}
	/**
	 * Top-left position that centers the object: 100x50 in 400x300 gives (150,125).
	 */
	public static Point2D getCenterLocation(Dimension2D object_d,Dimension2D component_d){
		return new Point2D.Double(BigDecimalUtil.sub(BigDecimalUtil.div(component_d.getWidth(), 2d),BigDecimalUtil.div(object_d.getWidth(), 2d)),
				BigDecimalUtil.sub(BigDecimalUtil.div(component_d.getHeight(), 2d),BigDecimalUtil.div(object_d.getHeight(), 2d)));
	}
	/**
	 * Whole-window opacity through the com.sun.awt.AWTUtilities API.
	 */
	public static void TranslucentWindow(Window window,float alpha){
		AWTUtilities.setWindowOpacity(window, alpha);
	}
	/**
	 * Clips the window to the given shape.
	 */
	public static void TranslucentWindow(Window window,Shape shape){
		AWTUtilities.setWindowShape(window, shape);
	}
}
