/*
 * Suspends until the sheet's hide() returns, then calls onFinish; if hide() throws, onFinish is
 * skipped.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
private suspend fun hideSheetAndFinish(
  sheetState: ModalBottomSheetState,
  onFinish: () -> Unit
) {
  sheetState.hide()
  onFinish()
}
