/*
 * Function object holding a MaterialDynamicColors instance: apply casts its argument to
 * DynamicScheme and passes the instance and scheme to the static MaterialDynamicColors.N,
 * returning that result. andThen and compose forward to the j$ Function$_CC default helpers, which
 * chain this function with another.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

public final class DynamicColorFunction22 implements java.util.function.Function {
    public final MaterialDynamicColors colors;

    public DynamicColorFunction22(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    public java.util.function.Function andThen(java.util.function.Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // An argument that is not a DynamicScheme fails the cast with ClassCastException.
        return MaterialDynamicColors.N(this.colors, (DynamicScheme) obj);
    }

    public java.util.function.Function compose(java.util.function.Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
