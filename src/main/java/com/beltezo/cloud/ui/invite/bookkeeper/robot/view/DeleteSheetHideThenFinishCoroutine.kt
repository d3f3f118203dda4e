package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import unnamed.CoroutineContextProvider

class DeleteSheetHideThenFinishCoroutine(
    private val deleteSheetState: ModalBottomSheetState,
    private val finish: () -> Unit
) : suspend (CoroutineContextProvider) -> Unit {
    override suspend operator fun invoke(scope: CoroutineContextProvider) {
        // finish runs only after hide returns, so the sheet is closed before finishing.
        deleteSheetState.hide()
        finish()
    }
}
