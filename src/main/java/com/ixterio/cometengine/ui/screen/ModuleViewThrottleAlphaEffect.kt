/*
 * Suspend block that, when the shared clicked flag is true, waits throttleTime milliseconds and
 * then flips the flag back.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ModuleViewThrottleAlphaEffect(
    private val throttleTime: Long,
    private val clicked: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // A false flag ends the block at once, with no wait.
        if (clicked.value) {
            delay(timeMillis = throttleTime)
            clicked.value = !clicked.value
        }
    }
}
