/*
 * Dims a Compose alpha state while a touch is down and restores it when the touch lifts or is
 * cancelled, calling the click callback on lift. As a plain function from MotionEvent to Boolean,
 * it fits any touch handler slot of that shape.
 */
package com.ixterio.compose.ext

import android.view.MotionEvent
import androidx.compose.runtime.MutableState

private class AlphaChangeClickableTouchListener(
    private val enabled: Boolean,
    private val alpha: MutableState<Float>,
    private val pressAlpha: Float,
    private val normalAlpha: Float,
    private val onClick: (motionEvent: MotionEvent) -> Unit,
) : (MotionEvent) -> Boolean {

    override fun invoke(motionEvent: MotionEvent): Boolean {
        // 总是消费事件
        val isConsume = true
        // When disabled, alpha never changes and no click fires, but the event is still reported
        // as consumed.
        if (enabled) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> alpha.value = pressAlpha
                MotionEvent.ACTION_UP -> {
                    if (isConsume) {
                        alpha.value = normalAlpha
                        onClick.invoke(motionEvent)
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    if (isConsume) alpha.value = normalAlpha
                }
            }
        }
        return isConsume
    }
}
