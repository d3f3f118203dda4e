/*
 * Builds a dialog body with a header row (an optional back icon, a centered single-line title and
 * an optional close icon), an optional tip line under the header, and the caller's content below
 * it. ActionImage draws each header icon and throttles its clicks, and DialogContentWithTip places
 * one on each side of the title. When limitMaxHeight is true, the whole column is capped at two
 * thirds of the screen height.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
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

@Composable
private fun ActionImage(
    show : Boolean,
    @DrawableRes drawableRes : Int,
    onClick : (()->Unit)?,
) {
    // A hidden icon still gets a transparent painter, so its 24dp slot stays in the layout and
    // both sides of the title stay equally wide.
    val bitmap = if (show) painterResource(id = drawableRes) else ColorPainter(Color.Transparent)
    // The tint is applied only when the icon is shown; a null filter leaves the transparent
    // painter as it is.
    val colorFilter = if (show) ColorFilter.tint(SCThemeHolder.colors.text().primary()) else null
    val modifier = Modifier
        .size(24.dp)
        .composed {
            // The same interaction source feeds both clickable and autoPressAlpha, so press state
            // from the click handler drives the icon's alpha.
            val interactionSource = remember { MutableInteractionSource() }
            composed {
                // The flag and job are remembered, so they survive recomposition and keep the
                // throttle state between clicks.
                var clicked by remember { mutableStateOf(false) }
                val scope = rememberCoroutineScope()
                var job by remember { mutableStateOf<Job?>(null) }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                ) {
                    // Ignore repeated clicks until 300 ms have passed since the last one.
                    if (!clicked) {
                        // If onClick is null, a click only starts the throttle window.
                        onClick?.invoke()
                    }
                    clicked = true
                    // Cancelling the previous job restarts the 300 ms window on every click. For
                    // example, clicks at 0, 200 and 400 ms call onClick once, and the flag clears
                    // at 700 ms.
                    job?.cancel()
                    job = scope.launch {
                        if (clicked) {
                            delay(300)
                            clicked = false
                        }
                    }
                }
            }.alpha(interactionSource.autoPressAlpha())
        }
    Image(
        painter = bitmap,
        modifier = modifier,
        contentDescription = "",
        colorFilter = colorFilter,
    )
}

@Composable
fun DialogContentWithTip(
    title : String,
    showClose: Boolean = false,
    showBack: Boolean = false,
    onClose: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    limitMaxHeight: Boolean = true,
    tipMessage : String = "",
    tipMessageColor: Color = SCThemeHolder.colors.text().secondary(),
    content: @Composable () -> Unit,
) {
    // The height comes from integer division before converting to dp. For example, a
    // screenHeightDp of 800 gives 1600 / 3 = 533dp.
    val maxH = (LocalConfiguration.current.screenHeightDp * 2 / 3).dp
    // Dp.Unspecified as the max in heightIn leaves the height unbounded, while the 283dp minimum
    // still applies.
    val maxContentH = if (limitMaxHeight) maxH else Dp.Unspecified

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 283.dp, max = maxContentH)
            .background(SCThemeHolder.colors.background().dialog())
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header block has a fixed 64dp height after padding, so the title row and the tip
        // text share that space.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 6.dp)
                .height(64.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {

                ActionImage(
                    showBack,
                    DrawableResources.CommonIcons.back,
                    onClick = onBack,
                )

                // weight(1f) gives the title all the width between the two 24dp icon slots, so it
                // is centered across the full dialog width.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = title,
                        color = SCThemeHolder.colors.text().primary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                ActionImage(
                    showClose,
                    DrawableResources.CommonIcons.close,
                    onClick = onClose,
                )
            }
            // The empty default for tipMessage means no tip Text is composed at all.
            if (tipMessage.isNotEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(start = 4.dp, top = 6.dp, end = 4.dp)
                        .align(Alignment.CenterHorizontally),
                    text = tipMessage,
                    color = tipMessageColor,
                    fontSize = 12.sp,
                )
            }
        }
        // Content is placed directly under the 64dp header, inside the outer column's height
        // bounds.
        content()
    }
}
