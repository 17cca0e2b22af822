/*
 * Runs a WQL query over COM using the settings a WQL_Query_Interface supplies, either collecting
 * rows into it or only reading the result count. Both paths clear the interface first and create
 * the locator by its program id. They then invoke its connect method with the supplied arguments
 * and call the query method with the WQL text. COM failures are printed with their HRESULT and
 * rethrown, and ComThread.Release runs in finally on every path.
 */
package garralin.dcom.jacob;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComFailException;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.EnumVariant;
import com.jacob.com.Variant;

public class JacobUtil {

	public static WQL_Query_Interface select(
			String ip, 
			String wql, String[] title) {
		return select(new Default_WQL_Query_Interface(ip, wql, title));
	}
	
	public static WQL_Query_Interface select(
			String ip, String user, String password, 
			String wql, String[] title) {
		return select(new Default_WQL_Query_Interface(ip, user, password, wql, title));
	}
	
	public static WQL_Query_Interface select(WQL_Query_Interface wql_query_interface) throws ComFailException {
		// Clearing first keeps rows and a count from an earlier run of the same object out of this
		// result.
		wql_query_interface.clear();
		ActiveXComponent locator = new ActiveXComponent(wql_query_interface.getProgramId());
		try {
			Dispatch services = locator.invoke(wql_query_interface.getInvokeName(), wql_query_interface.getInvokeVariants()).toDispatch();
			Dispatch objectSet = Dispatch.call(services, wql_query_interface.getExecQueryName(), new Object[] { wql_query_interface.getWQL() }).toDispatch();
			String[] title = wql_query_interface.getTitle();
			int count = 0;
			// Every title property of each enumerated item is read as a string, in title order, so
			// values lines up with getTitle. Rows are numbered from 1 once they are read. The loop
			// breaks when isAcceptFinish says so, which leaves count at that row.
			EnumVariant enumval = new EnumVariant(objectSet);
			while (enumval.hasMoreElements()) {
				Variant variant = enumval.nextElement();
				Dispatch item = variant.toDispatch();
				String[] values = new String[title.length];
				for(int i=0; i < title.length; i++) {
					values[i] = Dispatch.get(item, title[i]).toString();
				}
				count++;
				if(wql_query_interface.accept(count, variant, values)) {
					wql_query_interface.addRow(values);
				}
				if(wql_query_interface.isAcceptFinish(count, variant, values)) {
					break;
				}
			}
			wql_query_interface.setCount(count);
			return wql_query_interface;
		} catch (ComFailException e) {
			System.err.println(e.getMessage() + e.getHResult());
			throw e;
		} finally {
			ComThread.Release();
		}
	}
	
	public static WQL_Query_Interface selectCount(
			String ip, 
			String wql, String[] title) {
		return selectCount(new Default_WQL_Query_Interface(ip, wql, title));
	}
	
	public static WQL_Query_Interface selectCount(
			String ip, String user, String password, 
			String wql, String[] title) {
		return selectCount(new Default_WQL_Query_Interface(ip, user, password, wql, title));
	}

	public static WQL_Query_Interface selectCount(WQL_Query_Interface wql_query_interface) throws ComFailException {
		wql_query_interface.clear();
		ActiveXComponent locator = new ActiveXComponent(wql_query_interface.getProgramId());
		try {
			Dispatch services = locator.invoke(wql_query_interface.getInvokeName(), wql_query_interface.getInvokeVariants()).toDispatch();
			Dispatch objectSet = Dispatch.call(services, wql_query_interface.getExecQueryName(), new Object[] { wql_query_interface.getWQL() }).toDispatch();
			// Reads the result set's COUNT property instead of enumerating it, so no rows are
			// added.
			wql_query_interface.setCount(Integer.parseInt(Dispatch.get(objectSet, "COUNT").toString()));
			return wql_query_interface;
		} catch (ComFailException e) {
			System.err.println(e.getMessage() + e.getHResult());
			throw e;
		} finally {
			ComThread.Release();
		}
	}
	
}
