/*
 * Adapts a MaterialDynamicColors instance to java.util.function.Function. apply maps a
 * DynamicScheme to the result of MaterialDynamicColors.u1 for the held colors and that scheme.
 * andThen and compose hand off to the Function$_CC default helpers.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicColorFunction2(MaterialDynamicColors materialDynamicColors) {
        this.colors = materialDynamicColors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a DynamicScheme, otherwise the cast throws ClassCastException.
        return MaterialDynamicColors.u1(this.colors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
