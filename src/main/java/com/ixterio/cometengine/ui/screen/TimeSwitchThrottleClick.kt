package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Modifier节流扩展函数.
 * @param enabledThrottle 是否开启节流
 * @param throttleTime 节流时间 毫秒
 * @param enabled Whether the element is enabled.
 * @param interactionSource A [MutableInteractionSource] object that can be used to
 * observe [Interaction]s and present them in the UI as visual indications.
 * @param indication Represents the indication to be shown when the element state. If `null`, then
 * no indication is shown.
 * @param onTimeSwitch 点击回调
 */
internal fun Modifier.throttleClick(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    onTimeSwitch: (Boolean) -> Unit,
): Modifier = composed {
    // composed gives each element its own clicked state and timer. Switching enabledThrottle
    // changes branch, so that state is dropped.
    if (enabledThrottle) {
        val clicked = remember { mutableStateOf(false) }
        // The effect restarts whenever clicked.value changes. True starts the timer, and the reset
        // to false relaunches it as a no-op.
        LaunchedEffect(key1 = clicked.value) {
            throttleClickEffect(throttleTime, clicked)
        }
        // Clicks are refused while clicked is true, so a second tap within throttleTime never
        // reaches onTimeSwitch.
        clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = (enabled && !clicked.value),
            onClick = throttleClickOnClick(clicked, onTimeSwitch),
        )
    } else {
        clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = throttleClickDisabledOnClick(onTimeSwitch),
        )
    }
}
