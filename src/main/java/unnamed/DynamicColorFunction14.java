/*
 * Adapts a MaterialDynamicColors instance to java.util.function.Function: apply casts its argument
 * to DynamicScheme (any other type throws ClassCastException) and passes both to
 * MaterialDynamicColors.M0. andThen and compose delegate to the j$ default-method helpers.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction14 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicColorFunction14(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.M0(this.colors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
