/*
 * Holds one numbered 2D point plus links to a preceding and a following PointPart, so points can
 * be chained into a doubly linked sequence. Each setter changes only one side of a link, so the
 * caller must keep both directions consistent.
 */
package garralin.draw.line;

import java.awt.geom.Point2D;

public class PointPart{
	private int id;
	private Point2D point;
	private PointPart beforePointPart;
	private PointPart afterPointPart;
	/**
	 * Creates an unlinked point whose neighbours both start as null.
	 */
	public PointPart(int id,Point2D point){
		this(id,point,null,null);
	}
	public PointPart(int id,Point2D point,PointPart beforePointPart,PointPart afterPointPart){
		this.id=id;
		this.point=point;
		this.beforePointPart=beforePointPart;
		this.afterPointPart=afterPointPart;
	}
	public int getId(){
		return id;
	}
	public void setId(int id){
		this.id=id;
	}
	public Point2D getPoint(){
		return point;
	}
	public void setPoint(Point2D point){
		this.point=point;
	}
	public PointPart getBeforePointPart(){
		return beforePointPart;
	}
	public void setBeforePointPart(PointPart beforePointPart){
		this.beforePointPart=beforePointPart;
	}
	public PointPart getAfterPointPart(){
		return afterPointPart;
	}
	public void setAfterPointPart(PointPart afterPointPart){
		this.afterPointPart=afterPointPart;
	}
}
