package com.beltezo.cloud.ui.supertrans

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Sets the sheet type first, then suspends in sheetState.show() while the sheet opens, so the new
 * type is already set when it appears.
 */
internal suspend fun showSheet(
    type: SuperTransVM.BottomSheetType,
    sheetState: ModalBottomSheetState,
    bottomSheetType: MutableState<SuperTransVM.BottomSheetType>
) {
    bottomSheetType.value = type
    sheetState.show()
}
