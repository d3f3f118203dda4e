/*
 * Copies a CropState into CropData. Rotation, x/y offset and scale read each source's targetValue,
 * while size and rect come from direct calls.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import com.ixterio.compose.components.cropper.state.CropState

internal fun CropState.toCropData(): CropData {
    return CropData(
        rotationAngle = k().targetValue,
        offset = Offset(h().targetValue, i().targetValue),
        scale = j().targetValue,
        size = W(),
        rect = Q()
    )
}
