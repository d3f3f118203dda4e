/*
 * Makes an element clickable so that a tap reports photoList and a flat index built from i and j
 * to onPhotoClick. When enabledThrottle is on, only the first tap of a burst is passed on, and
 * taps count again once throttleTime milliseconds pass with no tap. The flag and reset job are
 * remembered per element inside composed.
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

private fun Modifier.transPhotoClick(
  interactionSource: MutableInteractionSource,
  indication: Indication?,
  enabled: Boolean,
  enabledThrottle: Boolean,
  throttleTime: Long,
  onPhotoClick: (List<Any?>?, Int) -> Unit,
  photoList: List<Any?>?,
  i: Int,
  j: Int,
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
        // The index is i * 3 + j, so i = 1, j = 2 passes 5. photoList is passed through as given,
        // even when null.
        if (!isClicked) onPhotoClick(photoList, i * 3 + j)
        isClicked = true
        // Each tap cancels the pending reset and starts a new one, so the window is measured from
        // the last tap, not the first.
        job?.cancel()
        job = scope.launch {
          if (isClicked) {
            delay(throttleTime)
            isClicked = false
          }
        }
      } else onPhotoClick(photoList, i * 3 + j)
    },
  )
}
