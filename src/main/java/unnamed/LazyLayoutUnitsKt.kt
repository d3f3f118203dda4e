/*
 * Extension helpers that convert between px, dp and sp during a lazy-layout measure pass, using
 * the scope's density and fontScale; Unspecified sizes pass through unchanged.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package unnamed

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp

@Stable
fun LazyLayoutMeasureScope.spToDp(sp: TextUnit): Dp {
    // Only Sp units are accepted, and Em or Unspecified units throw. With fontScale 1.5, 10.sp
    // gives 15 dp.
    return when (sp.type) {
        TextUnitType.Sp -> Dp(sp.value * fontScale)
        else -> throw IllegalStateException("Only Sp can convert to Px")
    }
}

@Stable
fun LazyLayoutMeasureScope.pxToDp(px: Float): Dp {
    // With density 2.0, 30 px gives 15 dp.
    return Dp(px / density)
}

@Stable
fun LazyLayoutMeasureScope.intPxToDp(px: Int): Dp = pxToDp(px.toFloat())

@Stable
fun LazyLayoutMeasureScope.sizeToDpSize(size: Size): DpSize {
    return if (size != Size.Unspecified) DpSize(size.width.toDp(), size.height.toDp()) else DpSize.Unspecified
}

@Stable
fun LazyLayoutMeasureScope.dpSizeToSize(dpSize: DpSize): Size {
    return if (dpSize != DpSize.Unspecified) Size(
        dpSize.width.toPx(),
        dpSize.height.toPx()
    ) else Size.Unspecified
}

@Stable
fun LazyLayoutMeasureScope.dpToSp(dp: Float): TextUnit {
    // Takes a raw dp number, not a Dp value.
    return (dp / fontScale).sp
}

@Stable
fun LazyLayoutMeasureScope.pxToSp(px: Float): TextUnit {
    // Undoes both scalings: with density 2.0 and fontScale 1.5, 30 px gives 10 sp.
    return (px / (fontScale * density)).sp
}

@Stable
fun LazyLayoutMeasureScope.intPxToSp(px: Int): TextUnit = pxToSp(px.toFloat())
