/*
 * Wraps a fixed contrast level as a Function that passes it, with each Double input, to
 * DynamicColor.p and returns that call's result.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;


import java.util.function.Function;

public final class ContrastFunction implements Function {
  public final double contrastLevel;

  public ContrastFunction(double contrastLevel) {
    this.contrastLevel = contrastLevel;
  }

  public Function andThen(Function function) {
    return Function.super.andThen(function);
  }

  @Override
  public final Object apply(Object obj) {
    // A non-Double argument fails this cast with ClassCastException.
    return DynamicColor.p(this.contrastLevel, (Double) obj);
  }

  public Function compose(Function function) {
    return Function.super.compose(function);
  }
}
