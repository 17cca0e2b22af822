package garralin.util;

/**
 * 驗證工具類<BR><BR>
 * <B>Filename:</B>  Validate.java<BR>
 * <B>Comment:</B>  檢查輸入或設定檔讀到的字串<BR><BR>
 */
public class Validate {

    /**
     * 是否為十進位數字：可有正負號、整數位及小數位
     * @param value 字串
     * @return boolean
     */
    public static boolean isNumeral(String value) {
        return value != null && value.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    /**
     * 是否為小於零的數字
     * @param value 字串
     * @return boolean
     */
    public static boolean isNegativeNumber(String value) {
        return isNumeral(value) && Double.parseDouble(value.trim()) < 0;
    }
}
