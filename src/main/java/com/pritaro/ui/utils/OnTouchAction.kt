/*
 * Turns raw touch events into press and restore callbacks; when disabled, events are still taken
 * but ignored.
 */
package com.pritaro.ui.utils

import android.view.MotionEvent

class OnTouchAction(
    private val enabled: Boolean,
    private val pressEvent: () -> Unit,
    private val restoreEvent: () -> Unit,
) : (MotionEvent) -> Boolean {
    @Suppress("DuplicatedCode")
    override operator fun invoke(event: MotionEvent) = run {
        if (enabled) when (event.action) {
            MotionEvent.ACTION_DOWN -> pressEvent()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> restoreEvent()
        }
        // Returns true even when disabled, so every event counts as consumed.
        true
    }
}
