/*
 * A java.util.function.Function that holds one int and, on apply, passes that int together with
 * the incoming DynamicScheme to DynamicColor.l. andThen and compose are delegated to the default
 * implementations in Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.Function$_CC;

import java.util.function.Function;

// Applies DynamicColor.l with a fixed int to a DynamicScheme.
public final class DynamicColorFunction9 implements Function {
    public final int capturedValue;

    public DynamicColorFunction9(int capturedValue) {
        this.capturedValue = capturedValue;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a DynamicScheme; any other type fails the cast with a
        // ClassCastException.
        return DynamicColor.l(this.capturedValue, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
