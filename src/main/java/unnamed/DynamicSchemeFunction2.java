/*
 * Wraps a MaterialDynamicColors instance as a java.util.function.Function over DynamicScheme, so
 * it can be passed wherever such a function is expected. andThen and compose use the desugared
 * default implementations.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final /* synthetic */ class DynamicSchemeFunction2 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicSchemeFunction2(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    @Override // java.util.function.Function
    public /* synthetic */ Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override // java.util.function.Function
    public /* synthetic */ Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The argument must be a DynamicScheme, or the cast throws ClassCastException. The held
        // colors and the scheme go to U1, and its result is returned unchanged.
        return MaterialDynamicColors.U1(colors, (DynamicScheme) obj);
    }
}
