/*
 * Renders a pill-shaped toggle whose thumb slides between the ends of its track. Tapping the track
 * only reports the inverted value through onCheckedChange. The caller owns the state and must pass
 * the new checked value back, because the thumb's animated offset and the track color are driven
 * only by that parameter. Track and thumb colors come from the theme holder and the darkening
 * helpers.
 */
package com.pritaro.ui.controls

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.pritaro.ui.controls.internal.SuiPreview
import unnamed.ColorDarkenUtils
import unnamed.ColorPalette
import unnamed.SCThemeHolder

@Composable
fun SuiSwitch(
  checked: Boolean,
  width: Dp = 44.dp,
  height: Dp = 24.dp,
  radius: Dp = 12.dp,
  innerPadding: Dp = 2.dp,
  onCheckedChange: (Boolean) -> Unit = {}
) {
  // Both branches align the thumb to the start, so its position comes only from the animated
  // offset below.
  val backgroundAlignment: Alignment = when (checked) {
    true -> Alignment.CenterStart
    false -> Alignment.CenterStart
  }
  val backgroundModifier = Modifier
    .width(width = width)
    .height(height = height)
    .background(
      color = when (checked) {
        true -> ColorDarkenUtils.withDarkenBasedSurface(ColorPalette.paletteColor13)
        false -> SCThemeHolder.colors.baseColors().fillColors().uncheckedTrack()
      },
      shape = RoundedCornerShape(radius)
    )
    // Clickable without ripple indication
    .composed {
      // The interaction source is remembered inside composed so that each switch keeps its own
      // source across recompositions.
      clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = {
          onCheckedChange(!checked)
        }
      )
    }
  val circleOffsetDp by animateDpAsState(
    when (checked) {
      // With the defaults, the offset is 24 - 2 = 22dp and the thumb is 20dp wide, so it ends at
      // 42dp, 2dp short of the 44dp track. The thumb only reaches the far end with even padding
      // when width equals 2 * height - 2 * innerPadding.
      true -> height - innerPadding
      false -> innerPadding
    }
  )
  // The thumb color is the theme thumb color blended by the darkening helper with the thumb shade.
  val circleColor = ColorDarkenUtils.withDarken(
    fromColor = SCThemeHolder.colors.baseColors().thumb(),
    darkenColor = SCThemeHolder.colors.baseColors().fillColors().thumbShade()
  )
  val circleThumbModifier = Modifier
    .size(size = height - (2 * innerPadding))
    .offset(x = circleOffsetDp, y = 0.dp)
  Box(
    modifier = backgroundModifier,
    contentAlignment = backgroundAlignment
  ) {
    Canvas(modifier = circleThumbModifier) {
      drawCircle(color = circleColor)
    }
  }
}

@Preview
@Preview(uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SuiSwitchPreview() {
  // The preview is shown in the checked state, in both light and night modes.
  SuiPreview {
    SuiSwitch(checked = true)
  }
}
