/*
 * Supplies colors to MyTable.prepareRenderer. Unselected cells keep the foreground they are given,
 * and their background alternates by row. Selected cells get fixed foreground and background
 * colors. Colors are kept as RGB triplets and turned into a new Color on every call, so a setter
 * takes effect on the next paint.
 */
package garralin.swing.table;

import java.awt.Color;

import javax.swing.table.TableCellRenderer;

public class DefaultMyTableCellRenderer implements MyTableCellRenderer{
	
	/** 斑馬線 單數行的顏色 */
	private int[] oddColor=new int[]{255,255,255};
	/** 斑馬線 雙數行的顏色 */
	private int[] evenColor=new int[]{246,246,246};
	/** 預設選取 的文字顏色 */
	private int[] selectForeColor=new int[3];
	/** 預設選取 的背後顏色 */
	private int[] selectBackColor=new int[]{206,231,255};

	/** 設定斑馬線 單數行的顏色 */
	public void setOddRowColor(int c1,int c2,int c3){
		// Each component must be 0–255. Otherwise the Color constructor throws
		// IllegalArgumentException when the cell is next painted, not here.
		this.oddColor[0]=c1;
		this.oddColor[1]=c2;
		this.oddColor[2]=c3;
	}
	
	/** 設定斑馬線 雙數行的顏色 */
	public void setEvenRowColor(int c1,int c2,int c3){
		this.evenColor[0]=c1;
		this.evenColor[1]=c2;
		this.evenColor[2]=c3;
	}
	
	public Color getForeground(Color color,int row,int col){
		return color;
	}
	
	public Color getBackground(Color color,int row,int col){
		// row is the view index, starting at 0. So row 0 (the first displayed row) uses oddColor
		// (255,255,255) and row 1 uses evenColor (246,246,246).
		if(row%2==0) {
			return new Color(this.oddColor[0],this.oddColor[1],this.oddColor[2]);
		}else {
			return new Color(this.evenColor[0],this.evenColor[1],this.evenColor[2]);
		}
	}
	
	/** 選取時 設定文字的顏色 */
	public void setSelectForeColor(int c1,int c2,int c3){
		this.selectForeColor[0]=c1;
		this.selectForeColor[1]=c2;
		this.selectForeColor[2]=c3;
	}
	
	/** 選取時 設定背景的顏色 */
	public void setSelectBackColor(int c1,int c2,int c3){
		this.selectBackColor[0]=c1;
		this.selectBackColor[1]=c2;
		this.selectBackColor[2]=c3;
	}
	
	public Color getSelectedForeground(Color color,int row,int col){
		return new Color(this.selectForeColor[0],this.selectForeColor[1],this.selectForeColor[2]);
	}
	
	public Color getSelectedBackground(Color color,int row,int col){
		return new Color(this.selectBackColor[0],this.selectBackColor[1],this.selectBackColor[2]);
	}
	
	/**
	 * Empty hook; the renderer is left unchanged.
	 */
	public void excuteTableCellRenderer(TableCellRenderer renderer, int row, int col) {
		
	}
}
