/*
 * Builds a clickable modifier that animates the pager to index when tapped, with optional
 * throttling. The scroll runs in the passed scope, while the reset timer runs in the composition's
 * own scope. The remembered clicked flag and job holder keep the throttle state across
 * recompositions.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PagerThrottleClickModifier(
  val source: MutableInteractionSource,
  val indication: Indication?,
  val enabled: Boolean,
  val throttle: Boolean,
  val throttleTime:Long,
  val scope:CoroutineScope,
  val pagerState:PagerState,
  val index:Int,
) {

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
    return modifier.clickable(interactionSource = source, indication = indication, enabled = enabled, onClick = {
//      判断是否进行节流处理
      if(throttle){
        // Inside the window the tap skips scrolling but still sets the flag and restarts the
        // timer, so with throttleTime 500, taps at 0 and 400 ms scroll once and the window ends
        // near 900 ms.
        if(!clicked.isClicked){
          scope.launch {
            pagerState.animateScrollToPage(index)
          }
        }
      }else{
        scope.launch {
          pagerState.animateScrollToPage(index)
        }
        // Unthrottled taps return here and never touch the flag or the timer.
        return@clickable
      }
      clicked.isClicked = true
      //取消上一个任务
      job.value?.cancel()
      //创建新的任务
      job.value = rememberCoroutineScope.launch {
        //如果在节流内，则等待后重置。
        if(clicked.isClicked){
          //等这个时间段
          delay(throttleTime)
          //清除点击状态
          clicked.isClicked = false
        }
      }
    })
  }

  companion object {
    /**
     * Lets a MutableState<Boolean> be read and written as isClicked.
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
