package unnamed

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.AutoboxingStateValueProperty

/** The [FloatState.floatValue] of this state as a boxed value. */
@get:AutoboxingStateValueProperty(preferredPropertyName = "floatValue")
val FloatState.boxedFloatValue: Float get() = floatValue

/** Reads the value of [state] through the generic [State] interface. */
fun genericValueOf(state: FloatState): Any? {
    // Reading through the generic State interface returns a boxed Float rather than the primitive
    // floatValue.
    val genericState: State<Float> = state
    return genericState.value
}

fun floatValueOf(state: FloatState): Float = state.boxedFloatValue
