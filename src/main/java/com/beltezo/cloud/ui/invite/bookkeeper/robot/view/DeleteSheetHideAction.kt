package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import unnamed.CoroutineContextProvider
import unnamed.launchWithDefaults

/**
 * Click callback wrapper: hide is a suspend call, so it must run inside a launched coroutine.
 */
internal class DeleteSheetHideAction(
    private val coroutineScope: CoroutineContextProvider,
    private val deleteSheetState: ModalBottomSheetState
) : Function0<Unit> {
    override operator fun invoke() {
        coroutineScope.launchWithDefaults(block = DeleteSheetHideCoroutine(deleteSheetState))
    }
}
