/*
 * Turns the suspending sheet hide into a plain callback by launching it in the given scope, so
 * invoke returns before the sheet has finished hiding.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
private class HideSheetAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) :
    () -> Unit {
    override fun invoke() {
        coroutineScope.launch { sheetState.hide() }
    }
}
