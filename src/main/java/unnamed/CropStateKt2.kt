/*
 * Builds and remembers the crop state for an image cropper in Compose. The crop type in the given
 * properties selects a static or a dynamic implementation. Every setting is read from
 * cropProperties on each recomposition, but the state is rebuilt only when one of the vararg keys
 * changes. Callers must therefore pass keys that change whenever new sizes or properties should
 * take effect.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import com.ixterio.compose.components.cropper.setting.CropType
import com.ixterio.compose.components.cropper.state.CropState
import com.ixterio.compose.components.cropper.state.DynamicCropState
import com.ixterio.compose.components.cropper.state.StaticCropState

@Composable
fun rememberCropState(
    imageSize: IntSize,
    containerSize: Size,
    drawAreaSize: IntSize,
    cropProperties: CropProperties,
    vararg keys: Any?
): CropState {
    val minSize = cropProperties.minSize
    // The dynamic state starts at twice the minimum size.
    val cropSize = minSize * 2
    val type = cropProperties.cropType
    val handleShape = cropProperties.handleShape
    val overlayRatio = cropProperties.overlayRatio
    val cornerRadius = cropProperties.cornerRadius
    val borderStroke = cropProperties.strokeWidth
    val handleSize = cropProperties.handleSize
    val aspectRatio = cropProperties.initialRatio
    val isMovable = cropProperties.isMovable
    val isZoomable = cropProperties.isZoomable
    val isRotatable = cropProperties.isRotatable

    // With no keys the state is built once and kept, so later sizes and properties are ignored.
    return remember(*keys) {
        when (type) {
            // Static crops pass false as the final flag and dynamic ones pass true; the minimum
            // and starting crop sizes reach only the dynamic state.
            CropType.Static -> {
                StaticCropState(
                    imageSize,
                    containerSize,
                    drawAreaSize,
                    handleShape,
                    overlayRatio,
                    cornerRadius,
                    borderStroke,
                    handleSize,
                    aspectRatio,
                    isMovable,
                    isZoomable,
                    isRotatable,
                    false,
                )
            }
            else -> {
                DynamicCropState(
                    minSize,
                    cropSize,
                    imageSize,
                    containerSize,
                    drawAreaSize,
                    handleShape,
                    overlayRatio,
                    cornerRadius,
                    borderStroke,
                    handleSize,
                    aspectRatio,
                    isMovable,
                    isZoomable,
                    isRotatable,
                    true,
                )
            }
        }
    }
}
