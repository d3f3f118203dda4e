/*
 * A touch predicate that reports every MotionEvent as consumed, whatever its action.
 */
package com.ixterio.compose.ext

import android.view.MotionEvent

private object BgColorChangeAlwaysConsume : (MotionEvent) -> Boolean {
    override fun invoke(motionEvent: MotionEvent) = true
}
