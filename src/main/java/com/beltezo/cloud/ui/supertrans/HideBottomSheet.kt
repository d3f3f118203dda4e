/*
 * Suspending shorthand for hiding a modal bottom sheet, so it must be called from a coroutine.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
private suspend fun ModalBottomSheetState.hideBottomSheet() = this.hide()
