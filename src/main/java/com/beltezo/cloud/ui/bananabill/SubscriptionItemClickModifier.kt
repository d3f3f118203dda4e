/*
 * Wraps Modifier.clickable so that it reports one fixed SubscriptionItem to onItemClick, with
 * optional throttling. When throttling is on, a remembered flag blocks further clicks until a
 * coroutine launched in the composition's scope clears it after throttleTime milliseconds.
 */
package com.beltezo.cloud.ui.bananabill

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

import unnamed.SubscriptionItem

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onItemClick: (SubscriptionItem) -> Unit,
    private val item: SubscriptionItem
) {
    /**
     * 防抖点击
     */
    @Composable
    fun Modifier.throttleClick(
    ): Modifier {
        // Remembered so the flag and job survive recomposition; both are discarded if this
        // composable leaves the composition.
        val isThrottled = remember { mutableStateOf(false) }
        // Tied to the composition, so leaving it cancels a pending reset coroutine.
        val coroutineScope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }

        return this.clickable(indication = indication, interactionSource = interactionSource, enabled = enabled,
            onClick = {
                if (enabledThrottle) {
                    // 防抖时间内忽略重复点击
                    if (!isThrottled.value) {
                        // Set before the callback runs, so a click arriving during onItemClick is
                        // already ignored.
                        isThrottled.value = true
                        onItemClick(item)
                        job.value?.cancel()
                        // Example: with throttleTime 500, a click at 0 ms fires, clicks up to 499
                        // ms are dropped, and the flag clears at 500 ms.
                        job.value = coroutineScope.launch {
                            delay(throttleTime)
                            isThrottled.value = false
                        }
                    }
                } else {
                    // With throttling off, every click is forwarded.
                    onItemClick(item)
                }
            }
        )
    }
}
