/*
 * A lightweight Swing component that paints a rectangle over its own bounds, optionally filled
 * with a translucent color and optionally outlined with a dashed opaque border. Each constructor
 * stores its colors or alpha first and then calls init, which sets the flags and bounds. The fill
 * and border settings can be changed later through the setters. Painting reads them afresh on
 * every call.
 */
package garralin.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JComponent;

public class AlphaRect extends JComponent{
	private boolean isFillRect,needBorder;
	private float alpha = 0.5f;
	private Color rect_color = new Color(155,197,234),border_color = Color.BLACK;
	public AlphaRect(int x,int y,int width,int height,boolean isFillRect,boolean needBorder){		
		init(x, y, width, height, isFillRect, needBorder);
	}
	public AlphaRect(int x,int y,int width,int height,float alpha,boolean isFillRect,boolean needBorder){
		this.alpha = alpha;
		init(x, y, width, height, isFillRect, needBorder);
	}
	public AlphaRect(int x,int y,int width,int height,Color rect_color,Color border_color,boolean isFillRect,boolean needBorder){
		this.rect_color = rect_color;
		this.border_color = border_color;
		init(x, y, width, height, isFillRect, needBorder);
	}	
	public AlphaRect(int x,int y,int width,int height,float alpha,Color rect_color,Color border_color,boolean isFillRect,boolean needBorder){
		this.alpha = alpha;
		this.rect_color = rect_color;
		this.border_color = border_color;
		init(x, y, width, height, isFillRect, needBorder);
	}	
	private void init(int x,int y,int width,int height,boolean isFillRect,boolean needBorder){
		this.isFillRect = isFillRect;
		this.needBorder = needBorder;
		// One pixel is added to each side because drawRect(0,0,w-1,h-1) covers w pixels; with
		// width 100 the bounds become 101, and the outline spans x 0 to 100, the full requested
		// width plus its right edge.
		setBounds(x,y,width+1,height+1);
		repaint();
	}
	@Override
	public void paintComponent(Graphics g){
		Graphics2D g2d = (Graphics2D)g;
		if(isFillRect){
			g2d.setColor(rect_color);
			// With fill but no dashed border, a solid outline in the fill color is drawn before
			// the alpha composite is set, so it appears at full opacity.
			if(!needBorder)g2d.drawRect(0, 0, getWidth()-1, getHeight()-1);
			// The composite is saved and restored so only the fill is translucent; the dashed
			// border painted afterwards stays opaque.
			Composite original_composite = g2d.getComposite();
			DrawUtil.setGraphics2D_Alpha(g2d, alpha);
			g2d.fillRect(0, 0, getWidth()-1, getHeight()-1);
			g2d.setComposite(original_composite);
		}
		if(needBorder){
			g2d.setColor(border_color);
			Stroke original_stroke = g2d.getStroke();
			// Dash pattern of 5 pixels drawn, 5 pixels skipped, starting 1 pixel into the pattern.
			g2d.setStroke(new BasicStroke(1F,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL,1F,new float[]{5F,5F},1F));
			g2d.drawRect(0, 0, getWidth()-1, getHeight()-1);
			g2d.setStroke(original_stroke);
		}
	}
	public void setFillRect(boolean isFillRect) {
		this.isFillRect = isFillRect;
	}
	public boolean isFillRect() {
		return isFillRect;
	}
	public void setNeedBorder(boolean needBorder) {
		this.needBorder = needBorder;
	}
	public boolean isNeedBorder() {
		return needBorder;
	}
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	public float getAlpha() {
		return alpha;
	}
	public void setRect_color(Color rect_color) {
		this.rect_color = rect_color;
	}
	public Color getRect_color() {
		return rect_color;
	}
	public void setBorder_color(Color border_color) {
		this.border_color = border_color;
	}
	public Color getBorder_color() {
		return border_color;
	}
}
