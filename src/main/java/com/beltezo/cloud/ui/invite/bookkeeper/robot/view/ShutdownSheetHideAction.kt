/*
 * Callback that passes a ShutdownSheetHideCoroutine for the shutdown sheet to launchWithDefaults
 * on the stored scope. This is needed because hide suspends and must run inside a coroutine.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import unnamed.launchWithDefaults

internal class ShutdownSheetHideAction(
    private val coroutineScope: CoroutineScope,
    private val shutdownSheetState: ModalBottomSheetState
) : Function0<Unit> {
    override operator fun invoke() {
        coroutineScope.launchWithDefaults(block = ShutdownSheetHideCoroutine(shutdownSheetState))
    }
}
