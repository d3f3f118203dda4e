/*
 * Suspending block that only hides the shutdown sheet. The Refresh intent is sent by
 * ShutdownRefreshAction before this block is launched.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class ShutdownSheetHideRefreshCoroutine(
    private val shutdownSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        shutdownSheetState.hide()
    }
}
