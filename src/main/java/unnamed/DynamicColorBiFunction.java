/*
 * Wraps DynamicColor.k as a BiFunction, with a contrast value fixed at construction and two Double
 * arguments supplied on each call. andThen delegates to the default-method helper of the desugared
 * library.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;

import j$.util.function.BiFunction$_CC;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class DynamicColorBiFunction implements BiFunction {
    public final double contrast;

    public DynamicColorBiFunction(double contrast) {
        this.contrast = contrast;
    }

    public BiFunction andThen(Function function) {
        return BiFunction$_CC.$default$andThen(this, function);
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        // Both arguments are cast to Double, so passing any other type throws ClassCastException
        // here.
        return DynamicColor.k(this.contrast, (Double) obj, (Double) obj2);
    }
}
