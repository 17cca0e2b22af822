/*
 * Keeps a set of polylines and draws them over a parent component, where the mouse can hover, drag
 * and split them. Each polyline is a doubly linked chain of PointPart nodes, and its head is
 * stored in a map under its id as a string. Mouse listeners are registered on the parent: moves
 * run a hit test that records the hovered point or segment in shared fields, and presses, drags
 * and releases act on whatever those fields hold. Drawing, event reporting and point creation go
 * through replaceable strategy objects; the defaults give a plain look, no-op listeners and a
 * filter that always allows creation.
 */
package garralin.draw.line;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.HashMap;

import javax.swing.JComponent;

import garralin.draw.DrawUtil;
import garralin.util.BigDecimalUtil;

/**
 * 自定义折线对象绘制
 * 
 * 可自定义 : 折线对象点/线范围鼠标进入选择，移动，拖动，点击事件处理，画点/线外观中的颜色/形状改变等
 */
public class MyLineComponent extends JComponent {
	/**
	 * Parent whose size this component follows and whose mouse events drive all hovering and
	 * dragging.
	 */
	private JComponent parentComp; 
	
	/**
	 * Last id handed out by addLine; it is pre-incremented, so the first polyline gets 0, and
	 * clear sets it back to -1.
	 */
	private int id = -1; // ・初期ID　
	/**
	 * Maps a polyline id, written as a decimal string, to its first PointPart; the rest of the
	 * polyline is reached through the after links.
	 */
	private HashMap pointMap = new HashMap();
	
	/**
	 * Set by every drag event and cleared on release; while it is set, addLine and updateLine
	 * change nothing.
	 */
	private boolean isDraggeding = false; // 拖动中标志
	/**
	 * Hover state: a point hit clears the segment pair and a segment hit clears the point, so at
	 * most one of the two is recorded after a scan.
	 */
	private PointPart pointPart = null; // 拖动（移动）点，Null：不是在拖动点
	private PointPart startPointPart = null; // 拖动（移动）线的前点，Null：不是在拖动线(前点)
	private PointPart endPointPart = null; // 拖动（移动）线的后点，Null：不是在拖动线(后点)

	/**
	 * Last mouse event from a press, drag or move; paintComponent reads its position to place a
	 * point while a segment is dragged.
	 */
	private MouseEvent e = null;
	
	/** 默认值：点直径 */
	private double pointScale = 6;

	/** 事件监听 : 点 */
	private PointListener pointListener; 
	/** 事件监听 : 线 */
	private LineListener lineListener; 
	/** 画图外观代理 */
	private PaintPointLineIf paintPointLineIf;	
	
	/** 创建点事件处理 */
	private CreatePointFilter createPointFilter;
	
	/** 选择粒度 */
	private int select_point_mode = SELECT_POINT_MODE_ALL;
	/** 选择粒度：可选择所有点（包含两端的终点） */
	public static final int SELECT_POINT_MODE_ALL = 1;
	/** 选择粒度：只可选择中间点（不包含两端的终点） */
	public static final int SELECT_POINT_MODE_NO_TERMINAL = 2;

	/** 默认光标 */
	private Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
	/** 在点的范围内的光标 */
	private Cursor point_cursor = new Cursor(Cursor.HAND_CURSOR);
	/** 在线的范围内的光标 */
	private Cursor line_cursor = new Cursor(Cursor.MOVE_CURSOR);
	
	/**
	 * Largest x and y of any point painted so far, truncated to int; they only grow, and clear
	 * does not reset them.
	 */
	private int maxWidth = 0;
	private int maxHeight = 0;
	
    public MyLineComponent(JComponent parentComp) {
    	this.setLocation(0, 0);
    	this.parentComp = parentComp;
    	
    	parentComp.addComponentListener(new ComponentAdapter(){
    		/**
			 * ・修改大小
    		 */
			public void componentResized(ComponentEvent e) {
    			// Keeps this overlay as large as the parent, so its painting and the cursors set
    			// on it cover the parent's area.
    			setSize(MyLineComponent.this.parentComp.getSize());
			}    		
    	});
    	
    	// ・设置默认的事件监听 
    	pointListener = new PointListener(){// 点事件监听
			// The defaults ignore every point and segment event; setPointListener and
			// setLineListener replace them.
			public void pointDragged(MouseEvent e, PointPart pointPart) {}
			public void pointEntered(MouseEvent e, PointPart pointPart) {}
			public void pointExited(MouseEvent e, PointPart pointPart) {}
			public void pointMoved(MouseEvent e, PointPart pointPart) {}
			public void pointPressed(MouseEvent e, PointPart pointPart) {}
			public void pointReleased(MouseEvent e, PointPart pointPart) {}
    	};
    	lineListener = new LineListener(){// 线事件监听
			public void lineDragged(MouseEvent e, PointPart startPointPart, PointPart endPointPart) {}
			public void lineEntered(MouseEvent e, PointPart startPointPart, PointPart endPointPart) {}
			public void lineExited(MouseEvent e, PointPart startPointPart, PointPart endPointPart) {}
			public void lineMoved(MouseEvent e, PointPart startPointPart, PointPart endPointPart) {}
			public void linePressed(MouseEvent e, PointPart startPointPart, PointPart endPointPart) {}
			public void lineReleased(MouseEvent e, PointPart startPointPart, PointPart endPointPart) {}
    	};
    	
        // ・设置默认的画图外观 
    	paintPointLineIf = new PaintPointLineIf() {
			/**
			 * 画点
			 */
			public void paintPoint(Graphics2D g2d, PointPart startPointPart) {
				// The radius is half of pointScale, so the filled circle has diameter pointScale
				// centred on the point; with the default 6 it reaches 3 pixels to each side, the
				// same circle isPointRange uses for hits.
				double radius = BigDecimalUtil.div(pointScale, 2);
				g2d.fill(new Ellipse2D.Double(
						BigDecimalUtil.sub(startPointPart.getPoint().getX(), radius),
						BigDecimalUtil.sub(startPointPart.getPoint().getY(), radius),
						pointScale, pointScale));
			}

			/**
			 * 画线开始前
			 */
			public void paintLineBeFore(Graphics2D g2d, int id) {}

			/**
			 * 画线 
			 */
			public void paintLine(Graphics2D g2d, PointPart startPointPart, PointPart endPointPart) {
				// Straight stroke in the current colour, which paintComponent sets to black.
				g2d.draw(new Line2D.Double(startPointPart.getPoint(), endPointPart.getPoint()));				
			}

			/**
			 * 画线结束后
			 */
			public void paintLineAfter(Graphics2D g2d, int id) {}
    	};
    	
    	// ・设置创建点事件处理
    	createPointFilter = new CreatePointFilter(){
    		/**
    		 * 在线上可以创建点
    		 */
			public boolean isCreatePoint(MouseEvent e, PointPart pointPart) {
				// The default filter accepts every new point on a segment.
				return true;
			}    		
    	};
    	
    	parentComp.addMouseListener(new MouseAdapter() { // ・注册组鼠标事件
        	/**
        	 * ・通知注册的点/线监听
        	 */
        	public void mousePressed(MouseEvent e) {
        		// Stored so that paintComponent can read the position of the latest event.
        		MyLineComponent.this.e = e;
        		
    			// A hovered point takes precedence; a segment counts only when both of its ends
    			// are recorded.
    			if (pointPart != null) {
    				pointListener.pointPressed(e, pointPart); // 点
    			} else 
    			if (startPointPart != null && endPointPart != null) {
    				lineListener.linePressed(e, startPointPart, endPointPart); // 线
    			}        		
        	}

			public void mouseReleased(MouseEvent e) {
    			if (pointPart != null) {
    				pointListener.pointReleased(e, pointPart); // 点
    			} else 
    			if (startPointPart != null && endPointPart != null) {
    				lineListener.lineReleased(e, startPointPart, endPointPart); // 线
    			}
    			
    			// ・在线上创建点
    			if (isDraggeding && pointPart == null && startPointPart != null && endPointPart != null) {
   					// When a segment drag ends, a new point is built at the release position from
   					// the start's id and both segment ends; if the filter accepts it, start's
   					// after link and end's before link are pointed at it and the view repaints.
   					PointPart pointPart = new PointPart(startPointPart.getId(), new Point2D.Double(e.getX(), e.getY()), startPointPart, endPointPart);    					
    				if (createPointFilter.isCreatePoint(e, pointPart)) {
    					startPointPart.setAfterPointPart(pointPart);
    					endPointPart.setBeforePointPart(pointPart);
    					repaint();
    				}
    			}
    			
    			// Ends the drag, so addLine and updateLine take effect again.
    			isDraggeding = false;
    			e = null;
			}
        });
    	
    	parentComp.addMouseMotionListener(new MouseMotionAdapter() { // 注册组鼠标移动事件
    		/**
    		 * ・通知注册的点/线监听
    		 */
    		public void mouseDragged(MouseEvent e) {
    			// Swing sends drag events instead of moves while a button is held, so no hover
    			// scan runs here; the point or segment found before the press stays selected even
    			// if the cursor leaves it.
    			isDraggeding = true;
    			MyLineComponent.this.e = e;

    			if (pointPart != null) {
        			// Changes the hovered point's own Point2D in place, so no links change and the
        			// next paint draws it at the cursor.
        			pointPart.getPoint().setLocation(e.getPoint());
    				pointListener.pointDragged(e, pointPart); // 点
    			} else 
    			if (startPointPart != null && endPointPart != null) {
    				// A segment drag is only reported here; inserting the point happens in
    				// paintComponent and on release.
    				lineListener.lineDragged(e, startPointPart, endPointPart); // 线（点）
    			}
    			
    			// ・拖动后（点的位置已改变），更新画面
    			repaint();
    		}    		
        	
        	/**
        	 * ・在组件范围内移动（查找点或线光标是否在图形范围内）
        	 */
        	public void mouseMoved(MouseEvent e) {
        		// Hover state is cleared before every scan, so a move that hits nothing leaves all
        		// three null and the default cursor. It also means the entered callbacks in
        		// searchPointOrLine fire on every move over a point or segment, not just the
        		// first. The parts hovered before the scan are kept to report their exit.
        		PointPart exitedPointPart = pointPart, exitedStartPointPart = startPointPart, exitedEndPointPart = endPointPart;
        		pointPart = null;
        		startPointPart = null;
        		endPointPart = null;
        		
        		setCursor(default_cursor);
        		
        		// ・查找光标是否在点/线内
        		String[] key = (String[]) pointMap.keySet().toArray(new String[pointMap.size()]);
        		// Polylines are scanned in HashMap key order, which is unspecified, and the loop
        		// stops at the first hit, so where polylines overlap only one of them is hovered.
        		for (int i = 0; i < key.length; i++) {
            		MyLineComponent.this.e = e;
        			if (searchPointOrLine(e, Integer.parseInt(key[i]), (PointPart) pointMap.get(key[i]))) {
        				// ・设置光标
        				if (pointPart != null) {
        					setCursor(point_cursor);
        				} else 
        				if (startPointPart != null && endPointPart != null) {
        					setCursor(line_cursor);
        				}
            			break;
        			}
        		}
        		// ・点/线事件: a point or segment that the cursor has left
        		if (exitedPointPart != null && exitedPointPart != pointPart) {
        			pointListener.pointExited(e, exitedPointPart);
        		}
        		// A segment counts as exited when either end differs, so moving from one segment
        		// onto the next, or onto a point, reports an exit for the old segment.
        		if (exitedStartPointPart != null && (exitedStartPointPart != startPointPart || exitedEndPointPart != endPointPart)) {
        			lineListener.lineExited(e, exitedStartPointPart, exitedEndPointPart);
        		}
        	}
        });

	   	parentComp.add(this);
    }
    
    /**
     * 设置点直径
     */
    public void setPointScale(double pointScale) {
    	this.pointScale = pointScale;
    }
    
    /**
     * 获得点直径
     */
    public double getPointScale() {
    	return this.pointScale;
    }
    
    /**
     * 设置默认光标
     */
    public void setDefaultCursor(Cursor default_cursor) {
    	this.default_cursor = default_cursor;
    }
    
    /**
     * 获得默认光标
     */
    public Cursor getDefaultCursor() {
    	return default_cursor;
    }
    
    /**
     * 设置在点的范围内的光标
     */
    public void setPointCursor(Cursor point_cursor) {
    	this.point_cursor = point_cursor;
    }
    
    /**
     * 获得在点的范围内的光标
     */
    public Cursor getPointCursor() {
    	return point_cursor;
    }
    
    /**
     * 设置在线的范围内的光标
     */
    public void setLineCursor(Cursor line_cursor) {
    	this.line_cursor = line_cursor;
    }
    
    /**
     * 获得在线的范围内的光标
     */
    public Cursor getLineCursor() {
    	return line_cursor;
    }
    
    /**
     * 一个多边形的查找实现
     * @param e
     * @param id 多边形ID
     * @param startPointPart
     * @return true：发现点/线
     *         false：没有发现点/线
     */
	private boolean searchPointOrLine(MouseEvent e, int id, PointPart startPointPart) {
        // The point test runs first: in ALL mode for every node, in NO_TERMINAL mode only for
        // nodes with both neighbours, using a circle of diameter pointScale around the node.
        if ((select_point_mode == SELECT_POINT_MODE_ALL || select_point_mode == SELECT_POINT_MODE_NO_TERMINAL && !isTerminalPoint(startPointPart))
        		&& isPointRange(startPointPart.getPoint(), e.getX(), e.getY(), pointScale)) { // ・点在此范围内
        	if (pointPart == null) {
        		pointListener.pointEntered(e, startPointPart); // 点事件
        	}

        	pointPart = startPointPart;
        	this.startPointPart = null;
        	this.endPointPart = null;
        	
			// ・点事件
        	pointListener.pointMoved(e, pointPart);
			return true;
        } else { // ・查找多边形的线，非点范围
    		// Reached on the node after a segment hit in this same walk, once that node's own
    		// point test has failed, so the segment stands and the walk ends. Example: for A-B-C
    		// with the cursor near the middle of AB, the check at A records AB, and at B this
    		// branch returns true.
    		if (this.startPointPart != null && this.endPointPart != null) {
    			// ・线事件
    			lineListener.lineMoved(e, this.startPointPart, this.endPointPart);
    			return true;
    		}
    		
    		PointPart endPointPart = startPointPart.getAfterPointPart();
    		if (endPointPart != null) {
    			Line2D point_line = new Line2D.Double(startPointPart.getPoint(), endPointPart.getPoint());
    			// The band's half-width is fixed at 5 pixels, unlike the point circle, which
    			// follows pointScale.
    			if (isLineRange(point_line, e.getX(), e.getY(), 5)) {
    				if (this.startPointPart == null && this.endPointPart == null) {
            			lineListener.lineEntered(e, startPointPart, endPointPart); // 线事件
    				}

    				this.startPointPart = startPointPart;
    				this.endPointPart = endPointPart;    				

    				pointPart = null;
    			}
    			
    			// The walk continues after a segment hit so that the segment's end is still tested
    			// as a point; if the cursor is inside that circle too, the point replaces the
    			// segment. Without a hit the walk moves on and returns false at the last node.
    			return searchPointOrLine(e, id, endPointPart);
    		} else {
    			return false;
    		}
    	}
	}
	
    /**
     * 设置选择粒度
     * 
     * @param select_point_mode
     *            SELECT_POINT_MODE_ALL
     *            or
     *            SELECT_POINT_MODE_NO_TERMINAL
     */
    public void setSelectPointMode(int select_point_mode) {
    	this.select_point_mode = select_point_mode;
    }
    
    /**
     * 获得选择粒度
     * 
     * @return select_point_mode
     *            SELECT_POINT_MODE_ALL
     *            or
     *            SELECT_POINT_MODE_NO_TERMINAL
     */
    public int getSelectPointMode() {
    	return select_point_mode;
    }

    /**
     * 设置点事件监听
     */
    public void setPointListener(PointListener pointListener) {
    	this.pointListener = pointListener;
    }
    
    /**
     * 获得点事件监听
     */
    public PointListener getPointListener() {
    	return pointListener;
    }
    
    /**
     * 设置线事件监听
     */
    public void setLineListener(LineListener lineListener) {
    	this.lineListener = lineListener;
    }
    
    /**
     * 获得线事件监听
     */
    public LineListener getLineListener() {
    	return lineListener;
    }
    
    /**
     * 设置画图代理
     */
    public void setPaintPointLineIf(PaintPointLineIf paintPointLineIf) {
    	this.paintPointLineIf = paintPointLineIf;
    }
    
    /**
     * 获得画图代理
     */
    public PaintPointLineIf getPaintPointLineIf() {
    	return paintPointLineIf;
    }
    
    public void setCreatePointFilter(CreatePointFilter createPointFilter) {
    	this.createPointFilter = createPointFilter;
    }
    
    public CreatePointFilter getCreatePointFilter() {
    	return createPointFilter;
    }
    
    /**
     * 画所有点/线
     */
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(Color.BLACK);
				
		// ・拖动线时在线上创建点
		if (isDraggeding && startPointPart != null && endPointPart != null) {
        	PointPart pointPart = new PointPart(startPointPart.getId(), e.getPoint(), startPointPart, endPointPart);
        	if (createPointFilter.isCreatePoint(e, pointPart)) {
	        	startPointPart.setAfterPointPart(pointPart);
	        	endPointPart.setBeforePointPart(pointPart);
	        	
				// ・线事件
	        	lineListener.lineDragged(e, startPointPart, pointPart);
	        	lineListener.lineDragged(e, pointPart, endPointPart);
			}
    	}		
		
		// Each polyline is bracketed by paintLineBeFore and paintLineAfter with its id; the order
		// across polylines follows HashMap iteration and is unspecified.
		String[] key = (String[]) pointMap.keySet().toArray(new String[pointMap.size()]);
		for (int i = 0; i < key.length; i++) {
			int id = Integer.parseInt(key[i]);
    		paintPointLineIf.paintLineBeFore(g2d, id);
			paintLine(g2d, (PointPart) pointMap.get(key[i]));
    		paintPointLineIf.paintLineAfter(g2d, id);
		}
	}
	
	/**
	 * 迭代，画所有点/线
	 */
    private void paintLine(Graphics2D g2d, PointPart startPointPart) {
		// Each node's point is painted before the segment that leaves it, so a segment is drawn
		// over its start point and under its end point.
		paintPointLineIf.paintPoint(g2d, startPointPart);
    	
		// ・记录点的最大X/Y坐标
		Point2D point =  startPointPart.getPoint();
		if (point.getX() > maxWidth) {
			maxWidth = (int) point.getX();
		}
		if (point.getY() > maxHeight) {
			maxHeight = (int) point.getY();
		}

		PointPart endPointPart = startPointPart.getAfterPointPart();
		if (endPointPart != null) {
			paintPointLineIf.paintLine(g2d, startPointPart, endPointPart);
			// Recursion depth equals the number of points in the polyline.
			paintLine(g2d, endPointPart);
		}
	}
    
    public int getMaxWidth() {
    	return maxWidth;
    }
    
    public int getMaxHeight() {
    	return maxHeight;
    }
    
    /**
     * 是否是起点或终点
     */
    public boolean isTerminalPoint(PointPart pointPart) {
    	// A node missing either neighbour is terminal, so a lone node with no neighbours counts as
    	// terminal too.
    	if (pointPart.getBeforePointPart() != null && pointPart.getAfterPointPart() != null) {
    		return false;
    	} else {
    		return true;
    	}
    }
    
    /**
     * 点是否在此范围内
     * @param point
     * @param x
     * @param y
     * @param scale 判断范围
     * @return true：在执行点范围内
     *         false：不在执行点范围内
     */
    public boolean isPointRange(Point2D point, double x, double y, double scale) {
        // Hits use the same circle that the default painter draws. Example: scale 6 around (10,10)
        // gives a circle inside the box 7..13 on both axes; (12,10) is inside, (13.5,10) is not.
        double r = BigDecimalUtil.div(scale, 2);
        
        Ellipse2D.Double shape = new Ellipse2D.Double(BigDecimalUtil.sub(point.getX(), r), BigDecimalUtil.sub(point.getY(), r), scale, scale);

       	if (shape.contains(x, y)) {
     		return true;
       	} else {
      		return false;
      	}
    }

    /**
     * 点是否在线的此范围内
     * @param line
     * @param x
     * @param y
     * @param scale 判断范围
     * @return true：在执行线范围内
     *         false：不在执行线范围内
     */
    public boolean isLineRange(Line2D line, double x, double y, double scale) {
    	double move_x = 0;
    	double move_y = 0;
    	// 角度
    	try {
	    	// The slope comes from DrawUtil with argument 2 and is made non-negative, so only how
	    	// steep the segment is matters, not which way it leans.
	    	double m = DrawUtil.getSlope(line, 2);
	    	if (m < 0) {
	    		m = BigDecimalUtil.mul(m, -1);
	    	}
	    	double value1 = Math.atan(m);
	    	
			// 45 degrees in radians; the comparison below splits steep segments from flat ones.
			double value2 = BigDecimalUtil.mul(45, BigDecimalUtil.div(Math.PI, 180));
			// tan(45*PI / 180) = 1.0
			if (value1 >= value2) { // ・x轴移动
				move_x = scale;
			} else if (value1 < value2) { // ・y轴移动
				move_y = scale;
			}
    	} catch (ArithmeticException ae) { // ・x轴移动，斜率是 Infinity
    		// An ArithmeticException from the slope computation is handled like a steep segment.
    		move_x = scale;
    	}
    	
    	// Builds a parallelogram around the segment by shifting both ends by plus and minus the
    	// offset. Example: (0,0)-(100,0) with scale 5 is flat, so move_y is 5 and the band covers
    	// y from -5 to 5 for x from 0 to 100; (50,3) is inside, (50,7) is not.
    	GeneralPath path = new GeneralPath(new Line2D.Double(
				BigDecimalUtil.sub(line.getX1(), move_x), BigDecimalUtil.sub(line.getY1(), move_y), 
				BigDecimalUtil.add(line.getX1(), move_x), BigDecimalUtil.add(line.getY1(), move_y)));
    		path.lineTo(BigDecimalUtil.add(line.getX2(), move_x), BigDecimalUtil.add(line.getY2(), move_y));
    		path.lineTo(BigDecimalUtil.sub(line.getX2(), move_x), BigDecimalUtil.sub(line.getY2(), move_y));
    		path.lineTo(BigDecimalUtil.sub(line.getX1(), move_x), BigDecimalUtil.sub(line.getY1(), move_y));
    	if (path.contains(x, y)) {
    		return true;
    	} else {
    		return false;
    	}
	}
    
    /**
     * 取得线的长度
     * @param id
     * @return ・线的长度
     */
	public double getLineLength(int id) {
		// An unknown id gives a null head, and the walk then throws NullPointerException.
		return getLineLength((PointPart) pointMap.get(id + ""), 0);
	}
	
	/**
	 * 迭代，计算所有线的长度
	 * @param startPointPart
	 * @param lineLength
	 * @return ・线的长度
	 */
	private double getLineLength(PointPart startPointPart, double lineLength) {
		PointPart endPointPart = startPointPart.getAfterPointPart();
		if (endPointPart != null) {			
    		// Adds DrawUtil's length for each consecutive pair; a polyline with only a head
    		// returns 0.
    		lineLength = BigDecimalUtil.add(lineLength, DrawUtil.getLineLength(
        			startPointPart.getPoint().getX(), startPointPart.getPoint().getY(), 
        			endPointPart.getPoint().getX(), endPointPart.getPoint().getY()));
    		lineLength = getLineLength(endPointPart, lineLength);
		}		
		return lineLength;
	}
	
	/**
	 * 获得线的中心点
	 * @param id
	 * @return ・线的中心点
	 */
	public Point2D getLineCenterPoint(int id) {
		// The target is half the total length, measured along the segments from the head.
		return getLineCenterPoint((PointPart) pointMap.get(id + ""), BigDecimalUtil.div(getLineLength(id), 2), 0);
	}

	/**
	 * 迭代，计算所有线的中心点
	 * @param startPointPart
	 * @param lineCenter
	 * @param lineLength
	 * @return ・线的中心点
	 * 
	 * 算法 : 根据线的长度与中心长度的关系，以中心点为基准来缩短线的长度，以求得线的中心点
	 */
	public Point2D getLineCenterPoint(PointPart startPointPart, double lineCenter, double lineLength) {
		Point2D point = null;
		
		PointPart endPointPart = startPointPart.getAfterPointPart();
		if (endPointPart != null) {
			// lineLength is advanced only when the first test passes; the target never falls below
			// the running total on the way, so it always is advanced. Example: segments 3 and 5
			// give total 8 and target 4; the first fails 4 <= 3 and recurses with 3, the second
			// passes 4 <= 8.
			if (lineCenter >= lineLength && lineCenter <= (lineLength = BigDecimalUtil.add(lineLength,
					DrawUtil.getLineLength(
		        			startPointPart.getPoint().getX(), startPointPart.getPoint().getY(), 
		        			endPointPart.getPoint().getX(), endPointPart.getPoint().getY())))) { // ・求得线中心点
				// Passes the part of the segment beyond the target, 8 - 4 = 4 in the example
				// above.
				point = DrawUtil.getShortenLinePoint(
				    			startPointPart.getPoint().getX(), startPointPart.getPoint().getY(), 
				    			endPointPart.getPoint().getX(), endPointPart.getPoint().getY(), 
				    			BigDecimalUtil.sub(lineLength, lineCenter));
			} else {
				point = getLineCenterPoint(endPointPart, lineCenter, lineLength);
			}
		}
		
		// Stays null when the polyline has no segment.
		return point;
	}
	
	/**
	 * 得到对应的多边形起点
	 * @param id
	 * @return ・对应的多边形起点
	 */
	public PointPart getFirstPointPart(int id) {
		// Returns null for an id that is not in the map.
		return (PointPart) pointMap.get(id + "");
	}
	
	/**
	 * 得到对应的多边形终点
	 * @param id
	 * @return ・对应的多边形终点
	 */
	public PointPart getLastPointPart(int id) {
		return getLastPointPart((PointPart) pointMap.get(id + ""));
	}
	
	/**
	 * ・迭代，得到终点
	 */
	private PointPart getLastPointPart(PointPart startPointPart) {
		PointPart endPointPart = startPointPart.getAfterPointPart();
		if (endPointPart != null) {
			return getLastPointPart(endPointPart);
		} else {
			return startPointPart;
		}
	}
		
	/**
	 * 同线添加点
	 * @param id
	 * @param x
	 * @param y
	 */
	public void addPoint(int id, double x, double y) {
		addPoint(id, new Point2D.Double(x, y));
	}
	
	/**
	 * 同线添加点
	 * @param id
	 * @param p
	 */
	public void addPoint(int id, Point2D p) {
		// Appends after the current last point; an unknown id throws NullPointerException in the
		// walk.
		PointPart pointPart = getLastPointPart(id);
		pointPart.setAfterPointPart(new PointPart(id, p, pointPart, null));
	}
	
	/**
	 * 更新点
	 * 
	 * @param old_pointPart
	 * @param new_pointPart
	 */
	public void updatePoint(PointPart old_pointPart, PointPart new_pointPart) {
		// The new node takes over the old node's neighbours, and they point back at it; the old
		// node keeps its own links.
		new_pointPart.setBeforePointPart(old_pointPart.getBeforePointPart());
		new_pointPart.setAfterPointPart(old_pointPart.getAfterPointPart());
		if (new_pointPart.getBeforePointPart() != null) {
			new_pointPart.getBeforePointPart().setAfterPointPart(new_pointPart);
		} else {
			// A new first point heads the polyline in the map.
			pointMap.put(old_pointPart.getId() + "", new_pointPart);
		}
		if (new_pointPart.getAfterPointPart() != null) {
			new_pointPart.getAfterPointPart().setBeforePointPart(new_pointPart);
		}
	}
	
	/**
	 * 移除点
	 * 
	 * @param pointPart
	 */
	public void removePoint(PointPart pointPart) {
		// Searches from the polyline's head by reference, so only the very node object stored in
		// the chain matches.
		this.removePoint((PointPart) pointMap.get(pointPart.getId() + ""), pointPart);
	}
	
	/**
	 * 移除点
	 * 
	 * @param startPointPart
	 * @param targetPointPart
	 */
	private void removePoint(PointPart startPointPart, PointPart targetPointPart) {
		if (startPointPart == targetPointPart) {
			// When the head is removed from a two-point polyline, the whole polyline is dropped,
			// so no single-point polyline is left in the map.
			if (startPointPart.getBeforePointPart() == null && startPointPart.getAfterPointPart() != null) { // ・起点移除
				if (startPointPart.getAfterPointPart().getAfterPointPart() == null) { // ・整个线移除
					pointMap.remove(startPointPart.getId() + "");
				} else {
					startPointPart.getAfterPointPart().setBeforePointPart(null);
					pointMap.put(startPointPart.getId() + "", startPointPart.getAfterPointPart());
				}
			} else if (startPointPart.getBeforePointPart() != null && startPointPart.getAfterPointPart() == null) { // ・终点移除
				// The same rule applies at the tail: with only two points, the whole polyline
				// goes.
				if (startPointPart.getBeforePointPart().getBeforePointPart() == null) { // ・整个线移除
					pointMap.remove(startPointPart.getId() + "");
				} else {
					startPointPart.getBeforePointPart().setAfterPointPart(null);					
				}
			} else if (startPointPart.getBeforePointPart() != null && startPointPart.getAfterPointPart() != null) { // ・中间点移除
				// A middle node is spliced out by linking its two neighbours to each other.
				startPointPart.getBeforePointPart().setAfterPointPart(startPointPart.getAfterPointPart());
				startPointPart.getAfterPointPart().setBeforePointPart(startPointPart.getBeforePointPart());
			}
		} else {
			// If the target is never found, nothing changes; a lone node with no neighbours
			// matches no branch above and is also left in place.
			startPointPart = startPointPart.getAfterPointPart();
			if (startPointPart != null) {
				this.removePoint(startPointPart, targetPointPart);
			}
		}		
	}
	
	/**
	 * 添加线
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return ・线id
	 */
	public int addLine(double x1, double y1, double x2, double y2) {
		return addLine(new Point2D.Double(x1, y1), new Point2D.Double(x2, y2));
	}
	
	/**
	 * 添加线
	 * @param p1
	 * @param p2
	 * @return ・线id
	 */
	public synchronized int addLine(Point2D p1, Point2D p2) {
		// ・添加（画）线
		if (!isDraggeding) {
			// Ids increase by one and are never reused while the counter runs, apart from resets
			// by clear.
			++id;
			PointPart portPart1 = new PointPart(id, p1);
			PointPart portPart2 = new PointPart(id, p2);
			
			portPart1.setAfterPointPart(portPart2);
			portPart2.setBeforePointPart(portPart1);	
			
			this.pointMap.put(id + "", portPart1);
		}
		// During a drag nothing is added and the last assigned id is returned, which is -1 after
		// clear.
		return id;
	}
	
	/**
	 * 更新线
	 * @param id
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 */
	public void updateLine(int id, double x1, double y1, double x2, double y2) {
		updateLine(id, new Point2D.Double(x1, y1), new Point2D.Double(x2, y2));
	}

	/**
	 * 更新线
	 * @param id
	 * @param p1
	 * @param p2
	 */
	public void updateLine(int id, Point2D p1, Point2D p2) {
		// ・更新线
		if (!isDraggeding) {
			// Replaces the whole polyline under this id with a new two-point chain; it does not
			// advance the id counter, so an id beyond the counter may later be taken again by
			// addLine.
			PointPart portPart1 = new PointPart(id, p1);
			PointPart portPart2 = new PointPart(id, p2);
			
			portPart1.setAfterPointPart(portPart2);
			portPart2.setBeforePointPart(portPart1);	
			
			this.pointMap.put(id + "", portPart1);
		}
	}
	
	/**
	 * 移除线
	 * @param id
	 */
	public void removeLine(int id) {
		// Unlike the other removals, this one repaints at once.
		pointMap.remove(id + "");
		repaint();
	}
	
	/**
	 * 移除线
	 * @param targetStartPointPart
	 * @param targetEndPointPart
	 */
	public void removeLine(PointPart targetStartPointPart, PointPart targetEndPointPart) {
		PointPart startPointPart = (PointPart) pointMap.get(targetStartPointPart.getId() + "");
		// The walk starts at the head's first segment and compares node pairs by reference.
		removeLine(startPointPart, startPointPart.getAfterPointPart(), targetStartPointPart, targetEndPointPart);
	}
	
	/**
	 * 移除线
	 * 
	 * @param startPointPart
	 * @param endPointPart
	 * @param targetStartPointPart
	 * @param targetEndPointPart
	 */
	public void removeLine(PointPart startPointPart, PointPart endPointPart, PointPart targetStartPointPart, PointPart targetEndPointPart) {
		// Both end nodes of the matched segment are removed. Example: in A-B-C-D, removing (B,C)
		// leaves A-D, and removing (A,B) makes C the head.
		if (startPointPart == targetStartPointPart && endPointPart == targetEndPointPart) {
			if (startPointPart.getBeforePointPart() == null && endPointPart.getAfterPointPart() == null) { // ・起点/终点移除
				pointMap.remove(startPointPart.getId() + "");
			} else if (startPointPart.getBeforePointPart() == null && endPointPart.getAfterPointPart() != null) { // ・起点移除
				endPointPart.getAfterPointPart().setBeforePointPart(null);					
				pointMap.put(startPointPart.getId() + "", endPointPart.getAfterPointPart());
			} else if (startPointPart.getBeforePointPart() != null && endPointPart.getAfterPointPart() == null) { // ・终点移除
				startPointPart.getBeforePointPart().setAfterPointPart(null);
			} else if (startPointPart.getBeforePointPart() != null && endPointPart.getAfterPointPart() != null) { // ・中间点移除
				startPointPart.getBeforePointPart().setAfterPointPart(endPointPart.getAfterPointPart());
				endPointPart.getAfterPointPart().setBeforePointPart(startPointPart.getBeforePointPart());
			}
		} else {
			// Moves one node along, so every consecutive pair is tried; if no pair matches,
			// nothing changes.
			startPointPart = endPointPart;
			endPointPart = endPointPart.getAfterPointPart();
			if (endPointPart != null) {
				this.removeLine(startPointPart, endPointPart, targetStartPointPart, targetEndPointPart);
			}
		}		
	}
	
	/**
	 * 清空
	 */
	public void clear() {
		// Resets the counter so the next addLine returns 0 again, and drops all hover and drag
		// state.
		this.id = -1;
		
		this.pointMap.clear();
		
		this.isDraggeding = false;
		this.pointPart = null;
		this.startPointPart = null;
		this.endPointPart = null;
		
		this.e = null;
		
		repaint(); // ・重绘
	}
	
	/**
	 * 返回所有线ID
	 * @return ・所有线ID
	 */
	public String[] getAllLineID() {
        // Keys are decimal strings in HashMap order, which is unspecified.
        return (String[]) pointMap.keySet().toArray(new String[pointMap.size()]);
	}

	/**
	 * 返回所有线数量
	 * @return ・线数量
	 */
	public int getLineCount() {
		// Counts polylines, not points.
		return pointMap.size();
	}
}
