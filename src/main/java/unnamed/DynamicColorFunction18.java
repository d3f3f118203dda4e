/*
 * Holds one int captured at construction and, when applied, passes it with the argument cast to
 * DynamicScheme to DynamicColor.o. andThen and compose use the default implementations from
 * Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final /* synthetic */ class DynamicColorFunction18 implements Function {
    public final /* synthetic */ int tone;

    public DynamicColorFunction18(final int tone) {
        this.tone = tone;
    }

    @Override
    public Function andThen(final Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(final Object o) {
        // An argument that is not a DynamicScheme fails here with a ClassCastException.
        return DynamicColor.o(this.tone, (DynamicScheme)o);
    }

    @Override
    public Function compose(final Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
