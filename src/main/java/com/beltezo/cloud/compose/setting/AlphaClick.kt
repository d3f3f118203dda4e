/*
 * Adds a click modifier with no ripple that instead fades the element through press-driven alpha
 * from its own interaction source. The click handler comes from throttleClickAction, which is
 * given the remembered flag, job and coroutine scope along with the value 300.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import unnamed.SaveEvent

@Composable
fun Modifier.alphaClick(
    enabled: Boolean = true,
    enabledThrottle: Boolean = true,
    onItemClick: (SaveEvent) -> Unit,
): Modifier = composed {
    // Passed to both clickable and autoPressAlpha so that presses on this element drive the alpha,
    // and remembered so it survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val state = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Remembered like the flag above, so both keep their values between clicks.
    val job = remember { mutableStateOf<Job?>(null) }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = throttleClickAction(enabledThrottle, scope, state, job, 300, onItemClick),
    ).alpha(interactionSource.autoPressAlpha())
}
