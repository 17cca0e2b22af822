/*
 * Orders the rows of a two-dimensional array by the value in one column, read with Array.get so
 * that any row array type works. By default the cells compare as text. With the integer-sort flag
 * they are parsed as doubles and ordered by the sign of their difference.
 */
package garralin.util.sort;

import java.lang.reflect.Array;
import java.util.Comparator;

import garralin.util.BigDecimalUtil;

/**
 * java數組的某一列按照自定義類型排序。
 */
public class ObjectComparator implements Comparator {

    private int i_col;

    private boolean is_ASC;

    private boolean is_UseIntegerSort;

    /**
     * 構造函數，默認升序排列。
     *
     * @param col 需要排列的列。
     */
    public ObjectComparator(int col) {
        this(col, true);
    }

    /**
     * 構造函數。
     *
     * @param col   需要排列的列。
     * @param isASC 是否使用升序進行排列。
     */
    public ObjectComparator(int col, boolean isASC) {
        this(col, isASC, false);
    }

    /**
     * 構造函數。
     *
     * @param col            需要排列的列。
     * @param isASC          是否使用升序進行排列。
     * @param useIntegerSort 如果集合中的元素為Integer、Long、Float或Double，是否使用數字排序的方式。
     */
    public ObjectComparator(int col, boolean isASC, boolean useIntegerSort) {
        i_col = col;
        is_ASC = isASC;
        is_UseIntegerSort = useIntegerSort;
    }

    /**
     * 實現java.util.Comparator的方法。
     *
     * @param objA 需要比較的實例A。
     * @param objB 需要比較的實例B。
     * @return 比較的結果。
     */
    public int compare(Object objA, Object objB) {
        // Numeric mode parses each cell's toString, so every cell in the column must hold a
        // number. For example, cells 9 and 10 give -1 ascending, while text mode puts "10" before
        // "9".
        if (is_UseIntegerSort) {
            double a = Double.parseDouble(Array.get(objA, i_col).toString());
            double b = Double.parseDouble(Array.get(objB, i_col).toString());
            if (is_ASC)
                return (int) Math.signum(BigDecimalUtil.sub(a, b));
            else
                return (int) Math.signum(BigDecimalUtil.sub(b, a));
        } else {
            // A null cell becomes "null" here.
            String a = Array.get(objA, i_col) + "";
            String b = Array.get(objB, i_col) + "";
            if (is_ASC)
                return a.compareTo(b);
            else
                return a.compareTo(b) * -1;
        }
    }

}
