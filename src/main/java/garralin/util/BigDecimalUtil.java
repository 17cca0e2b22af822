package garralin.util;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles, free of binary rounding errors.
 */
public class BigDecimalUtil
{
  /**
   * Digits kept after the point when div is given no scale.
   */
  private static final int DEF_DIV_SCALE = 10;

  public static double add(double v1, double v2)
  {
    return toBigDecimal(v1).add(toBigDecimal(v2)).doubleValue();
  }

  public static double sub(double v1, double v2)
  {
    return toBigDecimal(v1).subtract(toBigDecimal(v2)).doubleValue();
  }

  public static double mul(double v1, double v2)
  {
    return toBigDecimal(v1).multiply(toBigDecimal(v2)).doubleValue();
  }

  public static double div(double v1, double v2)
  {
    return div(v1, v2, DEF_DIV_SCALE);
  }

  /**
   * v1 / v2 rounded half up to scale digits after the point.
   */
  public static double div(double v1, double v2, int scale)
  {
    if (scale < 0)
    {
      throw new IllegalArgumentException("The scale must be a positive integer or zero");
    }
    return toBigDecimal(v1).divide(toBigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  private static BigDecimal toBigDecimal(double v)
  {
    return new BigDecimal(Double.toString(v));
  }
}
