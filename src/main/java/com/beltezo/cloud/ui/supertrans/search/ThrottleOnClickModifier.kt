/*
 * Wraps a modifier in clickable whose handler comes from throttleOnClick. It is given the throttle
 * setting, a composition-scoped coroutine scope, a remembered clicked flag, a remembered job
 * holder, the throttle time and onClick.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.Job

class ThrottleClickModifier(
  val source: MutableInteractionSource,
  val indication: Indication?,
  val enabled: Boolean,
  val throttle: Boolean,
  val throttleTime:Long,
  val onClick:() -> Unit
) {

  /**
   * Must be called during composition: remember keeps the flag and job holder stable for this call
   * site across recompositions, and rememberCoroutineScope is cancelled when the call leaves
   * composition.
   */
  @Composable
  fun throttleClick(modifier: Modifier): Modifier {
    //用于记录是否在节流内
    val clicked = remember {
      mutableStateOf(false)
    }
    //用于启动重置点击状态的任务
    val rememberCoroutineScope = rememberCoroutineScope()
    //onClick Invoked的时候结束job
    val job = remember {
      mutableStateOf<Job?>(null)
    }
    //返回带节流点击的Modifier。
    return modifier.clickable(interactionSource = source, indication = indication, enabled = enabled, onClick = throttleOnClick(throttle, rememberCoroutineScope, clicked,job,throttleTime, onClick))
  }

  companion object {
    /**
     * These accessors expose the state's value under the names isClicked and job.
     */
    var MutableState<Boolean>.isClicked:Boolean
      get() = value
      set(value) {
        this.value = value
      }
    var MutableState<Job?>.job:Job?
      get() = value
      set(value) {
        this.value = value
      }

  }
}
