/*
 * Gives the same behavior as inviteWayCardNoRipple under another name: a click modifier without
 * ripple whose clicks pass through Throttle.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// 无水波纹点击，启用节流时两次点击间隔为 300 毫秒。
internal fun Modifier.inviteWayCardRoleNoRipple(
    enabled: Boolean,
    enabledThrottle: Boolean,
    onClick: () -> Unit,
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }

    // Throttle.create is composable, so it must run inside a composed block. With throttling on,
    // repeat clicks within 300 ms are dropped.
    composed {
        Throttle(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            enabledThrottle = enabledThrottle,
            throttleTime = 300L,
            onClick = onClick,
        ).create(this)
    }
}
