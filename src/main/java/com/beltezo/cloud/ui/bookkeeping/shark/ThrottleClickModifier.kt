package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.n

/**
 *  description :点击扩展类
 */
class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so the flag and the job slot keep their values across recompositions instead
        // of being reset.
        val performClick = remember { mutableStateOf(false) }
        // This scope is cancelled when the call leaves composition, which ends any work still
        // running in it.
        val history = rememberCoroutineScope()
        val job = remember { mutableStateOf<n?>(null) }
        return modifier.clickable(interactionSource = interactionSource, indication = indication, enabled = enabled, onClick = ThrottleClickAction(enabledThrottle, history, performClick, job, throttleTime, onBack))
    }
}
