/*
 * Wraps a MaterialDynamicColors instance as a java.util.function.Function that maps a
 * DynamicScheme to the result of MaterialDynamicColors.S0. andThen and compose are handed to
 * Function$_CC helpers.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class SchemeColorFunction implements Function {
    public final MaterialDynamicColors colors;

    public SchemeColorFunction(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    @Override
    public final Object apply(Object obj) {
        // Any argument that is not a DynamicScheme throws ClassCastException.
        return MaterialDynamicColors.S0(this.colors, (DynamicScheme) obj);
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
