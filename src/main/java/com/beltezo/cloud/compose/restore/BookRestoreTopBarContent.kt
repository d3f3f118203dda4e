/*
 * Draws the recycle-bin top bar as a full-size Box with a back icon at the left and a centred
 * title. Tapping the icon reports an ItemClickData with id 0 and a back event name to the caller's
 * onClick. Click handling and the press-fade effect share one interaction source. A coroutine
 * timer keeps repeated taps from firing onClick more than once in quick succession.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.R
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ItemClickData2 as ItemClickData
import unnamed.SCThemeHolder

@Composable
fun RowScope.BookRestoreTopBarContent(onClick: (ItemClickData) -> Unit) {
    // TopStart is only the default placement. Both children override it with their own align.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Size is applied before padding. Of the 36 dp width, 12 dp becomes start padding, so the
        // icon is drawn in a 24 x 24 dp area.
        Image(
            painterResource(id = R.drawable.icon_cloud_nav_back),
            null,
            Modifier
                .size(width = 36.dp, height = 24.dp)
                .padding(start = 12.dp)
                .align(Alignment.CenterStart)
                .composed {
                    // The same source goes to clickable, which shows no indication (null), and to
                    // autoPressAlpha, whose result sets the icon's alpha.
                    val source = remember {
                        MutableInteractionSource()
                    }
                    // Throttled click: further clicks within 300 ms do not fire onClick again
                    composed {
                        // This flag is remembered, so it keeps its value across recompositions
                        // until the timer clears it.
                        var paused by remember { mutableStateOf(false) }
                        val scope = rememberCoroutineScope()
                        // This holds the latest timer so that a new tap can cancel it.
                        val debounceJob = remember { mutableStateOf<Job?>(null) }
                        clickable(source, null, enabled = true) {
                            if (true) {
                                if (!paused) {
                                    onClick(
                                        ItemClickData(
                                            id = 0,
                                            event = "账本回收站页_返回"
                                        )
                                    )
                                }
                                // The flag is set on every tap, including ignored ones, and each
                                // tap restarts the 300 ms timer. With taps at 0, 200 and 400 ms,
                                // only the first fires. onClick becomes available again at 700 ms.
                                paused = true
                                debounceJob.value?.cancel()
                                // The job runs in the composition's scope, so it is cancelled if
                                // the bar leaves composition.
                                debounceJob.value = scope.launch {
                                    if (paused) {
                                        delay(300)
                                        paused = false
                                    }
                                }
                            } else {
                                onClick(
                                    ItemClickData(
                                        id = 0,
                                        event = "账本回收站页_返回"
                                    )
                                )
                            }
                        }
                    }.alpha(source.autoPressAlpha())
                },
            colorFilter = ColorFilter.tint(SCThemeHolder.colors.navBar.iconTint),
        )
        // The title is centred on the whole Box, not on the space to the right of the back icon.
        Text(
            text = "账本回收站",
            modifier = Modifier.align(Alignment.Center),
            color = SCThemeHolder.colors.textTitle.color,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        )
    }
}
