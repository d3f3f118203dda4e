package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import unnamed.CoroutineContextProvider

class ShutdownSheetHideCoroutine(
    private val shutdownSheetState: ModalBottomSheetState
) : suspend (CoroutineContextProvider) -> Unit {
    /**
     * Suspends until the shutdown sheet finishes hiding, or until the launching job is cancelled.
     */
    override suspend operator fun invoke(scope: CoroutineContextProvider) {
        shutdownSheetState.hide()
    }
}
