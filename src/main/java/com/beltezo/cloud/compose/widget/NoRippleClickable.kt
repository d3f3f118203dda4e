/*
 * Builds a modifier that reports taps on a role as its roleId, without any ripple. When throttling
 * is on, repeated taps are dropped until 300 ms pass with no tap.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.beltezo.cloud.api.YunRoleApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.noRippleClickable(
    enabled: Boolean,
    enabledThrottle: Boolean,
    onSelectClick: (String) -> Unit,
    role: YunRoleApi.RoleInfo
): Modifier = composed {
    // Remembered so the same interaction source is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val throttleTime = 300L
    composed {
        // Shared by the click handler and the reset job; it stays true while taps are suppressed.
        var clicked by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        var clearClickedJob by remember { mutableStateOf<Job?>(null) }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Only the first click within throttleTime is forwarded
                    if (!clicked) onSelectClick(role.roleId)
                    clicked = true
                    // Each tap restarts the quiet window: taps at 0, 200 and 400 ms forward only
                    // the first, and clicked clears at 700 ms.
                    clearClickedJob?.cancel()
                    clearClickedJob = scope.launch {
                        delay(throttleTime)
                        clicked = false
                    }
                } else {
                    // Without throttling, every tap while enabled is forwarded.
                    onSelectClick(role.roleId)
                }
            }
        )
    }
}
