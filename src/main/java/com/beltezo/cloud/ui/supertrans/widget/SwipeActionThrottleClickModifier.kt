/*
 * Makes a clickable modifier whose click handler is a ThrottleClickAction built from the throttle
 * switch, a scope, a flag, a job holder, the window length and onSwipeClick. invoke must run
 * inside a composition because the scope and state holders come from remember and
 * rememberCoroutineScope.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

class ThrottleClickModifier(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication?,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
    private val onSwipeClick: (action: SwipeAction) -> Unit
) {

    @Composable
    operator fun Modifier.invoke(): Modifier {
        // These holders survive recomposition. A new ThrottleClickAction is built on each run of
        // invoke, but it is always given these same flag and job objects.
        val hasThrottle = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val job = remember { mutableStateOf<Job?>(null) }
        return this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickAction(
                enabledThrottle,
                scope,
                hasThrottle,
                job,
                throttleTime,
                onSwipeClick
            )
        )
    }

}
