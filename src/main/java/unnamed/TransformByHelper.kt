/*
 * Forwards a zoom, pan and rotation to a Compose TransformScope, with defaults that leave the
 * transform unchanged: zoom 1, zero offset and zero rotation.
 */
package unnamed

import androidx.compose.foundation.gestures.TransformScope
import androidx.compose.ui.geometry.Offset

object TransformByHelper {
    fun transformBy(
        tScope: TransformScope,
        zoomChange: Float = 1f,
        offsetChange: Offset = Offset.Zero,
        rotationChange: Float = 0f
    ) {
        tScope.transformBy(
            zoomChange = zoomChange,
            panChange = offsetChange,
            rotationChange = rotationChange
        )
    }
}
