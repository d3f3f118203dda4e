/*
 * Wraps clickable so that, with enabledThrottle, only the first click of a burst runs onCheck;
 * without it every click does.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 快速点击的防抖
 */
@Composable
internal fun Modifier.throttleClick(
  interactionSource: MutableInteractionSource,
  indication: Indication,
  enabled: Boolean,
  enabledThrottle: Boolean,
  throttleTime: Long,
  onCheck: () -> Unit,
): Modifier {
  // True during the quiet window; remembered so it survives recomposition.
  var clicked by remember { mutableStateOf(false) }
  val scope = rememberCoroutineScope()
  var job: Job? by remember { mutableStateOf<Job?>(null) }
  return clickable(
    interactionSource = interactionSource,
    indication = indication,
    enabled = enabled,
    onClick = {
      if (enabledThrottle) {
        if (!clicked) {
          onCheck()
        }
        clicked = true
        // Every click, even an ignored one, cancels the pending reset and starts a new one, so
        // clicks at 0, 300 and 600 ms with throttleTime 500 run onCheck once and unlock at 1100
        // ms.
        job?.cancel()
        job = scope.launch {
          if (clicked) {
            delay(throttleTime)
            clicked = false
          }
        }
      } else {
        onCheck()
      }
    })
}
