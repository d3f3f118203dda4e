/*
 * Function that fixes a double at construction and, on apply, passes it with the Double argument
 * to DynamicColor.f; andThen and compose defer to the Function defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;


import java.util.function.Function;

public final class DoubleBoundFunction implements Function {
    public final double value;

    public DoubleBoundFunction(double value) {
        this.value = value;
    }

    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // A non-Double argument throws ClassCastException at this cast.
        return DynamicColor.f(this.value, (Double) obj);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
