/*
 * Exposes the static MaterialDynamicColors.n0 call as a java.util.function.Function bound to one
 * colors instance. apply casts its argument to DynamicScheme, so any other type throws
 * ClassCastException. andThen and compose use the Function$_CC default implementations.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorN0Function implements Function {
    public final MaterialDynamicColors colors;

    public DynamicColorN0Function(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.n0(colors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
