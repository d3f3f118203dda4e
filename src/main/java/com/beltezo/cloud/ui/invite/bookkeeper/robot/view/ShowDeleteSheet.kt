/*
 * Wraps a bottom sheet state in a suspend function whose call opens that sheet.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.material.ModalBottomSheetState

private class ShowDeleteSheet(private val deleteSheetState: ModalBottomSheetState)
    : suspend () -> Unit
{
    override suspend fun invoke() {
        deleteSheetState.show()
    }
}
