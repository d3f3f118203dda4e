/*
 * Wraps a modifier in clickable and keeps the throttle flag, delay job and coroutine scope alive
 * across recompositions, so the click handler built from them sees the same state on every click.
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

/**
 * Click modifier for the content area that hands throttling and the delete action to
 * ThrottledDeleteClick.
 */
internal class ContentThrottleModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val vm: AccountEditVM,
    private val onDeleteClick: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the value passed as clicked keeps its state across recompositions; it
        // starts false.
        val clickable = remember { mutableStateOf(false) }
        // This scope is tied to the composition, so coroutines launched in it are cancelled when
        // this leaves composition.
        val coroutineScope = rememberCoroutineScope()
        // Holds at most one job reference, kept across recompositions and starting empty.
        val job = remember { mutableStateOf<Job?>(null) }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottledDeleteClick(
                enabledThrottle = enabledThrottle,
                scope = coroutineScope,
                clicked = clickable,
                job = job,
                throttleTime = throttleTime,
                vm = vm,
                onDeleteClick = onDeleteClick,
            )
        )
    }
}
