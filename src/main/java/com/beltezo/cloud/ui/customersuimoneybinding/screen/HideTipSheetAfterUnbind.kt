/*
 * Suspends until the tip sheet hides; UnbindConfirmHandler calls it after either answer.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.material.ModalBottomSheetState

suspend fun hideTipSheetAfterUnbind(tipState: ModalBottomSheetState) {
    tipState.hide()
}
