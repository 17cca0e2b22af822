/*
 * Turns a paged, searchable, sortable table request, given as a map of request parameters, into a
 * JSON result built from a SQL query. createTableBean reads the paging, column, search and sort
 * parameters into a TableBean, and learns the query's result columns once per SQL string from a
 * zero-row probe query kept in a bounded cache. outputTableToString then builds WHERE and ORDER BY
 * fragments plus their bind values, and hands them to the bean's QueryTableListener, which forms
 * the final SQL. It writes each row as a JSON object or array together with the total count. The
 * outputTable variants send that JSON through an HttpServletResponse, and the shorter overloads
 * fill in empty parameter arrays and a null count query.
 */
package garralin.json;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.servlet.http.HttpServletResponse;

import garralin.dbc.DatabaseFactory;
import garralin.dbc.PreparedSQL_DBC;
import garralin.util.StringUtil;
import garralin.web.framework.util.ResponseUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {
	
	/*
	 	SEARCH TYPE
	 
		sSearchType_${N} 		  	
		
		<  	
		<=  	
		=  	
		>=  	
		>  	
		like  	
		is null  	
		is not null  	
		
		among those types above, all types except 'is null' and 'is not null' need parameters.
	*/
	
	public static final int DEFAULT_PAGE_ROW_SIZE = 30;
	
	/**
	 * Page row size stored when none is requested and no maximum applies; it is passed on to
	 * psd.setPageRowSize.
	 */
	public static final int NO_PAGE_ROW_SIZE = 0;
	
	/**
	 * Java's four backslashes make SQL see '\\', which MySQL reads as a single backslash because
	 * it treats backslash as an escape inside string literals.
	 */
	public static final String MySQL_LIKE_ESCAPE = "'\\\\'";
	
	/**
	 * SQL sees '\', a single backslash, since SQL Server does not treat backslash as an escape
	 * inside string literals.
	 */
	public static final String MSSQL_LIKE_ESCAPE = "'\\'";
	
	/**
	 * Cache of QueryColumnsBean keyed by the exact query SQL text. The list keeps the keys in
	 * insertion order, so once the map passes 3000 entries the oldest key is evicted. Writes
	 * happen under the lock; reads do not take it.
	 */
	private static final ConcurrentHashMap QUERY_COLUMNS_BEAN_MAP = new ConcurrentHashMap();
	private static final CopyOnWriteArrayList QUERY_COLUMNS_BEAN_LIST = new CopyOnWriteArrayList();
	private static final int MAX_QUERY_COLUMNS_BEAN_MAP_SIZE = 3000;
	private static final Lock QUERY_COLUMNS_BEAN_LOCK = new ReentrantLock(false);
	
	public static Lock update_speech_server_lock = new ReentrantLock(true);
	
	/***********************************************************************************************
	// below are private static fields
	************************************************************************************************/
	
	private static final HashMap SEARCH_TYPE_MAP = new HashMap();
	/**
	 * Status values in SEARCH_TYPE_MAP: NORMAL operators are followed by one bound parameter,
	 * while NO_PARAMETER operators are appended alone.
	 */
	private static final String SEARCH_TYPE_STATUS_NORMAL = "0";
	private static final String SEARCH_TYPE_STATUS_NO_PARAMETER = "1";
	
	/**
	 * Only these exact lower-case strings can reach ORDER BY; the lookup is case-sensitive, so
	 * "ASC" yields null and that sort entry is dropped.
	 */
	private static final HashMap SORT_DIR_MAP = new HashMap();
	
	static{
		SEARCH_TYPE_MAP.put("<", SEARCH_TYPE_STATUS_NORMAL);
		SEARCH_TYPE_MAP.put("<=", SEARCH_TYPE_STATUS_NORMAL);
		SEARCH_TYPE_MAP.put("=", SEARCH_TYPE_STATUS_NORMAL);
		SEARCH_TYPE_MAP.put(">=", SEARCH_TYPE_STATUS_NORMAL);
		SEARCH_TYPE_MAP.put(">", SEARCH_TYPE_STATUS_NORMAL);
		SEARCH_TYPE_MAP.put("like", SEARCH_TYPE_STATUS_NORMAL);
		SEARCH_TYPE_MAP.put("is null", SEARCH_TYPE_STATUS_NO_PARAMETER);
		SEARCH_TYPE_MAP.put("is not null", SEARCH_TYPE_STATUS_NO_PARAMETER);
		
		SORT_DIR_MAP.put("asc", "asc");//ascend
		SORT_DIR_MAP.put("desc", "desc");//descend
	}
	
	/***********************************************************************************************
	// below are public static methods
	************************************************************************************************/
	
	public static String outputTableToString(
				Map<String, String> request,
				DatabaseFactory databaseFactory,
				String queryResultSQL
			) throws Exception{
		// Shorter overloads pass empty parameter arrays and a null count SQL to the full form.
		return JSONUtil.outputTableToString(
				request,
				databaseFactory,
				queryResultSQL,
				new Object[0],
				null,
				new Object[0]
		);
	}
	
	public static String outputTableToString(
				Map<String, String> request,
				DatabaseFactory databaseFactory,
				String queryResultSQL,
				Object[] queryResultParameters
			) throws Exception{
		return JSONUtil.outputTableToString(
				request,
				databaseFactory,
				queryResultSQL,
				queryResultParameters,
				null,
				new Object[0]
		);
	}
	
	public static String outputTableToString(
				Map<String, String> request,
				DatabaseFactory databaseFactory,
				String queryResultSQL,
				Object[] queryResultParameters,
				String queryDataSizeSQL
			) throws Exception{
		return JSONUtil.outputTableToString(
				request,
				databaseFactory,
				queryResultSQL,
				queryResultParameters,
				queryDataSizeSQL,
				new Object[0]
		);
	}
	
	public static String outputTableToString(
				Map<String, String> request,
				DatabaseFactory databaseFactory,
				String queryResultSQL,
				Object[] queryResultParameters,
				String queryDataSizeSQL,
				Object[] queryDataSizeParameters
			) throws Exception{
		// Any failure while building the bean or the result, such as a non-numeric paging
		// parameter, is printed and answered with an empty table of zero records instead of being
		// thrown.
		try{
			return JSONUtil.outputTableToString(
					databaseFactory,
					JSONUtil.createTableBean(
						request,
						databaseFactory,
						queryResultSQL,
						queryResultParameters,
						queryDataSizeSQL,
						queryDataSizeParameters
					)
				);
		}catch(Exception e){
			e.printStackTrace();
			JSONObject result = new JSONObject();
			result.put("iTotalRecords", 0);
			result.put("iTotalDisplayRecords", 0);
			result.put("aaData", new JSONArray());
			return result.toString();
		}
	}
	
	public static String outputTableToString(
				DatabaseFactory databaseFactory,
				TableBean tableBean
			) throws Exception{
		JSONObject result = new JSONObject();
		JSONArray array = new JSONArray();
		PreparedSQL_DBC psd = null;
		try{
			// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow
			// search values to be appended. The order of values must match the order of ?
			// placeholders: base query parameters first, then global search values, then column
			// search values.
			ArrayList list = new ArrayList(Arrays.asList(tableBean.getQueryResultParameters()));
			
			//make part of sql for global filter
			String globalSerach_where = "";		
			// The global search ORs a LIKE test over every column whose filtered name is non-null,
			// and each test binds its own copy of the text wrapped in %. For example, searching ab
			// over columns A and B gives A like ? escape ... or B like ? escape ..., with %ab%
			// bound twice.
			if(tableBean.getGlobalSearch()!=null&&!"".equals(tableBean.getGlobalSearch().trim())){		
				for(int i=0;i<tableBean.getColNames().length;i++){
					String columnName = tableBean.getQueryTableListener().filterColumnName(
							tableBean, 
							tableBean.getColNames()[i]
					);
					if(columnName!=null){
						if(!"".equals(globalSerach_where)){
							globalSerach_where+=" or ";
						}
						
						String columnValue = tableBean.getGlobalSearch().trim();
						
						globalSerach_where+=columnName;
						globalSerach_where+=" like ? escape ";
						globalSerach_where+=tableBean.getQueryTableListener().getLikeEscape(tableBean);
						
						//may be need to change the value of the global search 
						//according to the column name and value
						columnValue = tableBean.getQueryTableListener().filterColumnValue(
								tableBean,
								columnName,
								columnValue
						);
						// The value passes through filterColumnValue and then
						// filterLikeColumnValue before % is added on both sides.
						list.add(
								"%"+
								tableBean.getQueryTableListener().filterLikeColumnValue(
										tableBean,
										columnName, 
										columnValue)+
								"%"
						);	
					}
				}
			}
			
			//make part of sql for individual column search
			String sSearch_where = "";
			// Column filters are ANDed together, with index i pairing sSearch_i and sSearchType_i
			// with colNames[i]. A null entry in colNames, which marks an extra column, is skipped,
			// and so is empty search text.
			for(int i=0;i<tableBean.getSearchCol().length;i++){
				String columnName = tableBean.getColNames()[i];
				if(columnName!=null&&
						tableBean.getSearchCol()[i]!=null&&
						!"".equals(tableBean.getSearchCol()[i].trim())){
					
					//may be need to change the column name
					//according to the column name itself
					columnName = tableBean.getQueryTableListener().filterColumnName(
							tableBean,
							columnName
					);
					
					if(!"".equals(sSearch_where)){
						sSearch_where+=" and ";
					}
					
					String searchTypeStatus = null;
					
					// A missing or unrecognised search type falls back to a LIKE contains-match,
					// and the assignment inside the condition keeps the map status for the
					// branches below. The operator text appended later is the trimmed lower-case
					// key that matched, so only the eight operators in SEARCH_TYPE_MAP reach the
					// SQL.
					if(tableBean.getSearchType()[i]==null||
							(searchTypeStatus = (String) SEARCH_TYPE_MAP.get(tableBean.getSearchType()[i].trim().toLowerCase()))==null){
						sSearch_where+=columnName;
						sSearch_where+=" like ? escape ";
						sSearch_where+=tableBean.getQueryTableListener().getLikeEscape(tableBean);
						list.add(
								"%"+
								tableBean.getQueryTableListener().filterLikeColumnValue(
										tableBean,
										columnName, 
										tableBean.getSearchCol()[i].trim())+
								"%"
						);
					}else if(SEARCH_TYPE_STATUS_NO_PARAMETER.equals(searchTypeStatus)){
						// is null and is not null bind nothing, so no value joins the list; the
						// search text only switches the filter on.
						sSearch_where+=columnName;
						sSearch_where+=" ";
						sSearch_where+=tableBean.getSearchType()[i].trim().toLowerCase();
					}else{
						// For example, type >= with text 5 on column AGE appends AGE >= ? and
						// binds 5 after filterColumnValue.
						sSearch_where+=columnName;
						sSearch_where+=" ";
						sSearch_where+=tableBean.getSearchType()[i].trim().toLowerCase();
						sSearch_where+=" ?";
						
						//may be need to change the value of this column 
						//according to the column name and may be the value itself
						list.add(
								tableBean.getQueryTableListener().filterColumnValue(
										tableBean,
										columnName, 
										tableBean.getSearchCol()[i].trim()
								)
						);
					}
					
				}
			}
			
			//make part of sql for complete search(globalSerach_where + sSearch_where)
			String where = "";
			// Each part is wrapped in parentheses so the global search's ORs cannot bind with the
			// ANDed column filters, as in (A like ? or B like ?) and (C = ?). The string has no
			// WHERE keyword when it is passed to getQueryTableSQL.
			if(!"".equals(globalSerach_where)){
				where += " (";
				where += globalSerach_where;
				where += ") ";
			}
			if(!"".equals(sSearch_where)){
				if(!"".equals(globalSerach_where)){
					where += " and ";
				}
				where += " (";
				where += sSearch_where;
				where += ") ";
			}
			
			//make part of sql for sorting the columns
			String orderBy = "";
			// A sort entry is used only when its index is within colNames, names a non-null column
			// and has a direction of exactly asc or desc. Other entries are dropped, and the kept
			// ones are joined with commas in request order.
			for(int i=0;i<tableBean.getSortColCount();i++){
				int sortCol = tableBean.getSortCol()[i];
				String sortDir = (String)SORT_DIR_MAP.get(tableBean.getSortDir()[i]);
				if(sortCol<tableBean.getColNames().length&&
						tableBean.getColNames()[sortCol]!=null&&
						sortDir!=null){
					if(!"".equals(orderBy)){
						orderBy += ",";
					}
					orderBy += 
						tableBean.getQueryTableListener().filterColumnName(
								tableBean, 
								tableBean.getColNames()[sortCol]
						);
					orderBy += " ";
					orderBy += sortDir;
				}
			}
			
			psd = databaseFactory.createPreparedSQL_DBC();
			//check whether it is allowed to set the 'pageRowSize' or need to re-set the 'pageRowSize'
			if(tableBean.getMaxPageRowSize()!=null&&
					(	tableBean.getMaxPageRowSize()==null||
						tableBean.getPageRowSize()==null||
						tableBean.getPageRowSize()>tableBean.getMaxPageRowSize()
					)
			){
				//re-set the 'pageRowSize'
				if(tableBean.getMaxPageRowSize()!=null){
					tableBean.setPageRowSize(tableBean.getMaxPageRowSize());
				}else{
					tableBean.setPageRowSize(DEFAULT_PAGE_ROW_SIZE);
				}
			}
			if(tableBean.getPageRowSize()==null){
				tableBean.setPageRowSize(NO_PAGE_ROW_SIZE);
			}
			psd.setPageRowSize(tableBean.getPageRowSize());
			// getQueryTableSQL receives the base SQL, where, orderBy and the parameter list, and
			// returns the statement that is run. Java evaluates arguments left to right, so
			// list.toArray() runs after that call and sees any values the listener added.
			psd.select(
					//final SQL
					tableBean.getQueryTableListener().getQueryTableSQL(
							tableBean,
							psd,
							tableBean.getQueryResultSQL(), 
							where, 
							orderBy,
							list
					),
					//parameters
					list.toArray(),
					//page
					tableBean.getPage()
			);
			String[] colNames = psd.getColNames();
			String[] extraColNames = tableBean.getExtraColNames();
			
			// row counts rows within this page from 0 and is passed to every listener callback
			// together with the cell's column index.
			int row = 0;
			while(psd.next()){
				Object value = null;
				String columnName = null;
				String columnValue = null;
				// The new format makes each row a JSON object keyed by the listener's column
				// names; the old format makes it a positional JSON array. A null cell reaches the
				// listener as an empty string.
				if(tableBean.isOutputNewTableFormat()){
					JSONObject jo = new JSONObject();
					for(int i=0;i<colNames.length;i++){
						value = psd.getValue(colNames[i]);
						
						//filter the cell name and value
						columnName = tableBean.getQueryTableListener().getColumnName(
								tableBean, 
								colNames[i], 
								row,
								i,
								false
						);
						columnValue = tableBean.getQueryTableListener().getColumnValue(
								tableBean, 
								columnName,
								(value==null?"":value.toString()),
								row,
								i,
								false
						);
						jo.put(
								columnName, 
								columnValue
						);
					}
					// Extra columns are the requested names absent from the query, so they have no
					// database value. The name itself is passed as the value, the index restarts
					// at 0, and the final true tells the listener the column is extra.
					for(int i=0;i<extraColNames.length;i++){
						columnName = tableBean.getQueryTableListener().getColumnName(
								tableBean, 
								extraColNames[i], 
								row,
								i,
								true
						);
						columnValue = tableBean.getQueryTableListener().getColumnValue(
								tableBean, 
								columnName,
								extraColNames[i],
								row,
								i,
								true
						);
						jo.put(
								columnName, 
								columnValue
						);
					}
					
					//filter the whole row data
					jo = tableBean.getQueryTableListener().getNewTableFormatRowData(
							tableBean,
							jo,
							row
					);
					
					array.put(jo);
				}else{
					JSONArray ja = new JSONArray();
					for(int i=0;i<colNames.length;i++){
						value = psd.getValue(colNames[i]);
						
						//filter the cell value
						columnValue = tableBean.getQueryTableListener().getColumnValue(
								tableBean, 
								null,
								(value==null?"":value.toString()),
								row,
								i,
								false
						);
						ja.put(columnValue);
					}
					for(int i=0;i<extraColNames.length;i++){
						//filter the cell value
						columnValue = tableBean.getQueryTableListener().getColumnValue(
								tableBean,
								null,
								extraColNames[i],
								row,
								i,
								true
						);
						ja.put(columnValue);
					}
					
					//filter the whole row data
					ja = tableBean.getQueryTableListener().getOldTableFormatRowData(
							tableBean,
							ja,
							row 
					);
					
					array.put(ja);
				}
				row++;
			}
			// Paging is cancelled on psd before the count step. getDataSize gets the count SQL,
			// the same where and orderBy, the count parameters and psd.getDataSize(), and its
			// result becomes the record total.
			psd.cancelPageRowSize();
			tableBean.setDataSize(
					tableBean.getQueryTableListener().getDataSize(
							tableBean, 
							psd, 
							tableBean.getQueryDataSizeSQL(), 
							where, 
							orderBy, 
							tableBean.getQueryDataSizeParameters(),
							psd.getDataSize()
					)
			);
			
			// The page count from getPageSize is stored on the bean but is not written to the
			// JSON.
			tableBean.setPageSize(
					tableBean.getQueryTableListener().getPageSize(
							tableBean,
							psd,
							tableBean.getPageRowSize(),
							tableBean.getPage(),
							tableBean.getDataSize()
					)
			);
		}catch(Exception e){
			// Any failure discards rows already built and reports zero records; psd is closed in
			// finally either way.
			e.printStackTrace();
			tableBean.setDataSize(0);
			tableBean.setPageSize(0);
			array = new JSONArray();
		}finally{
			if(psd!=null){
				psd.close();
			}
		}
		
		// Both totals carry the same count, so the filtered and unfiltered totals are always
		// reported as equal.
		result.put("iTotalRecords", tableBean.getDataSize());
	    result.put("iTotalDisplayRecords", tableBean.getDataSize());
	    result.put("aaData", array);
		
		return result.toString();
	}
	
	public static void outputTable(
				Map<String, String> request,
				HttpServletResponse response,
				DatabaseFactory databaseFactory,
				String sql
			) throws Exception{
		JSONUtil.outputTable(
				request,
				response,
				databaseFactory,
				sql,
				new Object[0],
				null,
				new Object[0]
		);
	}
	
	public static void outputTable(
				Map<String, String> request,
				HttpServletResponse response,
				DatabaseFactory databaseFactory,
				String sql,
				Object[] parameters
			) throws Exception{
		JSONUtil.outputTable(
				request,
				response,
				databaseFactory,
				sql,
				parameters,
				null,
				new Object[0]
		);
	}
	
	/**
	 * Returns nothing: it writes the JSON to the response through outputTable, using an empty
	 * count-parameter array.
	 */
	public static void outputTableToString(
				Map<String, String> request,
				HttpServletResponse response,
				DatabaseFactory databaseFactory,
				String queryResultSQL,
				Object[] queryResultParameters,
				String queryDataSizeSQL
			) throws Exception{
		JSONUtil.outputTable(
				request,
				response,
				databaseFactory,
				queryResultSQL,
				queryResultParameters,
				queryDataSizeSQL,
				new Object[0]
		);
	}
	
	public static void outputTable(
				Map<String, String> request,
				HttpServletResponse response,
				DatabaseFactory databaseFactory,
				String queryResultSQL,
				Object[] queryResultParameters,
				String queryDataSizeSQL,
				Object[] queryDataSizeParameters
			) throws Exception{
		// outputTableToString falls back to an empty table on failure, so database errors still
		// produce a JSON body here.
		ResponseUtil.sendJSONMsg(
				response, 
				JSONUtil.outputTableToString(
						request,
						databaseFactory,
						queryResultSQL,
						queryResultParameters,
						queryDataSizeSQL,
						queryDataSizeParameters
				)
		);
	}
	
	public static void outputTable(
				HttpServletResponse response,
				DatabaseFactory databaseFactory,
				TableBean tableBean
			) throws Exception{
		ResponseUtil.sendJSONMsg(
				response, 
				JSONUtil.outputTableToString(
						databaseFactory,
						tableBean
				)
		);
	}
	
	public static TableBean createTableBean(
				Map<String, String> request,
				DatabaseFactory databaseFactory,
				String queryResultSQL
			) throws Exception{
		return JSONUtil.createTableBean(
				request,
				databaseFactory,
				queryResultSQL,
				new Object[0],
				null,
				new Object[0]
		);
	}
	
	public static TableBean createTableBean(
				Map<String, String> request,
				DatabaseFactory databaseFactory,
				String queryResultSQL,
				Object[] queryResultParameters
			) throws Exception{
		return JSONUtil.createTableBean(
				request,
				databaseFactory,
				queryResultSQL,
				queryResultParameters,
				null,
				new Object[0]
		);
	}
	
	public static TableBean createTableBean(
				Map<String, String> request,
				DatabaseFactory databaseFactory,
				String queryResultSQL,
				Object[] queryResultParameters,
				String queryDataSizeSQL
			) throws Exception{
		return JSONUtil.createTableBean(
				request,
				databaseFactory,
				queryResultSQL,
				queryResultParameters,
				queryDataSizeSQL,
				new Object[0]
		);
	}
	
	public static TableBean createTableBean(
				Map<String, String> request,
				DatabaseFactory databaseFactory,
				String queryResultSQL,
				Object[] queryResultParameters,
				String queryDataSizeSQL,
				Object[] queryDataSizeParameters
			) throws Exception{
		
		TableBean tableBean = new TableBean();		
		tableBean.setQueryResultSQL(queryResultSQL);
		tableBean.setQueryResultParameters(queryResultParameters);
		tableBean.setQueryDataSizeSQL(queryDataSizeSQL);
		tableBean.setQueryDataSizeParameters(queryDataSizeParameters);
		
		String iPage = request.get("iPage");
  		String iDisplayStart = request.get("iDisplayStart");
  		String iDisplayLength = request.get("iDisplayLength");
  		
  		// Paging is set only when a length is given together with a page or a start row, and iPage
  		// wins over iDisplayStart. A length of zero or less leaves the page unset.
  		if((iPage!=null||iDisplayStart!=null)&&iDisplayLength!=null){
  			
  			tableBean.setPageRowSize(Integer.parseInt(iDisplayLength));
  			
  			if(tableBean.getPageRowSize().intValue()>0){
  				if(iPage!=null){
  					tableBean.setPage(Integer.parseInt(iPage));
  				}else if(iDisplayStart!=null){
  					int start_row = Integer.parseInt(iDisplayStart);
  					
  					// Converts a 0-based start row to a 1-based page, rounding a partial offset
  					// up. Start 60 with length 30 gives 60/30=2 with no remainder, so page 3;
  					// start 45 gives 1, the remainder of 15 makes it 2, so page 3.
  					int page = start_row/tableBean.getPageRowSize();
  					if((start_row%tableBean.getPageRowSize())!=0){
  						page++;
  					}
  					page++;
  					tableBean.setPage(page);
  				}
  			}
  		}
  		
  		/***************************************************
		 Obtain the columns on select clause
		 ***************************************************/
  		QueryColumnsBean queryColumnsBean = (QueryColumnsBean) QUERY_COLUMNS_BEAN_MAP.get(queryResultSQL);
  		// On a cache miss the query's columns are learned from the database; concurrent misses on
  		// the same SQL may each run the probe.
  		if(queryColumnsBean==null){
	  		PreparedSQL_DBC psd = databaseFactory.createPreparedSQL_DBC();
	  		try{
		  		// Wrapping the query with WHERE 1 = 2 returns no rows but still reports its result
		  		// columns; it runs with the caller's parameters because the inner SQL may contain
		  		// placeholders.
		  		psd.select(
		  				"SELECT * FROM ("+queryResultSQL+") t WHERE 1 = 2",
		  				queryResultParameters
		  		);
		  		String[] colNames = psd.getColNames();
		  		// Names are upper-cased as map keys so that sColumns entries match regardless of
		  		// case, while colNames keeps the original spelling and order.
		  		HashMap colNamesMap = new HashMap();
		  		for(int i=0;i<colNames.length;i++){
		  			String colName = colNames[i].toUpperCase();
		  			colNamesMap.put(
		  					colName,
		  					colName
		  			);
		  		}
		  		queryColumnsBean = new QueryColumnsBean();
		  		queryColumnsBean.setColNames(colNames);
		  		queryColumnsBean.setColNamesMap(colNamesMap);
		  		
		  		QUERY_COLUMNS_BEAN_LOCK.lock();
		  		try{
			  		QUERY_COLUMNS_BEAN_MAP.put(
			  				queryResultSQL,
			  				queryColumnsBean
			  		);
			  		// Removing before adding keeps one list entry per SQL even when two threads
			  		// cache the same query; the map put simply replaces the earlier entry.
			  		QUERY_COLUMNS_BEAN_LIST.remove(queryResultSQL);
			  		QUERY_COLUMNS_BEAN_LIST.add(queryResultSQL);
			  		// Eviction drops the oldest inserted SQL, so caching the 3001st distinct query
			  		// removes the first one cached.
			  		if(
			  				QUERY_COLUMNS_BEAN_MAP.size()>
			  				MAX_QUERY_COLUMNS_BEAN_MAP_SIZE
			  		){
			  			String first_queryResultSQL = (String) QUERY_COLUMNS_BEAN_LIST.get(0);
			  			QUERY_COLUMNS_BEAN_LIST.remove(0);
			  			QUERY_COLUMNS_BEAN_MAP.remove(first_queryResultSQL);
			  		}
		  		}finally{
		  			QUERY_COLUMNS_BEAN_LOCK.unlock();
		  		}
	  		}finally{
	  			psd.close();
	  		}
  		}
  		
  		String sColumns = request.get("sColumns");
		// A comma list of requested columns decides the output columns. Any name not among the
		// query's columns moves to the extra list and leaves null in its slot, and the search and
		// sort loops skip that slot.
		if(sColumns!=null&&!"".equals(sColumns=sColumns.trim())){
			String[] colNames = StringUtil.cutString(sColumns, ",", true);
			ArrayList list = new ArrayList();
			for(int i=0;i<colNames.length;i++){
				if(queryColumnsBean.getColNamesMap().get(colNames[i].toUpperCase())==null){
					list.add(colNames[i]);
					colNames[i] = null;
				}
			}
			tableBean.setColNames(colNames);
			tableBean.setExtraColNames(
					(String[])list.toArray(
							new String[list.size()]
					)
			);
		}else if(queryResultSQL!=null){
  			// Without sColumns, every query column is output in query order.
  			tableBean.setColNames(queryColumnsBean.getColNames());
  		}
		
		// custom_sSearch, when not blank, takes precedence over sSearch as the global search text.
		String sSearch = request.get("custom_sSearch");
		if(sSearch!=null&&!"".equals(sSearch=sSearch.trim())){
			tableBean.setGlobalSearch(sSearch);
		}else{
			tableBean.setGlobalSearch(request.get("sSearch"));
		}
  		// The search arrays have one slot per column, so sSearch_i and sSearchType_i line up with
  		// colNames[i]; parameters that are absent stay null.
  		tableBean.setSearchCol(new String[tableBean.getColNames().length]);
  		tableBean.setSearchType(new String[tableBean.getColNames().length]);
  		for(int i=0;i<tableBean.getColNames().length;i++){
  			tableBean.getSearchCol()[i] = request.get("sSearch_"+i);
  			tableBean.getSearchType()[i] = request.get("sSearchType_"+i);
  		}
  		
  		String sortColCount = request.get("iSortingCols");
  		if(sortColCount!=null&&!"".equals(sortColCount=sortColCount.trim())){
  			tableBean.setSortColCount(Integer.parseInt(sortColCount));
  			if(tableBean.getSortColCount()>0){
  				//every sorted column comes with its own 'iSortCol_' parameter
  				if(tableBean.getSortColCount()>request.size()){
  					throw new NumberFormatException("iSortingCols: "+sortColCount);
  				}
  				int[] sortCol = new int[tableBean.getSortColCount()];
  				String[] sortDir = new String[tableBean.getSortColCount()];
  				for(int i=0;i<tableBean.getSortColCount();i++){
  					// A missing iSortCol_i reaches Integer.parseInt as null and throws
  					// NumberFormatException. The direction is stored as sent and is checked
  					// against SORT_DIR_MAP only when ORDER BY is built.
  					sortCol[i] = Integer.parseInt(request.get("iSortCol_"+i));
  					sortDir[i] = request.get("sSortDir_"+i);
  				}
  				tableBean.setSortCol(sortCol);
  				tableBean.setSortDir(sortDir);
  			}
  		}
  		
		return tableBean;
	}
	
}
