/*
 * Switches a Compose color state to a pressed color on touch down and back to normal on lift or
 * cancel, calling the click callback on lift.
 */
package com.ixterio.compose.ext

import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

private class BgColorChangeClickableTouchListener(
    private val isConsumeEvent: (motionEvent: MotionEvent) -> Boolean,
    private val enabled: Boolean,
    private val color: MutableState<Color>,
    private val pressColor: Color,
    private val normalColor: Color,
    private val onClick: (motionEvent: MotionEvent) -> Unit,
) : (MotionEvent) -> Boolean {

    override fun invoke(motionEvent: MotionEvent): Boolean {
        // The injected predicate decides both the return value and whether any color change or
        // click happens. With BgColorChangeAlwaysConsume, every event qualifies.
        val isConsume = isConsumeEvent.invoke(motionEvent)
        // When disabled, nothing changes, but the predicate's result is still returned.
        if (enabled) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> if (isConsume) color.value = pressColor
                MotionEvent.ACTION_UP -> {
                    if (isConsume) {
                        color.value = normalColor
                        onClick.invoke(motionEvent)
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    if (isConsume) color.value = normalColor
                }
            }
        }
        return isConsume
    }
}
