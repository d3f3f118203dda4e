package unnamed;

import android.graphics.ColorSpace;

import java.util.function.DoubleUnaryOperator;

public final class ColorSpaces {
    /**
     * 创建一个具有给定参数的RGB色彩空间实例。
     *
     * @param name 设置色彩空间的名称
     * @param primaries 红、绿、蓝原色的坐标数组。
     * @param whitePoint 白色点的坐标数组。
     * @param oetf 光电转换函数(OETF)。
     * @param eotf 电光转换函数(EOTF)。
     * @param min 颜色分量的最小值。
     * @param max 颜色分量的最大值。
     */
    public static ColorSpace.Rgb createRgbColorSpace(String name, float[] primaries, float[] whitePoint, DoubleUnaryOperator oetf, DoubleUnaryOperator eotf, float min, float max) {
        // Arguments go unchanged to ColorSpace.Rgb; this wrapper adds no checks or defaults of its
        // own.
        return new ColorSpace.Rgb(name, primaries, whitePoint, oetf, eotf, min, max);
    }
}
