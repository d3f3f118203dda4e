/*
 * Adapts colors.highestSurface into a java.util.function.Function over DynamicScheme. apply casts
 * its argument, so any input that is not a DynamicScheme throws ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class HighestSurfaceFunction implements Function {
    public final MaterialDynamicColors colors;

    public HighestSurfaceFunction(MaterialDynamicColors materialDynamicColors) {
        this.colors = materialDynamicColors;
    }

    @Override
    public final Object apply(Object obj) {
        return this.colors.highestSurface((DynamicScheme) obj);
    }

    /**
     * andThen and compose use the Function$_CC default helpers, which chain other functions around
     * this apply.
     */
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
