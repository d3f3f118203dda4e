package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import unnamed.CoroutineContextProvider

class ShutdownSheetHideRefreshCoroutine(
    private val shutdownSheetState: ModalBottomSheetState
) : suspend (CoroutineContextProvider) -> Unit {
    /**
     * Only hides the sheet; the refresh is requested by the action that launches this.
     */
    override suspend operator fun invoke(scope: CoroutineContextProvider) {
        shutdownSheetState.hide()
    }
}
