/*
 * Wraps the show and hide calls of ModalBottomSheetState as suspend functions, so callers must run
 * them inside a coroutine.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun showDiscountSheet(sheetState: ModalBottomSheetState) {
    sheetState.show()
}

@OptIn(ExperimentalMaterialApi::class)
suspend fun hideDiscountSheet(sheetState: ModalBottomSheetState) {
    sheetState.hide()
}
