package garralin.swing.table;

import java.awt.Color;

import javax.swing.table.TableCellRenderer;

/**
 * MyTableCellRenderer 是一個自訂的 renderer 介面(interface) 組合
 * 
 */
public interface MyTableCellRenderer {
	/** 文字對齊項目 排序 -center*/
	public final static int CENTER=0;
	/** 文字對齊項目 排序 -left*/
	public final static int LEFT=2;
	/** 文字對齊項目 排序 -right*/
	public final static int RIGHT=4;
	/**
	 * 自訂 文字顏色一般
	 * @param row 	cell所在行位置
	 * @param col 	cell所在列位置
	 * @return 		顏色
	 */
	Color getForeground(Color color,int row,int col);
	
	/**
	 * 自訂 文字背景一般
	 * @param row 	cell所在行位置
	 * @param col 	cell所在列位置
	 * @return 		顏色
	 */
	Color getBackground(Color color,int row,int col);
	
	/**
	 * 自訂 選取 文字顏色
	 * @param row 	cell所在行位置
	 * @param col 	cell所在列位置
	 * @return 		顏色
	 */
	Color getSelectedForeground(Color color,int row,int col);
	
	/**
	 * 自訂 選取 文字背景顏色
	 * @param row 	cell所在行位置
	 * @param col 	cell所在列位置
	 * @return 		顏色
	 */
	Color getSelectedBackground(Color color,int row,int col);
	
	/**
	 * 自訂 執行
	 * @param renderer 	呼叫的 TableCellRenderer
	 * @param row 	cell所在行位置
	 * @param col 	cell所在列位置
	 */
	void excuteTableCellRenderer(TableCellRenderer renderer,int row,int col);
}
