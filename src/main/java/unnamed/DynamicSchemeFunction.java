/*
 * Wraps a MaterialDynamicColors instance as a java.util.function.Function whose apply casts its
 * argument to DynamicScheme and passes both to MaterialDynamicColors.V1. andThen and compose
 * delegate to the j$ desugaring helpers, which chain this function with another.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicSchemeFunction implements Function {
    public final MaterialDynamicColors dynamicColors;

    public DynamicSchemeFunction(MaterialDynamicColors dynamicColors) {
        this.dynamicColors = dynamicColors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.V1(this.dynamicColors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
