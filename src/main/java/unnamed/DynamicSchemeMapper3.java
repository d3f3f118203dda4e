/*
 * Wraps a MaterialDynamicColors instance as a java.util.function.Function that maps a
 * DynamicScheme through MaterialDynamicColors.R0 with that instance. andThen and compose delegate
 * to the default implementations in Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicSchemeMapper3 implements Function {
    public final /* synthetic */ MaterialDynamicColors colors;

    public /* synthetic */ DynamicSchemeMapper3(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a DynamicScheme; any other type fails the cast with
        // ClassCastException.
        return MaterialDynamicColors.R0(colors, (DynamicScheme) obj);
    }

    public /* synthetic */ Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public /* synthetic */ Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
