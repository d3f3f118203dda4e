/*
 * Dismiss follow-up, private to this file, that only forwards sheetState and vm to hideSheet.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ModalBottomSheetState

/**
 * 弹窗关闭 后续函数
 * */
private suspend fun dismissSheetSync(
    sheetState: ModalBottomSheetState,
    vm: BookRestoreVM
) {
    hideSheet(sheetState, vm)
}
