/*
 * Passes the touch offset to the handler's onDragStart and vibrates only when that call returns
 * true.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.os.Vibrator
import androidx.compose.ui.geometry.Offset
import unnamed.LazyListDragHandler
import unnamed.VibrationHelper

private class DragStartVibration(
    private val dragDropListState: LazyListDragHandler, private val vibrator: Vibrator?
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        if (dragDropListState.onDragStart(it)) {
            // A null vibrator skips feedback; onDragStart has still run.
            vibrator?.let { vibrator ->
                VibrationHelper.vibrate(vibrator)
            }
        }
    }
}
