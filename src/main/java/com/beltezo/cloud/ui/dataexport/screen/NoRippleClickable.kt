/*
 * Builds a clickable modifier with a caller-given indication and interaction source, and a clicked
 * flag. When throttling is on, each click sets the flag and a coroutine clears it after
 * throttleTime. Because the modifier is composed, each use site gets its own remembered flag,
 * scope and pending job.
 */
package com.beltezo.cloud.ui.dataexport.screen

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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 没有圆点效果的有防抖动的clickable修饰符
 *
 * @param interactionSource [MutableInteractionSource]
 * @param indication UI效果
 * @param enabled 按钮可用性
 * @param enabledThrottle 按钮是否防抖动
 * @param throttleTime 按钮防抖时间
 */
fun Modifier.noRippleClickable(
  interactionSource: MutableInteractionSource,
  indication: Indication,
  enabled: Boolean,
  enabledThrottle: Boolean,
  throttleTime: Long,
): Modifier = composed {
  // Stays true from a throttled click until that click's delay finishes.
  var clicked by remember { mutableStateOf(false) }
  // The scope is tied to the composition, so a pending reset is cancelled when this element leaves
  // it.
  val scope: CoroutineScope = rememberCoroutineScope()
  var job: Job? by remember { mutableStateOf<Job?>(null) }
  clickable(
    interactionSource = interactionSource,
    indication = indication,
    enabled = enabled,
  ) {
    if (enabledThrottle) {
      clicked = true
      // Cancelling the pending reset restarts the window on repeated clicks: with throttleTime
      // 500, clicks at 0 and 300 ms clear the flag at 800 ms.
      job?.cancel()
      job = scope.launch {
        if (clicked) {
          delay(throttleTime)
          clicked = false
        }
      }
    }
  }
}
