package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.material.ModalBottomSheetState

@Suppress("LocalVariableName")
internal suspend fun HideCategoryTagSheet(
    `$sheetState`: ModalBottomSheetState
) {
    // Suspends until the hide animation ends, or throws if it is interrupted.
    `$sheetState`.hide()
}
