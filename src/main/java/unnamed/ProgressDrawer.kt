package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

internal interface ProgressDrawer {

    /**
     * Implementations draw the given progress into drawScope over area.
     */
    fun drawProgress(drawScope: DrawScope, area: Size, progress: Float)
}
