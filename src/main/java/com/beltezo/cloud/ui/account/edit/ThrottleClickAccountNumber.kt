/*
 * Provides a click modifier that moves focus to a field and shows the soft keyboard, with optional
 * throttling. A remembered flag marks a recent click. Each click cancels the previous timer
 * coroutine and starts a new one that clears the flag after throttleTime, so the window restarts
 * on every click.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Repeated clicks within throttleTime of the last one do not focus the field again.
fun Modifier.throttleClickAccountNumber(
    interactionSource: MutableInteractionSource,
    indication: Indication,
    enabled: Boolean,
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabledInlined: Boolean,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?
) = composed {
    // Kept across recompositions. It stays true inside the throttle window, so only the first
    // click of a burst requests focus.
    val clicked = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val job = remember {
        mutableStateOf(null as Job?)
    }

    this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClick = {
            if (enabledThrottle) {
                if (!clicked.value) {
                    if (enabledInlined) {
                        focusRequester.requestFocus()
                        keyboardController?.show()
                    }
                }
                clicked.value = true
                // Cancelling the pending reset restarts the window. With throttleTime 500, clicks
                // at 0 and 300 ms keep the flag set until 800 ms.
                job.value?.cancel()
                job.value = scope.launch {
                    if (clicked.value) {
                        delay(throttleTime)
                        clicked.value = false
                    }
                }
            } else {
                // With throttling off, every click focuses, but only when enabledInlined is set.
                if (enabledInlined) {
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
            }
        }
    )
}
