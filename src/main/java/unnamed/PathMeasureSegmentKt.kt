/*
 * Adds invokeSegment to Compose's PathMeasure, forwarding to getSegment unchanged and returning
 * its Boolean; startWithMoveTo defaults to true.
 */
package unnamed

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure

fun PathMeasure.invokeSegment(startDistance: Float, stopDistance: Float, destination: Path, startWithMoveTo: Boolean = true): Boolean {
    return getSegment(startDistance, stopDistance, destination, startWithMoveTo)
}
