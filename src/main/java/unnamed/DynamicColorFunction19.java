/*
 * A java.util.function.Function that casts its argument to DynamicScheme. It returns
 * MaterialDynamicColors.W for the held MaterialDynamicColors and that scheme. andThen and compose
 * delegate to the default helpers in Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction19 implements Function {
    public final MaterialDynamicColors dynamicColors;

    public DynamicColorFunction19(MaterialDynamicColors dynamicColors) {
        this.dynamicColors = dynamicColors;
    }

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.W(this.dynamicColors, (DynamicScheme) obj);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
