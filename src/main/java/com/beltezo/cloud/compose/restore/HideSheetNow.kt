/*
 * Hides the sheet straight through sheetState.hide(), without involving the view model.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ModalBottomSheetState

    /**
     * 弹窗消失
     * */
internal suspend fun hideSheetNow(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
