package garralin.util;

import java.math.BigDecimal;

/**
 * 精確的浮點數運算<BR><BR>
 * <B>Filename:</B>  BigDecimalUtil.java<BR>
 * <B>Comment:</B>  以 BigDecimal 做 double 的加減乘除，避免二進位的捨入誤差<BR><BR>
 */
public class BigDecimalUtil {

    /** div 未指定精度時，小數點後保留的位數 */
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return toBigDecimal(v1).add(toBigDecimal(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return toBigDecimal(v1).subtract(toBigDecimal(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return toBigDecimal(v1).multiply(toBigDecimal(v2)).doubleValue();
    }

    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * v1 / v2，四捨五入到小數點後 scale 位
     * @param v1 被除數
     * @param v2 除數
     * @param scale 小數點後的位數
     * @return double 商
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        return toBigDecimal(v1).divide(toBigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static BigDecimal toBigDecimal(double v) {
        return new BigDecimal(Double.toString(v));
    }
}
