/*
 * Adapts MaterialDynamicColors to java.util.function.Function. apply casts its argument to
 * DynamicScheme and passes it, with the held instance, to MaterialDynamicColors.q1. andThen and
 * compose delegate to the desugared default helpers in Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction12
    implements Function {
  public final MaterialDynamicColors dynamicColors;

  public /* synthetic */ DynamicColorFunction12(MaterialDynamicColors dynamicColors) {
    this.dynamicColors = dynamicColors;
  }

  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  @Override // java.util.function.Function
  public final /* synthetic */ Object apply(Object obj) {
    // An argument that is not a DynamicScheme throws ClassCastException.
    return MaterialDynamicColors.q1(this.dynamicColors, (DynamicScheme) obj);
  }

  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }
}
