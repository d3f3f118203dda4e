/*
 * Suspending block, usable as a coroutine body, that hides the delete bottom sheet and completes
 * when the hide call returns.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class DeleteSheetHideCoroutine(
    private val deleteSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        deleteSheetState.hide()
    }
}
