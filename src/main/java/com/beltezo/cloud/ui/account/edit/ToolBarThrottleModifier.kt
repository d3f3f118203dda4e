/*
 * Builds a clickable toolbar modifier that first reports an edit return through the view model's
 * listener when in edit mode, and then calls onFinish. With throttling on, a remembered flag and a
 * restartable delay job drop repeated clicks. With throttling off, every click acts at once.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ToolBarThrottleModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val vm: AccountEditVM,
    private val onFinish: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val clickable = remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // Only a click that arrives while the flag is clear acts, but blocked clicks
                    // still restart the timer below.
                    if (!clickable.value) {
                        if (vm.pageMode.isEditMode()) {
                            vm.listener?.trackEditReturn(false)
                        }
                        onFinish()
                    }
                    // Block further clicks until throttleTime has passed since the last one
                    clickable.value = true
                    // Cancelling the earlier delay makes the flag clear throttleTime after the
                    // last click, not the first. For example, with 500 ms and clicks at 0, 300 and
                    // 700 ms, only the first acts, and the flag clears at 1200 ms.
                    job.value?.cancel()
                    job.value = coroutineScope.launch {
                        if (clickable.value) {
                            delay(throttleTime)
                            clickable.value = false
                        }
                    }
                } else {
                    if (vm.pageMode.isEditMode()) {
                        vm.listener?.trackEditReturn(false)
                    }
                    onFinish()
                }
            }
        )
    }
}
