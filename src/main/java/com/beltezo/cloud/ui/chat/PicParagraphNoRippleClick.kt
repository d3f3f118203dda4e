/*
 * Uses the same click gate as headerAlphaClick, but the action passes text to
 * StringUtils.handleText, and a null text does nothing. With throttle on, a remembered flag lets
 * only the first click of a burst through, and a relaunched job clears the flag once throttleTime
 * passes with no new click.
 */
package com.beltezo.cloud.ui.chat
import unnamed.StringUtils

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
import com.beltezo.ext.StringUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 加一个点击事件，throttle 为 false 就不是防抖点击
 * text 不为 null 时点击交给 StringUtils 处理，为 null 时点击不做处理
 */
fun Modifier.picParagraphNoRippleClick(
    source: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean,
    throttle: Boolean,
    throttleTime: Long,
    text: String?
): Modifier = composed {
    var clicked by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var job by remember { mutableStateOf<Job?>(null) }
    this.clickable(
        interactionSource = source,
        indication = indication,
        enabled = enabled
    ) {
        if (throttle) {
            // 防抖
            if (!clicked) {
                // A null text still sets clicked and restarts the timer below, so it blocks later
                // clicks for throttleTime just as a handled click does.
                text?.let {
                    StringUtils.handleText(it)
                }
            }
            clicked = true
            // Each click cancels the previous reset, so clicks that keep arriving within
            // throttleTime extend the lockout instead of letting a second click through.
            job?.cancel()
            job = scope.launch {
                if (clicked) {
                    delay(throttleTime)
                    clicked = false
                }
            }
            return@clickable
        } else {
            text?.let {
                StringUtils.handleText(it)
            }
        }

    }
}
