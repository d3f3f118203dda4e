/*
 * Adapts a DynamicScheme into a java.util.function.Function over DynamicColor values. The scheme
 * is fixed at construction, and every apply call pairs it with the incoming color. The chaining
 * methods hand off to the library's default-method helpers.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction13 implements Function {
    public final DynamicScheme scheme;

    public DynamicColorFunction13(DynamicScheme dynamicScheme) {
        this.scheme = dynamicScheme;
    }

    @Override
    public final Object apply(Object obj) {
        // The input must be a DynamicColor or the cast throws ClassCastException; the result is
        // whatever DynamicColor.m returns for this scheme.
        return DynamicColor.m(this.scheme, (DynamicColor) obj);
    }

    /**
     * Runs this function first, then the given one, through the helper's default implementation.
     */
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
