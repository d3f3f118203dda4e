/*
 * Wraps a fixed DynamicScheme as a Function: each DynamicColor it is applied to is passed with
 * that scheme to DynamicColor.e, and the result is returned as an Object.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

/**
 * 动态颜色映射器
 */
public final class DynamicColorMapper3 implements Function<DynamicColor, Object> {
    public final DynamicScheme scheme;

    /**
     * 动态颜色映射器
     *
     * @param scheme 动态配色方案
     */
    public DynamicColorMapper3(DynamicScheme scheme) {
        this.scheme = scheme;
    }

    @Override
    public final Object apply(DynamicColor dynamicColor) {
        return DynamicColor.e(scheme, dynamicColor);
    }
}
