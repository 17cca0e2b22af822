/*
 * Pages table data for a MyTablePageInterface supplied by the caller. First, previous, next, last
 * and jump buttons, plus a spinner whose editor is a text field, choose a page number. Each button
 * asks the control for that page's rows. setData then passes the rows to control.createMyTable,
 * shows the result in the scroll pane, and recomputes the row and page counts from the control.
 * The key and change listeners keep the spinner within 1..pageSize, so the jump button and getPage
 * rely on that clamping instead of checking bounds themselves. Rows appear only after jumpPage or
 * a button press.
 */
package garralin.swing.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import garralin.util.Validate;

/*	用法: 
 * 	@new MyTablePagePanel( ... );
 * 	@jumpPage(page);
 */
public class MyTablePagePanel extends JPanel {
	/**
	 * All five buttons share this one listener, which tells them apart by event source.
	 */
	private MyActionListener actionListener = new MyActionListener();
	private MyChangeListener changeListener = new MyChangeListener();
	private MyKeyListener keyListener = new MyKeyListener();
	private JLabel dataSizeText;
	private JTextField pageText;
	private JSpinner page;
	private JLabel pageSizeText;
	private Component parentComponent;
	private JScrollPane scroll;
	private MyTablePageInterface control;
	/**
	 * Rows last returned by the control, passed to createMyTable in setData.
	 */
	private Object[][] values;
	private int dataSize = 0;
	/**
	 * Total row count and page count from the last setData. pageSize starts at 1 so that the clamp
	 * allows page 1 before any data loads.
	 */
	private int pageSize = 1;
	private JButton	first_page;
	private JButton back_page;
	private JButton	next_page;
	private JButton last_page;
	private JButton jump_page;

	public MyTablePagePanel(Component parentComponent, JScrollPane scroll, MyTablePageInterface control) throws Exception {
		super();
		this.parentComponent = parentComponent;
		this.scroll = scroll;
		this.control = control;
		initGUI();
	}
	
	private void initGUI() {
					try {

						{
							this.setPreferredSize(new java.awt.Dimension(430, 42));
						}
						{
							first_page = new JButton();
							first_page.setToolTipText("第一頁");
							this.add(first_page);
							first_page.setText("|<");
							first_page.addActionListener(actionListener);
						}
						{
							back_page = new JButton();
							back_page.setToolTipText("上一頁");
							this.add(back_page);
							back_page.setText("<");
							back_page.addActionListener(actionListener);
						}
						{
							dataSizeText = new JLabel();
							this.add(dataSizeText);
						}
						{
							pageText = new JTextField();
							pageText.setToolTipText("頁次");
							pageText.setHorizontalAlignment(SwingConstants.CENTER);
							pageText.setPreferredSize(new java.awt.Dimension(86, 22));
							pageText.addKeyListener(keyListener);
						}
						{
							// keeps the page text field in step with the spinner value
							page = new JSpinner() {
							    // After super.setValue, the change listener may already have
							    // clamped the value through a nested setValue. The text is
							    // therefore read back from getValue, not from the argument:
							    // setting 9 with pageSize 5 leaves both the spinner and the field
							    // at 5.
							    public void setValue(Object value) {
							    	super.setValue(value);
							    	pageText.setText(page.getValue() + "");
							    }
							};
							// The plain JTextField replaces the spinner's default editor, so typed
							// text reaches the spinner only through MyKeyListener.
							page.setEditor(pageText);
							this.add(page);
							// The listener is added before the first setValue, so even the initial
							// value goes through the clamp.
							page.addChangeListener(changeListener);
							page.setValue(1);
						}
						{
							pageSizeText = new JLabel();
							this.add(pageSizeText);
						}
						{
							jump_page = new JButton();
							jump_page.setToolTipText("跳頁");
							this.add(jump_page);
							jump_page.setText("跳頁");
							jump_page.addActionListener(actionListener);
						}
						{
							next_page = new JButton();
							next_page.setToolTipText("下一頁");
							this.add(next_page);
							next_page.setText(">");
							next_page.addActionListener(actionListener);
						}
						{
							last_page = new JButton();
							last_page.setToolTipText("最後一頁");
							this.add(last_page);
							last_page.setText(">|");
							last_page.addActionListener(actionListener);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
	}
	
	/**
	 * Passes the flag to the page field, the spinner and all buttons, which JPanel.setEnabled
	 * alone would not do. The two labels are left unchanged.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		pageText.setEnabled(enabled);
		page.setEnabled(enabled);
		first_page.setEnabled(enabled);
		back_page.setEnabled(enabled);
		next_page.setEnabled(enabled);
		last_page.setEnabled(enabled);
		jump_page.setEnabled(enabled);
	}

	public void setMyTablePageInterface(MyTablePageInterface control) {
		this.control = control;
	}

	public MyTablePageInterface getMyTablePageInterface() {
		return this.control;
	}

	private class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				// The local page shadows the spinner field, hence the qualified
				// MyTablePagePanel.this.page.
				int page = ((Integer) MyTablePagePanel.this.page.getValue())
						.intValue();
				if (first_page == e.getSource()) {
					if (page == 1) {
						JOptionPane.showMessageDialog(parentComponent,
								"已經是第一頁", "Warning",
								JOptionPane.WARNING_MESSAGE);
						return;
					}
					page = 1;
					values = control.firstPage(page);
				} else if (back_page == e.getSource()) {
					if (page <= 1) {
						JOptionPane.showMessageDialog(parentComponent,
								"已無上一頁", "Warning",
								JOptionPane.WARNING_MESSAGE);
						return;
					}
					// The page number is moved before the call so the control receives the target
					// page: page 3 calls backPage(2).
					values = control.backPage(--page);
				} else if (next_page == e.getSource()) {
					// Bounds use pageSize from the last setData. At the limit, a warning dialog is
					// shown and no query is made.
					if (page >= pageSize) {
						JOptionPane.showMessageDialog(parentComponent,
								"已無下一頁", "Warning",
								JOptionPane.WARNING_MESSAGE);
						return;
					}
					values = control.nextPage(++page);
				} else if (last_page == e.getSource()) {
					if (page == pageSize) {
						JOptionPane.showMessageDialog(parentComponent,
								"已經是最後一頁", "Warning",
								JOptionPane.WARNING_MESSAGE);
						return;
					}
					page = pageSize;
					values = control.lastPage(page);
				} else if (jump_page == e.getSource()) {
					// The target is whatever the spinner holds, already validated by the key
					// listener and clamped by the change listener.
					values = control.jumpPage(page);
				}
				// Reached only after a successful control call. If the control throws, the
				// exception is printed and the table and counters stay unchanged.
				setData(page);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private class MyKeyListener extends KeyAdapter {

		/**
		 * Runs on every key release, so each keystroke is validated at once. Any rejected text
		 * shows an error and falls back to page 1. A digit string beyond int range makes parseInt
		 * throw NumberFormatException in the range check.
		 */
		public void keyReleased(KeyEvent e) {
			String value = (pageText.getText()).trim();
			if ("".equals(value)) {
				JOptionPane.showMessageDialog(parentComponent, "頁次不可空白",
						"Error", JOptionPane.ERROR_MESSAGE);
				value = "1";
			} else if (!Validate.isNumeral(value)) {
				JOptionPane.showMessageDialog(parentComponent, "頁次必須是數字",
						"Error", JOptionPane.ERROR_MESSAGE);
				value = "1";
			} else if (value.indexOf(".") != -1) {
				JOptionPane.showMessageDialog(parentComponent, "頁次不可以有小數點",
						"Error", JOptionPane.ERROR_MESSAGE);
				value = "1";
			} else if ((Integer.parseInt(value) < 1)
					|| (Integer.parseInt(value) > pageSize)) {
				JOptionPane.showMessageDialog(parentComponent, "頁次必須在  1 ~ "
						+ pageSize + " 之間", "Error",
						JOptionPane.ERROR_MESSAGE);
				value = "1";
			}
			// Setting the spinner rewrites the field text, so rejected input is replaced by 1 in
			// the field.
			page.setValue(Integer.parseInt(value));
		}

	}

	private class MyChangeListener implements ChangeListener {

		public void stateChanged(ChangeEvent e) {
			// The nested setValue fires this listener again, which then finds the value in range.
			int value = ((Integer) page.getValue()).intValue();
			if (value < 1) {
				page.setValue(1);
			} else if (value > pageSize) {
				page.setValue(pageSize);
			}
		}

	}

	/**
	 * Asks the control for the given page and refreshes the view. The spinner then clamps page to
	 * the new page count.
	 */
	public void jumpPage(int page) throws Exception {
		this.values = control.jumpPage(page);
		setData(page);
	}

	/**
	 * Builds the table first and reads getDataSize afterwards, so a control that counts rows from
	 * the table it just filled reports the new count.
	 */
	private void setData(int page) throws Exception {
		// 設定表格資料
		scroll.setViewportView(this.control.createMyTable(this.values));
		// 取資料共多少筆
		dataSize = control.getDataSize();
		// 計算共幾頁
		pageSize = (dataSize == 0) ? 0 : dataSize / control.getPageRowSize();
		// Rounds up: 23 rows at 10 per page gives 2, then 3. With rows, getPageRowSize must be
		// positive or the division throws.
		if (dataSize != 0 && (dataSize % control.getPageRowSize()) != 0) {
			pageSize++;
		}
		// With no rows the count is 0, so it is forced to 1 to keep the spinner range 1..pageSize
		// valid, and a no-data warning is shown.
		if (pageSize == 0) {
			pageSize = 1;
			this.page.setValue(1);
			JOptionPane.showMessageDialog(parentComponent,
					"查無資料", "Warning", JOptionPane.WARNING_MESSAGE);
		} else {
			// pageSize is already updated, so the change listener clamps page against the new
			// count.
			this.page.setValue(page);
		}
		this.dataSizeText.setText("共  " + dataSize + " 筆");
		this.pageSizeText.setText("/ " + pageSize);
	}

	public int dataSize() {
		return this.dataSize;
	}

	public int getPage() {
		return ((Integer) this.page.getValue()).intValue();
	}

	/**
	 * Returns the number of pages, not rows per page.
	 */
	public int getPageSize() {
		return this.pageSize;
	}

	public JScrollPane getJScrollPane() {
		return this.scroll;
	}

	/**
	 * Casts the viewport's current view, so it throws ClassCastException if the scroll pane shows
	 * anything other than a MyTable.
	 */
	public MyTable getMyTable() {
		return (MyTable) this.scroll.getViewport().getView();
	}

}
