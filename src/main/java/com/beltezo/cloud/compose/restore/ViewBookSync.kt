/*
 * View-book follow-up that only forwards sheetState and vm to hideSheet.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ModalBottomSheetState

/**
 * 查看账本 后续函数
 * */
internal suspend fun viewBookSync(
    sheetState: ModalBottomSheetState,
    vm: BookRestoreVM
) {
    hideSheet(sheetState, vm)
}
