/*
 * Throttled clickable modifier that reports a stored UserInfo, following the same pattern as
 * ThrottleClickModifier. invoke wraps the given modifier with clickable. When enabledThrottle is
 * true, it calls onClick only for a click that comes after a quiet period. Each click sets
 * isClicked and replaces the reset job, so the flag clears throttleTime milliseconds after the
 * latest click.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.UserInfo

class ThrottleClickUserInfoModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: (UserInfo) -> Unit,
    private val userInfo: UserInfo
) {

    @Composable
    operator fun invoke(
        composed: Modifier
    ): Modifier {
        // The state is remembered per call site of invoke, so separate invocations keep separate
        // throttle flags.
        var isClicked by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        var clickJob by remember { mutableStateOf<Job?>(null) }
        return composed.clickable(interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (this.enabledThrottle) {
                    if (!isClicked) onClick(this.userInfo)
                    isClicked = true
                    clickJob?.cancel()
                    clickJob = coroutineScope.launch {
                        if (isClicked) {
                            delay(throttleTime)
                            isClicked = false
                        }
                    }
                } else {
                    // With throttling off, every click calls onClick, and neither the flag nor the
                    // job is touched.
                    onClick(this.userInfo)
                }
            })
    }
}
