/*
 * Callback that passes a DeleteSheetHideCoroutine for the delete sheet to launchWithDefaults on
 * the stored scope. This is needed because hide suspends and cannot be called from a plain
 * callback.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import unnamed.launchWithDefaults

internal class DeleteSheetHideAction(
    private val coroutineScope: CoroutineScope,
    private val deleteSheetState: ModalBottomSheetState
) : Function0<Unit> {
    override operator fun invoke() {
        coroutineScope.launchWithDefaults(block = DeleteSheetHideCoroutine(deleteSheetState))
    }
}
