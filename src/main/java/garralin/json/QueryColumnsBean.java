package garralin.json;

import java.util.HashMap;

/**
 * The columns of a query, cached by JSONUtil per query: the names as the database gives them,
 * and the upper-cased names as keys of colNamesMap.
 */
public class QueryColumnsBean {

    private String[] colNames = new String[0];

    private HashMap colNamesMap = new HashMap();

    public String[] getColNames() {
        return colNames;
    }

    public void setColNames(String[] colNames) {
        this.colNames = colNames;
    }

    public HashMap getColNamesMap() {
        return colNamesMap;
    }

    public void setColNamesMap(HashMap colNamesMap) {
        this.colNamesMap = colNamesMap;
    }
}
