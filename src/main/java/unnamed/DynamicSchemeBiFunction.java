/*
 * Adapts a Function plus a DynamicScheme into a two-argument function whose apply casts both
 * arguments to Double and passes all four values to DynamicColor.r; andThen uses the desugared
 * default helper.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.BiFunction$_CC;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class DynamicSchemeBiFunction implements BiFunction {

  public final Function function;
  public final DynamicScheme scheme;
  public DynamicSchemeBiFunction(Function function, DynamicScheme scheme) {
    this.function = function;
    this.scheme = scheme;
  }

  public BiFunction andThen(Function function) {
    return BiFunction$_CC.$default$andThen(this, function);
  }

  @Override
    public final Object apply(Object obj, Object obj2) {
        // Arguments that are not Double fail the casts with ClassCastException.
        return DynamicColor.r(this.function, this.scheme, (Double) obj, (Double) obj2);
    }
}
