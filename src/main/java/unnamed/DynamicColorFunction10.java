/*
 * Adapts a TonalPalette to java.util.function.Function. apply casts its argument to DynamicScheme
 * and returns DynamicColor.b of the stored palette and that scheme. andThen and compose forward to
 * the default implementations in Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.TonalPalette;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction10 implements Function {
    public final TonalPalette tonalPalette;

    public DynamicColorFunction10(TonalPalette tonalPalette) {
        this.tonalPalette = tonalPalette;
    }

    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        return DynamicColor.b(this.tonalPalette, (DynamicScheme) obj);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
