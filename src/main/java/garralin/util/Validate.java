package garralin.util;

/**
 * Checks of text typed or read from settings.
 */
public class Validate
{
  /**
   * True for a decimal number: an optional sign, digits, and an optional fraction.
   */
  public static boolean isNumeral(String value)
  {
    return value != null && value.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
  }

  /**
   * True for a number below zero.
   */
  public static boolean isNegativeNumber(String value)
  {
    return isNumeral(value) && Double.parseDouble(value.trim()) < 0;
  }
}
