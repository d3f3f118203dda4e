/*
 * Delegates to the intermediate measure scope to get the measurables it holds for one slot id.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.SubcomposeIntermediateMeasureScope

fun getMeasurablesForSlot(scope: SubcomposeIntermediateMeasureScope, id: Any?, content: @Composable (() -> Unit)): List<Measurable> {
    return scope.measurablesForSlot(id)
}
