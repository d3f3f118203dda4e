/*
 * Reads and writes a Compose MutableIntState as a primitive Int or as a boxed value.
 */
package unnamed

import androidx.compose.runtime.MutableIntState

fun getIntValue(state: MutableIntState): Int = state.intValue

fun getBoxedValue(state: MutableIntState): Any? = state.value

fun setIntValue(state: MutableIntState, i: Int) {
    state.intValue = i
}

fun setBoxedValue(state: MutableIntState, o: Any) {
    // A non-Number throws ClassCastException, and 2.9 is stored as 2.
    state.value = (o as Number).toInt()
}

fun readIntValue(state: MutableIntState): Int = getIntValue(state)

fun writeIntValue(state: MutableIntState, i: Int) {
    setIntValue(state, i)
}
