/*
 * Builds a dialog body: a 64 dp header with an optional back icon, a single-line centered title
 * and an optional close icon, followed by the caller's content in a column with bounded height.
 * DialogContent builds the header from two ActionImage calls. Each call renders one icon and
 * throttles its clicks using state remembered for that icon. The column's height runs from
 * minHeight up to two thirds of the screen height, unless limitMaxHeight is false.
 */
package com.ixterio.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.compose.ext.autoPressAlpha

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * Lower bound for DialogContent's column height when callers pass no minHeight.
 */
val DefaultMinHeight = 283.dp

@Composable
private fun ActionImage(
    show: Boolean,
    @DrawableRes drawableRes: Int,
    onClick: (() -> Unit)?
) {
    // A hidden icon draws a transparent painter but keeps its 24 dp size, so both sides of the
    // header stay equally wide and the title stays centered.
    val painter = if (show) painterResource(id = drawableRes)
    else ColorPainter(Color.Transparent)
    val colorFilter = if (show) ColorFilter.tint(SCThemeHolder.colors.text.primary) else null
    Image(
        painter = painter, contentDescription = "", modifier = Modifier
            .size(24.dp)
            .composed {
                // The clickable and the alpha modifier share one interaction source, so the alpha
                // follows the same touches that trigger clicks.
                val remember = remember { MutableInteractionSource() }
                // Throttled click: repeated taps within 300 ms are ignored
                composed {
                    val pressed = remember { mutableStateOf(false) }
                    val coroutineScope = rememberCoroutineScope()
                    val job = remember { mutableStateOf<Job?>(null) }
                    // Indication is null, so the alpha change is the only press feedback.
                    clickable(remember, null) {
                        // onClick runs only when no tap has happened in the current window. With a
                        // null onClick, taps do nothing but still start the window.
                        if (!pressed.value) {
                            onClick?.invoke()
                        }
                        pressed.value = true
                        // Cancelling and relaunching the job restarts the 300 ms window on every
                        // tap, so taps every 200 ms keep being ignored until a pause of 300 ms.
                        job.value?.cancel()
                        job.value = coroutineScope.launch {
                            if (pressed.value) {
                                delay(300)
                                pressed.value = false
                            }
                        }
                    }
                }.alpha(remember.autoPressAlpha())
            }
        , colorFilter = colorFilter
    )
}

@Composable
fun DialogContent(
    title: String,
    showClose: Boolean = false,
    showBack: Boolean = false,
    onClose: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    minHeight: Dp = DefaultMinHeight,
    limitMaxHeight: Boolean = true,
    content: @Composable () -> Unit
) {
    // Integer arithmetic on the screen height in dp: 900 gives 600, and 1000 gives 666.
    val screenHeight = LocalConfiguration.current.screenHeightDp * 2 / 3
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(
                min = minHeight,
                max = if (limitMaxHeight) screenHeight.dp else Dp.Unspecified
            )
            .background(SCThemeHolder.colors.background.dialog),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(64.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ActionImage(showBack, DrawableResources.CommonIcons.back, onBack)
            // Weight 1 gives the title all the width left between the two 24 dp icons, and a long
            // title ends with an ellipsis.
            Box(
                modifier = Modifier.weight(1F),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = title,
                    color = SCThemeHolder.colors.text.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            ActionImage(showClose, DrawableResources.CommonIcons.close, onClose)
        }
        // The caller's content is laid out below the header, within the column's height bounds.
        content()
    }
}
