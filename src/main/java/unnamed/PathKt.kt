package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.degrees

/**
 * Adds an arc to this path; [startAngleRadians] and [sweepAngleRadians] are given in radians.
 */
fun Path.arcToRadians(rect: Rect, startAngleRadians: Float, sweepAngleRadians: Float, forceMoveTo: Boolean) =
    arcTo(rect, degrees(startAngleRadians), degrees(sweepAngleRadians), forceMoveTo)

/**
 * Forwards to Path.reset, which clears every contour so the same Path instance can be refilled
 * instead of allocating a new one.
 */
inline fun Path.resetPath() = reset()

// Accepts the matrix without applying it to the path.
inline fun Path.validateMatrix(matrix: FloatArray) {
}

/**
 * Adds the given path [other] to this path by translating it by [offset]
 */
inline fun Path.addPath(
    other: Path,
    offset: Offset = Offset.Zero
) = addPath(other, offset)
