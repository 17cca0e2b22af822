/*
 * Drives the library's Swing widgets inside a real frame and checks what they show after simulated
 * input: palette sliders, progress and wait dialogs, the date picker, tabs with close buttons,
 * length-limited text fields, the tree, anchored layout, and paged, sortable tables. Each test
 * gets a new visible frame from open() and a background thread that disposes message boxes and
 * counts them in dialogsClosed. A test can then wait for the number of warnings it expects through
 * waitForDialogs. Widget state is changed on the event thread through invokeAndWait or
 * invokeLater, and private parts are reached by name through field().
 */
package garralin.swing;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import garralin.swing.bar.MyProgressBar;
import garralin.swing.component.AnchorLayoutComponent;
import garralin.swing.component.AnchorLayoutParentPanel;
import garralin.swing.date.MyCalendar;
import garralin.swing.msg.MsgDialog;
import garralin.swing.msg.PleaseWait;
import garralin.swing.tabbedpane.MyTabbedPane;
import garralin.swing.tabbedpane.TitlePanel;
import garralin.swing.tabbedpane.TitlePanelCloseListener;
import garralin.swing.table.MyTable;
import garralin.swing.table.MyTableEventListener;
import garralin.swing.table.MyTablePagePanel;
import garralin.swing.table.MyTableSorterInterface;
import garralin.swing.text.MyPasswordField;
import garralin.swing.text.MyTextField;
import garralin.swing.tree.MyTree;
import garralin.swing.tree.MyTreeNode;
import garralin.swing.util.Palette;

/** The windows open under Xvfb. */
public class SwingTest {
	/**
	 * Created anew for each test by open(). Tests add their widgets to its content pane, and
	 * close() disposes it.
	 */
	JFrame frame;
	Thread closer;
	/**
	 * Written only by the closer thread and read by waitForDialogs, so it is volatile and the test
	 * thread sees each increment. JUnit builds a new instance per test, so it starts at zero for
	 * each test and then grows across that test. The counts passed to waitForDialogs are therefore
	 * running totals.
	 */
	volatile int dialogsClosed;

	@Before
	public void open() throws Exception {
		// The frame is built and shown on the event thread. invokeAndWait ensures it exists before
		// the test body runs.
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame("test");
			frame.setSize(500, 400);
			frame.setVisible(true);
		});
		// closes the message boxes (JOptionPane) the widgets raise, as a user would
		closer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				// Each pass scans every window and disposes showing dialogs whose first content
				// component is a JOptionPane. Other dialogs, such as the calendar or the progress
				// bar, are left open.
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getContentPane().getComponentCount() > 0
							&& ((JDialog) window).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane) {
						SwingUtilities.invokeLater(window::dispose);
						dialogsClosed++;
					}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends the thread; close() relies on this to
					// stop it.
					return;
				}
			}
		});
		closer.start();
	}

	@After
	public void close() throws Exception {
		closer.interrupt();
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Reads a field by name, however private, by trying the object's class and then each
	 * superclass until one declares it. If none does, c becomes null after Object and the next
	 * lookup throws NullPointerException rather than NoSuchFieldException.
	 */
	static Object field(Object object, String name) throws Exception {
		Class<?> c = object.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(object);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	/**
	 * invokeLater keeps the test thread free even if the window is a modal dialog, whose
	 * setVisible blocks until it closes. The loop then polls 50 times at 100 ms, five seconds in
	 * all, and the test fails if the window never shows.
	 */
	static void showLater(final Window window) throws Exception {
		SwingUtilities.invokeLater(() -> window.setVisible(true));
		for (int i = 0; i < 50 && !window.isShowing(); i++)
			Thread.sleep(100);
		assertTrue(window.isShowing());
	}

	/**
	 * Sets the text, then calls keyReleased directly on every key listener with a synthetic
	 * release of A. Listeners that validate on key release therefore see the new text. All of it
	 * runs on the event thread before typed returns.
	 */
	static void typed(JTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			for (KeyListener l : field.getKeyListeners())
				l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		});
	}

	/**
	 * Polls for up to five seconds until the closer has disposed at least count message boxes in
	 * this test, then fails if it has not.
	 */
	void waitForDialogs(int count) throws Exception {
		for (int i = 0; i < 50 && dialogsClosed < count; i++)
			Thread.sleep(100);
		assertTrue(dialogsClosed >= count);
	}

	@Test
	public void paletteFollowsItsSliders() throws Exception {
		// main hands back no reference, so the loop looks for the palette among all frames,
		// polling up to five seconds for a showing one.
		Palette.main(new String[0]);
		Palette palette = null;
		for (int i = 0; i < 50 && palette == null; i++) {
			for (Frame f : Frame.getFrames())
				if (f instanceof Palette && f.isShowing()) palette = (Palette) f;
			Thread.sleep(100);
		}
		assertNotNull(palette);
		// A final copy for the lambdas, since palette is reassigned inside the loop.
		final Palette p = palette;
		SwingUtilities.invokeAndWait(() -> {
			try {
				((JSlider) field(p, "R_slider")).setValue(200);
				((JSlider) field(p, "B_slider")).setValue(50);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The green slider is never moved, so the swatch is expected at 200, 0, 50.
		assertEquals("200", ((JLabel) field(p, "R")).getText());
		assertEquals(new Color(200, 0, 50), ((JLabel) field(p, "RGB")).getBackground());
		// Disposed here because the palette is a separate frame that close() does not reach.
		SwingUtilities.invokeAndWait(p::dispose);
	}

	@Test
	public void progressAndMessageDialogs() throws Exception {
		MyProgressBar bar = new MyProgressBar(frame, "Copying", 20, 220);
		// a dialog never hidden leaves no thread that holds the JVM
		assertTrue(((Thread) field(bar, "myThread")).isDaemon());
		assertTrue(((Thread) field(new PleaseWait(frame), "myThread")).isDaemon());
		showLater(bar);
		// The range is 20 to 220, so 120 lies 100 of 200 steps in, which is 50 percent. 999,
		// beyond the maximum, is expected to show 100%.
		bar.setValue(120);
		assertEquals(50.0, bar.getPercentValue(), 0.001);
		assertEquals("50%", bar.getBar().getString());
		bar.setValue(999);
		assertEquals("100%", bar.getBar().getString());
		SwingUtilities.invokeAndWait(() -> bar.setVisible(false));

		MsgDialog msg = new PleaseWait(frame);
		showLater(msg);
		// Waits over a second so the wait message has time to change; by then the label is
		// expected to contain a dot.
		Thread.sleep(1200);
		assertTrue(((JLabel) field(msg, "showMsg")).getText().contains("."));
		SwingUtilities.invokeAndWait(() -> msg.setVisible(false));
		assertFalse(msg.isShowing());
	}

	@Test
	public void calendarPicksADateInItsFormat() throws Exception {
		JLabel label = new JLabel();
		MyCalendar calendar = new MyCalendar(frame, label, "yyyy/MM/dd");
		// Day 31, set while the month is January, is carried into the month switch below.
		calendar.setDate(2024, 1, 30);
		calendar.setDate(2024, 1, 31);
		showLater(calendar);
		SwingUtilities.invokeAndWait(() -> {
			try {
				// the 31st, then February
				((javax.swing.JComboBox) field(calendar, "selectMonth")).setSelectedIndex(1);
				((JButton) field(calendar, "ok")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// February has no 31st, and 2024 is a leap year, so the picked day is expected to drop to
		// the 29th.
		assertEquals("2024/02/29", label.getText());

		JTextField text = new JTextField();
		MyCalendar second = new MyCalendar(frame, text, "yyyyMMdd");
		second.setDate(2023, 12, 1);
		showLater(second);
		JTextField year = (JTextField) field(second, "year");
		// The value expected after bad input is the current year, not the 2023 given to setDate.
		String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// Non-digits raise one message box and reset the field.
		typed(year, "abc");
		waitForDialogs(1);
		assertEquals(thisYear, year.getText());
		typed(year, "2023");
		// A negative year is also rejected, giving a second box. The field returns to the current
		// year, not the valid 2023 typed just before.
		typed(year, "-5");
		waitForDialogs(2);
		assertEquals(thisYear, year.getText());
		SwingUtilities.invokeAndWait(() -> {
			try {
				((JButton) field(second, "ok")).doClick();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// The month 12 is kept from setDate while the year is the reset one; the day part is not
		// checked. The text itself serves as the failure message.
		assertTrue(text.getText(), text.getText().startsWith(thisYear + "12"));
	}

	@Test
	public void tabsTextFieldsAndTree() throws Exception {
		final MyTabbedPane tabs = new MyTabbedPane();
		final StringBuilder events = new StringBuilder();
		// Records the order of the callbacks. isClose returning true lets every close go ahead.
		TitlePanelCloseListener listener = new TitlePanelCloseListener() {
			public void beforeClose(JTabbedPane pane, int index) {
				events.append("before" + index + " ");
			}

			public boolean isClose(JTabbedPane pane, int index) {
				return true;
			}

			public void afterClose(JTabbedPane pane, int index) {
				events.append("after" + index);
			}
		};
		MyTextField field = new MyTextField(5);
		MyPasswordField password = new MyPasswordField(3);
		final MyTree tree = new MyTree("root", "Company");
		SwingUtilities.invokeAndWait(() -> {
			tabs.add(new TitlePanel(tabs, "Fields", listener), new javax.swing.JPanel());
			tabs.add(new TitlePanel(tabs, "Tree", listener), new JScrollPane(tree));
			((javax.swing.JPanel) tabs.getComponentAt(0)).add(field);
			((javax.swing.JPanel) tabs.getComponentAt(0)).add(password);
			frame.getContentPane().add(tabs);
			frame.validate();
		});
		// Initial text within the limit is kept as it is.
		assertEquals("abc", new MyTextField("abc", 5).getText());
		assertEquals("ab", new String(new MyPasswordField("ab", 3).getPassword()));
		// With limits of 5 and 3 characters, longer text is cut to its first 5 or 3 characters. A
		// caret set past the end lands on the last position, 5.
		field.setText("abcdefgh");
		assertEquals("abcde", field.getText());
		field.setCaretPosition(99);
		assertEquals(5, field.getCaretPosition());
		password.setText("secret");
		assertEquals("sec", new String(password.getPassword()));

		MyTreeNode sales = tree.addChildNode(tree.getRootNode(), "s", "Sales");
		MyTreeNode north = tree.addChildNode(sales, "n", "North");
		tree.addChildNode(sales, "x", "South");
		// Replacing North with a node of id nn removes id n from lookup. getMyTreeNode returns an
		// array, which is empty when no node has the id.
		tree.updateNode(north, new MyTreeNode("nn", "Northern", tree));
		assertEquals(0, tree.getMyTreeNode("n").length);
		assertEquals("Northern", tree.getMyTreeNode("nn")[0].getNodeName());
		tree.removeNode(tree.getMyTreeNode("x")[0]);
		assertEquals(1, sales.getChildCount());
		// Expanding selects nothing; the selection below is set explicitly.
		tree.setExpandChildAll(tree.getRootNode(), true);
		assertEquals(0, tree.getSelectedNodes().length);
		tree.setSelectionNode(tree.getMyTreeNode("nn")[0]);
		assertEquals("Northern", tree.getSelectedNode().getNodeName());
		assertEquals(0, tree.getMyTreeNode("nothing").length);
		// A second child with id nn under Sales must throw, and any exception type passes.
		try {
			tree.addChildNode(sales, "nn", "again");
			fail("ids are unique under a parent");
		} catch (Exception e) {
		}
		// a branch removed with its children can be built again
		tree.removeNode(sales);
		tree.addChildNode(tree.addChildNode(tree.getRootNode(), "s", "Sales"), "nn", "Northern");
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));

		assertEquals("Fields", tabs.getTitlePanel(0).getTitle());
		// Component 1 of a title panel is taken as its close button. Clicking it removes tab 0, so
		// Tree moves to index 0 and the listener sees before0 then after0.
		SwingUtilities.invokeAndWait(() -> ((JButton) tabs.getTitlePanel(0).getComponent(1)).doClick());
		assertEquals(1, tabs.getTabCount());
		assertEquals("Tree", tabs.getTitlePanel(0).getTitle());
		assertEquals("before0 after0", events.toString());
	}

	/** A panel 400 by 300 that places one component at 50,50 of size 100 by 50. */
	static class Anchored extends AnchorLayoutParentPanel {
		AnchorLayoutComponent child;

		protected void initGUI() {
			// The child's bounds 50, 50, 100, 50 come first, then the 400 by 300 size they are
			// measured against, then the parent.
			child = new AnchorLayoutComponent(50, 50, 100, 50, 400, 300, this);
			child.setOpaque(true);
			child.setBackground(Color.BLUE);
		}
	}

	@Test
	public void anchoredComponentsKeepTheirPlaces() throws Exception {
		final Anchored panel = new Anchored();
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().add(panel);
			frame.getContentPane().setPreferredSize(new java.awt.Dimension(400, 300));
			frame.pack();
		});
		// Gives the layout pass after pack time to run before the bounds are read.
		Thread.sleep(200);
		assertEquals(new Rectangle(50, 50, 100, 50), panel.child.getBounds());
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().setPreferredSize(new java.awt.Dimension(800, 600));
			frame.pack();
		});
		Thread.sleep(200);
		// Doubling the panel to 800 by 600 doubles every value, so 50, 50, 100, 50 becomes 100,
		// 100, 200, 100.
		assertEquals(new Rectangle(100, 100, 200, 100), panel.child.getBounds());
		// The new bounds 0, 300, 400, 300 are stated against an 800 by 600 reference. Shrinking
		// back to 400 by 300 halves them to 0, 150, 200, 150.
		SwingUtilities.invokeAndWait(() -> panel.child.setBounds(new Rectangle(0, 300, 400, 300), 800, 600));
		SwingUtilities.invokeAndWait(() -> {
			frame.getContentPane().setPreferredSize(new java.awt.Dimension(400, 300));
			frame.pack();
		});
		Thread.sleep(200);
		assertEquals(new Rectangle(0, 150, 200, 150), panel.child.getBounds());
	}

	/** 25 numbered rows, 10 a page, sorted on demand. */
	static class Numbers extends MyTableSorterInterface {
		/**
		 * Log of each request as the page plus a sort mark, for example "2+ " for page 2
		 * ascending.
		 */
		String asked = "";

		Numbers(JScrollPane scroll) {
			super(scroll, new String[] { "no", "name" });
		}

		/**
		 * Serves a 1-based page of 25 rows holding min(10, 25 - (page - 1) * 10) rows, so pages 1
		 * and 2 hold 10 and page 3 holds 5. status null means unsorted, TRUE ascending and FALSE
		 * descending. Descending numbers the first column 26 - n, so page 1, row 0 shows 25, while
		 * the name stays "row" + n.
		 */
		public Object[][] orderByQuery(Boolean status, int column, int page) {
			asked += page + (status == null ? "" : status ? "+" : "-") + " ";
			Object[][] rows = new Object[Math.min(10, 25 - (page - 1) * 10)][];
			for (int i = 0; i < rows.length; i++) {
				int n = (page - 1) * 10 + i + 1;
				rows[i] = new Object[] { Integer.valueOf(Boolean.FALSE.equals(status) ? 26 - n : n), "row" + n };
			}
			return rows;
		}

		public int getDataSize() {
			return 25;
		}

		public int getPageRowSize() {
			return 10;
		}
	}

	@Test
	public void tablesPageAndSort() throws Exception {
		// The boolean array marks column a as editable and column b as not.
		MyTable table = new MyTable(new String[] { "a", "b" }, new Object[][] { { "1", "x" }, { "2", "y" } }, new boolean[] { true, false });
		final StringBuilder updates = new StringBuilder();
		table.setMyTableEventListener(new MyTableEventListener() {
			// Vetoes any edit whose new value is "veto". Other edits go through and are reported
			// to tableCellUpdated.
			public boolean isTableCellUpdate(Object old_value, Object new_value, int row, int col) {
				return !"veto".equals(new_value);
			}

			public void tableCellUpdated(Object value, int row, int col) {
				updates.append(value).append(' ');
			}
		});
		table.getModel().addTableModelListener(e -> updates.append("event "));
		table.getModel().setValueAt("changed", 0, 0);
		table.setValueAt("veto", 1, 0);
		// An edit through the model fires the model event before the update callback. The vetoed
		// edit through the table adds nothing and leaves "2" in place.
		assertEquals("event changed ", updates.toString());
		assertEquals("2", table.getValueAt(1, 0));
		assertTrue(table.isCellEditable(0, 0));
		assertFalse(table.isCellEditable(0, 1));
		table.setColWidth(0, 120);
		assertEquals(120, table.getColumnModel().getColumn(0).getPreferredWidth());
		((garralin.swing.table.DefaultMyTableCellRenderer) table.getMyTableCellRenderer()).setEvenRowColor(200, 200, 255);
		// Row 1 is expected to take the even-row colour.
		assertEquals(new Color(200, 200, 255), table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1).getBackground());
		table.setRowSelectionInterval(0, 0);
		((garralin.swing.table.DefaultMyTableCellRenderer) table.getMyTableCellRenderer()).setSelectBackColor(0, 0, 128);
		// The selected row is expected to take the selection colour instead.
		assertEquals(new Color(0, 0, 128), table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getBackground());

		final JScrollPane scroll = new JScrollPane();
		final Numbers numbers = new Numbers(scroll);
		final MyTablePagePanel[] panel = new MyTablePagePanel[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				panel[0] = new MyTablePagePanel(frame, scroll, numbers);
				numbers.setMyTablePagePanel(panel[0]);
				frame.getContentPane().add(scroll);
				frame.getContentPane().add(panel[0], java.awt.BorderLayout.SOUTH);
				frame.validate();
				// The first page is loaded on the event thread before any paging button is used.
				panel[0].jumpPage(1);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		MyTablePagePanel pager = panel[0];
		// 25 rows at 10 a page make 3 pages, and the last holds 5.
		assertEquals(3, pager.getPageSize());
		click(pager, "next_page");
		assertEquals(2, pager.getPage());
		// Page 2 starts at n = 11, so its first name is row11.
		assertEquals("row11", pager.getMyTable().getValueAt(0, 1));
		click(pager, "last_page");
		assertEquals(5, pager.getMyTable().getRowCount());
		// Next from the last page raises a message box and leaves the page at 3.
		click(pager, "next_page");
		waitForDialogs(1);
		assertEquals(3, pager.getPage());
		click(pager, "first_page");
		assertEquals(1, pager.getPage());
		JTextField pageText = (JTextField) field(pager, "pageText");
		typed(pageText, "2");
		click(pager, "jump_page");
		assertEquals(2, pager.getPage());
		// Non-numeric page text raises a box, and the page is expected to be 1 afterwards.
		typed(pageText, "two");
		waitForDialogs(2);
		assertEquals(1, pager.getPage());
		SwingUtilities.invokeAndWait(() -> {
			try {
				numbers.orderByColumn(Boolean.FALSE, 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Descending on column 0 puts 25 first, and the header gains the down-arrow mark.
		assertEquals(25, pager.getMyTable().getValueAt(0, 0));
		assertEquals("no▼", pager.getMyTable().getColumnName(0));

		// a query with no rows, paged by the rows shown
		final JScrollPane emptyScroll = new JScrollPane();
		// Only orderByQuery is overridden, so the data size and page row size come from the base
		// class.
		final MyTableSorterInterface empty = new MyTableSorterInterface(emptyScroll, new String[] { "no" }) {
			public Object[][] orderByQuery(Boolean status, int column, int page) {
				return new Object[0][];
			}
		};
		SwingUtilities.invokeAndWait(() -> {
			try {
				MyTablePagePanel emptyPager = new MyTablePagePanel(frame, emptyScroll, empty);
				emptyPager.jumpPage(1);
				// With no rows the pager is expected to report one page and to raise a third
				// message box, which is awaited below.
				assertEquals(1, emptyPager.getPageSize());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		waitForDialogs(3);
	}

	/**
	 * Clicks through invokeLater so the test thread does not wait on the click's handler, then
	 * sleeps 300 ms to let the handler finish before the asserts.
	 */
	static void click(Object pager, String button) throws Exception {
		final JButton b = (JButton) field(pager, button);
		SwingUtilities.invokeLater(b::doClick);
		Thread.sleep(300);
	}
}
