package garralin.draw.line;

import java.awt.Graphics2D;

/**
 * 画图外观代理
 */
public interface PaintPointLineIf {
	/**
	 * ・画点
	 * @param g2d
	 * @param pointPart
	 */
	public void paintPoint(Graphics2D g2d, PointPart pointPart);

	/**
	 * ・画线开始前
	 */
	public void paintLineBeFore(Graphics2D g2d, int id);
	
	/**
	 * ・画线
	 * @param g2d
	 * @param startPointPart
	 * @param endPointPart
	 */
	public void paintLine(Graphics2D g2d, PointPart startPointPart, PointPart endPointPart);
	
	/**
	 * ・画线结束后
	 */
	public void paintLineAfter(Graphics2D g2d, int id);
}
