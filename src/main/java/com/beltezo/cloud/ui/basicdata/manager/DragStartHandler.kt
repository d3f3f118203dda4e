/*
 * Starts a drag at the touched offset. When the list state accepts the drag, it gives haptic
 * feedback if a vibrator is available.
 */
package com.beltezo.cloud.ui.basicdata.manager

import android.os.Vibrator
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.LazyListDragHandler
import unnamed.VibrationHelper

@OptIn(ExperimentalFoundationApi::class)
class DragStartHandler(
    private val dragDropListState: LazyListDragHandler,
    private val vibrator: Vibrator?,
    private val scope : CoroutineScope,
) : (Offset) -> Unit {
    override fun invoke(pos: Offset) {
        // onDragStart reports whether a drag began at this position; a null vibrator only skips
        // the feedback.
        if (dragDropListState.onDragStart(pos)) {
            if (vibrator != null) {
                VibrationHelper.vibrate(vibrator)
            }
            scope.launch {

            }
        }
    }

}
