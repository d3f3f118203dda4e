/*
 * Exposes a bounding rectangle, width limits as floats and layout constraints, marked stable for
 * Compose.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntRect

@Stable
interface ConstraintsMeasure {
    fun getBounds(): IntRect

    fun getMinWidth(): Float

    fun getMaxWidth(): Float

    val constraints: Constraints
}
