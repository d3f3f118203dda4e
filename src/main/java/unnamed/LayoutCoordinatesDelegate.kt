/*
 * Declares two inline LayoutCoordinates extensions: transformFrom throws on every call, while
 * localBoundingBoxOf hands off to a member.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.layout.LayoutCoordinates

@Suppress("NOTHING_TO_INLINE")
inline fun LayoutCoordinates.transformFrom(
    sourceCoordinates: LayoutCoordinates,
    matrix: Matrix
) {
    throw UnsupportedOperationException("transformFrom is not implemented on this LayoutCoordinates")
}

// Forwards to the member function; clipping defaults to true
@Suppress("NOTHING_TO_INLINE")
inline fun LayoutCoordinates.localBoundingBoxOf(
    sourceCoordinates: LayoutCoordinates,
    clipBounds: Boolean = true
): Rect {
    // Members win over same-signature extensions, so this resolves to the member rather than
    // recursing.
    return localBoundingBoxOf(sourceCoordinates, clipBounds)
}
