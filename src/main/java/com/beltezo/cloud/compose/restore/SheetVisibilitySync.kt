/*
 * Maps a visibility flag to the sheet: true calls sheetState.show() directly, while false goes
 * through hideSheet, the only branch that uses vm.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ModalBottomSheetState

/**
 * 弹窗状态变化
 * */
internal suspend fun sheetVisibilitySync(
    visible: Boolean,
    sheetState: ModalBottomSheetState,
    vm: BookRestoreVM
) {
    if (visible) {
        sheetState.show() // 显示弹窗
    } else {
        hideSheet(sheetState, vm) // 隐藏弹窗
    }
}
