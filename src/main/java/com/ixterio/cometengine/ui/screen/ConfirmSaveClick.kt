/*
 * Click handler that calls confirmSaveConfig on the view model to save the configuration.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

private class ConfirmSaveClick(private val editModuleVM: EditModuleVM) : () -> Unit {
    override fun invoke() {
        editModuleVM.confirmSaveConfig()
    }
}
