/*
 * Builds cropper settings. create bundles geometry and gesture options into CropProperties, and
 * style builds CropStyle colors whose defaults come from the theme. Each highlight value defaults
 * to its normal counterpart, so callers override it only when the highlighted state should differ.
 * style is annotated @Composable, so it can only be called during composition.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixterio.compose.components.cropper.setting.CropType

object CropDefaults {
    /**
     * handleSize, aspectRatio and cropOutlineProperty have no defaults and must be passed. If a
     * caller passes only overlayRatio 0.9f, highlightOverlayRatio also becomes 0.9f and maxZoom
     * stays 8f. Panning and zooming are on by default, while fling and rotation are off.
     */
    fun create(
        cropType: CropType = CropType.Static,
        handleSize: Float,
        aspectRatio: AspectRatio,
        highlightAspectRatio: AspectRatio = aspectRatio,
        cropOutlineProperty: CropOutlineProperty,
        maxZoom: Float = 8f,
        contentScale: ContentScale = ContentScale.Fit,
        overlayRatio: Float = 1f,
        highlightOverlayRatio: Float = overlayRatio,
        pannable: Boolean = true,
        fling: Boolean = false,
        zoomable: Boolean = true,
        rotatable: Boolean = false
    ): CropProperties {
        // Every argument passes through unchanged; no range check on maxZoom, handleSize or the
        // ratios happens here.
        return CropProperties(
            cropType = cropType,
            handleSize = handleSize,
            contentScale = contentScale,
            cropOutlineProperty = cropOutlineProperty,
            aspectRatio = aspectRatio,
            highlightAspectRatio = highlightAspectRatio,
            overlayRatio = overlayRatio,
            highlightOverlayRatio = highlightOverlayRatio,
            pannable = pannable,
            fling = fling,
            rotatable = rotatable,
            zoomable = zoomable,
            maxZoom = maxZoom,
        )
    }

    /**
     * The default colors read SCThemeHolder. The disabled color is the neutral base at alpha 0.38,
     * and the border is a 1dp white stroke unless replaced.
     */
    @Composable
    fun style(
        enabled: Boolean = true,
        visible: Boolean = true,
        selected: Boolean = false,
        strokeWidth: Dp = 1.dp,
        color: Color = SCThemeHolder.colors.brand.main,
        overlayColor: Color = SCThemeHolder.colors.neutral.overlay,
        disabledColor: Color = SCThemeHolder.colors.neutral.base.copy(alpha = 0.38f),
        border: BorderStroke = BorderStroke(1.dp, Color.White)
    ): CropStyle {
        return CropStyle(
            enabled = enabled,
            visible = visible,
            selected = selected,
            strokeWidth = strokeWidth,
            color = color,
            overlayColor = overlayColor,
            disabledColor = disabledColor,
            border = border
        )
    }
}
