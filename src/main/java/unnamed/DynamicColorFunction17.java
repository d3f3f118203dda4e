/*
 * Adapts DynamicColor.s into a Function over a DynamicScheme, passing the three stored functions
 * along with the scheme given to apply.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction17 implements Function {
    public final Function first;
    public final Function second;
    public final Function third;

    public DynamicColorFunction17(Function first, Function second, Function third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public Function andThen(Function function) {
        // andThen and compose delegate to the Function$_CC default helpers.
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        return DynamicColor.s(this.first, this.second, this.third, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
