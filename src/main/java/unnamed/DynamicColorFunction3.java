/*
 * Adapts MaterialDynamicColors into a java.util.function.Function. apply casts its argument to
 * DynamicScheme, so any other type throws ClassCastException, and passes it with the held colors
 * to MaterialDynamicColors.b. andThen and compose delegate to the Function$_CC default helpers.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction3 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicColorFunction3(MaterialDynamicColors materialDynamicColors) {
        this.colors = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.b(colors, (DynamicScheme) obj);
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
