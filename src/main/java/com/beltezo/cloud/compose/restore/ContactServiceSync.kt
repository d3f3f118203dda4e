/*
 * Contact-service follow-up that does nothing but pass sheetState and vm to hideSheet.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ModalBottomSheetState

/**
 * 联系客服 后续函数
 * */
internal suspend fun contactServiceSync(
    sheetState: ModalBottomSheetState,
    vm: BookRestoreVM
) {
    hideSheet(sheetState, vm)
}
