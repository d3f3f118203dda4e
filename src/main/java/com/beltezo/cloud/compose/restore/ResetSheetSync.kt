/*
 * Reset follow-up, private to this file, that only passes sheetState and vm to hideSheet.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ModalBottomSheetState

/**
 * 重置弹窗 后续函数
 * */
private suspend fun resetSheetSync(
    sheetState: ModalBottomSheetState,
    vm: BookRestoreVM
) {
    hideSheet(sheetState, vm)
}
