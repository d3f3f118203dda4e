/*
 * Suspends until the given bottom sheet finishes hiding, logging nothing.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.material.ModalBottomSheetState

suspend fun hideBookSheet(state: ModalBottomSheetState) {
    state.hide()
}
