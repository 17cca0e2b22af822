package garralin.util.sort;

import java.util.Arrays;
import java.util.List;

/**
 * 數據排序的實用類。
 */
public class SortUtil {

    /**
     * 一個二維數組按照指定列的數字升序排列。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     */
    public static void sort(int[][] array, int col) {
        // NumeralComparator reads cells through reflection, which boxes primitives, so one
        // comparator serves int, long, float and double rows.
        Arrays.sort(array, new NumeralComparator(col));
    }

    /**
     * 一個二維數組按照指定列的數字進行排序。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     * @param isASC 是否升序排列。
     */
    public static void sort(int[][] array, int col, boolean isASC) {
        Arrays.sort(array, new NumeralComparator(col, isASC));
    }

    /**
     * 一個二維數組按照指定列的數字升序排列。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     */
    public static void sort(long[][] array, int col) {
        Arrays.sort(array, new NumeralComparator(col));
    }

    /**
     * 一個二維數組按照指定列的數字進行排序。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     * @param isASC 是否升序排列。
     */
    public static void sort(long[][] array, int col, boolean isASC) {
        Arrays.sort(array, new NumeralComparator(col, isASC));
    }

    /**
     * 一個二維數組按照指定列的數字升序排列。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     */
    public static void sort(float[][] array, int col) {
        Arrays.sort(array, new NumeralComparator(col));
    }

    /**
     * 一個二維數組按照指定列的數字進行排序。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     * @param isASC 是否升序排列。
     */
    public static void sort(float[][] array, int col, boolean isASC) {
        Arrays.sort(array, new NumeralComparator(col, isASC));
    }

    /**
     * 一個二維數組按照指定列的數字升序排列。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     */
    public static void sort(double[][] array, int col) {
        Arrays.sort(array, new NumeralComparator(col));
    }

    /**
     * 一個二維數組按照指定列的數字進行排序。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     * @param isASC 是否升序排列。
     */
    public static void sort(double[][] array, int col, boolean isASC) {
        Arrays.sort(array, new NumeralComparator(col, isASC));
    }

    /**
     * 一個二維數組按照指定列的字符串升序排列。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     */
    public static void sort(Object[][] array, int col) {
        // Object rows compare as strings here. Use the four-argument overload to compare numbers
        // by value.
        Arrays.sort(array, new ObjectComparator(col));
    }

    /**
     * 一個二維數組按照指定列的字符串進行排序。
     *
     * @param array 需要排序的二維數組。
     * @param col   需要排序的列的索引。
     * @param isASC 是否升序排列。
     */
    public static void sort(Object[][] array, int col, boolean isASC) {
        Arrays.sort(array, new ObjectComparator(col, isASC));
    }

    /**
     * 一個二維數組按照指定列進行排序，可選擇按數字或按字符串排列。
     *
     * @param array          需要排序的二維數組。
     * @param col            需要排序的列的索引。
     * @param isASC          是否升序排列。
     * @param useIntegerSort 如果集合中的元素為Integer、Long、Float或Double，是否使用數字排序的方式。
     */
    public static void sort(Object[][] array, int col, boolean isASC, boolean useIntegerSort) {
        Arrays.sort(array, new ObjectComparator(col, isASC, useIntegerSort));
    }

    /**
     * 實現對JavaBean的排序，升序排列。
     *
     * @param list     需要排序的List對象，其中的元素為JavaBean。
     * @param proName  JavaBean的屬性名稱。
     */
    public static void sort(List list, String proName) {
        // Ascending by default.
        sort(list, proName, true);
    }

    /**
     * 實現對JavaBean的排序。
     *
     * @param list     需要排序的List對象，其中的元素為JavaBean。
     * @param proName  JavaBean的屬性名稱。
     * @param isASC    是否使用升序進行排列。
     */
    public static void sort(List list, String proName, boolean isASC) {
        // Sorts a copy, then refills the list. The list must support clear and add. Arrays.sort on
        // objects is stable, so beans with equal properties keep their relative order.
        Object[] array = list.toArray();
        Arrays.sort(array, new BeanComparator(proName, isASC));
        list.clear();
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
    }

}
