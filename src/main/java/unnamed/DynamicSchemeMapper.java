/*
 * Adapts a MaterialDynamicColors instance into a java.util.function.Function that takes a
 * DynamicScheme and returns the result of MaterialDynamicColors.W0 for that pair; any other input
 * type fails the cast with ClassCastException. andThen and compose hand off to the Function$_CC
 * default helpers.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicSchemeMapper implements Function {
  public final MaterialDynamicColors dynamicColors;

  public DynamicSchemeMapper(MaterialDynamicColors dynamicColors) {
    this.dynamicColors = dynamicColors;
  }

  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  @Override
  public final Object apply(Object obj) {
    return MaterialDynamicColors.W0(dynamicColors, (DynamicScheme) obj);
  }

  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }
}
