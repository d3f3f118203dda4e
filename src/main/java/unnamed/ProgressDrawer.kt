package unnamed

import androidx.compose.ui.graphics.drawscope.DrawScope

internal interface ProgressDrawer {

    /**
     * Implementations draw the given progress into drawScope; area arrives as a raw Long.
     */
    fun drawProgress(drawScope: DrawScope, area: Long, progress: Float)
}
