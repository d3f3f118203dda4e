/*
 * Suspends until the tip bottom sheet finishes hiding, without logging.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.material.ModalBottomSheetState

suspend fun hideTipSheet(tipState: ModalBottomSheetState) {
    tipState.hide()
}
