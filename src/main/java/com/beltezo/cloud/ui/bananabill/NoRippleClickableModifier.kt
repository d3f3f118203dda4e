/*
 * Builds a click modifier for the subscription entry that sends a type-6 click event carrying the
 * card's subscription URL, with optional throttling. With throttling on, a remembered flag blocks
 * repeat events, and a remembered coroutine job clears that flag after throttleTime; each click
 * cancels and restarts that job.
 */
package com.beltezo.cloud.ui.bananabill
import unnamed.BananaBillClickEvent
import unnamed.BananaBillAmountCardUiState as BillAmountCardUiState

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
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

class NoRippleClickableModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val cardUiState: BillAmountCardUiState
) {

    /**
     * 点击 "我的订阅" 后，在 throttleTime 内的重复点击将被忽略，每次点击都会重新计时
     */
    @Composable
    fun Modifier.throttleClick(): Modifier {
        // Remembered so the blocked state persists across recompositions until the reset job
        // clears it.
        var clicked by remember { mutableStateOf(false) }
        val coroutineScope = rememberCoroutineScope()
        // Keeps the pending reset job so that the next click can cancel it before starting a new
        // one.
        var job by remember { mutableStateOf<Job?>(null) }
        return clickable(interactionSource, indication, enabled) {
            if (enabledThrottle) {
                // Only a click that arrives while no throttle window is open sends the event;
                // later clicks only extend the window.
                if (!clicked) {
                    onItemClick(
                        BananaBillClickEvent(
                            clickType = 6,
                            extra = "我的订阅",
                            url = cardUiState.mineSubscription.url
                        )
                    )
                }
                clicked = true
                // Restarting the timer on every click means that, with throttleTime 500, clicks at
                // 0, 300 and 700 send one event, and the window closes at 1200.
                job?.cancel()
                job = coroutineScope.launch {
                    if (clicked) {
                        delay(throttleTime)
                        clicked = false
                    }
                }
            } else {
                // Without throttling, every click sends the event.
                onItemClick(
                    BananaBillClickEvent(
                        clickType = 6,
                        extra = "我的订阅",
                        url = cardUiState.mineSubscription.url
                    )
                )
            }
        }
    }
}
