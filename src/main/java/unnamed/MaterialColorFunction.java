/*
 * Adapts MaterialDynamicColors to java.util.function.Function: apply casts its argument to
 * DynamicScheme, so any other type throws ClassCastException, and returns MaterialDynamicColors.E0
 * called with the stored instance and that scheme. andThen and compose delegate to Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class MaterialColorFunction implements Function {
    public MaterialColorFunction(MaterialDynamicColors materialDynamicColors) {
        this.utils = materialDynamicColors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.E0(this.utils, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    public final MaterialDynamicColors utils;
}
