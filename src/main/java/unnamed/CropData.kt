/*
 * Snapshot of a crop state: zoom, pan offset, rotation, overlay and crop rectangles.
 */
package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

@Immutable
data class CropData(
    val zoom: Float,
    val pan: Offset,
    val rotation: Float,
    val overlayRect: Rect,
    val cropRect: Rect,
)
