/*
 * Exposes a DoubleState's value in two ways: as a primitive Double through doubleValue, and as a
 * plain object through the generic State value.
 */
package unnamed

import androidx.compose.runtime.DoubleState
import androidx.compose.runtime.snapshots.AutoboxingStateValueProperty

object DoubleStateValues {
    @JvmStatic
    @get:AutoboxingStateValueProperty(preferredPropertyName = "doubleValue")
    val DoubleState.boxedValue: Double
        get() = doubleValue

    // Reads the value through the generic State accessor
    @JvmStatic
    fun valueAsObject(state: DoubleState): Any = state.value

    /**
     * Goes through boxedValue, so the result comes from doubleValue rather than from State.value.
     */
    @JvmStatic
    fun primitiveValue(state: DoubleState): Double = state.boxedValue
}
