/*
 * Suspending block that hides the delete bottom sheet and then calls finish. Because hide
 * suspends, finish runs only after hide returns.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class DeleteSheetHideThenFinishCoroutine(
    private val deleteSheetState: ModalBottomSheetState,
    private val finish: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        deleteSheetState.hide()
        // If hide throws, for example on cancellation, this line is not reached.
        finish()
    }
}
