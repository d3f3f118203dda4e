/*
 * Wraps clickable with an optional throttle: with enabledThrottle on, the first tap runs onClick
 * and later taps are dropped until throttleTime milliseconds pass with no tap; with it off every
 * tap runs onClick. The flag and reset job are remembered inside composed, so each modified
 * element keeps its own window across recompositions.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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

private fun Modifier.transItemCardClick(
  interactionSource: MutableInteractionSource,
  indication: Indication?,
  enabled: Boolean,
  enabledThrottle: Boolean,
  throttleTime: Long,
  onClick: () -> Unit,
): Modifier = composed {
  var isClicked by remember { mutableStateOf(false) }
  val scope = rememberCoroutineScope()
  var job by remember { mutableStateOf<Job?>(null) }

  this.clickable(
    interactionSource = interactionSource,
    indication = indication,
    enabled = enabled,
    onClick = {
      if (enabledThrottle) {
        if (!isClicked) onClick()
        // Set after the check, so the tap that fires also opens the window.
        isClicked = true
        // Cancelling the pending reset restarts the timer on every tap: with throttleTime 500,
        // taps at 0, 300 and 700 ms fire only at 0, and taps work again from 1200 ms.
        job?.cancel()
        job = scope.launch {
          if (isClicked) {
            delay(throttleTime)
            isClicked = false
          }
        }
      } else onClick()
    },
  )
}
