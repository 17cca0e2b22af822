/*
 * Holds one WMI query for JacobUtil: the locator arguments and WQL to send, the property names to
 * read, and a row window, numbered from 1, that decides which rows are kept. JacobUtil calls
 * accept on each row to decide whether to call addRow, and calls isAcceptFinish to stop early. The
 * collected rows come back through getTable or tableToList. setPage turns a page number into that
 * window.
 */
package garralin.dcom.jacob;

import com.jacob.com.Variant;

import java.util.ArrayList;
import java.util.List;

public class Default_WQL_Query_Interface implements WQL_Query_Interface {

	private Variant[] variants;
	private String wql;
	private String[] title;
	private int count = 0;
	private ArrayList list = new ArrayList();
	/**
	 * Rows are numbered from 1, and an endRow of -1 means there is no upper limit.
	 */
	private int startRow = 1;
	private int endRow = -1;

	public Default_WQL_Query_Interface(String ip, String wql, String[] title) {
		// The locator arguments in order are the server, the root\cimv2 namespace, and then,
		// optionally, the user and password.
		init(new Variant[]{new Variant(ip), new Variant("root\\cimv2")}, wql, title);
	}
	
	public Default_WQL_Query_Interface(String ip, String user, String password, String wql, String[] title) {
		init(new Variant[]{new Variant(ip), new Variant("root\\cimv2"), new Variant(user), new Variant(password)}, wql, title);
	}
	
	private void init(Variant[] variants, String wql, String[] title) {
		this.variants = variants;
		this.wql = wql;
		this.title = title;
	}
	
	@Override
	public String getProgramId() {
		return "WbemScripting.SWbemLocator";
	}

	@Override
	public String getInvokeName() {
		return "ConnectServer";
	}

	@Override
	public Variant[] getInvokeVariants() {
		return variants;
	}

	@Override
	public String getExecQueryName() {
		return "ExecQuery";
	}

	@Override
	public String getWQL() {
		return wql;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean accept(int row, Variant variant, String[] values) {
		if(row >= startRow && (endRow == -1 || (endRow != -1 && row <= endRow))) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isAcceptFinish(int row, Variant variant, String[] values) {
		// Stopping at endRow means the count JacobUtil records equals endRow rather than the full
		// result size; selectCount reads the total instead.
		if(endRow != -1 && row == endRow) {
			return true;
		}
		return false;
	}

	@Override
	public void addRow(String[] values) {
		list.add(values);
	}

	@Override
	public String[] getTitle() {
		return title;
	}

	@Override
	public String[][] getTable() {
		return (String[][]) list.toArray(new String[list.size()][getTitle().length]);
	}

	@Override
	public List tableToList() {
		return list;
	}

	@Override
	public void clear() {
		count = 0;
		list.clear();
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getEndRow() {
		return endRow;
	}
	
	public void setPage(int page, int pageRowSize) {
		// Page 3 with 10 rows per page gives endRow 30 and startRow 21; getPage maps 21 back to 20
		// / 10 + 1 = 3.
		setEndRow(pageRowSize * page);
		setStartRow(getEndRow() - pageRowSize + 1);
	}
	
	public int getPage(int pageRowSize) {
		return (getStartRow() - 1) / pageRowSize + 1;
	}
	
	public int getPageSize(int pageRowSize) {
		return getPageSize(count,pageRowSize);
	}
	
	public int getPageSize(int count, int pageRowSize) {
		// Rounds up: 25 rows at 10 per page gives 2, plus 1 for the remainder, so 3 pages.
		int pageSize = count / pageRowSize;
		if(count % pageRowSize != 0)  {
			return pageSize + 1;
		} else {
			return pageSize;
		}
	}
	
}
