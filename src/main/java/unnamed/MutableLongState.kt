/*
 * Provides top-level accessors that read and write a Compose MutableLongState through its
 * primitive longValue or boxed value. The unboxed variants delegate to the longValue ones.
 */
package unnamed

import androidx.compose.runtime.MutableLongState

fun getBoxedLongValue(state: MutableLongState): Long = state.longValue

fun getBoxedValue(state: MutableLongState): Any = state.value

fun setBoxedLongValue(state: MutableLongState, value: Long) {
    state.longValue = value
}

// Accepts any boxed [Number] and stores it as a Long
fun setBoxedValue(state: MutableLongState, value: Any) {
    // A non-Number argument throws ClassCastException, and fractions truncate; for example, 2.9 is
    // stored as 2.
    state.value = (value as Number).toLong()
}

fun getUnboxedValue(state: MutableLongState): Long = getBoxedLongValue(state)

fun setUnboxedValue(state: MutableLongState, value: Long) {
    setBoxedLongValue(state, value)
}
