package garralin.swing.table;

/**
 * tableCellUpdated follows only a stored value. When the old cell is null, isTableCellUpdate is
 * not asked.
 */
public interface MyTableEventListener {
	/**
	 * 當 MyTable Cell內容有異動時會呼叫此方法
	 * @param old_value 異動前的 value 值
	 * @param new_value 異動後的 value 值
	 * @param row 異動所在的row
	 * @param col 異動所在的col
	 * @return true 內容允許異動 false 不允許更動
	 */
	boolean isTableCellUpdate(Object old_value,Object new_value,int row,int col);
	/**
	 * 當 MyTable Cell內容有異動時 
	 * @param value new_value 異動後的 value 值
	 * @param row 異動所在的row
	 * @param col 異動所在的col
	 */
	void tableCellUpdated(Object value,int row,int col);
}
