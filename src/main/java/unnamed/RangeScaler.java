/*
 * Two pairs of linear maps in which each compress method inverts its stretch method, with 0 passed
 * through unchanged.
 */
package unnamed;

public class RangeScaler {

  private static final double LOW_STRETCH_TO_MIN = 8.0D;

  private static final double LOW_STRETCH_NEW_MIN = 25.0D;

  private static final double LOW_STRETCH_DIV = 3.0D;

  private static final double HIGH_STRETCH_TO_MIN = 30.0D;

  private static final double HIGH_STRETCH_NEW_MIN = 194.0D;

  private static final double HIGH_STRETCH_DIV = 3.62D;

  /**
   * Example: stretchLowRange(10) is (10 - 8) * 3 + 25 = 31, and compressLowRange(31) is (31 - 25)
   * / 3 + 8 = 10.
   */
  public static double stretchLowRange(double raw) {
    return (raw != 0.0D) ? ((raw - LOW_STRETCH_TO_MIN) * LOW_STRETCH_DIV + LOW_STRETCH_NEW_MIN) : 0.0D;
  }

  public static double compressLowRange(double raw) {
    return (raw != 0.0D) ? ((raw - LOW_STRETCH_NEW_MIN) / LOW_STRETCH_DIV + LOW_STRETCH_TO_MIN) : 0.0D;
  }

  public static double compressHighRange(double raw) {
    return (raw != 0.0D) ? ((raw - HIGH_STRETCH_NEW_MIN) / HIGH_STRETCH_DIV + HIGH_STRETCH_TO_MIN) : 0.0D;
  }

  /**
   * Example: stretchHighRange(40) is (40 - 30) * 3.62 + 194 = 230.2.
   */
  public static double stretchHighRange(double raw) {
    return (raw != 0.0D) ? ((raw - HIGH_STRETCH_TO_MIN) * HIGH_STRETCH_DIV + HIGH_STRETCH_NEW_MIN) : 0.0D;
  }
}
