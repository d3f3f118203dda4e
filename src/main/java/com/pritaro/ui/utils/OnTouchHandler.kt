/*
 * Touch listener that maps a down event to onPress and an up or cancel event to onRelease, but
 * only when enabled.
 */
package com.pritaro.ui.utils

import android.view.MotionEvent

/**
 * Motion event handler
 */
internal class OnTouchHandler(
    private val enabled: Boolean,
    private val onPress: () -> Unit,
    private val onRelease: () -> Unit,
) : (MotionEvent) -> Boolean {

    override operator fun invoke(it: MotionEvent): Boolean {
        if (enabled) {
            when (it.action) {
                android.view.MotionEvent.ACTION_DOWN -> {
                    onPress()
                }
                android.view.MotionEvent.ACTION_CANCEL,
                android.view.MotionEvent.ACTION_UP -> {
                    onRelease()
                }
            }
        }
        // Returns true for every event, even when disabled or ignored, so each event counts as
        // consumed.
        return true
    }
}
