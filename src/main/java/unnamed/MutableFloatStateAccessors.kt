package unnamed

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.AutoboxingStateValueProperty

/**
 * The annotations point callers to floatValue, which avoids boxing the float.
 */
@get:AutoboxingStateValueProperty(preferredPropertyName = "floatValue")
@set:AutoboxingStateValueProperty(preferredPropertyName = "floatValue")
var MutableFloatState.boxedValue: Float
    get() = floatValue
    set(value) { floatValue = value }

// Reads the state through its generic value accessor.
fun MutableFloatState.valueAsAny(): Any? = value

// Writes the state from an untyped number.
fun MutableFloatState.setValueFromAny(newValue: Any?) {
    // Throws for null or non-numeric input; any Number is narrowed to Float.
    this.value = (newValue as Number).toFloat()
}

public inline var MutableFloatState.float: Float
    get() = boxedValue
    set(value) { boxedValue = value }
