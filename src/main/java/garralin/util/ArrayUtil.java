package garralin.util;

import garralin.reflect.Reflection;

/**
 * 陣列工具類<BR><BR>
 * <B>Filename:</B>  ArrayUtil.java<BR>
 * <B>Comment:</B>  陣列工具<BR><BR>
 */
public class ArrayUtil {

    /**
     * 將 array1(原陣列)內所有資料複製到 array2(新陣列) 複製的位置是從 0 開始
     * @param array1 原陣列
     * @param array2 新陣列
     * @return Object array2 新陣列
     */
    public static Object arraycopy(Object array1 , Object array2) {
        return arraycopy(array1 , 0 , Reflection.getArrayLength(array1) , array2 , 0);
    }
    
    /**
     * 將 array1(原陣列)內指定範圍的資料插入 array2(新陣列) 的指定位置
     * @param array1 原陣列
     * @param start_index 原陣列複製起始位置
     * @param length 原陣列複製長度
     * @param array2 新陣列
     * @param insert_index 新陣列插入位置
     * @return Object array2 新陣列
     */
    public static Object arraycopy(Object array1 , int start_index , int length , Object array2 , int insert_index) {
        // The result is always a new array, and neither input is written to. Its component type
        // comes from array1, or from array2 when array1 is empty.
        Object new_array = null;
        int array1_length = Reflection.getArrayLength(array1);
        int array2_length = Reflection.getArrayLength(array2);
        if( array1_length == 0 && array2_length == 0 )
            new_array = Reflection.createArray(Reflection.getTopComponentType(array1.getClass()) , 0);
        else if( array1_length == 0 ) {
            new_array = Reflection.createArray(Reflection.getTopComponentType(array2.getClass()) , array2_length);
            System.arraycopy(array2 , 0 , new_array , 0 , array2_length);
        }
        else if( array2_length == 0 ) {
            new_array = Reflection.createArray(Reflection.getTopComponentType(array1.getClass()) , length);
            System.arraycopy(array1 , start_index , new_array , insert_index , length);
        }
        else {
            // The length elements of array1 from start_index go in at insert_index, and array2 is
            // split around them. Example: array1 {1,2,3}, start 0, length 2, array2 {7,8,9} and
            // insert 1 give {7,1,2,8,9}.
            new_array = Reflection.createArray(Reflection.getTopComponentType(array1.getClass()) , length+array2_length);
            System.arraycopy(array1 , start_index , new_array , insert_index , length);
            System.arraycopy(array2 , 0 , new_array , 0 , insert_index);
            System.arraycopy(array2 , insert_index , new_array , insert_index+length , array2_length-insert_index);
        }
        return new_array;
    }
    
    /**
     * 取得指定陣列的一部分(陣列)
     * @param array 陣列
     * @param start_index 起始位置
     * @param length 長度
     * @return Object 新陣列
     */
    public static Object createSubArray(Object array , int start_index , int length) {
        // start_index plus length must lie within the array, or System.arraycopy throws
        // IndexOutOfBoundsException.
        Object new_array = Reflection.createArray(Reflection.getTopComponentType(array.getClass()) , length);
        System.arraycopy(array , start_index , new_array , 0 , length);
        return new_array;
    }
    
}
