/*
 * Adapts a stored function into a Function whose apply casts its argument to DynamicScheme and
 * passes both to DynamicColor.q; andThen and compose use the default helpers in Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction5 implements Function {
    public final Function colorFunction;

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    public DynamicColorFunction5(Function function) {
        this.colorFunction = function;
    }

    @Override
    public final Object apply(Object obj) {
        // Any argument that is not a DynamicScheme throws ClassCastException here.
        return DynamicColor.q(this.colorFunction, (DynamicScheme) obj);
    }
}
