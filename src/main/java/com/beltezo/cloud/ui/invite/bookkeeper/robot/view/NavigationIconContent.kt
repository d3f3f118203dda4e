/*
 * Draws a 24dp back icon, tinted from the theme, that calls finish when tapped. The click has no
 * visual indication. A remembered flag blocks further calls to finish, and a coroutine clears that
 * flag after a quiet period. Each new tap restarts that period.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DrawableResources
import unnamed.SCThemeHolder

@Composable
internal fun RowScope.NavigationIconContent(finish: () -> Unit) {
    Icon(
        painter = painterResource(DrawableResources.CommonIcons.back),
        contentDescription = "",
        modifier = Modifier
            .size(24.dp)
            .composed {
                // 无水波纹点击
                val interactionSource = remember { MutableInteractionSource() }
                // The inner composed block keeps the throttle flag, scope and job in remembered
                // slots, so they survive recomposition next to the shared interaction source.
                composed {
                    // 节流点击：300ms 内只响应第一次点击
                    val clicked = remember { mutableStateOf(false) }
                    val scope = rememberCoroutineScope()
                    val job = remember { mutableStateOf<Job?>(null) }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true
                    ) {
                        // Only the first tap of a burst reaches finish; later taps just extend the
                        // lock.
                        if (!clicked.value) {
                            finish()
                        }
                        clicked.value = true
                        // Cancelling the pending reset restarts the window: taps at 0ms and 200ms
                        // keep finish blocked until about 500ms.
                        job.value?.cancel()
                        job.value = scope.launch {
                            if (clicked.value) {
                                // The scope belongs to the composition, so leaving it cancels this
                                // delay and the reset with it.
                                delay(300L)
                                clicked.value = false
                            }
                        }
                    }
                }
            }, // 关闭 icon
        tint = SCThemeHolder.colors.icon.primary
    )
}
