/*
 * Builds a clickable modifier. When enabledThrottle is true, it runs onClick only for a tap that
 * comes at least throttleTime ms after the previous tap; otherwise it acts like plain clickable.
 * The flag and job are remembered per element, and the reset timer runs in the composition's
 * scope.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 去抖 Clickable Modifier
 *
 * - enabledThrottle：true 开启下面去抖；false，其他属性效果于普通 Clickable Modifier 相同
 *
 * @param interactionSource MutableInteractionSource
 * @param indication Indication?
 * @param enabled Boolean
 * @param enabledThrottle Boolean 是否开启去抖
 * @param throttleTime Long 去抖间隔
 * @param onClick (() -> Unit)?
 * @return Modifier
 */
fun Modifier.throttleClick(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    onClick: (() -> Unit)?,
) = composed {
    // This flag survives recomposition. It stays true from a tap until throttleTime ms after the
    // latest tap.
    var clicked by remember { mutableStateOf(false) }
    // This scope is cancelled when the element leaves composition, which also drops a pending
    // reset.
    val scope = rememberCoroutineScope()
    var job: Job? by remember { mutableStateOf(null) }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                if (!clicked) {
                    onClick?.invoke()
                }
                clicked = true
                // Cancelling the earlier job restarts the window, so tapping faster than
                // throttleTime keeps onClick from running again.
                job?.cancel()
                job = scope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // A null onClick makes the tap a no-op in both branches.
                onClick?.invoke()
            }
        }
    )
}
