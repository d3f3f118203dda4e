/*
 * Makes an element clickable so that each tap reports a SwipeAction to onSwipeClick, optionally
 * throttled. With enabledThrottle on, the first tap fires, and later taps are ignored until
 * throttleTime milliseconds pass with no tap. With it off, every tap fires. The flag and reset job
 * are remembered per element inside composed.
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

private fun Modifier.transSwipeClick(
  interactionSource: MutableInteractionSource,
  indication: Indication?,
  enabled: Boolean,
  enabledThrottle: Boolean,
  throttleTime: Long,
  onSwipeClick: (swipeAction: SwipeAction) -> Unit,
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
        // Both branches always send SwipeAction.COPY, whatever the tap.
        if (!isClicked) onSwipeClick.invoke(SwipeAction.COPY)
        isClicked = true
        // Restarting the reset job on every tap keeps taps blocked while they keep coming less
        // than throttleTime apart.
        job?.cancel()
        job = scope.launch {
          if (isClicked) {
            delay(throttleTime)
            isClicked = false
          }
        }
      } else onSwipeClick.invoke(SwipeAction.COPY)

    },
  )
}
