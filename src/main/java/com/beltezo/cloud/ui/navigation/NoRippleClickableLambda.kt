/*
 * Adds a clickable to a given Modifier, using the supplied interaction source, indication and
 * enabled flag, and passes clicks to ThrottleClickAction along with the throttle flag and time.
 * Each call to invoke remembers a click flag, a coroutine scope and a nullable job holder. Because
 * these are remembered, the same objects reach the click action on every recomposition of the call
 * site.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.n

class NoRippleClickableLambda(
    private val interactionSource: MutableInteractionSource,
    private val indication: Indication,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val throttleTime: Long,
) : @Composable (Modifier) -> Modifier {

    @Composable
    override fun invoke(composed: Modifier): Modifier {
        // This is remembered so the flag keeps its value across recompositions; creating a fresh
        // mutableStateOf on each invoke would reset it.
        val clickState = remember {
            mutableStateOf(false)
        }
        // The scope belongs to this composition and is cancelled when the composition leaves, so
        // anything the click action launches in it stops with the caller.
        val scope: CoroutineScope = rememberCoroutineScope()
        val job = remember {
            mutableStateOf<n?>(null)
        }
        return composed.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = ThrottleClickAction(
                enabledThrottle,
                scope,
                clickState,
                job,
                throttleTime,
            ),
        )
    }

}
