/*
 * Drag-start callback for the module list. If the UI state disables drag detection, it does
 * nothing. Otherwise it clears any pending remove and asks the drag state to start at the touch
 * offset. When that succeeds, it vibrates briefly and launches the permission check, which can
 * cancel the drag it just began.
 */
package com.ixterio.cometengine.ui.screen

import android.os.Vibrator
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import kotlinx.coroutines.CoroutineScope
import unnamed.EditModuleUiState
import unnamed.LazyListDragState
import unnamed.launch
import unnamed.vibrateShort

internal class DragStartHandler(
    private val editModuleVM: EditModuleVM,
    private val dragDropListState: LazyListDragState,
    private val vibrator: Vibrator?,
    private val scope: CoroutineScope,
    private val uiState: State<EditModuleUiState>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (uiState.value.disableDetectDrag) return
        editModuleVM.onPrepareRemove(null)
        // A false result means no drag began, so there is no vibration and no check.
        if (dragDropListState.onDragStart(offset)) {
            // A null vibrator skips the haptic feedback only.
            vibrator?.vibrateShort()
            scope.launch {
                dragOrderSaveTask(
                    editModuleVM,
                    "19000002",
                    dragDropListState,
                    "自定义账本首页_中部按钮_排序数据模块",
                )
            }
        }
    }
}
