/*
 * Holds the settings and results of one paged table query as plain mutable properties: paging
 * figures, column names, the row and count SQL with their bind parameters, search and sort
 * choices, the output format flag, and the QueryTableListener whose hooks shape the query. Array
 * fields start empty and the listener starts as a base QueryTableListener, so a fresh bean never
 * returns null for them, while both SQL strings, the global search and both row-size limits start
 * null. Setters store the given references as they are, so later changes to a passed array show
 * through the getters.
 */
package garralin.json;

public class TableBean {
    /**
     * Null means no row size was set; using Integer keeps that apart from 0, which
     * QueryTableListener.getPageSize treats as one page holding every row.
     */
    private Integer pageRowSize = null;
    private Integer maxPageRowSize = null;
    /**
     * Pages count from 1 by default.
     */
    private int page = 1;
    /**
     * pageSize is the number of pages and dataSize the number of rows, the same roles these names
     * have in QueryTableListener.getPageSize.
     */
    private int pageSize = 0;
    private int dataSize = 0;
    private String colNames[] = new String[0];
    private String[] extraColNames = new String[0];
    private String queryResultSQL = null;
    /**
     * Each SQL string has its own bind-parameter array, and both start as empty arrays rather than
     * null.
     */
    private Object[] queryResultParameters = new Object[0];
    private String queryDataSizeSQL = null;
    private Object[] queryDataSizeParameters = new Object[0];
    private String globalSearch = null;
    private String[] searchCol = new String[0];
    private String[] searchType = new String[0];
    /**
     * sortColCount is stored separately from the lengths of sortCol and sortDir; nothing in this
     * class keeps the three in step.
     */
    private int sortColCount = 0;
    private int[] sortCol = new int[0];
    private String[] sortDir = new String[0];
    /**
     * False by default; QueryTableListener offers a JSONObject row hook named for the new format
     * and a JSONArray one named for the old.
     */
    private boolean isOutputNewTableFormat = false;

    /**
     * Each bean gets its own base listener; giving several beans one listener instance also makes
     * them share its like-escape setting.
     */
    private QueryTableListener queryTableListener = new QueryTableListener();

    public Integer getPageRowSize() {
        return pageRowSize;
    }

    public void setPageRowSize(Integer pageRowSize) {
        this.pageRowSize = pageRowSize;
    }

    public Integer getMaxPageRowSize() {
        return maxPageRowSize;
    }

    public void setMaxPageRowSize(Integer maxPageRowSize) {
        this.maxPageRowSize = maxPageRowSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getDataSize() {
        return dataSize;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public String[] getColNames() {
        return colNames;
    }

    public void setColNames(String[] colNames) {
        // Keeps the caller's array itself, not a copy.
        this.colNames = colNames;
    }

    public String[] getExtraColNames() {
        return extraColNames;
    }

    public void setExtraColNames(String[] extraColNames) {
        this.extraColNames = extraColNames;
    }

    public String getQueryResultSQL() {
        return queryResultSQL;
    }

    public void setQueryResultSQL(String queryResultSQL) {
        this.queryResultSQL = queryResultSQL;
    }

    public Object[] getQueryResultParameters() {
        return queryResultParameters;
    }

    public void setQueryResultParameters(Object[] queryResultParameters) {
        this.queryResultParameters = queryResultParameters;
    }

    public String getQueryDataSizeSQL() {
        return queryDataSizeSQL;
    }

    public void setQueryDataSizeSQL(String queryDataSizeSQL) {
        this.queryDataSizeSQL = queryDataSizeSQL;
    }

    public Object[] getQueryDataSizeParameters() {
        return queryDataSizeParameters;
    }

    public void setQueryDataSizeParameters(Object[] queryDataSizeParameters) {
        this.queryDataSizeParameters = queryDataSizeParameters;
    }

    public String getGlobalSearch() {
        return globalSearch;
    }

    public void setGlobalSearch(String globalSearch) {
        this.globalSearch = globalSearch;
    }

    public String[] getSearchCol() {
        return searchCol;
    }

    public void setSearchCol(String[] searchCol) {
        this.searchCol = searchCol;
    }

    public String[] getSearchType() {
        return searchType;
    }

    public void setSearchType(String[] searchType) {
        this.searchType = searchType;
    }

    public int getSortColCount() {
        return sortColCount;
    }

    public void setSortColCount(int sortColCount) {
        this.sortColCount = sortColCount;
    }

    public int[] getSortCol() {
        return sortCol;
    }

    public void setSortCol(int[] sortCol) {
        this.sortCol = sortCol;
    }

    public String[] getSortDir() {
        return sortDir;
    }

    public void setSortDir(String[] sortDir) {
        this.sortDir = sortDir;
    }

    public boolean isOutputNewTableFormat() {
        return isOutputNewTableFormat;
    }

    public void setOutputNewTableFormat(boolean isOutputNewTableFormat) {
        this.isOutputNewTableFormat = isOutputNewTableFormat;
    }

    public QueryTableListener getQueryTableListener() {
        return queryTableListener;
    }

    public void setQueryTableListener(QueryTableListener queryTableListener) {
        // The bean holds one listener at a time, so installing a subclass here replaces every hook
        // together.
        this.queryTableListener = queryTableListener;
    }
}
