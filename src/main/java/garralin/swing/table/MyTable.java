/*
 * A JTable whose data lives in a MyTableModel held in `model`, which renew replaces on every call.
 * Row edits copy the current row array into a list, change the list and hand a new array to the
 * model's setValues, which fires a data-changed event. prepareRenderer asks myTableCellRenderer
 * for colors depending on whether the cell is selected. Most other methods are one-line shortcuts
 * into JTable, its header or its column model.
 */
package garralin.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import garralin.util.sort.SortUtil;

public class MyTable extends JTable{
	
	/**
	 * Zebra-striped colors unless replaced through setMyTableCellRenderer.
	 */
	private MyTableCellRenderer myTableCellRenderer = new DefaultMyTableCellRenderer();

	/**
	 * Same object as getModel() after renew, kept with its own type so the methods specific to the
	 * model can be reached.
	 */
	private MyTableModel model;
	
	/**
	 * Leaves JTable's own default model in place and `model` null, so every method that reads
	 * `model` needs renew to be called first.
	 */
	public MyTable() {}
	
	/**
	 * MyTable 是一個屬於 JTable 的 table
	 * 建構子MyTable(String title[],Object values[][]),
	 * 1.title[] 表格標題
	 * 2.values[][] 表格的資料內容
	 */
	public MyTable(String title[],Object values[][]) {
		// An empty enable array makes MyTableModel create an all-false one, so every column is
		// read-only.
		this(title,values,new boolean[]{});
	}

	/**
	 * MyTable 是一個屬於 JTable 的 table
	 * 建構子MyTable(String title[],Object values[][],boolean col_enable[]),
	 * 1.title[] 表格標題
	 * 2.values[][] 表格的資料內容
	 * 3.col_enable[] 當 col_enable焦點在該攔時是否可編輯
	 */
	public MyTable(String title[],Object values[][], boolean col_enable[]) {
		// This header setting survives later renew calls, because setModel keeps the same table
		// header.
		this.setTitleMove(false);
		this.renew(title,values,col_enable);
	}
	
	/** 更新Table表單中的Title與內容 */
	public void renew(String title[],Object values[][]){
		this.renew(title,values,new boolean[]{});
	}
	
	/** 更新Table表單中的Title與內容 */
	public void renew(String title[],Object values[][], boolean col_enable[])
	{
		// A fresh model drops the listener and the can-be-empty flags set on the old one. The
		// model change makes JTable rebuild its columns, so widths, cell editors and header
		// renderers set earlier on TableColumns are replaced.
		this.setModel(this.model=new MyTableModel(title,values,col_enable)); //設定 table和模式物件之間的連接
	}
	
	/**設定事件監聽器*/
	public void setMyTableEventListener(MyTableEventListener listener) {
		// Set it again after any renew; the new model starts with a listener that accepts every
		// change.
		this.model.setMyTableEventListener(listener);
	}
	
	/**取得事件監聽器*/
	public MyTableEventListener getMyTableEventListener() {
		return this.model.getMyTableEventListener();
	}
	
	public void setColCanEmpty(int col,boolean isColCanEmpty) {
		this.model.setColCanEmpty(col, isColCanEmpty);
	}
	
	public boolean isColCanEmpty(int col) {
		return this.model.isColCanEmpty(col);
	}
	
	/** 設定自訂的MyTableCellRenderer */
	public void setMyTableCellRenderer(MyTableCellRenderer myTableCellRenderer){
		this.myTableCellRenderer=myTableCellRenderer;
	}
	
	/** 取得自訂的MyTableCellRenderer */
	public MyTableCellRenderer getMyTableCellRenderer(){
		return this.myTableCellRenderer;
	}
	
	public Component prepareRenderer(TableCellRenderer renderer,int row,int col) {
		// The renderer has already filled in the text and default colors. Those colors are passed
		// to myTableCellRenderer as the base that it may keep or replace. The hook runs last,
		// after both colors are set.
		Component comp=super.prepareRenderer(renderer,row,col);
		if(this.isCellSelected(row,col)) {
			comp.setForeground(myTableCellRenderer.getSelectedForeground(comp.getForeground(),row,col));
			comp.setBackground(myTableCellRenderer.getSelectedBackground(comp.getBackground(),row,col));
		}else {
			comp.setForeground(myTableCellRenderer.getForeground(comp.getForeground(),row,col));
			comp.setBackground(myTableCellRenderer.getBackground(comp.getBackground(),row,col));
		}
		myTableCellRenderer.excuteTableCellRenderer(renderer,row,col);
		return comp;
	}
	
	public void setCellHeight(int height){
		this.setRowHeight(height);
	}

	public void setColWidth(int col,int width){ 
		this.getColumnModel().getColumn(col).setPreferredWidth(width);
	}

	public void setShowJScrollPaneHorBar(boolean isShowJScrollPaneHorBar){
		if(isShowJScrollPaneHorBar){
			// With resizing off, columns keep their preferred widths and can be wider than the
			// viewport, so a surrounding JScrollPane shows a horizontal bar. Otherwise later
			// columns shrink to fit.
			this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}else{
			this.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		}
	}

	public boolean isShowJScrollPaneHorBar(){
		// Any resize mode other than AUTO_RESIZE_OFF reports false.
		if(this.getAutoResizeMode()==JTable.AUTO_RESIZE_OFF){
			return true;
		}else{
			return false;
		}
	}

	public void setShowHorLine(boolean b){
		this.setShowHorizontalLines(b);
	}

	public void setShowVerLine(boolean b){
		this.setShowVerticalLines(b);
	}

	public void setTitleMove(boolean b){
		this.getTableHeader().setReorderingAllowed(b);
	}
	
	public void setTitleResize(boolean b){
		this.getTableHeader().setResizingAllowed(b);
	}

	/** 設定抬頭文字顏色 */
	public void setTitleForeColor(int c1,int c2,int c3){
		this.getTableHeader().setForeground(new Color(c1,c2,c3));
	}

	/** 設定抬頭背景顏色 */
	public void setTitleBackColor(int c1,int c2,int c3){
		this.getTableHeader().setBackground(new Color(c1,c2,c3));
	}

	/** 設定指定抬頭的文字顏色 */
	public void setsetTitleForeColor(int col,Color color){
		TableColumn column= getTableHeader().getColumnModel().getColumn(col);
		// A column with no renderer of its own uses the header's default renderer, so a per-column
		// DefaultTableCellRenderer is created and kept. A renderer already set must be a
		// DefaultTableCellRenderer, or the cast throws. The three methods that follow use the same
		// pattern.
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)getTableHeaderRenderer(col);
		if(renderer==null)column.setHeaderRenderer(renderer = new DefaultTableCellRenderer());
		renderer.setForeground(color);
	}
	
	/** 設定指定抬頭的背景顏色 */
	public void setTitleBackColor(int col,Color color){
		TableColumn column= getTableHeader().getColumnModel().getColumn(col);
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)getTableHeaderRenderer(col);
		if(renderer==null)column.setHeaderRenderer(renderer = new DefaultTableCellRenderer());
		renderer.setBackground(color);
	}
	
	/** 設定指定抬頭的 水平對齊方式 left center right */
	public void setTitleHorizontalAlignment(int col,int alignment){
		TableColumn column= getTableHeader().getColumnModel().getColumn(col);
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)getTableHeaderRenderer(col);
		if(renderer==null)column.setHeaderRenderer(renderer = new DefaultTableCellRenderer());
		renderer.setHorizontalAlignment(alignment);
	}
	
	/** 設定指定抬頭的 垂直對齊方式 top center bottom */
	public void setTitleVerticalAlignment(int col,int alignment){
		TableColumn column= getTableHeader().getColumnModel().getColumn(col);
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)getTableHeaderRenderer(col);
		if(renderer==null)column.setHeaderRenderer(renderer = new DefaultTableCellRenderer());
		renderer.setVerticalAlignment(alignment);
	}
	
	/** 設定整欄的TableHeaderRenderer */
	public void setTableHeaderRenderer(int col, TableCellRenderer renderer) {
		getTableHeader().getColumnModel().getColumn(col).setHeaderRenderer(renderer);
	}
	
	/** 取得整欄的TableHeaderRenderer */
	public TableCellRenderer getTableHeaderRenderer(int col) {
		return getTableHeader().getColumnModel().getColumn(col).getHeaderRenderer();
	}

	public String getTitleValue(int col){
		// The header value must be a String for this cast.
		return (String)this.getColumnModel().getColumn(col).getHeaderValue();
	}
	
	/** 設定指定Title的名稱 */
	public void setTitleValue(int col,String value){
		this.getColumnModel().getColumn(col).setHeaderValue(value);
		// getTitle returns the model's own title array, so this write also changes what
		// getColumnName and getTitle report later.
		String[] title=this.getTitle();
		title[col]=value;
	}

	public TableColumn getTableHeader(int col){
		return this.getTableHeader().getColumnModel().getColumn(col);
	}
	
	/** 是否可同時選取多個 Col */
	public void setColSelectMany(boolean b){
		this.setColumnSelectionAllowed(b);
	}
	
	/** 是否可同時選取多個 Row */
	public void setRowSelectMany(boolean b){
		this.setRowSelectionAllowed(b);
	}

	/** 是否可同時選取多個 Cell */
	public void setCellSelectMany(boolean b){
		this.setColSelectMany(b);
		this.setRowSelectMany(b);
	}

	/** 設定滑鼠圖示 */
	public void setMouseImage(int id){
		try{
			// Cursor(int) throws IllegalArgumentException for an unknown id, which falls back to
			// the default cursor.
			this.setCursor(new Cursor(id));
		}catch(Exception e){
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/** 設定Col的下拉選單功能 */
	public void setDefaultCellEditor(int col,JComboBox comboBox){
		this.getColumnModel().getColumn(col).setCellEditor(new DefaultCellEditor(comboBox));
	}
	
	/** 設定Col的輸入框功能 */
	public void setDefaultCellEditor(int col,JTextField textField){
		this.getColumnModel().getColumn(col).setCellEditor(new DefaultCellEditor(textField));
	}
	
	/** 將table中的row移至視線範圍內*/
	public void scrollRowToVisible(int row){
		// Column 0 only provides a cell rectangle; only the vertical scroll matters here.
		this.scrollRectToVisible(row,0);
	}
	
	/** 將table中的col移至視線範圍內*/
	public void scrollColToVisible(int col){
		this.scrollRectToVisible(0, col);
	}
	
	/**設定表格目前顯示的儲存格位於視線範圍內*/
	public void scrollRectToVisible(int row,int col){
		this.scrollRectToVisible(this.getCellRect(row, col,true));
	}

	/**回傳 第col攔抬頭 文字 */
	public String getTitle(int col){
		return this.model.getTitle(col);
	}

	/**回傳 所有抬頭 文字 */
	public String[] getTitle(){
		return this.model.getTitle();
	}
	
	public void setValue(Object value,int row,int col){
		// JTable.setValueAt maps the view position to the model, where MyTableModel.setValueAt may
		// reject the value through its empty check or listener.
		this.setValueAt(value,row,col);
		this.repaint();
	}

	public Object getValue(int row,int col){
		return this.getValueAt(row,col);
	}

	public void setValues(Object values[][]){
		// Replaces all rows at once and keeps the titles. Each row should hold getColumnCount()
		// entries, because the model indexes rows directly.
		this.model.setValues(values);
	}

	public Object[][] getValues(){
		return this.model.getValues();
	}

	/** 設定col是否為可編輯狀態 */
	public void setCol_Enable(int col,boolean isEnable){
		boolean[] col_enable=this.getCol_Enable();
		// getCol_Enable returns the model's own array, so this write changes isCellEditable right
		// away. A col outside the title count throws ArrayIndexOutOfBoundsException.
		col_enable[col]=isEnable;
	}
	
	/** 第col是否為可編輯狀態 */
	public boolean isCol_Enable(int col){
		boolean[] col_enable=this.getCol_Enable();
		return col_enable[col];
	}

	/** 是否可編輯狀態 */
	public boolean[] getCol_Enable() {
		return this.model.getCol_Enable();
	}

	/** 取得滑鼠所在行位置 */
	public int getMouseAtRow(Point point){
		return this.rowAtPoint(point);
	}
	
	/** 取得滑鼠所在列位置 */
	public int getMouseAtCol(Point point){
		return this.columnAtPoint(point);
	}

	/** 在最後面新增一個空白 Row */
	public void addRow(){
		// The list holds the existing row arrays themselves, not copies. Example: 3 rows by 2
		// columns gives a list of 4, and toArray fills a new Object[4][2] with the three old rows
		// plus one row of nulls.
		ArrayList list = new ArrayList(Arrays.asList(this.model.getValues()));
		list.add(new Object[this.getColumnCount()]);
		this.model.setValues((Object[][])list.toArray(new Object[list.size()][this.getColumnCount()]));
	}

	/** 在最後面新增一個指定 Row*/
	public void addRow(Object[] row){
		ArrayList list = new ArrayList(Arrays.asList(this.model.getValues()));
		// The row is stored as given. Its length should match the column count, since cells are
		// read by index.
		list.add(row);
		this.model.setValues((Object[][])list.toArray(new Object[list.size()][this.getColumnCount()]));
	}

	/** 在指定位置新增一個指定 Row*/
	public void addRow(int index,Object[] row){
		ArrayList list = new ArrayList(Arrays.asList(this.model.getValues()));
		// index may run from 0 to the row count. list.add throws IndexOutOfBoundsException outside
		// that range.
		list.add(index,row);
		this.model.setValues((Object[][])list.toArray(new Object[list.size()][this.getColumnCount()]));
	}
	
	/** 在後面新增指定 Rows*/
	public void addRow(Object[][] rows){
		ArrayList list = new ArrayList(Arrays.asList(this.model.getValues()));
		list.addAll(Arrays.asList(rows));
		this.model.setValues((Object[][])list.toArray(new Object[list.size()][this.getColumnCount()]));
	}
	
	/** 在指定位置前面新增指定 Rows*/
	public void addRow(int index,Object[][] rows){
		ArrayList list = new ArrayList(Arrays.asList(this.model.getValues()));
		list.addAll(index,Arrays.asList(rows));
		this.model.setValues((Object[][])list.toArray(new Object[list.size()][this.getColumnCount()]));
	}

	/** 刪除指定 Row */
	public void removeRow(int index){
		ArrayList list = new ArrayList(Arrays.asList(this.model.getValues()));
		list.remove(index);
		this.model.setValues((Object[][])list.toArray(new Object[list.size()][this.getColumnCount()]));
	}
	
	/** 刪除指定 Row */
	public void removeRow(int startIndex,int endIndex){
		ArrayList list = new ArrayList(Arrays.asList(this.model.getValues()));
		// Both ends are inclusive, and rows are removed from the highest index down so earlier
		// indexes do not shift. Example: start 1 and end 3 on five rows removes 3, 2 and 1,
		// leaving rows 0 and 4.
		for(int row=endIndex;row>=startIndex;row--) list.remove(row);
		this.model.setValues((Object[][])list.toArray(new Object[list.size()][this.getColumnCount()]));
	}
	
	/** 刪除指定 Row */
	public void removeRow(int[] index){
		ArrayList list = new ArrayList(Arrays.asList(this.model.getValues()));
		// Sorts the caller's array in place, then removes from the largest index down. A
		// duplicated index removes two different rows; for example {2,2} removes row 2 and then
		// the row that moved up into it.
		Arrays.sort(index);
		for(int i=index.length-1;i>=0;i--) list.remove(index[i]);
		this.model.setValues((Object[][])list.toArray(new Object[list.size()][this.getColumnCount()]));
	}
	
	/** 刪除全部資料 */
	public void clear(){
		ArrayList list = new ArrayList(Arrays.asList(this.model.getValues()));
		// Leaves a zero-row array of the same width.
		list.clear();
		this.model.setValues((Object[][])list.toArray(new Object[list.size()][this.getColumnCount()]));	
	}

	/** 設定是否啟用內建的排序功能 */
	public void setRowSorterEnabled(boolean isRowSorterEnabled){
		if(isRowSorterEnabled){
			// The sorter reorders only the view. The model's array keeps its order.
			this.setRowSorter(new TableRowSorter<>(this.getModel()));
		}else{
			this.setRowSorter(null);
		}
	}
	
	/** 是否已啟用內建的排序功能 */
	public boolean isRowSorterEnabled(){
		if(this.getRowSorter()==null){
			return false;
		}else{
			return true;
		}
	}

	/** 依第col攔 排序(由小到大) */
	public void sort(int col){
		// Hands the model's own array to SortUtil. This method fires no model event itself.
		SortUtil.sort(this.model.getValues(), col);
	}

	/** 依第col攔 排序(isASC 是否由小到大) */
	public void sort(int col,boolean isASC){
		SortUtil.sort(this.model.getValues(), col,isASC);
	}
	
	/** 依第col攔 排序(isASC 是否由小到大, isUseIntegerSort 是否以整數排序) */
	public void sort(int col,boolean isASC,boolean isUseIntegerSort){
		SortUtil.sort(this.model.getValues(), col,isASC,isUseIntegerSort);
	}
}
