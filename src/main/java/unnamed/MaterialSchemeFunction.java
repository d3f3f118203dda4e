/*
 * Adapts MaterialDynamicColors to a java.util.function.Function over DynamicScheme values: apply
 * passes the stored colors and the scheme to O1 and returns its result, while andThen and compose
 * delegate to the default helpers in Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialSchemeFunction implements Function {
    public final MaterialDynamicColors dynamicColors;

    public MaterialSchemeFunction(MaterialDynamicColors materialDynamicColors) {
        this.dynamicColors = materialDynamicColors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        // An argument that is not a DynamicScheme fails the cast with ClassCastException.
        return MaterialDynamicColors.O1(this.dynamicColors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
