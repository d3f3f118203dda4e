/*
 * A java.util.function.Function that captures an Hct and, for each DynamicScheme passed in,
 * returns DynamicColor.d applied to that Hct and scheme.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class DynamicColorFunction11 implements Function {

  public final Hct hct;

  public DynamicColorFunction11(
      Hct hct
  ) {
    this.hct = hct;
  }

  @Override
  public final Object apply(Object obj) {
    // The input must be a DynamicScheme; any other object throws ClassCastException.
    return DynamicColor.d(this.hct, (DynamicScheme) obj);
  }

  /**
   * andThen and compose delegate to the Function$_CC default-method helpers.
   */
  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }
}
