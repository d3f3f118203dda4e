/*
 * A function object that casts its argument to DynamicScheme and returns what
 * MaterialDynamicColors.B0 yields for the held MaterialDynamicColors and that scheme. andThen and
 * compose delegate to the desugared default helpers, so this class composes like any Function.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicSchemeMapper2 implements Function {
    public final MaterialDynamicColors materialDynamicColors;

    public DynamicSchemeMapper2(MaterialDynamicColors materialDynamicColors) {
        this.materialDynamicColors = materialDynamicColors;
    }

    @Override
    public final Object apply(Object dynamicScheme) {
        MaterialDynamicColors materialDynamicColors = this.materialDynamicColors;
        return MaterialDynamicColors.B0(materialDynamicColors, (DynamicScheme) dynamicScheme);
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
