/*
 * Provides click handling without a ripple, with optional throttling so that a burst of taps runs
 * the action once. The class builds a clickable modifier whose throttle keeps a flag and a pending
 * reset job in remembered state. Every tap restarts a 300 ms timer, and only a tap that finds the
 * flag clear runs onClick. The Modifier extension of the same name instead forwards its settings,
 * a 300 value, a coroutine scope and a sheet state to ThrottleClickModifier.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class NoRippleClickableModifier(val enabled: Boolean, val enabledThrottle: Boolean, val onClick: () -> Unit) {
    @Composable
    operator fun invoke(other: Modifier): Modifier {
        val interactionSource = remember {
            MutableInteractionSource()
        }

        // The state is created inside composed, so each element that uses this modifier gets its
        // own flag and job.
        return other.composed {
            var hasClicked by remember { mutableStateOf(false) }
            val coroutineScope = rememberCoroutineScope()
            var lastClickedJob by remember { mutableStateOf<Job?>(null) }

            clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClick = {
                    if (enabledThrottle) {
                        // Ignore repeated clicks until the throttle window has passed
                        if (!hasClicked) {
                            onClick.invoke()
                        }
                        hasClicked = true

                        // Cancelling the previous reset makes the window run from the latest tap.
                        // For example, taps at 0, 200 and 400 ms run onClick once, and the flag
                        // clears at 700 ms.
                        lastClickedJob?.cancel()
                        lastClickedJob = coroutineScope.launch {
                            if (hasClicked) {
                                delay(300)
                                hasClicked = false
                            }
                        }
                    } else {
                        onClick.invoke()
                    }
                },
            )
        }
    }
}

fun Modifier.NoRippleClickableModifier(
    enabled: Boolean,
    enabledThrottle: Boolean,
    scopeInlined: CoroutineScope,
    sheetState: ModalBottomSheetState
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    composed {
        ThrottleClickModifier(
            interactionSource = interactionSource,
            indication = null,
            enabled,
            enabledThrottle,
            300,
            scopeInlined,
            sheetState
        )
    }
}
