package garralin.draw;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;

import garralin.undo.UndoManager;

/**
 * 可拖动的绘图组件由一个文本字符串和一个PaintIf构成.
 *<p>
 * 存在于MyComponent中.
 *</p>
 * @see MyComponent
 * @see PaintIf
 */
public class MyObj extends JComponent{
	
	/**
	 * 存储在此MyObj实例所属的MyComponent实例.
	 * @see MyComponent
	 */
	private MyComponent myComponent=null;
	
	/**
	 * 存储此MyObj实例所属的MyComponent实例中的UndoManager实例.
	 * @see MyComponent
	 * @see garralin.undo.UndoManager
	 */
	private UndoManager undoMgr=null;
	
	/**
	 * 存储指向此MyObj实例的引用.
	 */
	private MyObj myObj=this;
	
	/**
	 * 存储此MyObj实例中的PaintIf实例.
	* @see PaintIf
	 */
	private PaintIf paintIf=null;
	
	/**
	 * 存储此MyObj实例中PaintIf实例绘制的图形的Shape实例.
	 */
	private Shape shape;
	
	/**
	 * 存储鼠标活动时的x坐标的临时变量.
	 */
	private int mouse_x;
	
	/**
	 * 存储鼠标活动时的y坐标的临时变量.
	 */
	private int mouse_y;
	
	/**
	 * 存储组件的当前宽度.
	 * @see #setWidth( int)
	 */
	private int width=0;
	
	/**
	 * 存储组件的当前高度.
	 * @see #setHeight( int)
	 */
	private int height=0;
	
	/**
	 * 存储组件可以接受的最小宽度.
	 * @see #MyObj( String, MyComponent, UndoManager, PaintIf, int, int, int, int, JPopupMenu)
	 */
	private int minWidth=20;
	
	/**
	 * 存储组件可以接受的最小高度.
	 * @see #MyObj( String, MyComponent, UndoManager, PaintIf, int, int, int, int, JPopupMenu)
	 */
	private int minHeight=20;
	
	/**
	 * 存储调用组件调整大小时光标的触发间隙.
	 * @see #setCursor( MouseEvent)
	 * @see #resize( MouseEvent)
	 * @see #setGap( int)
	 * @see #getGap()
	 */
	private int gap=10;
	
	/**
	 * 当此布尔实例的值为true, 组件可以被调整大小.
	 * @see #setResizeEnabled( boolean)
	 */
	private boolean isResizeEnabled=true;
	
	/**
	 * 存储鼠标位置根据组件各个面的极端值.
	 * <p>
	 * 例如：  -1表示鼠标超出组件; 0表示鼠标在组件中间; 1-4表示在组件的极端四个角(从上左到下右); 
	 *            5-8表示鼠标在组件的上, 下, 左, 右面.<br>
	 * 用于拖动组件的调整大小的功能实现.
	 *</p>
	 * @see #resize( MouseEvent)
	 */
	private int resize=-1;
	
	/**
	 * 存储有关组件的JPopupMenu实例, 在mousePressed事件的鼠标右击时显示.
	 * @see #MyObj( String, MyComponent, UndoManager, PaintIf, int, int, int, int, JPopupMenu)
	 * @see #getPopupMenu()
	 * @see #setPopupMenu( JPopupMenu)
	 */
	private JPopupMenu popupMenu=null;
	
	/**
	 * 存储MyObjMouseListener实例.
	 * <p>
	 * 缺省为不做任何处理的空实现, 在MyObj的各鼠标事件发生时被调用.
	 *</p>
	 * @see MyObjMouseListener
	 * @see #getMouseListener()
	 * @see #setMouseListener( MyObjMouseListener)
	 */
	private MyObjMouseListener mouseListener=null;
	
	/**
	 * 存储默认的边界颜色.
	 * @see #setDefaultBorderColor( Color)
	 * @see #getDefaultBorderColor()
	 * @see #isSelected()
	 */
	private Color defaultColor=Color.green;      
	
	/**
	 * 存储选定的边界颜色.
	 * @see #setSelectedBorderColor( Color)
	 * @see #getSelectedBorderColor()
	 * @see #isSelected()
	 */
	private Color selectedColor=Color.blue;
	
	/**
	 * 如果此组件已被用户选择用于绘图，则 selected为true. 
	 * @see #isSelected()
	 */
	private boolean selected=false;
	
	/**
	 * 存储光标类型.
	 * @see #setCursor( MouseEvent)
	 */
	private Cursor cursor=null;
	
	/**
	 * 存储此组件的文本标签显示位置, 以及相对于组件位置的位置.
	 * @see #setShowNameBase(int)
	 * @see #getShowNameBase()
	 * @see #ShowNameBase_LEFT_UP
	 * @see #ShowNameBase_RIGHT_UP
	 * @see #ShowNameBase_LEFT_DOWN
	 * @see #ShowNameBase_RIGHT_DOWN
	 * @see #ShowNameBase_UP
	 * @see #ShowNameBase_DOWN
	 * @see #ShowNameBase_LEFT
	 * @see #ShowNameBase_RIGHT
	 * @see #ShowNameBase_CENTER
	 */
	private int showNameBase=ShowNameBase_DOWN;
	
	/**
	 * 存储此组件的相对于showNameBase的位置值.
	 * @see #setShowNameLocation(int, int)
	 * @see #getShowNameLocation()
	 */
	private int showName_x=0;
	
	/**
	 * 存储此组件的相对于showNameBase的位置值.
	 * @see #setShowNameLocation(int, int)
	 * @see #getShowNameLocation()
	 */
	private int showName_y=0;
	
	/**
	 * 由调用showName(), getMyObjShowNameInterface()方法使用.
	 * @see #showName()
	 * @see #getMyObjShowNameInterface()
	 */
	private MyObjShowNameInterface showNameInterface=new DefaultMyObjShowNameInterface();
	
	// 文本标签显示位置常量
	public static final int ShowNameBase_LEFT_UP=1;
	public static final int ShowNameBase_RIGHT_UP=2;
	public static final int ShowNameBase_LEFT_DOWN=3;
	public static final int ShowNameBase_RIGHT_DOWN=4;
	public static final int ShowNameBase_UP=5;
	public static final int ShowNameBase_DOWN=6;
	public static final int ShowNameBase_LEFT=7;
	public static final int ShowNameBase_RIGHT=8;
	public static final int ShowNameBase_CENTER=9;
	
	/**
	 * 鼠标活动时存储x坐标的临时变量，仅在resize( MouseEvent)方法中使用.
	 * @see #resize( MouseEvent)
	 */
	private int limit_x=0;
	
	/**
	 * 鼠标活动时存储y坐标的临时变量，仅在resize( MouseEvent)方法中使用.
	 * @see #resize( MouseEvent)
	 */
	private int limit_y=0;
	
	/**
	 * 鼠标活动时存储调整大小宽度的临时变量，仅在resize( MouseEvent)方法中使用.
	 * @see #resize( MouseEvent)
	 */
	private int tempWidth=0;
	
	/**
	 * 鼠标活动时存储调整大小高度的临时变量，仅在resize( MouseEvent)方法中使用.
	 * @see #resize( MouseEvent)
	 */
	private int tempHeight=0;
	
	/**
	 * 鼠标活动时存储x坐标的临时变量，仅在resize( MouseEvent)方法中使用.
	 * @see #resize( MouseEvent)
	 */
	private int temp_mouse_x=0;
	
	/**
	 * 鼠标活动时存储y坐标的临时变量，仅在resize( MouseEvent)方法中使用.
	 * @see #resize( MouseEvent)
	 */
	private int temp_mouse_y=0;
	
	/**
	 * 存储用于提供组件选中时透明矩形面板的MyObjSelectedAlphaRectInterface实例.
	 *<p>
	 * 当组件被选中(selected为 true)时，showSelectedAlphaRect()会新增一个由此实例提供的额外 JComponent 实例.
	 * </p>
	 * @see #MyObj( String, MyComponent, UndoManager, PaintIf, int, int, int, int, JPopupMenu)
	 * @see #setMyObjSelectedAlphaRectInterface( MyObjSelectedAlphaRectInterface)
	 * @see #getMyObjSelectedAlphaRectInterface()
	 * @see MyObjSelectedAlphaRectInterface
	 */
	private MyObjSelectedAlphaRectInterface myObjSelectedAlphaRectInterface=new MyObjSelectedAlphaRectInterface(){
		// 默认: 覆盖整个组件的半透明矩形 (AlphaRect的边界比给定大小多1)
		public JComponent getMyObjSelectedAlphaRect(MyObj myObj){
			return new AlphaRect(0,0,myObj.getWidth()-1,myObj.getHeight()-1,true,true);
		}
	};
	
	/**
	 * 此布尔实例表示组件被选中时是否要显示透明的矩形面板.
	 *<p>
	 * 缺省值是true.
	 *</p>
	 * @see #setSelectedNeedShowAlphaRect( boolean)
	 * @see #isSelectedNeedShowAlphaRect()
	 */
	private boolean isSelectedNeedShowAlphaRect=true;
	
	/**
	 * 存储使组件选中的面板透明的JComponent实例.
	 * <p>
	 * 它是只在组件选中时显示的额外组件.
	 *</p>
	 * @see #setSelected( boolean)
	 */
	private JComponent selectedAlphaRect=null;
	
	/**
	 * 如果组件的透明矩形正在显示, 此布尔实例为true .
	 *<p>
	 * selectedAlphaRect是JComponent实例, 这是只是在组件选定时显示.<br>
	 * 移除该组件时, 赋值为false.
	 *</p>
	 * @see #setSelected(boolean)
	 * @see #showSelectedAlphaRect()
	 * @see #removeSelectedAlphaRect()
	 */
	private boolean isShowSelectedAlphaRect=false;
	
	/**
	 * 构造一个MyObj实例.
	 *<p>
	 * getPopupMenu()的值是null (只显示可以接收MyObjMouseListener事件), 最小宽度和高度是默认值20.
	 *</p>
	 * @param name 此组件表示的名称, 可通过Component.getName()调用
	 * @param myComponent 此MyObj实例所属 MyComponent实例 
	 * @param undoMgr 此MyObj实例所属MyComponent实例的 UndoManager实例
	 * @param paintIf 绘制组件的PaintIf实例
	 * @param x 组件距MyComponent左边界的x坐标
	 * @param y 组件距MyComponent上边界的y坐标
	 * @param width 组件的宽度
	 * @param height 组件的高度
	 */
	public MyObj(String name, MyComponent myComponent, UndoManager undoMgr, PaintIf paintIf, int x, int y, int width, int height) {
		
		this.myComponent=myComponent;
		this.undoMgr=undoMgr;
		this.paintIf=paintIf;
		
		// The width and height fields are kept separately from getWidth()/getHeight(). The center,
		// hit-test and resize arithmetic read the fields.
		this.width=width;
		this.height=height;
		
		setBounds(x, y, width, height);
		
		setName(name);
		// This also names the label. showNameInterface is already set, because field initializers
		// run before the constructor body.
		setToolTipText(name);
		// Only the default border is set here, because with false neither myComponent nor the
		// overlay interface is used.
		setSelected(false);
		
		// The label starts hidden, so isShowName() is false until showName() succeeds.
		showNameInterface.getComponent().setVisible(false);
		
		// This no-op listener lets every handler call mouseListener without a null check.
		mouseListener=new MyObjMouseListener() {
			public void myObjMouseDragged(MouseEvent e){}
			public void myObjMouseMoved(MouseEvent e){}
			
			public void myObjMouseClicked(MouseEvent e){}
			public void myObjMouseEntered(MouseEvent e){}
			public void myObjMouseExited(MouseEvent e){}
			public void myObjMousePressed(MouseEvent e){}
			public void myObjMouseReleased(MouseEvent e){}
		};
		
		//组件拖动和调整大小功能实现的主要代码
		addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseDragged(MouseEvent e){
				MyObj []selectedMyObj=getMyComponent().getSelectedMyObj();
				if(resize==0){
					// The object moves with the pointer, so e.getX() is measured from the new
					// origin and e.getX()-mouse_x is the step since the previous drag event, not
					// since the press. For example, if the press is at x=30 and the next event is
					// at x=34, every selected object moves 4 px and the next event reads about 30
					// again.
					int x_move=e.getX()-mouse_x;
					int y_move=e.getY()-mouse_y;
					for(int i=0;i<selectedMyObj.length;i++){
						selectedMyObj[i].setLocation(selectedMyObj[i].getX()+x_move, selectedMyObj[i].getY()+y_move);
						getMyComponent().setScrollSize(selectedMyObj[i]);
						if(selectedMyObj[i].isShowName())selectedMyObj[i].showName();
					}
					getMyComponent().checkMyObjBounds(selectedMyObj);
				}else{
					resize(e);
					// Any drag other than a move, including resize -1, leaves only the event
					// source selected and deselects the rest of the group.
					for(int i=0;i<selectedMyObj.length;i++){
						if(selectedMyObj[i]==e.getSource()){
							selectedMyObj[i].setSelected(true);
							if(selectedMyObj[i].isShowName())selectedMyObj[i].showName();
						}else selectedMyObj[i].setSelected(false);
					}
					// An InterruptedException here is only printed and the drag continues.
					if(!selected||myObj!=getMyComponent().getMovingMyObj()){
						try{
							getMyComponent().interruptedMoveShowMyObj();
						}catch(InterruptedException e1){
							e1.printStackTrace();
						}
					}
				}
				// This reapplies the cursor chosen at the last mouse move. It is not re-evaluated
				// during a drag.
				setCursor(cursor);	
				getMyComponent().repaint();
				mouseListener.myObjMouseDragged(e);
			}
			public void mouseMoved(MouseEvent e){
				setCursor(e);
				mouseListener.myObjMouseMoved(e);
			}
		});
		
		//鼠标按下, 释放等事件的处理: 选中组件, 显示弹出菜单, 结束拖动
		addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				mouseListener.myObjMouseClicked(e);
			}
			public void mouseEntered(MouseEvent e) {
				mouseListener.myObjMouseEntered(e);
			}
			
			public void mouseExited(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				mouseListener.myObjMouseExited(e);
			}
			
			public void mousePressed(MouseEvent e) {
				// The press point is kept in this component's coordinates. Every drag and resize
				// computation measures from it.
				mouse_x=e.getX();
				mouse_y=e.getY();
				// Pressing an unselected object clears the current selection. Pressing an already
				// selected one keeps the group, so a following drag moves all of them.
				if(!isSelected()){
					MyObj []selectedMyObj=getMyComponent().getSelectedMyObj();
					for(int i=0;i<selectedMyObj.length;i++)
						selectedMyObj[i].setSelected(false);
					setSelected(true);
					try{
						getMyComponent().interruptedMoveShowMyObj();
					}catch(InterruptedException e1){
						e1.printStackTrace();
					}
				}
				// The popup appears only for BUTTON3, after the selection has been updated.
				if(popupMenu!=null)
					if(e.getButton()==MouseEvent.BUTTON3)
						popupMenu.show(myObj, e.getX(), e.getY());
				mouseListener.myObjMousePressed(e);
			}
			
			public void mouseReleased(MouseEvent e) {
				// Zero marks the limits and temp positions as unset, so the next drag starts
				// fresh.
				limit_x=0;  //组件不能继续超出面板，拖动到达的极端位置
				limit_y=0;  //组件不能继续超出面板，拖动到达的极端位置
				temp_mouse_x=0;
				temp_mouse_y=0;
				getMyComponent().checkMyObjBounds(myObj);//组件是否完全超出面板的检查
				mouseListener.myObjMouseReleased(e);
			}
		});
	}
	
	/**
	 * 构造一个MyObj实例.
	 * @param name 此组件表示的名称 可通过Component .getName()调用
	 * @param myComponent 此MyObj实例所属MyComponent实例
	 * @param undoMgr 此MyObj实例所属MyComponent的 UndoManager 实例
	 * @param paintIf 绘制组件的PaintIf实例 
	 * @param x 从MyComponent左边界到组件的x坐标
	 * @param y 从MyComponent上边界到组件的y坐标
	 * @param width 组件的宽度
	 * @param height 组件的高度
	 * @param popupMenu JPopupMenu 实例
	 */
	public MyObj(String name, MyComponent myComponent, UndoManager undoMgr, PaintIf paintIf, int x, int y, int width, int height, JPopupMenu popupMenu) {
		this(name,myComponent,undoMgr,paintIf,x,y,width,height);
		// The delegated constructor leaves popupMenu null, so it is set afterwards.
		this.popupMenu=popupMenu;
	}
	
	/**
	 * 绘制此组件.
	 *<p>调用PaintIf实例的paintObject(String, JComponent, Graphics2D, int, int, int, int)方法绘制组件, 并保存其返回的Shape实例.<br>
	 * 如果文本标签可见, 同时调整其Z轴顺序.
	 *</p>
	 * @param g 绘制组件的PaintIf实例的Graphics2D实例
	 * @see PaintIf
	 */
	public void paintComponent(Graphics g){
		Graphics2D g2d=(Graphics2D)g;
		DrawUtil.setRenderingHints(g2d);
		// The shape is in local coordinates from (0,0) and stays null until the first paint.
		shape=paintIf.paintObject(getName(), this, g2d, 0, 0, getWidth(), getHeight());
		// Selection moves this object with setComponentZOrder, so the label's order is re-applied
		// on every paint to keep it above.
		if(isShowName())setShowNameComponentZOrder();
	}
	
	/**
	 * 返回存储此MyObj实例的MyComponent实例.
	 * @return 存储此 MyObj实例的MyComponent实例
	 */
	public MyComponent getMyComponent(){
		return myComponent;
	}
	
	/**
	 * 返回存储此 MyObj实例的 UndoManager实例.
	 * @return 存储此 MyObj实例的 UndoManager实例
	 */
	public UndoManager getUndoManager() {
		return undoMgr;
	}
	
	/**
	 * 返回此 MyObj实例中 PaintIf实例绘制图形的 Shape实例.
	 * @return 此 MyObj实例中 PaintIf实例绘制图形的 Shape实例
	 */
	public Shape getShape(){
		return shape;
	}
	
	/**
	 * 设置此实例的组件是否允许被调整大小.
	 * @param b  为true, 组件可由拖动调整大小
	 */
	public void setResizeEnabled(boolean b){
		isResizeEnabled=b;
	}
	
	/**
	 * 返回调用组件调整大小的功能是否有效的值.
	 * @return 如果组件被允许调整大小, 返回 true
	 */
	public boolean isResizeEnabled(){
		return isResizeEnabled;
	}
	
	/**
	 * 根据鼠标位置, 重新设置光标.<br>
	 * <p>
	 *     1) Cursor.NW_RESIZE_CURSOR:  如果在左上手柄<br>
	 *     2) Cursor.NE_RESIZE_CURSOR:  如果在右上手柄<br>
	 *     3) Cursor.SW_RESIZE_CURSOR:  如果在左下手柄<br>
	 *     4) Cursor.SE_RESIZE_CURSOR:  如果在右下手柄<br>
	 *     5) Cursor.N_RESIZE_CURSOR:  如果在上手柄<br>
	 *     6) Cursor.S_RESIZE_CURSOR:  如果在下手柄<br>
	 *     7) Cursor.W_RESIZE_CURSOR:  如果在左手柄<br>
	 *     8) Cursor.E_RESIZE_CURSOR:  如果在右手柄<br>
	 *     9) Cursor.DEFAULT_CURSOR:  如果鼠标不在组件的Shape内<br>
	 *     10) Cursor.MOVE_CURSOR:  其他情况<br>
	 *</p>
	 * 调整大小的手柄只在允许调整大小时有效.
	 * @param e 提供setCursor(Cursor)发生的 MouseMotionEvent实例
	 */
	private void setCursor(MouseEvent e) {
		// Corner squares of gap×gap are tested before the edge bands, so they win where the two
		// overlap. For example, with gap 10 and width 100, the right band is x 90..100. The chosen
		// mode in resize stays fixed for the whole drag, because mouseMoved does not fire while
		// dragging.
		if(isResizeEnabled&&e.getX()>=0&&e.getX()<=gap&&e.getY()>=0&&e.getY()<=gap){
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
			resize=1;
		}else if(isResizeEnabled&&e.getX()>=getWidth()-gap&&e.getX()<=getWidth()&&e.getY()>=0&&e.getY()<=gap){
			// The size is captured on hover for the right and bottom handles. resize() adds the
			// total pointer travel since the press to this value.
			tempWidth=getWidth();
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
			resize=2;
		}else if(isResizeEnabled&&e.getX()>=0&&e.getX()<=gap&&e.getY()>=getHeight()-gap&&e.getY()<=getHeight()){
			tempHeight=getHeight();
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
			resize=3;
		}else if(isResizeEnabled&&e.getX()>=getWidth()-gap&&e.getX()<=getWidth()&&e.getY()>=getHeight()-gap&&e.getY()<=getHeight()){
			tempWidth=getWidth();
			tempHeight=getHeight();
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
			resize=4;
		}else if(isResizeEnabled&&e.getY()>=0&&e.getY()<=gap){
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
			resize=5;
		}else if(isResizeEnabled&&e.getY()>=getHeight()-gap&&e.getY()<=getHeight()){
			tempHeight=getHeight();
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
			resize=6;
		}else if(isResizeEnabled&&e.getX()>=0&&e.getX()<=gap){
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
			resize=7;
		}else if(isResizeEnabled&&e.getX()>=getWidth()-gap&&e.getX()<=getWidth()){
			tempWidth=getWidth();
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			resize=8;
		}else if(shape!=null&&!getShape().contains(e.getX(), e.getY())){
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			resize=-1;
		}else{
			setCursor(cursor=Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			resize=0;
		}
	}
	
	/**
	 * 当用户在组件边缘拖动鼠标时，此方法由mouseDragged事件调用。
	 *<p>根据setCursor(MouseEvent)方法设置的resize值，调整组件大小.</p>
	 * @param e 发生的 MouseMotionEvent 实例
	 */
	private void resize(MouseEvent e){
		if(resize==1){
			// At the panel's top or left edge, the first event records the pointer as a limit.
			// Later events are ignored until the pointer moves back inward past it. A limit of 0
			// means unset, so a recorded 0 is taken again on the next event.
			if((getX()<=0||getY()<=0)){//点在面板中移动不能越过左上的边界
				if(limit_x==0&&limit_y==0){
					limit_x=e.getX();
					limit_y=e.getY();
				}
				if(e.getX()<=limit_x||e.getY()<=limit_y)
					return;
			}
			limit_x=0;limit_y=0;
			// The top-left handle moves the origin by the pointer step and grows the size by the
			// opposite step, so the right and bottom edges stay put. Dragging 5 px left gives x-5
			// and width+5, because the event coordinates are relative to the moved origin.
			setLocation(getX()+e.getX()-mouse_x,getY()+e.getY()-mouse_y);//组件继续缩小可以向右或向下才拖动大小
			// Size changes only while each dimension is at least its minimum or the drag enlarges
			// it. The location above has already moved either way.
			if((getWidth()>=minWidth||mouse_x-e.getX()>=0)&&(getHeight()>=minHeight||mouse_y-e.getY()>=0))
				setSize(width=width+mouse_x-e.getX(), height=height+mouse_y-e.getY());
			if(getWidth()<=minWidth||getHeight()<=minHeight)
				myComponent.checkMyObjBounds(this);//小于最小尺寸但组件可能在面板内部
		}else if(resize==2){
			// Right and bottom limits apply only when scrolling on myComponent is disabled. Top
			// and left limits always apply.
			if((!myComponent.isScrollEnabled()&&getX()+getWidth()>=myComponent.getWidth())||getY()<=0){//点在面板中移动不能越过右上的边界
				if(limit_x==0&&limit_y==0){
					limit_x=e.getX();
					limit_y=e.getY();
				}
				if(e.getX()>=limit_x||e.getY()<=limit_y)
					return;
			}
			limit_x=0;limit_y=0;
			// If the object is already under the minimum and the pointer keeps shrinking it, the
			// object is shifted by the step since the last resized event instead of being resized.
			// temp_mouse_x holds that last event position.
			if(getWidth()<minWidth&&e.getX()-temp_mouse_x<0||getHeight()<minHeight&&mouse_y-e.getY()<0){//组件继续缩小可以向右或向上才拖动大小
				setLocation(getX()+(e.getX()-temp_mouse_x),getY()+e.getY()-mouse_y);	
			}else{	
			    setLocation(getX(),getY()+e.getY()-mouse_y);
				// The left edge does not move horizontally, so e.getX()-mouse_x is the total
				// horizontal drag since the press, added to the width captured on hover. For
				// example, tempWidth 80, press at x=78 and pointer at x=90 give width 92. The top
				// edge uses the per-step delta instead.
				setSize(width=tempWidth+e.getX()-mouse_x, height=height+mouse_y-e.getY());
				temp_mouse_x=e.getX();
			}
			if(getWidth()<=minWidth||getHeight()<=minHeight)
				myComponent.checkMyObjBounds(this);//小于最小尺寸但组件可能在面板内部
		}else if(resize==3){
			if((getX()<=0)||(!myComponent.isScrollEnabled()&&getY()+getHeight()>=myComponent.getHeight())){//点在面板中移动不能越过左下的边界
				if(limit_x==0&&limit_y==0){
					limit_x=e.getX();
					limit_y=e.getY();
				}
				if(e.getX()<=limit_x||e.getY()>=limit_y)
					return;
			}
			limit_x=0;limit_y=0;
			if(getWidth()<minWidth&&mouse_x-e.getX()<0||getHeight()<minHeight&&e.getY()-temp_mouse_y<0){//组件继续缩小可以向左或向下才拖动大小
				setLocation(getX()+e.getX()-mouse_x,getY()+(e.getY()-temp_mouse_y));
			}else{
			    setLocation(getX()+e.getX()-mouse_x,getY());
				setSize(width=width+mouse_x-e.getX(), height=tempHeight+e.getY()-mouse_y);
				temp_mouse_y=e.getY();
			}
			if(getWidth()<=minWidth||getHeight()<=minHeight)
				myComponent.checkMyObjBounds(this);//小于最小尺寸但组件可能在面板内部
		}else if(resize==4){
			if(!myComponent.isScrollEnabled()&&(getX()+getWidth()>=myComponent.getWidth()|| 		//点在面板中移动不能越过右下的边界
			    getY()+getHeight()>=myComponent.getHeight())){
				if(limit_x==0&&limit_y==0){
					limit_x=e.getX();
					limit_y=e.getY();
				}
				if(e.getX()>=limit_x||e.getY()>=limit_y)
					return;
			}
			limit_x=0;limit_y=0;
			if(getWidth()<minWidth&&e.getX()-temp_mouse_x<0||getHeight()<minHeight&&e.getY()-temp_mouse_y<0){//组件继续缩小可以向右或向下才拖动大小
				setLocation(getX()+(e.getX()-temp_mouse_x),getY()+(e.getY()-temp_mouse_y));
			}else{	
				// Both deltas are totals since the press, added to the size captured when the
				// handle was hovered. The origin never moves here unless the object is below the
				// minimum.
				setSize(width=tempWidth+e.getX()-mouse_x, height=tempHeight+e.getY()-mouse_y);
				temp_mouse_x=e.getX();
				temp_mouse_y=e.getY();
			}
			if(getWidth()<=minWidth||getHeight()<=minHeight)
				myComponent.checkMyObjBounds(this);//小于最小尺寸但组件可能在面板内部
		}else if(resize==5){
			if(getY()<=0){ //点在面板中移动不能越过上面的边界
				if(limit_y==0)
					limit_y=e.getY();
				if(e.getY()<=limit_y)
					return;
			}
			limit_y=0;
			setLocation(getX(),getY()+e.getY()-mouse_y);//组件继续缩小可以向下才 拖动大小
			if(getHeight()>=minHeight||mouse_y-e.getY()>=0)
				setSize(getWidth(),height=height+mouse_y-e.getY());
			if(getHeight()<=minHeight)
				myComponent.checkMyObjBounds(this);//小于最小尺寸但组件可能在面板内部
		}else if(resize==6){
			if(!myComponent.isScrollEnabled()&&getY()+getHeight()>=myComponent.getHeight()){//点在面板中移动不能越过下面的边界
				if(limit_y==0)
					limit_y=e.getY();
				if(e.getY()>=limit_y)
					return;
			}
			limit_y=0;
			if(getHeight()<minHeight&&e.getY()-temp_mouse_y<0){//组件继续缩小可以向上才拖动大小
				setLocation(getX(),getY()+(e.getY()-temp_mouse_y));	
			}else{
			    setSize(getWidth(),height=tempHeight+e.getY()-mouse_y);
				temp_mouse_y=e.getY();
			}
			if(getHeight()<=minHeight)
				myComponent.checkMyObjBounds(this);//小于最小尺寸但组件可能在面板内部
		}else if(resize==7){
			if(getX()<=0){//点在面板中移动不能越过左边的边界
				if(limit_x==0)
					limit_x=e.getX();
				if(e.getX()<=limit_x)
					return;
			}
			limit_x=0;
			setLocation(getX()+e.getX()-mouse_x,getY());//组件继续缩小可以向右才拖动大小
			if(getWidth()>=minWidth||mouse_x-e.getX()>=0)
				setSize(width=width+mouse_x-e.getX(),getHeight());
			if(getWidth()<=minWidth)
				myComponent.checkMyObjBounds(this);//小于最小尺寸但组件可能在面板内部
		}else if(resize==8){
			if(!myComponent.isScrollEnabled()&&getX()+getWidth()>=myComponent.getWidth()){//点在面板中移动不能越过右边框的边界
				if(limit_x==0)
					limit_x=e.getX();
				if(e.getX()>=limit_x)
					return;
			}
			limit_x=0;
			if(getWidth()<minWidth&&e.getX()-temp_mouse_x<0){//组件继续缩小可以向左才拖动大小
				setLocation(getX()+(e.getX()-temp_mouse_x),getY());
			}else{
			    setSize(width=tempWidth+e.getX()-mouse_x, getHeight());
				temp_mouse_x=e.getX();
			}
			if(getWidth()<=minWidth)
				myComponent.checkMyObjBounds(this);//小于最小尺寸但组件可能在面板内部
		}
		// The listener is attached to this object, so the source is always this MyObj.
		myComponent.setScrollSize((MyObj)e.getSource());
	}
	
	/**
	 * 用于当调整大小时自定义此组件的宽度.
	 * @param width 一定的宽度
	 */
	public void setWidth(int width){
		this.width=width;
		setSize(width, getHeight());
	}
	
	/**
	 * 用于当调整大小时自定义此组件的高度.
	 * @param height 一定的高度
	 */
	public void setHeight(int height){
		// The current width is kept, and only the height field and height change.
		int width=getWidth();
		this.height=height;
		setSize(width, height);
	}
	
	/**
	 * 返回此组件x-坐标的中心.
	 * @return x-坐标的中心
	 */
	public int getCenter_x(){
		// This uses the width field. For example, x=100 and width=50 give 125.
		return this.getX()+width/2;
	}
	
	/**
	 * 返回此组件y-坐标的中心.
	 * @return y-坐标的中心
	 */
	public int getCenter_y(){
		return this.getY()+height/2;
	}
	
	/**
	 * 返回此组件的中心点.
	 * @return 此组件的中心点
	 */
	public Point getCenterPoint(){
		return new Point(getCenter_x(),getCenter_y());
	}
	
	/**
	 * 设置MyObjMouseListener实例, 它在MyObj的鼠标事件发生时被调用.
	 * @param mouseListener MyObjMouseListener的一个实例
	 */
	public void setMouseListener(MyObjMouseListener mouseListener){
		this.mouseListener=mouseListener;
	}
	
	/**
	 * 返回MyObjMouseListener实例，它在MyObj的鼠标事件发生时被调用.
	 * @return 返回一个 MyObjMouseListener实例
	 */
	public MyObjMouseListener getMouseListener(){
		return mouseListener;
	}
	
	/**
	 * 当给定坐标的点位于此组件范围内时，此方法返回true.
	 * @param x 指定点的x-坐标
	 * @param y 指定点的y-坐标
	 * @return 如果给定坐标的点位于此组件范围内, 返回 true 
	 */
	public boolean isComponentArea(double x, double y) {
		// Both edges are inclusive, and the test uses the width and height fields, not the current
		// bounds.
		if(x>=getX()&&x<=getX()+width&&y>=getY()&&y<=getY()+height)
			return true;
		return false;
	}
	
	/**
	 * 当给定矩形包括此组件时候，返回 true.
	 * @param x x-坐标的指定矩形
	 * @param y y-坐标的指定矩形
	 * @param width 指定矩形的宽度
	 * @param height 指定矩形的高度
	 * @return 如果给定的矩形包括此组件, 返回 true
	 */
	public boolean isRectArea(double x,double y,double width,double height) {
		// This is true only when the given rectangle fully contains this object, edges inclusive.
		if(x<=getX()&&x+width>=getX()+this.width&&y<=getY()&&y+height>=getY()+this.height)
			return true;
		return false;
	}
	
	/**
	 * 返回此组件的可见状态.
	 * @return 此组件是否可见
	 */
	public boolean isMyObjRemoved(){
		// This returns true while the object is visible.
		return isVisible();
	}
	
	/**
	 * 设置组件拖放调整大小时手柄的间隙.
	 * @param gap adjusting-size-handle的间隙的值
	 * @see #resize( MouseEvent e)
	 */
	public void setGap(int gap){
		this.gap=gap;
	}
	
	/**
	 * 返回组件拖放调整大小的间隙.
	 * @return 组件的间隙
	 * @see #resize( MouseEvent e)
	 */
	public int getGap(){
		return gap;
	}
	
	/**
	 * 设置组件的JPopupMenu实例, 这赋予它在按下右键时管理组件.
	 * @param popupMenu 一个JPopupMenu实例
	 */
	public void setPopupMenu(JPopupMenu popupMenu){
		this.popupMenu=popupMenu;
	}
	
	/**
	 * 返回组件的JPopupMenu, 这赋予它在按下右键时管理组件.
	 * @return 一个JPopupMenu实例
	 */
	public JPopupMenu getPopupMenu(){
		return popupMenu;
	}
	
	/**
	 * 设置组件未选中时的默认边界颜色.
	 * @param defaultColor 组件未选中时的默认边界颜色
	 */
	public void setDefaultBorderColor(Color defaultColor){
		this.defaultColor=defaultColor;
		setDefaultBorderColor();
	}
	
	/**
	 * 根据 defaultColor值设置此组件边界的颜色.<br>
	 * 如果defaultColor为null,则根本没有边界.<br>
	 * 此方法仅仅在改变selected值为false或defaultColor时调用.
	 * @see #setDefaultBorderColor(Color)
	 * @see #setSelected(boolean, int)
	 */
	private void setDefaultBorderColor(){
		if(this.selected==false){
			if(this.defaultColor==null)
				setBorder(BorderFactory.createCompoundBorder(null, null));
			else
				setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(defaultColor), BorderFactory.createLineBorder(defaultColor)));
		}
	}
	
	/**
	 * 返回不是用户选择用于画图时的组件的默认边界颜色.
	 * @return 用于绘图时默认的边界颜色
	 */
	public Color getDefaultBorderColor(){
		return defaultColor;
	}
	
	/**
	 * 设置当一个组件被用户选择用于画图中时组件的边界颜色.
	 * @param selectedColor 当一个组件被用户选择用于画图中时组件的边界颜色
	 */
	public void setSelectedBorderColor(Color selectedColor){
		this.selectedColor=selectedColor;
		setSelectedBorderColor();
	}
	
	/**
	 * 根据selectedColor值设置此组件边界的颜色.<br>
	 * 如果selectedColor 是null, 则没有边界.<br>
	 * 此方法仅在 selected被设置为true或selectedColor的值改变时被调用.
	 * @see #setSelectedBorderColor(Color)
	 * @see #setSelected(boolean, int)
	 */
	private void setSelectedBorderColor(){
		if(this.selected==true){
			if(this.selectedColor==null)
				setBorder(BorderFactory.createCompoundBorder(null, null));
			else
				setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(selectedColor), BorderFactory.createLineBorder(selectedColor)));
		}
	}
	
	/**
	 * 返回当一个组件被用户选择用于画图中时组件的边界颜色.
	 * @return 当一个组件被用户选择用于画图中时组件的边界颜色
	 */
	public Color getSelectedBorderColor(){
		return selectedColor;
	}
	
	/**
	 * 设置此组件是否被用于画布用户选中，根据内部变量，边界颜色改变.
	 * @param selected 如果在内部变量selected为true，则此组件被用户选择画图
	 */
	public void setSelected(boolean selected){
		setSelected(selected,0);
	}
	
	/**
	 * 设置此组件是否被用于画布用户选中，根据内部变量，边界颜色改变.
	 * <p>同样，此组件被选中时，将其在MyComponent中的Z-order设置为给定值.</p>
	 * @param selected 如果在内部变量selected为true，则此组件被用户选择画图
	 * @param z 用于对组件进行Z-order ，如果此组件被用户选择画图
	 */
	public void setSelected(boolean selected,int z){
		this.selected=selected;
		
		// Any existing overlay is removed first, so repeated setSelected(true) calls never stack
		// overlays.
		removeSelectedAlphaRect();
		if(this.selected==true){
			setSelectedBorderColor();
			// With the default z of 0, a selected object goes to the top of myComponent.
			myComponent.setComponentZOrder(this,z);
			if(this.isSelectedNeedShowAlphaRect)
				showSelectedAlphaRect();
			if(this.isShowName())
				this.showName();
		}else{	
			setDefaultBorderColor();
		}
	}
	
	/**
	 * 返回此组件是否被用于画布用户选定.
	 * @return 如果此组件被用于画布用户选定, 返回 true
	 */
	public boolean isSelected(){
		return selected;
	}
	
	/**
	 * 设置或更改MyObjSelectedAlphaRectInterface实例.
	 * @param myObjSelectedAlphaRectInterface 指定的MyObjSelectedAlphaRectInterface的一个实例.
	 */
	public void setMyObjSelectedAlphaRectInterface(MyObjSelectedAlphaRectInterface myObjSelectedAlphaRectInterface){
		this.myObjSelectedAlphaRectInterface=myObjSelectedAlphaRectInterface;
	}
	
	/**
	 * 返回MyObjSelectedAlphaRectInterface实例.
	 * @return 指定MyObjSelectedAlphaRectInterface的一个实例
	 */
	public MyObjSelectedAlphaRectInterface getMyObjSelectedAlphaRectInterface(){
		return myObjSelectedAlphaRectInterface;
	}
	
	/**
	 * 设置此组件是否被选中时需要显示透明的JComponent实例.
	 * @param isSelectedNeedShowAlphaRect 为true, 这个组件被选中时, 需要显示透明矩形
	 */
	public void setSelectedNeedShowAlphaRect(boolean isSelectedNeedShowAlphaRect){
		this.isSelectedNeedShowAlphaRect=isSelectedNeedShowAlphaRect;
	}
	
	/**
	 * 返回此组件选中时是否需要显示透明的JComponent实例.
	 * @return 如果此组件被选中时需要显示透明矩形, 返回 true
	 */
	public boolean isSelectedNeedShowAlphaRect(){
		return isSelectedNeedShowAlphaRect;
	}
	
	/**
	 * 显示透明矩形.
	 <p> 将MyObjSelectedAlphaRectInterface实例提供的JComponent实例加入此组件, 并置于最上层.</p>
	 */
	public void showSelectedAlphaRect(){
		selectedAlphaRect=myObjSelectedAlphaRectInterface.getMyObjSelectedAlphaRect(this);
		add(selectedAlphaRect);
		setComponentZOrder(selectedAlphaRect, 0);
		isShowSelectedAlphaRect=true;
	}
	
	/**
	 * 删除此组件的JComponent透明性单元.
	 */
	public void removeSelectedAlphaRect(){
		if(isShowSelectedAlphaRect){
			remove(selectedAlphaRect);
			selectedAlphaRect=null;
			isShowSelectedAlphaRect=false;
		}
	}
	
	/**
	 * 当一个JComponent实例显示此组件的透明单元时，返回true.
	 * @return 一个JComponent实例显示此组件的透明单元时，返回true.
	 */
	public boolean isShowSelectedAlphaRect(){
		return isShowSelectedAlphaRect;
	}
	
	/**
	 * 设置组件的提示文本, 并通过ToolTipManager注册或注销此组件.
	 *<p>
	 * 文本以客户属性存储在组件中.<br>
	 * 如果字符串为 null, 则无提示显示, 而且此方法会移除该组件在ToolTipManager中的注册.<br>
	 * 同时将文本设置为文本标签的名称.
	 *</p>
	 @see ToolTipManager
	 */
	public void setToolTipText(String text){
		String oldText=getToolTipText();
		// Registration happens only on a null-to-text change, so the component is not registered
		// twice. A null text unregisters it.
		putClientProperty("ToolTipText",text);    // store as client property
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();  //get ToolTipManager
        if (text != null) {
            if (oldText == null) {                 //add to ToolTipManager when the oldText is null
                toolTipManager.registerComponent(this);
            }
        } else {
            toolTipManager.unregisterComponent(this);  //remove from ToolTipManager when the text is null
        }
		// The label text follows the tooltip text, including null.
		showNameInterface.setName(text);
	}
	
	/**
	 * 设置组件的文本标签显示位置, 以及相对于组件位置的位置.
	 * @param showNameBase 组件文本标签显示位置
	 * @see #setShowNameBase(int)
	 * @see #getShowNameBase()
	 * @see #showName()
	 */
	public void setShowNameBase(int showNameBase){
		this.showNameBase=showNameBase;
		if(isShowName()){
			showName();
		}
	}
	
	/**
	 * 返回组件的文本标签显示位置, 以及相对于组件位置的位置.
	 * @return 组件文本标签显示位置
	 * @see #setShowNameBase(int)
	 */
	public int getShowNameBase(){
		return showNameBase;
	}
	
	/**
	 * 设置详细的JComponent文本标签相对于此组件showNameBase位置的位置.
	 * @param showName_x 组件文本标签相对于showNameBase 的x坐标
	 * @param showName_y 组件文本标签相对于showNameBase 的y坐标
	 * @see #setShowNameBase(int)
	 * @see #getShowNameLocation()
	 * @see #showName()
	 */
	public void setShowNameLocation(int showName_x,int showName_y){
		this.showName_x=showName_x;
		this.showName_y=showName_y;
		if(isShowName()){
			showName();
		}
	}
	
	/**
	 * 获取组件文本标签的详细位置, 也位于此组件的showNameBase 的位置.
	 * @return 组件文本标签的详细位置
	 * @see #setShowNameLocation(int, int)
	 */
	public Point getShowNameLocation(){
		return new Point(showName_x,showName_y);
	}
	
	/**
	 * 设置MyObjShowNameInterface实例.
	 * @param showNameInterface 一个MyObjShowNameInterface实例
	 * @see MyObjShowNameInterface
	 * @see #getMyObjShowNameInterface()
	 */
	public void setMyObjShowNameInterface(MyObjShowNameInterface showNameInterface){
		this.showNameInterface=showNameInterface;
		if(isShowName())
			showName();
	}
	
	/**
	 * 返回MyObjShowNameInterface实例.
	 * @return 一个MyObjShowNameInterface实例
	 * @see MyObjShowNameInterface
	 * @see #setMyObjShowNameInterface(MyObjShowNameInterface)
	 */
	public MyObjShowNameInterface getMyObjShowNameInterface(){
		return showNameInterface;
	}
	
	/**
	 * 根据showNameBase以及showName_x, showName_y的值计算位置, 显示此组件showNameInterface的文本标签.
	 * @see #showName(int, int)
	 */
	public void showName(){
		Point point=getLocation();
		int x=(int)point.getX();
		int y=(int)point.getY();
		int width=getWidth();
		int height=getHeight();
		int showNameInterface_width=0;
		int showNameInterface_height=0;
		if(showNameInterface!=null){
			// Label size is read before it is positioned. A label that has not been laid out
			// counts as 0×0.
			showNameInterface_width=showNameInterface.getComponent().getWidth();
			showNameInterface_height=showNameInterface.getComponent().getHeight();
		}
		
		if(showNameBase==ShowNameBase_CENTER){
			// The label is centred on the object. For example, width 100 and label width 40 give
			// x+30.
			x+=width/2-showNameInterface_width/2+showName_x;
			y+=height/2-showNameInterface_height/2+showName_y;
		}else if(showNameBase==ShowNameBase_RIGHT){
			// The label's left edge is placed at the object's right edge.
			x+=width+showName_x;
			y+=height/2-showNameInterface_height/2+showName_y;
		}else if(showNameBase==ShowNameBase_LEFT){
			// The label's left edge is aligned with the object's left edge, not placed outside it.
			x+=showName_x;
			y+=height/2-showNameInterface_height/2+showName_y;
		}else if(showNameBase==ShowNameBase_DOWN){
			x+=width/2-showNameInterface_width/2+showName_x;
			// The label's top is placed at the object's bottom edge.
			y+=height+showName_y;
		}else if(showNameBase==ShowNameBase_UP){
			x+=width/2-showNameInterface_width/2+showName_x;
			y+=showName_y;
		}else if(showNameBase==ShowNameBase_RIGHT_DOWN){
			x+=width+showName_x;
			y+=height+showName_y;
		}else if(showNameBase==ShowNameBase_LEFT_DOWN){
			x+=showName_x;
			y+=height+showName_y;
		}else if(showNameBase==ShowNameBase_RIGHT_UP){
			x+=width+showName_x;
			y+=showName_y;
		}else{
			x+=showName_x;
			y+=showName_y;
		}
		showName(x,y);
	}
	
	/**
	 * 在MyComponent中的指定x与y坐标显示自己默认的showNameInterface文本标签.
	 * @param x 文本标签显示的x坐标
	 * @param y 文本标签显示的y坐标
	 * @see #showName()
	 */
	public void showName(int x,int y){
		showName(x, y, showNameInterface);
	}
	
	/**
	 * Show specified showNameInterface's text label at the specified coordinates in the MyComponent.
	 * @param x x coordinate of the text label
	 * @param y y coordinate of the text label
	 * @param showNameInterface the MyObjShowNameInterface to show
	 * @see #showName(int, int)
	 */
	public void showName(int x,int y,MyObjShowNameInterface showNameInterface){
		// The current label is hidden and removed before the field is replaced, so the old
		// component does not remain in myComponent.
		hideName();
		this.showNameInterface=showNameInterface;
		// If this object is not showing, the label stays removed and hidden, and isShowName()
		// remains false.
		if(isShowing()){
			JComponent showNameComponent=showNameInterface.getComponent();
			myComponent.add(showNameComponent);
			showNameComponent.setLocation(x,y);
			// The scroll area is widened to include the label's bounds.
			myComponent.setScrollSize(showNameComponent.getBounds());
			setShowNameComponentZOrder();
			showNameComponent.setVisible(true);
		}
	}
	
	/**
	 * 设置组件文本标签的Z轴顺序比此组件的更小1.
	 */
	private void setShowNameComponentZOrder(){
			// Lower z-order indexes are painted on top in Swing, so index-1 puts the label above
			// this object. At index 0 it is clamped to 0, which pushes this object down one place.
			int zorder=myComponent.getComponentZOrder(this)-1;
			if(zorder<0)
				zorder=0;
			myComponent.setComponentZOrder(showNameInterface.getComponent(),zorder);
	}
	
	/**
	 * 隐藏组件showNameInterface的文本标签.
	 */
	public void hideName(){
		if(isShowName()){
			JComponent showNameComponent=showNameInterface.getComponent();
			showNameComponent.setVisible(false);
			myComponent.remove(showNameComponent);
		}
	}
	
	/**
	 * 返回是否可见文本标签.
	 * @return 当可见文本标签是真时
	 */
	public boolean isShowName(){
		// Label visibility is the only record of whether the name is shown. hideName() makes it
		// false.
		return showNameInterface.getComponent().isVisible();
	}
	
}
