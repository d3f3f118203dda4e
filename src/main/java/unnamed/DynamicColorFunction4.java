/*
 * Adapts a MaterialDynamicColors instance to java.util.function.Function. apply passes the colors
 * and its argument to MaterialDynamicColors.k, and andThen and compose delegate to the
 * default-method helpers in Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction4 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicColorFunction4(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object object) {
        // Any argument that is not a DynamicScheme fails here with ClassCastException.
        return MaterialDynamicColors.k(colors, (DynamicScheme) object);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
