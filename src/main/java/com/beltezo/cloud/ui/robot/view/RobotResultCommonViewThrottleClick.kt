/*
 * Builds a clickable modifier that, when throttling is on, ignores further clicks for throttleTime
 * milliseconds after each one. RobotResultCommonViewClickDone sets a remembered flag, and
 * resetClickedAfterThrottle clears it again.
 */
package com.beltezo.cloud.ui.robot.view

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * 防抖的可点击Modifier
 *
 * @param enabledThrottle 是否启用防抖
 * @param throttleTime 防抖时间（毫秒）
 */
@Composable
private fun Modifier.throttleClick(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    finish: () -> Unit,
): Modifier {
    return if (enabledThrottle) {
        val clicked = remember { mutableStateOf(false) }
        // The effect is keyed on the flag, so it restarts whenever the flag changes. With
        // throttleTime 500, a click at 0 ms re-enables the clickable at about 500 ms. When the
        // flag turns false, the restarted effect returns at once.
        LaunchedEffect(
            key1 = clicked.value,
        ) { resetClickedAfterThrottle(throttleTime = throttleTime, clicked = clicked) }

        clickable(
            enabled = enabled && !clicked.value,
            interactionSource = interactionSource,
            indication = indication,
            onClick = RobotResultCommonViewClickDone(
                clicked = clicked,
                finish = finish,
            ),
        )
    } else {
        // Without throttling, every enabled click reaches finish directly, with no flag or delay.
        clickable(
            enabled = enabled,
            interactionSource = interactionSource,
            indication = indication,
            onClick = RobotResultCommonViewFinish(
                finish = finish
            ),
        )
    }
}
