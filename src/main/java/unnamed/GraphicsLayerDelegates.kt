/*
 * The density conversions forward their arguments unchanged to the matching DensityDefaults
 * function. The layer-property members keep no state: getters return fixed values, setters drop
 * their arguments, resolve calls the matching get, and apply calls the matching set. As a result,
 * values written through apply are never read back through resolve.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit

/**
 * Default [GraphicsLayerScope] and density members, taking the scope as an explicit argument.
 */
object GraphicsLayerDelegates {
    /**
     * Each conversion overload passes the scope and value straight to the DensityDefaults function
     * of the same name, with no extra rounding or clamping here.
     */
    fun toRect(scope: GraphicsLayerScope, rect: DpRect): Rect = DensityDefaults.toRect(scope, rect)

    fun toPx(scope: GraphicsLayerScope, value: Dp): Float = DensityDefaults.toPx(scope, value)

    fun toPx(scope: GraphicsLayerScope, value: TextUnit): Float = DensityDefaults.toPx(scope, value)

    fun toSp(scope: GraphicsLayerScope, value: Dp): TextUnit = DensityDefaults.toSp(scope, value)

    fun toSp(scope: GraphicsLayerScope, value: Float): TextUnit = DensityDefaults.toSp(scope, value)

    fun toSize(scope: GraphicsLayerScope, value: DpSize): Size = DensityDefaults.toSize(scope, value)

    fun toDpSize(scope: GraphicsLayerScope, value: Size): DpSize = DensityDefaults.toDpSize(scope, value)

    fun toDp(scope: GraphicsLayerScope, value: TextUnit): Dp = DensityDefaults.toDp(scope, value)

    fun toDp(scope: GraphicsLayerScope, value: Int): Dp = DensityDefaults.toDp(scope, value)

    fun toDp(scope: GraphicsLayerScope, value: Float): Dp = DensityDefaults.toDp(scope, value)

    fun toSp(scope: GraphicsLayerScope, value: Int): TextUnit = DensityDefaults.toSp(scope, value)

    fun roundToPx(scope: GraphicsLayerScope, value: TextUnit): Int = DensityDefaults.roundToPx(scope, value)

    fun roundToPx(scope: GraphicsLayerScope, value: Dp): Int = DensityDefaults.roundToPx(scope, value)

    /**
     * The scope is not read; this getter always returns DefaultShadowColor, and getSpotShadowColor
     * returns the same value.
     */
    fun getShadowColor(scope: GraphicsLayerScope): Color = DefaultShadowColor

    fun getSpotShadowColor(scope: GraphicsLayerScope): Color = DefaultShadowColor

    /**
     * Both arguments are ignored and nothing is stored, so a later getSpotShadowColor still
     * returns DefaultShadowColor.
     */
    fun setSpotShadowColor(scope: GraphicsLayerScope, value: Color) {
    }

    fun getRenderEffect(scope: GraphicsLayerScope): RenderEffect? = null

    fun setRenderEffect(scope: GraphicsLayerScope, effect: RenderEffect?) {
    }

    /**
     * Size.Unspecified, not a measured size, is returned for every scope.
     */
    fun getSize(scope: GraphicsLayerScope): Size = Size.Unspecified

    fun setShadowColor(scope: GraphicsLayerScope, value: Color) {
    }

    fun getCompositingStrategy(scope: GraphicsLayerScope): CompositingStrategy =
        CompositingStrategy.Auto

    fun setCompositingStrategy(scope: GraphicsLayerScope, value: CompositingStrategy) {
    }

    /**
     * The resolve functions add nothing beyond a single call to the matching get.
     */
    fun resolveShadowColor(scope: GraphicsLayerScope): Color = getShadowColor(scope)

    fun resolveCompositingStrategy(scope: GraphicsLayerScope): CompositingStrategy = getCompositingStrategy(scope)

    fun resolveRenderEffect(scope: GraphicsLayerScope): RenderEffect? = getRenderEffect(scope)

    fun resolveSize(scope: GraphicsLayerScope): Size = getSize(scope)

    fun resolveSpotShadowColor(scope: GraphicsLayerScope): Color = getSpotShadowColor(scope)

    /**
     * Example: calling applyShadowColor(scope, Color.Red) reaches the empty setShadowColor, after
     * which resolveShadowColor(scope) still returns DefaultShadowColor.
     */
    fun applyShadowColor(scope: GraphicsLayerScope, value: Color) {
        setShadowColor(scope, value)
    }

    fun applyCompositingStrategy(scope: GraphicsLayerScope, value: CompositingStrategy) {
        setCompositingStrategy(scope, value)
    }

    fun applyRenderEffect(scope: GraphicsLayerScope, effect: RenderEffect?) {
        setRenderEffect(scope, effect)
    }

    fun applySpotShadowColor(scope: GraphicsLayerScope, value: Color) {
        setSpotShadowColor(scope, value)
    }
}
