/*
 * Holds the titles, a rows×columns value array, per-column editable and can-be-empty flags, and a
 * listener. Edits from the table pass through setValueAt, which may refuse them before the value
 * is stored and the listener is notified. The title, value and editable arrays are kept and
 * returned without copying, so callers that write into them change the model directly.
 */
package garralin.swing.table;

import javax.swing.table.AbstractTableModel;

public class MyTableModel extends AbstractTableModel
{
	private String[] title = null;
	private Object values[][] = null;
	private boolean[] col_enable = null;
	private boolean[] col_isCanEmpty = null;
	private MyTableEventListener listener = null;
	
	public MyTableModel(String[] title,Object values[][],boolean[] col_enable) {
		this.title = title;
		this.values = values;
		this.col_enable = col_enable;
		// An empty array becomes all-false, one entry per title.
		if(this.col_enable.length==0) this.col_enable = new boolean[title.length];
		this.col_isCanEmpty = new boolean[title.length];
		// Every column starts out allowed to be blank.
		for(int i=0;i<this.col_isCanEmpty.length;i++) col_isCanEmpty[i]=true;
		// The default listener approves every change and ignores notifications.
		this.listener = new MyTableEventListener() {
			@Override
			public boolean isTableCellUpdate(Object old_value, Object new_value, int row, int col) {
				return true;
			}

			@Override
			public void tableCellUpdated(Object value, int row, int col) {}
		};
	}
	
	/**設定事件監聽器*/
	public void setMyTableEventListener(MyTableEventListener listener) {
		this.listener = listener;
	}
	
	/**取得事件監聽器*/
	public MyTableEventListener getMyTableEventListener() {
		return this.listener;
	}
	
	public void setColCanEmpty(int col,boolean isColCanEmpty) {
		this.col_isCanEmpty[col] = isColCanEmpty;
	}
	
	public boolean isColCanEmpty(int col) {
		return this.col_isCanEmpty[col];
	}
	
	public int getColumnCount() { return this.title.length; }
	
	public String getColumnName(int col) { 
		return this.title[col]; 
	}
	
	public int getRowCount() {
		return this.values.length;
	}
	
	public Object getValueAt(int row, int col) {
		return values[row][col];
	}
	
	public Class getColumnClass(int columnIndex) {
	    // The column type is taken from row 0's value, and a null there means String.
	    Object value = this.getValueAt(0, columnIndex);
	    if(value==null)
			try {
				return Class.forName("java.lang.String");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
	    return value.getClass();
	}
	
	public boolean isCellEditable(int row, int col) {
		return col_enable[col]; //設定對應的cell是否可被改動
	}
	
    public void setValueAt(Object value, int row, int col) {
    	// 原值為 null 時直接寫入, 否則需通過空值檢查與監聽器確認
    	if(this.values[row][col]==null || (value!=null && !this.values[row][col].equals(value)
    			&& ((this.col_isCanEmpty[col]) ||
    				(!this.col_isCanEmpty[col] && !("".equals(value.toString().trim()))))
    			&& this.listener.isTableCellUpdate(this.values[row][col], value, row, col))) {
    		// Reached when the old cell is null, or when the new value is non-null and differs by
    		// equals. It must also be non-blank after trim unless the column may be empty, and the
    		// listener must approve it. Example: in a column not allowed empty, "A" changed to "
    		// " is refused without asking the listener.
    		this.values[row][col] = value;
    		fireTableCellUpdated(row, col);
    		// Runs after the table event, so the listener sees the stored value.
    		this.listener.tableCellUpdated(values[row][col],row,col);
    	}
    }
	
	/**回傳 第col攔抬頭 文字 */
	public String getTitle(int col){
		return this.title[col];
	}

	/**回傳 所有抬頭 文字 */
	public String[] getTitle(){
		return this.title;
	}
	
	public void setValues(Object values[][]){
		this.values = values; 
		fireTableDataChanged();
	}

	public Object[][] getValues(){
		return this.values;
	}
	
	public boolean[] getCol_Enable() {
		return this.col_enable;
	}
}
