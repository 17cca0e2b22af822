/*
 * Adds header-click sorting to a MyTable and also acts as its paging control. A click on a header
 * column cycles that column between unsorted, ascending (▲) and descending (▼), and clears the
 * mark on the previously sorted column. It then reloads rows through the abstract orderByQuery
 * with the current column, direction and page. Without a MyTablePagePanel it loads rows into the
 * scroll pane itself. With one, it calls panel.jumpPage, which calls back into jumpPage here, so
 * both paths end in orderByQuery. The title, status and column fields hold the sort state that
 * these paths read and update.
 */
package garralin.swing.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public abstract class MyTableSorterInterface extends MouseAdapter implements MyTablePageInterface {
	private JScrollPane scroll;
	private MyTable table;
	private boolean isSortable;
	private MyTablePagePanel panel = null;
	/**
	 * Header texts without arrows, copied from the table in reset and used to restore a header
	 * when its sort mark is removed.
	 */
	private String[] title;
	/**
	 * Per-column direction: null is unsorted, true ascending, false descending. A column's entry
	 * is reset to null when sorting moves to another column.
	 */
	private Boolean[] status;
	/**
	 * Model index of the sorted column, or -1 when there is none.
	 */
	private int column;
	
	/**
	 * Starts with an empty table whose column count matches title. No rows load until orderBy or
	 * jumpPage runs.
	 */
	public MyTableSorterInterface(JScrollPane scroll, String[] title) {
		this(scroll, new MyTable(title, new Object[0][title.length]), true);
	}
	
	public MyTableSorterInterface(JScrollPane scroll, String[] title, boolean isSortable) {
		this(scroll, new MyTable(title, new Object[0][title.length]), isSortable);
	}
	
	public MyTableSorterInterface(JScrollPane scroll, String[] title, boolean[] col_enable) {
		this(scroll, new MyTable(title, new Object[0][title.length], col_enable), true);
	}
	
	public MyTableSorterInterface(JScrollPane scroll, String[] title, boolean[] col_enable, boolean isSortable) {
		this(scroll, new MyTable(title, new Object[0][title.length], col_enable), isSortable);
	}
	
	public MyTableSorterInterface(JScrollPane scroll, MyTable table) {
		this(scroll, table, true);
	}
	
	public MyTableSorterInterface(JScrollPane scroll, MyTable table, boolean isSortable) {
		super();
		this.scroll = scroll;
		this.table = table;
		this.isSortable = isSortable;
		scroll.setViewportView(table);
		// reset needs table already assigned, because it reads the titles from it.
		reset();
		setMyTableSorterListener(this);
	}
	
	/**
	 * Takes the arrow-free titles from the table and clears every sort state.
	 */
	private void reset() {
		title = table.getTitle().clone();
		status = new Boolean[title.length];
		column = -1;
	}
	
	public void reset(String[] title) {
		reset(title, createColumnEnabled(title));
	}
	
	/**
	 * Replaces the table's columns with title and col_enable and zero rows, then clears the sort
	 * state. The title parameter shadows the field, which reset() refills from the table.
	 */
	public void reset(String[] title, boolean[] col_enable) {
		title = title.clone();
		table.renew(title, new Object[0][title.length], col_enable.clone());
		reset();
	}

	public void mouseClicked(MouseEvent e) {
		if (isSortable) {
			int before_col = column;
			JTableHeader header = (JTableHeader) e.getSource();
			TableColumnModel columnModel = header.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			// a click right of the last column sorts nothing
			if (viewColumn == -1)
				return;
			// Converts the view index to the model index so that dragged columns still sort the
			// right data.
			column = columnModel.getColumn(viewColumn).getModelIndex();
			// Switching to another column removes the old arrow and state, so the new column
			// starts unsorted and its next step is ascending.
			if ((before_col != -1) && (before_col != column)) {
				table.setTitleValue(before_col, title[before_col]);
				table.getTableHeader().repaint();
				status[before_col] = null;
			}
			if (column != -1) {
				try {
					if (panel == null) {
						orderBy();
					} else {
						orderBy(panel.getPage());
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Removing before adding keeps a single registration even when called repeatedly. It runs
	 * after each reload because table may now be a different instance whose header lacks the
	 * listener.
	 */
	private void setMyTableSorterListener(MyTableSorterInterface myTableSorterListener) {
		JTableHeader header = table.getTableHeader();
		header.removeMouseListener(myTableSorterListener);
		header.addMouseListener(myTableSorterListener);
		header.removeMouseMotionListener(myTableSorterListener);
		header.addMouseMotionListener(myTableSorterListener);
	}
	
	public JScrollPane getJScrollPane() {
		return this.scroll;
	}
	
	public MyTable getMyTable() {
		return this.table;
	}
	
	/**
	 * Turning sorting off drops the current sort mark and reloads unsorted rows. Turning it on
	 * only sets the flag.
	 */
	public void setSortable(boolean isSortable) throws Exception {
		this.isSortable = isSortable;
		if (!isSortable) {
			if (column != -1) {
				table.setTitleValue(column, title[column]);
				table.getTableHeader().repaint();
				status[column] = null;
				column = -1;
			}
			if (panel == null) {
				orderBy();
			} else {
				orderBy(panel.getPage());
			}
		}
	}

	public boolean isSortable() {
		return this.isSortable;
	}
	
	public void setMyTablePagePanel(MyTablePagePanel panel) {
		this.panel = panel;
	}
	
	public MyTablePagePanel getMyTablePagePanel() {
		return this.panel;
	}
	
	public void orderBy() throws Exception {
		orderBy(1);
	}
	
	/**
	 * Cycles the current column null, true, false, null: three clicks on one column show ▲, then
	 * ▼, then the plain title, each followed by a reload. With no column, it reloads unsorted.
	 */
	public void orderBy(int page) throws Exception {
		if (column == -1) {
			orderBy(null, page);
		} else {
			if (status[column] == null) {
				table.setTitleValue(column, title[column] + "▲");
				status[column] = true;
			} else if (status[column]) {
				table.setTitleValue(column, title[column] + "▼");
				status[column] = false;
			} else {
				table.setTitleValue(column, title[column]);
				status[column] = null;
			}
			table.getTableHeader().repaint();
			orderBy(status[column], page);
		}
		setMyTableSorterListener(this);
	}
	
	public void orderByColumn(Boolean status, int column) throws Exception {
		if (panel == null) {
			orderByColumn(status, column, 1);
		} else {
			orderByColumn(status, column, panel.getPage());
		}
	}
	
	/**
	 * Sets a column's direction directly instead of cycling, and clears the old column's mark.
	 * Column -1 does nothing. Without a panel, the page argument is ignored and page 1 is loaded.
	 */
	public void orderByColumn(Boolean status, int column, int page) throws Exception {
		if (column != -1) {
			int before_col = this.column;
			this.column = column;
			if ((before_col != -1) && (before_col != this.column)) {
				table.setTitleValue(before_col, title[before_col]);
				table.getTableHeader().repaint();
				this.status[before_col] = null;
			}
			this.status[this.column] = status;
			if (this.status[this.column] == null) {
				table.setTitleValue(this.column, title[this.column]);
			} else if (this.status[this.column]) {
				table.setTitleValue(this.column, title[this.column] + "▲");
			} else {
				table.setTitleValue(this.column, title[this.column] + "▼");
			}
			table.getTableHeader().repaint();
			if (panel == null) {
				orderBy(this.status[this.column], 1);
			} else {
				orderBy(this.status[this.column], page);
			}
			setMyTableSorterListener(this);
		}
	}

	/**
	 * Without a panel, rows for the page are fetched and put into the table, and the viewport
	 * changes only if createMyTable returned a different table. With a panel, status is not used
	 * here: panel.jumpPage calls back into jumpPage, which reads the direction from the status
	 * array.
	 */
	private void orderBy(Boolean status, int page) throws Exception {
		if (panel == null) {
			// 設定表格資料
			table = createMyTable(orderBy(status, column, page));
			if (table != scroll.getViewport().getView()) {
				scroll.setViewportView(table);
			}
		} else {
			panel.jumpPage(page);
			table = panel.getMyTable();
		}
	}
	
	/**
	 * All four navigation calls delegate to jumpPage, because the panel has already computed the
	 * target page.
	 */
	public Object[][] firstPage(int page) throws Exception {
		return jumpPage(page);
	}

	public Object[][] backPage(int page) throws Exception {
		return jumpPage(page);
	}

	public Object[][] nextPage(int page) throws Exception {
		return jumpPage(page);
	}

	public Object[][] lastPage(int page) throws Exception {
		return jumpPage(page);
	}

	/**
	 * Maps the stored state to a query. With no column or an unsorted column, it asks for natural
	 * order.
	 */
	public Object[][] jumpPage(int page) throws Exception {
		if ((column == -1) || (status[column] == null)) {
			return orderBy(null, column, page);
		} else if (status[column]) {
			return orderBy(true, column, page);
		} else {
			return orderBy(false, column, page);
		}
	}
	
	/**
	 * When isReset returns true, rows are first fetched unsorted with column -1. The columns are
	 * then rebuilt from createTitle and createColumnEnabled, which clears any sort.
	 */
	private Object[][] orderBy(Boolean status, int column, int page) throws Exception {
		if (this.isReset()) {
			Object[][] values = orderByQuery(null, -1, page);
			String[] title = this.createTitle();
			this.reset(title, this.createColumnEnabled(title));
			return values;
		} else {
			return orderByQuery(status, column, page);
		}
	}
	
	public abstract Object[][] orderByQuery(Boolean status, int column, int page) throws Exception;

	/**
	 * Both counts are the row count of the current table, which the panel reads after
	 * createMyTable has filled it.
	 */
	public int getDataSize() throws Exception {
		return this.table.getRowCount();
	}

	public int getPageRowSize() throws Exception {
		return this.table.getRowCount();
	}

	/**
	 * Fills the existing table in place and returns the same instance.
	 */
	public MyTable createMyTable(Object[][] values) throws Exception {
		this.table.setValues(values);
		return this.table;
	}
	
	/**
	 * Subclasses return true to make the next query rebuild the columns. By default the columns
	 * stay as they are.
	 */
	protected boolean isReset() {
		return false;
	}
	
	protected String[] createTitle() {
		return this.title;
	}
	
	/**
	 * Default is false for every column.
	 */
	protected boolean[] createColumnEnabled(String[] title) {
		boolean[] col_enable = new boolean[title.length];
		Arrays.fill(col_enable, false);
		return col_enable;
	}
	
	public int getOrderByColumn() {
		return this.column;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException for -1 or for an index beyond the columns.
	 */
	public Boolean getOrderByColumnStatus(int column) {
		return this.status[column];
	}

}
