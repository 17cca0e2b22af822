/*
 * Holds a zero-based start offset and a row count for one page. createRowLocation derives both
 * from the rows per page, the page number, the page count and the total rows. The page builders
 * turn these two values into LIMIT, OFFSET or row-number bounds.
 */
package garralin.dbc.page;

/**
 * RowLocation is used to record ResultSet specifying paging parameters.
 * RowLocation用于记录进行分页规定ResultSet参数时所取得的行的起始地点信息.
 * 
 */
public class RowLocation {
	private int startRow = 0;
	private int endMoveRow = 0;

	public RowLocation(){
		
	}

	public RowLocation(int startRow,int endMoveRow){
		this.startRow = startRow;//第startRow行移动到下一行,所以为开始行.
		this.endMoveRow = endMoveRow;//结束行移动,所以为结束行.
	}

	public void setStartRow(int startRow){
		this.startRow = startRow;
	}

	public int getStartRow(){
		return this.startRow;
	}

	public void setEndMoveRow(int endMoveRow){
		this.endMoveRow = endMoveRow;
	}

	public int getEndMoveRow(){
		return this.endMoveRow;
	}

	public static RowLocation createRowLocation(int pageRowSize,int page,int pageSize,int dataSize){
		//页码超出范围时返回空的RowLocation
		if(page < 1||page > pageSize){
			// A page outside 1..pageSize gives start 0 and count 0, so the result is an empty
			// page.
			return new RowLocation();
		}else{
			// This full range, 0 to dataSize, stays in place when pageRowSize is not positive,
			// equals dataSize, or dataSize is 0.
			RowLocation rowLocation = new RowLocation(0,dataSize);
			if(pageRowSize>0&&pageRowSize!=dataSize&&dataSize>0){//ResultSet是可移动的,所以不需要排除dataSize是否大于pageRowSize;进行规定只满足!=0&&!=dataSize(int==int),最后判断dataSize>0的原因是上次执行可能没有其他数据,所以仅该条件符合时不进行更新.
				rowLocation.setStartRow((page-1)*pageRowSize);
				if(rowLocation.getStartRow()+pageRowSize>dataSize){
					// The last page is cut short: with pageRowSize 10, page 3 and dataSize 25,
					// start is 20 and the count is 25-20=5.
					rowLocation.setEndMoveRow(dataSize-rowLocation.getStartRow());
				}else{
					rowLocation.setEndMoveRow(pageRowSize);
				}
			}
			return rowLocation;
		}
	}
}
