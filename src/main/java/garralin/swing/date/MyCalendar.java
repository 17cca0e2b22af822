/*
 * A modal Swing dialog lets the user pick a date from a month grid, with a year spinner and text
 * field, a month combo box, and a checkbox that switches the shown year between Gregorian
 * numbering and a numbering 1911 lower. Every listener changes the year text, the month index or
 * the chosen `day`, then calls `setDate()` to repaint the 42 day cells and `setTime()` to refresh
 * the date-and-clock label. A background `MyTime` thread repeats `setTime()` every second until
 * `stopTime()` interrupts it. OK stores the formatted date in `result` and any target component.
 * Cancel, clear and window close set `result` to "", which makes the date getters return null.
 */
package garralin.swing.date;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import garralin.util.DateUtil;
import garralin.util.Validate;

public class MyCalendar extends javax.swing.JDialog {

	private JPanel jPanel1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel10;
	private JPanel jPanel12;
	private JLabel jLabel7;
	private JLabel jLabel6;
	private JPanel jPanel9;
	private JPanel jPanel7;
	private JPanel jPanel6;
	private JPanel jPanel5;
	private JPanel jPanel4;
	private JPanel jPanel3;
	private JPanel jPanel2;
	private JPanel jPanel14;
	private JPanel jPanel13;
	private JPanel jPanel8;
	private JPanel jPanel11;

	/**
	 * A single instance serves the checkbox, the month combo box and all three buttons;
	 * `actionPerformed` tells them apart by the event source.
	 */
	private GUIActionListener action = new GUIActionListener();
	/**
	 * One shared instance, so `setDate()` can add it to cells with a day number and remove the
	 * same object from blank cells.
	 */
	private GUIMouserListener mouse = new GUIMouserListener();

	/**
	 * Which target is non-null depends on the constructor used; OK writes `result` into it and
	 * clear empties it.
	 */
	private JLabel targetLabel = null;
	private JTextField targetText = null;

	/**
	 * The spinner's value only signals a step up or down; the year itself is kept in the `year`
	 * text field.
	 */
	private JSpinner selectYear;
	/**
	 * Spinner value recorded by the last `setDate()`; `stateChanged` compares the new value with
	 * it to pick the step direction.
	 */
	private int index; // 用來判斷年選了向上或向下
	/**
	 * Holds the year as shown: when `yearType` is true it is 1911 lower, and every reader adds
	 * 1911 back before date math.
	 */
	private JTextField year; // 顯示年份
	private JCheckBox selectYearType; // 年的型態
	private boolean yearType = false; // 民國
	private JComboBox selectMonth; // 選月份
	private JPanel datePanel; // 顯示日曆
	/**
	 * Six rows of seven cells cover any month: 31 days plus at most 6 leading blanks is 37 cells.
	 */
	private JLabel[] day_list = new JLabel[42]; // 日期的容器
	private JLabel selectDay; // 選中的日子
	/**
	 * Day of month that is selected; 0 only before the first grid fill.
	 */
	private int day = 0; // 切換月份時判斷原來的日子
	private JLabel time; // 時間顯示
	private MyTime timeThread = null; // 使得時間走動
	/**
	 * SimpleDateFormat pattern applied when OK is pressed.
	 */
	private String format = "yyyyMMdd"; // 傳回的日期格式
	/**
	 * Stays null until the dialog closes; "" after cancel, clear or window close, otherwise the
	 * formatted date.
	 */
	private String result; // 回傳的日期

	private JButton ok;
	private JButton cancel;
	private JButton clear;

	private Color backGroundColor = new Color(216, 254, 197);
	private Color titleColor = new Color(239, 253, 254);

	/**
	 * With no target component the clear button is hidden; the constructors that take a label or
	 * text field keep it visible.
	 */
	public MyCalendar(JFrame frame) {
		super(frame, "月曆", true);
		initGUI(frame);
		clear.setVisible(false);
	}

	/**
	 * The format is read only when OK is pressed, so overriding it after `initGUI` has run is
	 * enough.
	 */
	public MyCalendar(JFrame frame, String format) {
		this(frame);
		this.format = format;
	}

	/**
	 * The target is assigned after `initGUI` has already filled the grid and started the clock
	 * thread.
	 */
	public MyCalendar(JFrame frame, JLabel targetLabel) {
		super(frame, "月曆", true);
		initGUI(frame);
		this.targetLabel = targetLabel;
	}

	public MyCalendar(JFrame frame, JLabel targetLabel, String format) {
		this(frame, targetLabel);
		this.format = format;
	}

	public MyCalendar(JFrame frame, JTextField targetText) {
		super(frame, "月曆", true);
		initGUI(frame);
		this.targetText = targetText;
	}

	public MyCalendar(JFrame frame, JTextField targetText, String format) {
		this(frame, targetText);
		this.format = format;
	}

	/**
	 * Sleeps one second per loop and then refreshes the label. A NumberFormatException from
	 * `setTime()`, thrown when the year text is not an integer, is swallowed so the clock keeps
	 * running. Only the interrupt from `stopTime()` ends the loop.
	 */
	private class MyTime extends Thread {
		public void run() {
			try {
				while (true) {
					Thread.sleep(1000);
					try {
						setTime();
					} catch (NumberFormatException ex) {
					}
				}
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Closing is set to do nothing so the title-bar close goes through `MyWindowAdapter`, which
	 * clears `result` and stops the clock. After the layout is built, the grid is filled and the
	 * clock thread started. The thread runs until one of the closing paths calls `stopTime()`.
	 */
	private void initGUI(JFrame frame) {
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new MyWindowAdapter());
		try {
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				getContentPane().add(jPanel1, BorderLayout.NORTH);
				jPanel1.setPreferredSize(new Dimension(380, 212));
				jPanel1.setBorder(BorderFactory.createTitledBorder("日期"));
				jPanel1.setBackground(backGroundColor);
				{
					jPanel3 = new JPanel();
					FlowLayout jPanel3Layout = new FlowLayout();
					jPanel3.setLayout(jPanel3Layout);
					jPanel1.add(jPanel3, BorderLayout.NORTH);
					jPanel3.setPreferredSize(new java.awt.Dimension(362, 37));
					jPanel3.setBackground(backGroundColor);
					{
						jPanel5 = new JPanel();
						jPanel3.add(jPanel5);
						jPanel5.setBackground(backGroundColor);
						{
							selectYear = new JSpinner();
							jPanel5.add(selectYear);
							selectYear.setPreferredSize(new Dimension(105, 22));
							selectYear.setEditor(year = new JTextField());
							// The year starts as the current Gregorian year because `yearType`
							// starts false.
							year.setText(DateUtil.getNow("yyyy"));
							year.addKeyListener(new GUIKeyListener());
							// The change listener is added after the editor is replaced, so the
							// spinner starts moving the year text only once that field exists.
							selectYear.addChangeListener(new MyChangeListener());
						}
					}
					{
						jPanel6 = new JPanel();
						jPanel3.add(jPanel6);
						jPanel6.setPreferredSize(new Dimension(60, 29));
						jPanel6.setBackground(backGroundColor);
						{
							selectYearType = new JCheckBox();
							jPanel6.add(selectYearType);
							selectYearType.setText("民國");
							selectYearType.setPreferredSize(new Dimension(56, 19));
							selectYearType.setBackground(backGroundColor);
							selectYearType.addActionListener(action);
						}
					}
					{
						jPanel10 = new JPanel();
						jPanel3.add(jPanel10);
						jPanel10.setBackground(backGroundColor);
						{
							ComboBoxModel jComboBox1Model = new DefaultComboBoxModel<String>(new String[] { "一月",
									"二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" });
							selectMonth = new JComboBox<String>();
							jPanel10.add(selectMonth);
							selectMonth.setModel(jComboBox1Model);
							selectMonth.setPreferredSize(new Dimension(92, 22));
							selectMonth.addActionListener(action);
							String month = DateUtil.getNow("MM");
							// The action listener is already attached, so this can call
							// `setDate()` and `setTime()` before the grid exists; both return
							// early while `datePanel` is null.
							selectMonth.setSelectedIndex(Integer.parseInt(month) - 1);
						}
					}
				}
				{
					jPanel4 = new JPanel();
					BorderLayout jPanel4Layout = new BorderLayout();
					jPanel4.setLayout(jPanel4Layout);
					jPanel1.add(jPanel4, BorderLayout.CENTER);
					jPanel4.setPreferredSize(new Dimension(370, 148));
					{
						datePanel = new JPanel();
						jPanel4.add(datePanel, BorderLayout.CENTER);
						// Seven columns match the seven weekday headers; the setColumns/setRows
						// calls repeat the constructor's 6 by 7.
						java.awt.GridLayout datePanelLayout = new java.awt.GridLayout(6, 7);
						datePanelLayout.setHgap(5);
						datePanelLayout.setVgap(5);
						datePanelLayout.setColumns(7);
						datePanelLayout.setRows(6);
						datePanel.setLayout(datePanelLayout);
						datePanel.setPreferredSize(new Dimension(265, 116));
						datePanel.setBackground(new java.awt.Color(255, 255, 255));
						datePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						// The 42 cells are created once and reused; `setDate()` changes only their
						// text, colours and mouse listener.
						for (int i = 0; i < day_list.length; i++) {
							datePanel.add(day_list[i] = new JLabel());
							day_list[i].setHorizontalAlignment(SwingConstants.CENTER);
							day_list[i].setOpaque(true);
						}
					}
					{
						jPanel7 = new JPanel();
						BorderLayout jPanel7Layout = new BorderLayout();
						jPanel7.setLayout(jPanel7Layout);
						jPanel4.add(jPanel7, BorderLayout.NORTH);
						jPanel7.setPreferredSize(new Dimension(370, 29));
						jPanel7.setBackground(backGroundColor);
						{
							jPanel9 = new JPanel();
							// Header columns run from 日 to 六 in the same 7-column grid.
							// `setDate()` puts day 1 at cell index `firstDay`, counting from the
							// column under 日.
							java.awt.GridLayout jPanel9Layout = new java.awt.GridLayout(1, 7);
							jPanel9Layout.setHgap(5);
							jPanel9Layout.setVgap(5);
							jPanel9Layout.setColumns(7);
							jPanel9.setLayout(jPanel9Layout);
							jPanel7.add(jPanel9, BorderLayout.CENTER);
							jPanel9.setPreferredSize(new java.awt.Dimension(274, 29));
							jPanel9.setBackground(titleColor);
							jPanel9.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
							{
								jLabel1 = new JLabel();
								jPanel9.add(jLabel1);
								jLabel1.setText("日");
								jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
								jLabel1.setPreferredSize(new java.awt.Dimension(38, 23));
								jLabel1.setOpaque(true);
								jLabel1.setBackground(titleColor);
							}
							{
								jLabel2 = new JLabel();
								jPanel9.add(jLabel2);
								jLabel2.setText("一");
								jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
								jLabel2.setOpaque(true);
								jLabel2.setBackground(titleColor);
							}
							{
								jLabel3 = new JLabel();
								jPanel9.add(jLabel3);
								jLabel3.setText("二");
								jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
								jLabel3.setOpaque(true);
								jLabel3.setBackground(titleColor);
							}
							{
								jLabel4 = new JLabel();
								jPanel9.add(jLabel4);
								jLabel4.setText("三");
								jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
								jLabel4.setOpaque(true);
								jLabel4.setBackground(titleColor);
							}
							{
								jLabel5 = new JLabel();
								jPanel9.add(jLabel5);
								jLabel5.setText("四");
								jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
								jLabel5.setOpaque(true);
								jLabel5.setBackground(titleColor);
							}
							{
								jLabel6 = new JLabel();
								jPanel9.add(jLabel6);
								jLabel6.setText("五");
								jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
								jLabel6.setOpaque(true);
								jLabel6.setBackground(titleColor);
							}
							{
								jLabel7 = new JLabel();
								jPanel9.add(jLabel7);
								jLabel7.setText("六");
								jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
								jLabel7.setOpaque(true);
								jLabel7.setBackground(titleColor);
							}
						}
						{
							// These 29-pixel side spacers match `jPanel11` and `jPanel8` beside
							// the date grid, so header columns line up with day columns.
							jPanel13 = new JPanel();
							jPanel7.add(jPanel13, BorderLayout.WEST);
							jPanel13.setPreferredSize(new java.awt.Dimension(29, 29));
							jPanel13.setBackground(backGroundColor);
						}
						{
							jPanel14 = new JPanel();
							jPanel7.add(jPanel14, BorderLayout.EAST);
							jPanel14.setPreferredSize(new java.awt.Dimension(29, 29));
							jPanel14.setBackground(backGroundColor);
						}
					}
					{
						jPanel11 = new JPanel();
						jPanel4.add(jPanel11, BorderLayout.WEST);
						jPanel11.setPreferredSize(new java.awt.Dimension(29, 123));
						jPanel11.setBackground(backGroundColor);
					}
					{
						jPanel8 = new JPanel();
						jPanel4.add(jPanel8, BorderLayout.EAST);
						jPanel8.setPreferredSize(new java.awt.Dimension(29, 123));
						jPanel8.setBackground(backGroundColor);
					}
				}
			}
			{
				jPanel2 = new JPanel();
				getContentPane().add(jPanel2, BorderLayout.CENTER);
				jPanel2.setPreferredSize(new Dimension(376, 53));
				jPanel2.setBorder(BorderFactory.createTitledBorder("時間"));
				jPanel2.setBackground(backGroundColor);
				{
					time = new JLabel();
					jPanel2.add(time);
					time.setText("");
				}
			}
			{
				jPanel12 = new JPanel();
				getContentPane().add(jPanel12, BorderLayout.SOUTH);
				jPanel12.setPreferredSize(new java.awt.Dimension(384, 49));
				jPanel12.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
				jPanel12.setBackground(backGroundColor);
				{
					ok = new JButton();
					jPanel12.add(ok);
					ok.setText("確定");
					ok.addActionListener(action);
				}
				{
					cancel = new JButton();
					jPanel12.add(cancel);
					cancel.setText("取消");
					cancel.addActionListener(action);
				}
				{
					clear = new JButton();
					jPanel12.add(clear);
					clear.setText("清除");
					clear.addActionListener(action);
				}
			}
			// If any step above throws, the stack trace is printed and construction continues with
			// the grid fill and clock start.
			this.setSize(350, 358);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setResizable(false);
		this.setLocationRelativeTo(frame);
		// `day` is still 0 here, so the first fill selects today's date.
		setDate(); // 初始化日曆
		timeThread = new MyTime();
		timeThread.start(); // 時間初始化
	}

	public class GUIActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// After the year mode or month changes, the grid is redrawn and the label refreshed.
			// For the buttons, `result` is set and the clock thread is joined before the dialog
			// hides, so no refresh runs after it closes. Hiding the modal dialog returns control
			// to whoever showed it.
			if (selectYearType == e.getSource()) { // 年的型態
				setYearType(selectYearType.isSelected());
				setTime();
			} else if (selectMonth == e.getSource()) { // 改變月份
				setDate();
				setTime();
			} else if (ok == e.getSource()) { // 按下確定
				result = getDate(MyCalendar.this.format); // 算出日期
				if (targetLabel != null)
					targetLabel.setText(result);
				if (targetText != null)
					targetText.setText(result);
				stopTime();
				MyCalendar.this.setVisible(false);
			} else if (cancel == e.getSource()) { // 取消
				// Cancel leaves any target component's text unchanged.
				result = "";
				stopTime();
				MyCalendar.this.setVisible(false);
			} else if (clear == e.getSource()) { // 清除
				if (targetLabel != null)
					targetLabel.setText("");
				if (targetText != null)
					targetText.setText("");
				result = "";
				stopTime();
				MyCalendar.this.setVisible(false);
			}
		}
	}

	// 改變日曆
	public class MyChangeListener implements ChangeListener {

		public void stateChanged(ChangeEvent e) {
			// The spinner value only gives a direction: a value above `index` adds one to the year
			// text and a value below subtracts one. For example, with `index` 5 and a new value 6,
			// year 100 becomes 101. `setDate()` then records 6 as the new `index`. An equal value
			// returns at once; `setDate(Integer, Integer, Integer)` relies on this when it sets
			// `index` before moving the spinner.
			if (Integer.parseInt(selectYear.getValue().toString()) == index)
				return;
			if (Integer.parseInt(selectYear.getValue().toString()) > index) {
				year.setText(Integer.parseInt(year.getText()) + 1 + "");
			} else if (Integer.parseInt(selectYear.getValue().toString()) < index) {
				year.setText(Integer.parseInt(year.getText()) - 1 + "");
			}
			setDate();
			setTime();
		}
	}

	// 滑鼠監測事件，有按時就顯示出來
	public class GUIMouserListener extends MouseAdapter {
		public GUIMouserListener() {
			super();
		}

		/**
		 * First repaints the previously selected cell: red on white text if it is today's date in
		 * the current month and year, otherwise black on white. Then it paints the clicked cell
		 * blue and makes it the selection. `setDate()` attaches this listener only to cells that
		 * hold a day number, so parsing the cell text gives the day.
		 */
		public void mousePressed(MouseEvent e) {
			int year = Integer.parseInt(MyCalendar.this.year.getText());
			if (yearType)
				year += 1911;
			if ((year == Integer.parseInt(DateUtil.getNow("yyyy")))
					&& (selectMonth.getSelectedIndex() + 1 == Integer.parseInt(DateUtil.getNow("MM")))
					&& (Integer.parseInt(selectDay.getText()) == Integer.parseInt(DateUtil.getNow("dd")))) {
				selectDay.setForeground(Color.WHITE);
				selectDay.setBackground(Color.RED);
			} else {
				selectDay.setForeground(Color.BLACK);
				selectDay.setBackground(Color.WHITE);
			}
			JLabel label = (JLabel) e.getSource();
			label.setForeground(Color.WHITE);
			label.setBackground(Color.BLUE);
			selectDay = label;
			day = Integer.parseInt(selectDay.getText());
			setTime();
		}
	}

	// 監測年
	public class GUIKeyListener extends KeyAdapter {

		/**
		 * Runs after every released key. On the first failed check (empty, not numeral, negative,
		 * contains a point) it shows one error and resets the year to the current year in the
		 * shown numbering, 1911 lower in that mode. It redraws the grid in every case.
		 */
		public void keyReleased(KeyEvent e) {
			year.setText(year.getText().trim());
			boolean error = false;
			if ("".equals(year.getText())) {
				JOptionPane.showMessageDialog(MyCalendar.this, "年不可空白", "Error", JOptionPane.ERROR_MESSAGE);
				error = true;
			} else if (!Validate.isNumeral(year.getText())) {
				JOptionPane.showMessageDialog(MyCalendar.this, "年必須是數字", "Error", JOptionPane.ERROR_MESSAGE);
				error = true;
			} else if (Validate.isNegativeNumber(year.getText())) {
				JOptionPane.showMessageDialog(MyCalendar.this, "年不可以是負數", "Error", JOptionPane.ERROR_MESSAGE);
				error = true;
			} else if (year.getText().indexOf(".") != -1) {
				JOptionPane.showMessageDialog(MyCalendar.this, "年不可以有小數點", "Error", JOptionPane.ERROR_MESSAGE);
				error = true;
			}
			if (error) {
				int tempYear = Integer.parseInt(DateUtil.getNow("yyyy"));
				if (yearType)
					tempYear -= 1911;
				year.setText(tempYear + "");
			}
			setDate();
			setTime();
		}
	}

	// 視窗監測
	public class MyWindowAdapter extends WindowAdapter {

		public MyWindowAdapter() {
			super();
		}

		public void windowClosing(WindowEvent e) {
			result = "";
			stopTime();
			MyCalendar.this.setVisible(false);
		}
	}

	/**
	 * Records the spinner value in `index` before the early return, so the next spinner change is
	 * compared against it.
	 */
	private void setDate()
	// 設定日曆
	{
		index = Integer.parseInt(selectYear.getValue().toString());
		if (datePanel == null)
			return;
		int year = Integer.parseInt(this.year.getText());
		if (yearType)
			year += 1911;
		int dateCount = DateUtil.getDayOfMonth(year, selectMonth.getSelectedIndex() + 1); // 當月天數
		// The month is padded to two digits, so index 2 becomes "03", to match the `getNow("MM")`
		// comparison below and the `DayOfWeek` argument.
		String month = (selectMonth.getSelectedIndex() + 1) + "";
		if (month.length() == 1)
			month = "0" + month;
		int now_day = Integer.parseInt(DateUtil.getNow("dd"));
		// day is 0 only before the first fill, so the calendar opens with today selected. After
		// that, the chosen day is kept when the month or year changes, cut to the month's last day.
		if (day == 0)
			day = now_day;
		if (day > dateCount)
			day = dateCount;
		boolean isNow = false;
		// Today's red mark is drawn only when the shown month and year are the current ones.
		if ((year == Integer.parseInt(DateUtil.getNow("yyyy"))) && (month.equals(DateUtil.getNow("MM")))) {
			isNow = true;
		}

		int firstDay = DateUtil.DayOfWeek(year + "", month, "01"); // 當月1號星期幾
		int count = 0;
		// Cells before `firstDay` and after the last day stay blank and lose the mouse listener.
		// For example, with `firstDay` 3 and 30 days, cells 3 to 32 show 1 to 30. The selected
		// day's blue takes precedence over today's red.
		for (int i = 0; i < day_list.length; i++) {
			if (i >= firstDay && (count < dateCount)) {
				day_list[i].setText((++count) + "");
				if (count == day) {
					day_list[i].setForeground(Color.WHITE);
					day_list[i].setBackground(Color.BLUE);
					selectDay = day_list[i];
				} else if ((count == now_day) && isNow) {
					day_list[i].setForeground(Color.WHITE);
					day_list[i].setBackground(Color.RED);
				} else {
					day_list[i].setForeground(Color.BLACK);
					day_list[i].setBackground(Color.WHITE);
				}
				day_list[i].addMouseListener(mouse);
			} else {
				day_list[i].setText("");
				day_list[i].setForeground(Color.BLACK);
				day_list[i].setBackground(Color.WHITE);
				day_list[i].removeMouseListener(mouse);
			}
		}
	}

	/**
	 * Builds a Calendar from the Gregorian year, the 0-based combo index (the same base as
	 * Calendar's month) and `day`; the time of day stays at the current time. In the
	 * lower-numbered mode, the four characters found at the pattern's first "yyyy" offset are
	 * replaced by that year minus 1911, so 2000 becomes 89. This holds when the text before "yyyy"
	 * formats to as many characters as its pattern. Patterns without "yyyy" keep the Gregorian
	 * year.
	 */
	private String getDate(String format) {
		int year = Integer.parseInt(this.year.getText());
		if (yearType)
			year += 1911;
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, selectMonth.getSelectedIndex(), day);
		SimpleDateFormat fmt = new SimpleDateFormat(format);
		String output = fmt.format(calendar.getTime());
		if (yearType) {
			int id = format.indexOf("yyyy");
			if (id != -1) {
				String temp = Integer.parseInt(output.substring(id, id + 4)) - 1911 + "";
				output = output.substring(0, id) + temp + output.substring(id + 4);
			}
		}
		return output;
	}

	/**
	 * Called from the listeners and every second from `MyTime`. The label pairs the selected date
	 * with the current clock.
	 */
	private void setTime() {
		if (datePanel == null)
			return;
		String output = "";
		if (yearType)
			output = getDate("中華民國  yyyy年MM月dd日");
		else
			output = getDate("西元  yyyy年MM月dd日");
		// "a" adds the AM/PM marker and "hh" gives the 12-hour clock.
		time.setText(output + "   " + DateUtil.getNow("a   hh:" + " mm:" + " ss"));
	}

	/**
	 * The interrupt wakes the thread's sleep, ending its loop; `join` waits for it to finish
	 * before the caller hides the dialog.
	 */
	private void stopTime() {
		timeThread.interrupt();
		try {
			timeThread.join();
		} catch (InterruptedException ex) {
		}
	}

	/**
	 * 將年的型態設為民國。<br>
	 * yearType = true 為民國，反之為西元。
	 */
	public void setYearType(boolean yearType) {
		// The year text is converted only when the mode actually changes, adding or subtracting
		// 1911 (2000 becomes 89 and back). The checkbox is updated too, so a call from code keeps
		// it in step.
		if (this.yearType && !yearType) {
			year.setText((Integer.parseInt(year.getText()) + 1911) + "");
		} else if (!this.yearType && yearType) {
			year.setText((Integer.parseInt(year.getText()) - 1911) + "");
		}
		this.yearType = yearType;
		selectYearType.setSelected(yearType);
		setTime();
	}

	/**
	 * 回傳此元件所設定的年型態。
	 * 
	 * @return true 為西元，否則為民國。
	 */
	public boolean isCentury() {
		return !yearType;
	}

	/**
	 * 設定日期的格式
	 * 
	 * @param format
	 */
	public void setFormat(String format) {
		// Takes effect on the next OK press.
		this.format = format;
	}

	/**
	 * 回傳日期的格式
	 */
	public String getFormat() {
		return this.format;
	}

	/**
	 * 設定此元件上有無YearTypeStyle Setting(民國,西元)
	 * 
	 * @param visible
	 */
	public void setYearTypeVisible(boolean visible) {
		selectYearType.setVisible(visible);
	}

	/**
	 * 傳回此元件是否有YearTypeStyle Setting(民國,西元)
	 */
	public boolean isYearTypeVisible() {
		return selectYearType.isVisible();
	}

	/**
	 * 回傳所選取的日期字串。
	 */
	public String getValue() {
		return this.result;
	}

	/**
	 * Returns null only when `result` is ""; before any close `result` is null, so the values come
	 * from the controls. `getYear()` returns the shown year, hence 1911 is added back in that
	 * mode.
	 */
	public Date getDate() {
		if ("".equals(result))
			return null;
		Calendar calendar = Calendar.getInstance();
		if (yearType)
			calendar.set(getYear() + 1911, getMonth() - 1, getDay());
		else
			calendar.set(getYear(), getMonth() - 1, getDay());
		return calendar.getTime();
	}

	/**
	 * The month is converted to 1-based for the three-argument overload; a null date passes nulls,
	 * which select today.
	 */
	public void setDate(Date date) {
		if (date == null) {
			setDate(null, null, null);
			return;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Each null or out-of-range part is replaced by today's value. The day is checked against the
	 * requested month's length, so 30 in a 28-day February becomes today's day, and `setDate()`
	 * then clamps it if needed. The year is lowered by 1911 before being written in that mode. The
	 * combo change can redraw with the old year, and the final `setDate()` repaints with the new
	 * one.
	 */
	public void setDate(Integer year, Integer month, Integer day) {
		if (year == null)
			year = Integer.parseInt(DateUtil.getNow("yyyy"));
		if ((month == null) || (month < 1) || (month > 12))
			month = Integer.parseInt(DateUtil.getNow("MM"));
		selectMonth.setSelectedIndex(month - 1);
		int dateCount = DateUtil.getDayOfMonth(year, month); // 當月天數
		if ((day == null) || (day < 1) || (day > dateCount))
			day = Integer.parseInt(DateUtil.getNow("dd"));
		this.day = day;
		if (yearType)
			year -= 1911;
		this.year.setText(year + "");
		// index is set first, so the spinner's change event leaves the year as it is
		index = year;
		selectYear.setValue(year);
		setDate();
		setTime();
	}

	/**
	 * Returns the year as shown, which is 1911 lower when `yearType` is true.
	 */
	public Integer getYear() {
		if ("".equals(result))
			return null;
		return Integer.parseInt(year.getText());
	}

	public Integer getMonth() {
		if ("".equals(result))
			return null;
		// The combo index is 0-based, so one is added for a 1-to-12 month.
		return selectMonth.getSelectedIndex() + 1;
	}

	public Integer getDay() {
		if ("".equals(result))
			return null;
		// Reads the selected cell's text; mouse clicks and `setDate()` update it together with
		// `day`.
		return Integer.parseInt(selectDay.getText());
	}

	/**
	 * The value is read as milliseconds since the epoch; null selects today's date.
	 */
	public void setTime(Long time) {
		if (time == null) {
			setDate(null);
		} else {
			setDate(new Date(time));
		}
	}

	public Long getTime() {
		if ("".equals(result))
			return null;
		// Returns the same milliseconds as `getDate()`, including the current time of day that
		// `getDate()` leaves in place.
		return getDate().getTime();
	}

}
