/*
 * Function adapter that holds one DynamicScheme and, for each DynamicColor applied, returns
 * DynamicColor.h called with that scheme and the color.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import java.util.function.Function;

public final class DynamicColorMapper2 implements Function<DynamicColor, Object> {
    public final DynamicScheme scheme;

    public DynamicColorMapper2(DynamicScheme scheme) {
        this.scheme = scheme;
    }

    @Override
    public Object apply(DynamicColor dynamicColor) {
        return DynamicColor.h(scheme, dynamicColor);
    }
}
