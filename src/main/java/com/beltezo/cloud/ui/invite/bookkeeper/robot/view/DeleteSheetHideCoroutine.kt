package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import unnamed.CoroutineContextProvider

class DeleteSheetHideCoroutine(
    private val deleteSheetState: ModalBottomSheetState
) : suspend (CoroutineContextProvider) -> Unit {
    /**
     * Suspends until the delete sheet finishes hiding, or until the launching job is cancelled.
     */
    override suspend operator fun invoke(scope: CoroutineContextProvider) {
        deleteSheetState.hide()
    }
}
