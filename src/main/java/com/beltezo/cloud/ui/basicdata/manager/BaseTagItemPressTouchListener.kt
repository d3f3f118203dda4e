/*
 * Gives a tag item press feedback and a click callback for touches outside its leading 44dp strip,
 * only while enabled.
 */
package com.beltezo.cloud.ui.basicdata.manager

import android.view.MotionEvent

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import kotlin.jvm.functions.Function0

class BaseTagItemPressTouchListener constructor(
  private val `$enabled`: Boolean,
  private val `$color`: MutableState<Color>,
  private val `$pressColor`: Color,
  private val `$normalColor`: Color,
  private val `$density`: Density,
  private val `$onClick`: Function0<Any>,
)  : Function1<MotionEvent, Boolean> {
  override fun invoke(p1: MotionEvent): Boolean {
    // At density 2.0 this is 88px, so x from 0 to 88 inclusive falls in the skipped strip.
    val valueRect = with(`$density`) { 44.dp.toPx() }
    // Only touches outside the leading 44dp area are handled here.
    val inArea = p1.x in 0f..valueRect
    // Negative x also counts as outside, since the range starts at 0.
    val notInArea = !inArea
    if (`$enabled`) {
      when (p1.getAction()) {
        MotionEvent.ACTION_UP -> {
          if (notInArea) {
            `$color`.value = `$normalColor`
            `$onClick`.invoke()
          }
        }
        MotionEvent.ACTION_CANCEL -> {
          if (notInArea) {
            `$color`.value = `$normalColor`
          }
        }
        MotionEvent.ACTION_DOWN -> {
          if (notInArea) {
            `$color`.value = `$pressColor`
          }
        }
        else -> {}
      }
    }
    // Returns false inside the strip and true outside, regardless of enabled, so only outside
    // touches are reported as handled.
    return notInArea
  }
}
