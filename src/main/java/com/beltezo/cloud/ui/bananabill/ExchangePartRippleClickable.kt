/*
 * Produces a ripple-decorated click modifier that reports a tap on an item's tag as a
 * BananaBillClickEvent with code 10 and the tag's text and url. With throttling on, the first
 * click fires and later clicks are dropped until 300 ms pass with no click. Each click restarts a
 * coroutine that clears the flag after that delay. The clicked flag, scope and job are remembered
 * inside composed, so each element using the modifier keeps its own throttle state. The
 * interaction source is remembered once per call of invoke.
 */
package com.beltezo.cloud.ui.bananabill
import unnamed.DefaultItem
import unnamed.BananaBillClickEvent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ExchangePartRippleClickable(
    private val color: Color,
    private val enabled: Boolean,
    private val enabledThrottle: Boolean,
    private val onItemClick: (BananaBillClickEvent) -> Unit,
    private val uiState: DefaultItem,
) {

    @Composable
    operator fun invoke(thisComposed: Modifier): Modifier {
        val indication = ripple(color = color)
        val interactionSource = remember { MutableInteractionSource() }
        return thisComposed.composed {
            // Only the coroutine below resets this flag. While it is true, the last click was
            // under 300 ms ago.
            var clicked by remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            var job by remember { mutableStateOf<Job?>(null) }
            clickable(
                interactionSource = interactionSource,
                indication = indication,
                enabled = enabled,
                onClick = {
                    if (enabledThrottle) {
                        // While throttled, further clicks are swallowed and restart the cool-down
                        if (clicked.not()) onItemClick(
                            BananaBillClickEvent(
                                10,
                                uiState.tag.text,
                                uiState.tag.url
                            )
                        )
                        clicked = true
                        // Cancelling the pending job makes the window count from the latest click.
                        // For example, clicks at 0, 200 and 450 ms fire only the first event, and
                        // the flag clears at 750 ms.
                        job?.cancel()
                        job = scope.launch {
                            if (clicked) {
                                delay(300L)
                                clicked = false
                            }
                        }
                    } else {
                        onItemClick(
                            BananaBillClickEvent(
                                10,
                                uiState.tag.text,
                                uiState.tag.url
                            )
                        )
                    }
                }
            )
        }
    }
}
