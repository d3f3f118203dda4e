/*
 * Does nothing when the permission for code is held. Otherwise the drag is stopped and a
 * permission request is sent with code and dFrom.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import unnamed.LazyListDragState

internal suspend fun dragOrderSaveTask(
    editModuleVM: EditModuleVM,
    code: String,
    dragDropListState: LazyListDragState,
    dFrom: String,
) {
    if (!editModuleVM.hasPermission(code)) {
        dragDropListState.stopDragging()
        editModuleVM.requestPermission(code, dFrom)
    }
}
