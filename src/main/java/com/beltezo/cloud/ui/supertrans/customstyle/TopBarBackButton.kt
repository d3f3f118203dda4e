/*
 * Draws a top bar filling the row, with a tinted back icon at the start edge and a centered title
 * over it. Tapping the icon calls onBack, but taps during a 300 ms cooldown are dropped, and every
 * tap restarts that cooldown. One interaction source feeds both the click handler and the press
 * fade.
 */
package com.beltezo.cloud.ui.supertrans.customstyle

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.pritaro.ui.controls.title2
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SCThemeHolder

@Composable
internal fun RowScope.TopBarBackButton(onBack: () -> Unit) {
    val colors = SCThemeHolder.getColors()
    // The Box fills the row so the icon and title align against the whole bar rather than against
    // each other.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val icon = ImageBitmap.imageResource(R.drawable.icon_cloud_nav_back)
        Image(
            modifier = Modifier
                .size(36.dp, 24.dp)
                .padding(start = 12.dp)
                .align(Alignment.CenterStart)
                .composed {
                    // Remembered outside the inner block so the same instance drives the clickable
                    // presses and the alpha fade.
                    val interactionSource = remember { MutableInteractionSource() }
                    composed {
                        // clicked gates onBack, and job holds the pending reset; the scope is tied
                        // to the composition, so a pending reset is cancelled when the button
                        // leaves it.
                        var clicked by remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        var job by remember { mutableStateOf<Job?>(null) }
                        // indication = null removes the ripple, so press feedback comes only from
                        // the alpha.
                        clickable(interactionSource = interactionSource, indication = null, enabled = true) {
                            // Throttle: ignore repeated clicks until 300 ms have passed
                            if (!clicked) onBack()
                            clicked = true
                            // Each tap, even an ignored one, restarts the window: taps at 0, 200
                            // and 400 ms call onBack once and unlock at 700 ms.
                            job?.cancel()
                            job = scope.launch {
                                if (clicked) {
                                    delay(300L)
                                    clicked = false
                                }
                            }
                        }
                    }.alpha(interactionSource.autoPressAlpha())
                },
            bitmap = icon,
            contentDescription = null,
            colorFilter = ColorFilter.tint(colors.icon().primary())
        )
        // Centered in the whole Box regardless of icon width, in the theme title color.
        title2(
            "流水自定义",
            Modifier.align(Alignment.Center),
            TextStyle(
                color = colors.text().title(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
}
