/*
 * Wraps Compose clickable so that, with throttling on, an accepted tap runs onClick and blocks
 * further taps until throttleTime milliseconds pass. A remembered flag marks the blocked window,
 * and a launched coroutine clears it after the delay. The companion helpers only read and write
 * the flag and job states. With throttling off, every tap runs onClick directly.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ThrottledClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onClick: () -> Unit,
) {

    @Composable
    fun invoke(
        modifier: Modifier
    ): Modifier {
        // Stays true from an accepted tap until its reset job finishes, and is remembered so
        // recomposition does not reopen the window early.
        val isThrottling = remember { mutableStateOf(false) }
        // This scope is tied to the composition, so pending reset jobs are cancelled when the
        // element leaves it.
        val scope = rememberCoroutineScope()
        // Holds the latest reset job, so each accepted tap cancels the previous job before
        // starting its own.
        val throttledJob = remember { mutableStateOf<Job?>(null) }
        // When enabled is false, no tap is handled at all, whatever the throttle setting.
        return modifier.clickable(
            enabled = enabled,
            interactionSource = interactionSource,
            indication = indication,
            onClick = {
                if (!enabledThrottle) {
                    // With throttling off, the flag and job are never touched.
                    onClick()
                    return@clickable
                }
                if (readFlag(isThrottling)) return@clickable
                writeFlag(isThrottling, true)
                onClick()
                readJob(throttledJob)?.cancel()
                writeJob(
                    throttledJob,
                    scope.launch {
                        // For example, with throttleTime 300, a tap at 0 ms runs onClick, taps at
                        // 100 ms and 250 ms are dropped, and a tap after the reset at about 300 ms
                        // runs again.
                        delay(throttleTime)
                        writeFlag(isThrottling, false)
                    }
                )
            }
        )
    }

    companion object {
        private fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun readJob(state: MutableState<Job?>): Job? {
            return state.value
        }

        private fun writeJob(state: MutableState<Job?>, value: Job?) {
            state.value = value
        }

        private fun readFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }
    }
}
