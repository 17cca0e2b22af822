/*
 * A component that adds itself to a parent under an anchor constraint and keeps that constraint in
 * step with its pixel bounds. Every location, size and bounds overload funnels into
 * setBounds(Rectangle, double, double), which applies the bounds and then recomputes all four
 * anchor edges from the parent width and height passed in.
 */
package garralin.swing.component;

import com.cloudgarden.layout.AnchorConstraint;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;

import garralin.swing.layout.MyAnchorConstraint;
import garralin.swing.util.AnchorLayoutUtil;

@SuppressWarnings("serial")
public class AnchorLayoutComponent extends JComponent {

	private MyAnchorConstraint anchorConstraint;
	
	public AnchorLayoutComponent(double x,double y,double width,double height,
			double parent_width,double parent_height,JComponent parent)
	{
		// AnchorLayoutUtil builds the constraint against the given parent size. The cast requires
		// it to return a MyAnchorConstraint, or a ClassCastException escapes the constructor.
		parent.add(this,
				anchorConstraint = (MyAnchorConstraint)AnchorLayoutUtil.createAnchorConstraint(x, y, width, height, parent_width, parent_height));
	}
	public AnchorLayoutComponent(double x,double y,double width,double height,double parent_width,
			double parent_height,Window parent)
	{
		parent.add(this,
				anchorConstraint = (MyAnchorConstraint)AnchorLayoutUtil.createAnchorConstraint(x, y, width, height, parent_width, parent_height));
	}
	public void setLocation(double x,double y,double parent_width,double parent_height)
	{
		// Only the position changes and the current size is kept; the edges are recomputed against
		// the parent size given in this call.
		Point p = getLocation();
		p.setLocation(x, y);
		setLocation(p,parent_width,parent_height);
	}
	public void setLocation(Point p,double parent_width,double parent_height)
	{
		Rectangle r = getBounds();
		r.setLocation(p);
		setBounds(r,parent_width,parent_height);
	}
	
	
	public void setSize(double width,double height,double parent_width,double parent_height)
	{
		Dimension d = getSize();
		d.setSize(width, height);
		setSize(d,parent_width,parent_height);
	}
	public void setSize(Dimension d,double parent_width,double parent_height)
	{
		Rectangle r = getBounds();
		r.setSize(d);
		setBounds(r,parent_width,parent_height);
	}
	
	public void setBounds(double x,double y,double width,double height,double parent_width,
			double parent_height)
	{
		Rectangle r = getBounds();
		r.setFrame(x, y, width, height);
		setBounds(r,parent_width,parent_height);
	}
	public void setBounds(Rectangle r,double parent_width,double parent_height)
	{
		// The edges are read back from r after Rectangle has stored its values as ints. This keeps
		// the anchors in line with the pixel bounds actually applied.
		setBounds(r);
		anchorConstraint.setTop(AnchorLayoutUtil.getTop(r.getY(), parent_height));
		anchorConstraint.setRight(AnchorLayoutUtil.getRight(r.getX(), r.getWidth(), parent_width));
		anchorConstraint.setBottom(AnchorLayoutUtil.getBottom(r.getY(), r.getHeight(), parent_height));
		anchorConstraint.setLeft(AnchorLayoutUtil.getLeft(r.getX(), parent_width));
	}
	
	
	
	
	public AnchorConstraint getAnchorConstraint()
	{
		return anchorConstraint;
	}
}
