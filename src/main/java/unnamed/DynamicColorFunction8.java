/*
 * Adapts a MaterialDynamicColors instance to a raw Function: each input is cast to DynamicScheme
 * and passed, together with the stored instance, to the static l1 helper.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction8 implements Function {
    public final MaterialDynamicColors dynamicColors;

    public DynamicColorFunction8(MaterialDynamicColors dynamicColors) {
        this.dynamicColors = dynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        // An input that is not a DynamicScheme fails here with ClassCastException.
        return MaterialDynamicColors.l1(dynamicColors, (DynamicScheme) obj);
    }
}
