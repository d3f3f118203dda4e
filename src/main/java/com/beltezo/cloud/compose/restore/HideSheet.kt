package com.beltezo.cloud.compose.restore

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

/**
 * Stand-in written from its callers (the restore sheet's close paths): hides the sheet, then
 * reloads the deleted books list, as RestoreDialog's onHide does.
 */
@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideSheet(sheetState: ModalBottomSheetState, vm: BookRestoreVM) {
    sheetState.hide()
    vm.loadDeletedBooks(false)
}
