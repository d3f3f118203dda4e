/*
 * Maps touch events on a tag item's edit control to a press highlight and an edit callback, only
 * while enabled.
 */
package com.beltezo.cloud.ui.basicdata.manager

import android.view.MotionEvent

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import kotlin.jvm.functions.Function0

class BaseTagItemEditTouchListener constructor(
  private val `$enabled`: Boolean,
  private val `$color`: MutableState<Color>,
  private val `$pressColor`: Color,
  private val `$normalColor`: Color,
  private val `$onEdit`: Function0<Any>,
)  : Function1<MotionEvent, Boolean> {
  override fun invoke(p1: MotionEvent): Boolean {
    if (`$enabled`) {
      when (p1.getAction()) {
        // Release resets the color, then calls onEdit; cancel only resets it, so no edit fires.
        MotionEvent.ACTION_UP -> {
          `$color`.value = `$normalColor`
          `$onEdit`.invoke()
        }
        MotionEvent.ACTION_CANCEL -> {
          `$color`.value = `$normalColor`
        }
        MotionEvent.ACTION_DOWN -> {
          `$color`.value = `$pressColor`
        }
        else -> {}
      }
    }
    // Reports true for every event, even when disabled.
    return true
  }
}
