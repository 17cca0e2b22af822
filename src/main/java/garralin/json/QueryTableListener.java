/*
 * Supplies the default hooks for a paged table query: filtering column names and values, escaping
 * text for a LIKE search and giving the escape clause that goes with it, wrapping the row SQL with
 * WHERE and ORDER BY, and working out the page count from the row total. Most methods return their
 * input unchanged, so a subclass installed on a TableBean can override only the steps it needs.
 * The wildcard map and the escape string are instance state, shared by every TableBean that holds
 * the same listener.
 */
package garralin.json;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import garralin.dbc.PreparedSQL_DBC;
import garralin.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryTableListener {
    /**
     * Maps each LIKE wildcard to its backslash-prefixed form; filterLikeColumnValue applies every
     * entry, so adding a key here widens the escaping.
     */
    protected Map map = new HashMap();
    /**
     * Default escape literal returned by getLikeEscape; it names the backslash that
     * filterLikeColumnValue puts in front of wildcards.
     */
    private String like_escape = "'\\\\'";

    public QueryTableListener() {
        map.put("%", "\\%");
        map.put("_", "\\_");
    }

    public String filterColumnName(TableBean tableBean, String columnName) {
        return columnName;
    }

    public String filterColumnValue(
            TableBean tableBean, String columnName, String columnValue) {
        return columnValue;
    }

    public String filterLikeColumnValue(
            TableBean tableBean, String columnName, String columnValue) {
        // Backslashes are handled before the map entries, whose replacements themselves start with
        // a backslash; reversing the order would double those new prefixes too.
        columnValue = StringUtil.replaceString(columnValue, "\\", "\\\\");
        Iterator iterator = map.keySet().iterator();
        while(iterator.hasNext()) {
            String sign = (String)iterator.next();
            columnValue = StringUtil.replaceString(
                    columnValue, sign, (String)map.get(sign));
        }
        return columnValue;
    }

    public void setLikeEscape(TableBean tableBean, String like_escape) {
        this.like_escape = like_escape;
    }

    public String getLikeEscape(TableBean tableBean) {
        return like_escape;
    }

    public String getQueryTableSQL(TableBean tableBean, PreparedSQL_DBC psd,
             String queryResultSQL, String WHERE, String ORDER_BY,
             List queryResultParameters) {
        // WHERE and ORDER_BY are clause bodies without their keywords, and an empty string leaves
        // the clause out, so callers pass an empty string rather than null for no clause; WHERE "a
        // = ?" with an empty ORDER_BY gives select * from (q) t  where a = ?.
        if(!"".equals(WHERE)) WHERE = new StringBuilder(" where ").append(WHERE).toString();
        if(!"".equals(ORDER_BY)) ORDER_BY = new StringBuilder(" order by ").append(ORDER_BY).toString();
        return new StringBuilder("select * from (").append(queryResultSQL)
                .append(") t ").append(WHERE).append(ORDER_BY).toString();
    }

    /**
     * The row and column index and the extra-column flag let an override vary a name or value per
     * cell; the base version ignores them.
     */
    public String getColumnName(TableBean tableBean,
            String columnName, int row, int col, boolean extraColName) {
        return columnName;
    }
    public String getColumnValue(TableBean tableBean, String columnName, String columnValue,
            int row, int col, boolean extraColName) {
        return columnValue;
    }

    /**
     * Each row hook gets the row in its JSONObject or JSONArray form and returns the row to use in
     * its place.
     */
    public JSONObject getNewTableFormatRowData(TableBean tableBean, JSONObject jo, int row) {
        return jo;
    }
    public JSONArray getOldTableFormatRowData(TableBean tableBean, JSONArray ja, int row) {
        return ja;
    }

    /**
     * Returns the count it was given; the SQL, clauses and parameters are there for an override
     * that recounts, and the throws clause lets such an override pass database errors up.
     */
    public int getDataSize(TableBean tableBean, PreparedSQL_DBC psd, String queryDataSizeSQL,
            String WHERE, String ORDER_BY, Object[] queryDataSizeParameters, int dataSize
    ) throws Exception {
        return dataSize;
    }

    /**
     * Page count by ceiling division, where a pageRowSize of 0 means one page holding every row:
     * 25 rows at 10 per page gives 2 plus 1 for the remainder, so 3; 25 rows at 0 per page gives
     * 1; 0 rows or a negative page size gives 0.
     */
    public int getPageSize(TableBean tableBean, PreparedSQL_DBC psd, int pageRowSize, int page, int dataSize) {
        int pageSize = 0;
        if(pageRowSize == 0) pageRowSize = dataSize;
        if(pageRowSize > 0 && dataSize > 0) {
            pageSize = dataSize / pageRowSize;
            if(dataSize % pageRowSize != 0) pageSize ++;
        }
        return pageSize;
    }
}
