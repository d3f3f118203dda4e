/*
 * Maps a value linearly between ranges, e.g. 5 from [0,10] onto [100,200] gives 150; values
 * outside the source range extrapolate.
 */
package unnamed;

public class MathUtils {

    /**
     * 映射函数，按对应比例将指定值从原值域转换到新值域上
     */
    public static double interpolate(double value, double srcMin, double srcMax,
                                     double targetMin, double targetMax) {
        return targetMin + (((value - srcMin) / (srcMax - srcMin)) * (targetMax - targetMin));
    }
}
