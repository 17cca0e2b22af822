/*
 * Callback contract for JacobUtil: supplies the COM program id, the connect and query method
 * names, their arguments and the WQL, chooses which numbered rows to keep or stop at, and stores
 * the rows and count.
 */
package garralin.dcom.jacob;

import com.jacob.com.Variant;

import java.util.List;

public interface WQL_Query_Interface {
	public String getProgramId();
	public String getInvokeName();
	public Variant[] getInvokeVariants();
	public String getExecQueryName();
	public String getWQL();
	public void setCount(int count);
	public int getCount();
	public boolean accept(int row, Variant variant, String[] values);
	public boolean isAcceptFinish(int row, Variant variant, String[] values);
	public void addRow(String[] values);
	public String[] getTitle();
	public String[][] getTable();
	public List tableToList();
	public void clear();
}
