/*
 * Wraps a MaterialDynamicColors instance as a java.util.function.Function. apply casts its
 * argument to DynamicScheme, so any other type throws ClassCastException, and passes it with the
 * stored colors to the static MaterialDynamicColors.X. andThen and compose use the j$ Function$_CC
 * default implementations.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicSchemeFunction3 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicSchemeFunction3(MaterialDynamicColors materialDynamicColors) {
        this.colors = materialDynamicColors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.X(this.colors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
