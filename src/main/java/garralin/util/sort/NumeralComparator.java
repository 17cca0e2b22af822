package garralin.util.sort;

import java.lang.reflect.Array;
import java.util.Comparator;

import garralin.util.BigDecimalUtil;

/**
 * 一種Comparator，java數組的某一列按照數字排序。
 */
public class NumeralComparator implements Comparator {

    private int i_col;

    private boolean is_ASC;

    /**
     * 構造函數，升序排列。
     *
     * @param col 需要排列的列。
     */
    public NumeralComparator(int col) {
        this(col, true);
    }

    /**
     * 構造函數。
     *
     * @param col   需要排列的列。
     * @param isASC 是否使用升序進行排列。
     */
    public NumeralComparator(int col, boolean isASC) {
        i_col = col;
        is_ASC = isASC;
    }

    /**
     * 實現java.util.Comparator的方法。
     *
     * @param objA 需要比較的實例A。
     * @param objB 需要比較的實例B。
     * @return 比較的結果。
     */
    public int compare(Object objA, Object objB) {
        // Each row must be an array with index i_col, and the cell must print as a number;
        // otherwise the sort stops with an exception.
        double a = Double.parseDouble(Array.get(objA, i_col).toString());
        double b = Double.parseDouble(Array.get(objB, i_col).toString());
        // signum keeps the result to -1, 0 or 1, so a difference such as 0.5 gives 1 instead of
        // truncating to 0.
        if (is_ASC)
            return (int) Math.signum(BigDecimalUtil.sub(a, b));
        else
            return (int) Math.signum(BigDecimalUtil.sub(b, a));
    }

}
