/*
 * Attaches the same per-element throttle state as throttleClick but does not run a callback of its
 * own. On each tap it hands the remembered flag, the coroutine scope, the job holder and
 * throttleTime to noRippleThrottleClick, together with the InviteMemberVM. Whether a tap is acted
 * on or ignored is decided there.
 */
package com.beltezo.cloud.ui.invite.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.beltezo.cloud.ui.invite.vm.InviteMemberVM
import kotlinx.coroutines.Job

fun Modifier.throttleClickVm(
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    // 防抖
    enabledThrottle: Boolean = false,
    // 防抖阀值。用户操作过快阀值,默认1000ms。
    throttleTime: Long = 1000,
    vm: InviteMemberVM
): Modifier = composed {
    // These are remembered inside composed, so the flag and the job survive recomposition and
    // belong to this one element, not to every element that uses the modifier.
    val clicked = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()
    val canIgnoringJob = remember { mutableStateOf<Job?>(null) }

    this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            noRippleThrottleClick(
                enabledThrottle = enabledThrottle,
                scope = coroutineScope,
                clicked = clicked,
                launched = canIgnoringJob,
                throttleTime = throttleTime,
                vm = vm
            )
        }
    )
}
