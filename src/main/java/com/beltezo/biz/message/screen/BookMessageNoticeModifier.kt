/*
 * Builds a clickable Modifier whose click handler is BookMessageNoticeClickAction. The clicked
 * flag and the pending-reset job are remembered across recompositions. The coroutine scope is tied
 * to this composition, so the throttle state lasts while the modifier stays composed.
 */
package com.beltezo.biz.message.screen

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import unnamed.MessageItemEvent

private class BookMessageNoticeModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onItemClick: (MessageItemEvent) -> Unit,
    private val id: String
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // Remembered, so a throttle window started before a recomposition still blocks clicks
        // after it.
        val clicked = remember { mutableStateOf(false) }
        // Reset coroutines run in this scope and are cancelled when it leaves composition.
        val coroutineScope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        // A new action object is built on each recomposition, but it reads the same remembered
        // states.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = BookMessageNoticeClickAction(
                enabledThrottle = enabledThrottle,
                scope = coroutineScope,
                clicked = clicked,
                job = job,
                throttleTime = throttleTime,
                onItemClick = onItemClick,
                id = id
            )
        )
    }
}
