/*
 * Wraps a Function so that apply casts its argument to DynamicScheme and hands it, together with
 * the wrapped function, to DynamicColor.a. andThen and compose use the shared default helpers in
 * Function$_CC.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.Function$_CC;

import java.util.function.Function;

/**
 * Applies the wrapped function to a {@code DynamicScheme} through {@code DynamicColor}.
 */
public final class DynamicColorFunction16 implements Function {
  public final Function delegate;

  public DynamicColorFunction16(Function delegate) {
    this.delegate = delegate;
  }

  public Function andThen(Function function) {
    return Function$_CC.$default$andThen(this, function);
  }

  @Override
  public final Object apply(Object scheme) {
    // Any argument that is not a DynamicScheme throws ClassCastException here.
    return DynamicColor.a(delegate, (DynamicScheme) scheme);
  }

  public Function compose(Function function) {
    return Function$_CC.$default$compose(this, function);
  }
}
