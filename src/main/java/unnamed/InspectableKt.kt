/*
 * Extension properties on InspectableValue that always give an empty sequence, a null name and a
 * null value. The top-level functions forward to them, and nothing here reads the receiver's data.
 */
package unnamed

import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.ValueElement

internal val InspectableValue.inspectableSequence: Sequence<ValueElement>
    get() = emptySequence()

internal val InspectableValue.inspectableName: String?
    get() = null

internal val InspectableValue.inspectableValue: Any?
    get() = null

internal fun inspectableSequenceOf(value: InspectableValue): Sequence<ValueElement> = value.inspectableSequence

internal fun inspectableNameOf(value: InspectableValue): String? = value.inspectableName

internal fun inspectableValueOf(value: InspectableValue): Any? = value.inspectableValue
