/*
 * A Swing canvas that holds MyObj children at absolute positions and turns mouse drags into new
 * objects or a box selection. A press clears the selection and starts dragRect. Dragging either
 * previews the shape through the chosen PaintIf in paintComponent or shows a translucent
 * AlphaRect. Release either creates a MyObj or selects every MyObj the rectangle touches. Each
 * creation snapshots the child MyObjs into the UndoManager, and undo or redo restores a snapshot.
 * moveShowMyObj scrolls to a MyObj on a background thread and flashes an overlay; optional
 * listener fields receive forwarded mouse, ancestor and move-show events.
 */
package garralin.draw;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import garralin.undo.UndoIf;
import garralin.undo.UndoManager;

/**
 * 画布: 存放MyObj组件的面板.
 * <p>选定PaintIf与按钮名称后, 在画布上拖动鼠标画出拖动框(PaintIf.draggerObject), 放开鼠标时由
 * PaintIf.createObject建立MyObj并加入画布; 每次建立后的画布都记为UndoManager的一步, 可以undo/redo.<br>
 * 未选定PaintIf时, 拖动鼠标以透明矩形框选MyObj.</p>
 * @see MyObj
 * @see PaintIf
 */
@SuppressWarnings("serial")
public class MyComponent extends JComponent {

	/** 存储此画布的UndoManager实例. */
	private UndoManager undoMgr;

	/** 目前用于建立组件的PaintIf实例与按钮名称, null时为框选. */
	private PaintIf paintIf = null;
	/**
	 * Passed unchanged to PaintIf.createObject and draggerObject; only the PaintIf gives it
	 * meaning.
	 */
	private String buttonName = null;

	/** 为true时组件可超出画布右下边界, 画布的preferredSize随之增大(放在JScrollPane中滚动). */
	private boolean scrollEnabled = false;

	/** 鼠标按下的位置与目前拖动的矩形, 未拖动时dragRect为null. */
	private int press_x, press_y;
	/**
	 * Kept normalized so width and height are never negative; zero-sized on press, and null after
	 * release so stray drag events are ignored.
	 */
	private Rectangle dragRect = null;
	/**
	 * Overlay shown only during a box-selection drag; it is replaced on each drag event and
	 * removed on release.
	 */
	private AlphaRect selectRect = null;

	/**
	 * Each of these listeners is null-checked before every forwarded call, so leaving one unset
	 * only stops the forwarding.
	 */
	private MyComponentMouseListener mouseListener = null;
	private MyComponentAncestorListener ancestorListener = null;
	private MoveShowMyObjListener moveShowMyObjListener = null;
	/**
	 * Default factory for the overlay that moveShowMyObj lays over its target;
	 * setAnimeRectInterface replaces it for later runs.
	 */
	private AnimeRectInterface animeRectInterface = new AnimeRectInterface() {
		public JComponent getAnimeRect(int x, int y, int width, int height, float alpha) {
			return new AlphaRect(x, y, width, height, alpha, true, true);
		}
	};

	/** 移动显示中的MyObj与其线程. */
	private MyObj movingMyObj = null;
	/**
	 * interruptedMoveShowMyObj interrupts and joins this thread before a new move-show starts, so
	 * one run ends before the next begins.
	 */
	private Thread moveShowThread = null;
	/**
	 * Set by the move-show thread and cleared by removeAnimeRect.
	 */
	private JComponent animeRect = null;

	public MyComponent() {
		// Each canvas built this way gets its own fresh undo history.
		this(new UndoManager());
	}

	public MyComponent(UndoManager undoMgr) {
		this.undoMgr = undoMgr;
		// With no layout, children keep the bounds they are given, which checkMyObjBounds and the
		// intersection test in mouseReleased rely on.
		setLayout(null);
		// 第一步是空画布, UndoManager的undo会回到它
		addUndoStep();
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				press_x = e.getX();
				press_y = e.getY();
				// A zero-sized rectangle marks a drag in progress; mouseDragged does nothing while
				// dragRect is null.
				dragRect = new Rectangle(press_x, press_y, 0, 0);
				// 按在空白处: 取消所有选定
				MyObj[] selected = getSelectedMyObj();
				for (int i = 0; i < selected.length; i++)
					selected[i].setSelected(false);
				if (mouseListener != null) mouseListener.myCompMousePressed(e);
			}

			public void mouseDragged(MouseEvent e) {
				if (dragRect == null) return;
				// The rectangle is built from min and abs so dragging up or left works: a press at
				// (50,40) and a drag to (20,70) give Rectangle(20,40,30,30).
				dragRect = new Rectangle(Math.min(press_x, e.getX()), Math.min(press_y, e.getY()),
						Math.abs(e.getX() - press_x), Math.abs(e.getY() - press_y));
				if (paintIf == null) {
					// The previous overlay goes first, so only one selection rectangle is ever a
					// child.
					if (selectRect != null) remove(selectRect);
					selectRect = new AlphaRect(dragRect.x, dragRect.y, dragRect.width, dragRect.height, 0.3f, true, true);
					// Index 0 is painted last in Swing, so the overlay lies above every MyObj.
					add(selectRect, 0);
				}
				// Needed so paintComponent redraws the PaintIf preview for the new rectangle.
				repaint();
				if (mouseListener != null) mouseListener.myCompMouseDragged(e);
			}

			public void mouseReleased(MouseEvent e) {
				// dragRect is cleared before any object is created, so the repaint below no longer
				// draws the preview.
				Rectangle r = dragRect;
				dragRect = null;
				if (selectRect != null) {
					remove(selectRect);
					selectRect = null;
				}
				// A click without movement leaves width or height at 0, so it creates and selects
				// nothing; its only effect is the deselection done on press.
				if (r != null && r.width > 0 && r.height > 0) {
					if (paintIf != null) {
						createMyObj(r.x, r.y, r.width, r.height);
					} else {
						// 框选: 与矩形相交的组件都被选定
						MyObj[] all = getMyObjs();
						for (int i = 0; i < all.length; i++)
							if (all[i].getBounds().intersects(r)) all[i].setSelected(true, getComponentZOrder(all[i]));
					}
				}
				repaint();
				if (mouseListener != null) mouseListener.myCompMouseReleased(e);
			}

			public void mouseMoved(MouseEvent e) {
				if (mouseListener != null) mouseListener.myCompMouseMoved(e);
			}

			public void mouseClicked(MouseEvent e) {
				if (mouseListener != null) mouseListener.myCompMouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
				if (mouseListener != null) mouseListener.myCompMouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				if (mouseListener != null) mouseListener.myCompMouseExited(e);
			}
		};
		// A single adapter serves both listener kinds, because press, drag and release share
		// press_x, press_y and dragRect.
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				if (ancestorListener != null) ancestorListener.ancestorAdded(event);
			}

			public void ancestorMoved(AncestorEvent event) {
				if (ancestorListener != null) ancestorListener.ancestorMoved(event);
			}

			public void ancestorRemoved(AncestorEvent event) {
				if (ancestorListener != null) ancestorListener.ancestorRemoved(event);
			}
		});
	}

	/**
	 * 选定建立组件所用的PaintIf与按钮名称; paintIf为null时拖动鼠标改为框选.
	 */
	public void setPaintIf(PaintIf paintIf, String buttonName) {
		// Takes effect at once; a drag already under way switches between preview and box
		// selection on its next event.
		this.paintIf = paintIf;
		this.buttonName = buttonName;
	}

	public PaintIf getPaintIf() {
		return paintIf;
	}

	public String getButtonName() {
		return buttonName;
	}

	/**
	 * 以目前的PaintIf建立一个MyObj加入画布并选定它, 并把此后的画布记入UndoManager.
	 * @return 建立的MyObj, 未选定PaintIf或PaintIf未建立组件时为null
	 */
	public MyObj createMyObj(int x, int y, int width, int height) {
		// Returns null without adding an undo step when no PaintIf is set or when createObject
		// yields nothing.
		if (paintIf == null) return null;
		final MyObj obj = paintIf.createObject(buttonName, this, undoMgr, x, y, width, height);
		if (obj == null) return null;
		// The object is added before the snapshot so that this undo step includes it.
		addMyObj(obj);
		addUndoStep();
		return obj;
	}

	/**
	 * 把画布上目前的组件记为UndoManager的一步: undo与redo都回到这一步的组件.
	 */
	public void addUndoStep() {
		// The array holds the MyObj objects themselves. A restore therefore brings back which
		// objects are present and their stacking order, but keeps whatever state those objects
		// have at that moment.
		final MyObj[] state = getMyObjs();
		// Undo and redo run the same restore; which snapshot each reaches is decided by the
		// UndoManager.
		undoMgr.addStep(new UndoIf() {
			public void undo() {
				restore(state);
			}

			public void redo() {
				restore(state);
			}
		});
	}

	private void restore(MyObj[] state) {
		// Removing through removeMyObj also hides names and clears selection; non-MyObj children
		// such as overlays stay in place.
		MyObj[] all = getMyObjs();
		for (int i = 0; i < all.length; i++)
			removeMyObj(all[i]);
		// The objects are re-added back to front at index 0. For a state of [A,B,C], adding C,
		// then B, then A yields [A,B,C], so the saved Z-order returns.
		for (int i = state.length - 1; i >= 0; i--)
			add(state[i], 0);
		repaint();
	}

	public void addMyObj(MyObj obj) {
		// add appends at the end, which is the bottom of the Z-order; afterwards the new object is
		// the only selected one.
		add(obj);
		MyObj[] selected = getSelectedMyObj();
		for (int i = 0; i < selected.length; i++)
			selected[i].setSelected(false);
		obj.setSelected(true);
		// The preferred size grows first, so with scrolling enabled checkMyObjBounds only pulls
		// back objects lying fully beyond the left or top edge.
		setScrollSize(obj);
		checkMyObjBounds(obj);
		repaint();
	}

	public void removeMyObj(MyObj obj) {
		// The name is hidden before removal, so the shown name does not outlive its object.
		if (obj.isShowName()) obj.hideName();
		obj.setSelected(false);
		remove(obj);
		repaint();
	}

	/** 画出拖动中的拖动框. */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The preview is drawn only while a PaintIf is chosen; during box selection the AlphaRect
		// child draws itself instead.
		if (dragRect != null && paintIf != null) {
			Graphics2D g2 = (Graphics2D) g;
			DrawUtil.setRenderingHints(g2);
			paintIf.draggerObject(buttonName, g2, dragRect.x, dragRect.y, dragRect.width, dragRect.height);
		}
	}

	/** 画布上所有的MyObj, 依Z-order由上到下. */
	public MyObj[] getMyObjs() {
		// getComponents returns children in index order, and index 0 is on top, so the result runs
		// top to bottom; overlays are skipped by the instanceof test.
		ArrayList list = new ArrayList();
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++)
			if (components[i] instanceof MyObj) list.add(components[i]);
		return (MyObj[]) list.toArray(new MyObj[list.size()]);
	}

	/** 画布上被选定的MyObj. */
	public MyObj[] getSelectedMyObj() {
		ArrayList list = new ArrayList();
		MyObj[] all = getMyObjs();
		for (int i = 0; i < all.length; i++)
			if (all[i].isSelected()) list.add(all[i]);
		return (MyObj[]) list.toArray(new MyObj[list.size()]);
	}

	/**
	 * 组件是否完全超出面板的检查: 完全超出时移回面板边界内.
	 * 可滚动时只检查左上边界.
	 */
	public void checkMyObjBounds(MyObj myObj) {
		int x = myObj.getX(), y = myObj.getY();
		// Only an object lying fully outside is moved. With x=-50 and width 40, x+width=-10 gives
		// x=0; with x=-30 and width 40, the object is partly visible and stays put.
		if (x + myObj.getWidth() <= 0) x = 0;
		if (y + myObj.getHeight() <= 0) y = 0;
		if (!scrollEnabled) {
			// On a canvas 300 wide, an 80-wide object at x=310 moves to 220; an object wider than
			// the canvas goes to 0.
			if (x >= getWidth()) x = Math.max(0, getWidth() - myObj.getWidth());
			if (y >= getHeight()) y = Math.max(0, getHeight() - myObj.getHeight());
		}
		// The location changes only when it moved, and a shown name is shown again so it follows
		// the new place.
		if (x != myObj.getX() || y != myObj.getY()) {
			myObj.setLocation(x, y);
			if (myObj.isShowName()) myObj.showName();
		}
	}

	public void checkMyObjBounds(MyObj[] myObj) {
		for (int i = 0; i < myObj.length; i++)
			checkMyObjBounds(myObj[i]);
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public void setScrollSize(MyObj myObj) {
		setScrollSize(myObj.getBounds());
	}

	/**
	 * 可滚动时, 增大画布的preferredSize使其包含给定矩形.
	 */
	public void setScrollSize(Rectangle r) {
		// The preferred size only grows, never shrinks: a 400x300 size and a rectangle
		// (350,100,100,50) give 450x300.
		if (!scrollEnabled) return;
		Dimension d = getPreferredSize();
		int width = Math.max(d.width, r.x + r.width);
		int height = Math.max(d.height, r.y + r.height);
		if (width != d.width || height != d.height) {
			setPreferredSize(new Dimension(width, height));
			// revalidate makes an enclosing scroll pane lay out again with the new size.
			revalidate();
		}
	}

	/**
	 * 移动显示MyObj: 在另一线程中先沿X轴, 再沿Y轴滚动画布使组件可见, 然后在组件上显示透明矩形.
	 * 每一步都通知MoveShowMyObjListener.
	 */
	public void moveShowMyObj(final MyObj myObj) throws InterruptedException {
		// Blocks the caller until any earlier move-show thread has ended.
		interruptedMoveShowMyObj();
		movingMyObj = myObj;
		moveShowThread = new Thread() {
			public void run() {
				try {
					// The target and view are read once at the start; moving the object later does
					// not change the path.
					Rectangle target = myObj.getBounds();
					Rectangle view = getVisibleRect();
					if (moveShowMyObjListener != null) moveShowMyObjListener.beforeMoveX(myObj);
					// The X pass returns its last rectangle, so the Y pass starts from the
					// already-scrolled horizontal position.
					view = step(view, target.x - view.x, true);
					if (moveShowMyObjListener != null) moveShowMyObjListener.afterMoveX(myObj);
					if (moveShowMyObjListener != null) moveShowMyObjListener.beforeMoveY(myObj);
					step(view, target.y - view.y, false);
					if (moveShowMyObjListener != null) moveShowMyObjListener.afterMoveY(myObj);
					if (moveShowMyObjListener != null) moveShowMyObjListener.beforeShowAnimeRect(myObj);
					animeRect = animeRectInterface.getAnimeRect(target.x, target.y, target.width, target.height, 0.5f);
					add(animeRect, 0);
					repaint();
					if (moveShowMyObjListener != null) moveShowMyObjListener.showAnimeRect(myObj);
					// The overlay stays for 500 ms, then is removed in finally.
					Thread.sleep(500);
				} catch (InterruptedException e) {
				} finally {
					removeAnimeRect();
					if (moveShowMyObjListener != null) moveShowMyObjListener.afterShowAnimeRect(myObj);
					movingMyObj = null;
				}
			}

			/** 以10步滚动画布, 每步间隔20毫秒. */
			private Rectangle step(Rectangle view, int distance, boolean isX) throws InterruptedException {
				Rectangle r = new Rectangle(view);
				// The offset grows as distance*i/10 in integer steps. A distance of 95 gives
				// 9,19,28,38,47,57,66,76,85,95, and step 10 lands exactly. A distance of 0 skips
				// the loop and returns a copy of view.
				for (int i = 1; i <= 10 && distance != 0; i++) {
					r = new Rectangle(view);
					if (isX) r.x += distance * i / 10;
					else r.y += distance * i / 10;
					scrollRectToVisible(r);
					if (moveShowMyObjListener != null) {
						if (isX) moveShowMyObjListener.movingX(myObj);
						else moveShowMyObjListener.movingY(myObj);
					}
					Thread.sleep(20);
				}
				return r;
			}
		};
		// start returns at once; the scrolling runs on the new thread.
		moveShowThread.start();
	}

	/**
	 * synchronized, and a no-op when no overlay is present.
	 */
	private synchronized void removeAnimeRect() {
		if (animeRect != null) {
			remove(animeRect);
			animeRect = null;
			repaint();
		}
	}

	/** 移动显示中的MyObj, 没有时为null. */
	public MyObj getMovingMyObj() {
		// Null before the first move-show and again after each run's finally.
		return movingMyObj;
	}

	/**
	 * 中断移动显示, 等待其线程结束.
	 */
	public void interruptedMoveShowMyObj() throws InterruptedException {
		// A local copy is used, and the current thread is excluded so a call from inside the
		// move-show thread never joins itself.
		Thread thread = moveShowThread;
		if (thread != null && thread.isAlive() && thread != Thread.currentThread()) {
			thread.interrupt();
			thread.join();
		}
		// Cleared even when nothing was running.
		moveShowThread = null;
	}

	public UndoManager getUndoManager() {
		return undoMgr;
	}

	public void undo() {
		// Checking first makes undo with no earlier step a no-op.
		if (undoMgr.canUndo()) undoMgr.undo();
	}

	public void redo() {
		// Likewise, redo with nothing to redo does nothing.
		if (undoMgr.canRedo()) undoMgr.redo();
	}

	public void setMyComponentMouseListener(MyComponentMouseListener mouseListener) {
		this.mouseListener = mouseListener;
	}

	public void setMyComponentAncestorListener(MyComponentAncestorListener ancestorListener) {
		this.ancestorListener = ancestorListener;
	}

	public void setMoveShowMyObjListener(MoveShowMyObjListener moveShowMyObjListener) {
		this.moveShowMyObjListener = moveShowMyObjListener;
	}

	public void setAnimeRectInterface(AnimeRectInterface animeRectInterface) {
		this.animeRectInterface = animeRectInterface;
	}
}
