package unnamed;

public class ClampUtils {
    /**
     * 对values进行约束转换，不让数据超过某个范围
     *
     * @param value 要转换的数据
     * @param min   最小值
     * @param max   最大值
     * @return 限制在[min, max]范围内的值
     */
    public static int clamp(int value, int min, int max) {
        // If min is greater than max, the second check wins and max is returned.
        if (value < min) {
            value = min;
        }
        if (value > max) {
            value = max;
        }
        return value;


    }
}
