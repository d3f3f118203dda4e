/*
 * Function that maps a DynamicScheme through MaterialDynamicColors.d, using the stored colors
 * instance. andThen and compose use the j$ desugared default implementations.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicSchemeFunction4 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicSchemeFunction4(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    /**
     * The cast means any argument other than a DynamicScheme throws ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.d(colors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
