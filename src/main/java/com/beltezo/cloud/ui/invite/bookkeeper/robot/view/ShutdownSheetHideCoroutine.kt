/*
 * Suspending block, usable as a coroutine body, that hides the shutdown bottom sheet and completes
 * when the hide call returns.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class ShutdownSheetHideCoroutine(
    private val shutdownSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        shutdownSheetState.hide()
    }
}
