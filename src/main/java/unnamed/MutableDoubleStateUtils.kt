/*
 * Reads and writes a MutableDoubleState either as a primitive double or as a boxed value.
 * getDouble and setDouble only forward to the boxed-named pair.
 */
package unnamed

import androidx.compose.runtime.MutableDoubleState

object MutableDoubleStateUtils {
    fun getDoubleValueBoxed(state: MutableDoubleState): Double = state.doubleValue

    fun getAnyValue(state: MutableDoubleState): Any = state.value

    fun setDoubleValueBoxed(state: MutableDoubleState, value: Double) {
        state.doubleValue = value
    }

    fun setAnyValue(state: MutableDoubleState, value: Any) {
        // Any Number is widened, e.g. Int 3 becomes 3.0. A value that is not a Number throws
        // ClassCastException.
        state.value = (value as Number).toDouble()
    }

    fun getDouble(state: MutableDoubleState): Double = getDoubleValueBoxed(state)

    fun setDouble(state: MutableDoubleState, value: Double) {
        setDoubleValueBoxed(state, value)
    }
}
