package unnamed

import android.graphics.Path
import android.graphics.RectF

/**
 * The outline of one chart bar: a rectangle whose chosen corners are rounded by rx/ry.
 */
object RoundedBarPath {
    fun create(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        rx: Float,
        ry: Float,
        topLeft: Boolean,
        topRight: Boolean,
        bottomRight: Boolean,
        bottomLeft: Boolean
    ): Path {
        fun corner(round: Boolean) = if (round) floatArrayOf(rx, ry) else floatArrayOf(0f, 0f)
        val radii = corner(topLeft) + corner(topRight) + corner(bottomRight) + corner(bottomLeft)
        return Path().apply { addRoundRect(RectF(left, top, right, bottom), radii, Path.Direction.CW) }
    }
}
