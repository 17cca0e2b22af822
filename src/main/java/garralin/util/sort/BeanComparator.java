/*
 * Orders JavaBeans by one named property, ascending or descending, for Arrays.sort; SortUtil uses
 * it to reorder a List. Each comparison reads the property from both beans through BeanProcess. It
 * compares numerically when the first value is an Integer, Long, Float or Double, and as text
 * otherwise.
 */
package garralin.util.sort;

import java.util.Comparator;

import garralin.util.BeanProcess;
import garralin.util.BigDecimalUtil;

/**
 * JavaBean排序類，用於java.util.Arrays.sort()指定自定義排序。
 */
public class BeanComparator implements Comparator {

    private String s_name;

    private boolean is_ASC;

    /**
     * 構造函數。
     *
     * @param proName JavaBean的屬性名稱。
     */
    public BeanComparator(String proName) {
        this(proName, true);
    }

    /**
     * 構造函數。
     *
     * @param proName JavaBean的屬性名稱。
     * @param isASC   是否使用升序進行排列。
     */
    public BeanComparator(String proName, boolean isASC) {
        s_name = proName;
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
        Object oa, ob;
        try {
            //獲取指定屬性的值
            oa = BeanProcess.getBean(objA, s_name);
            ob = BeanProcess.getBean(objB, s_name);
        } catch (Exception ex) {
            // A failure reading either property stops the sort.
            throw new IllegalArgumentException(ex);
        }

        // Only the first value's class picks the numeric branch. A null on either side falls
        // through to text, where it becomes "null". Text order differs from numeric order:
        // "10".compareTo("9") is negative, so 10 sorts before 9.
        if (oa != null && ob != null) {
            String type = oa.getClass().getName();
            if (type.equals("java.lang.Integer") ||
                    type.equals("java.lang.Long") ||
                    type.equals("java.lang.Float") ||
                    type.equals("java.lang.Double")) {
                double a = Double.parseDouble(oa.toString());
                double b = Double.parseDouble(ob.toString());
                if (is_ASC)
                    return (int) Math.signum(BigDecimalUtil.sub(a, b));
                else
                    return (int) Math.signum(BigDecimalUtil.sub(b, a));
            }
        }

        String a = oa + "";
        String b = ob + "";
        if (is_ASC)
            return a.compareTo(b);
        else
            return a.compareTo(b) * -1;
    }

}
