/*
 * Click handler that passes the second component of the current showConfirmSaveDialog pair to
 * cancelSaveConfig.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.State
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import unnamed.EditModuleUiState

private class CancelSaveClick(
    private val editModuleVM: EditModuleVM,
    private val uiStateDelegate: State<EditModuleUiState>
) : () -> Unit {
    override fun invoke() {
        // The state is read when the click happens, so the latest pair is used.
        editModuleVM.cancelSaveConfig(uiStateDelegate.value.showConfirmSaveDialog.second)
    }
}
