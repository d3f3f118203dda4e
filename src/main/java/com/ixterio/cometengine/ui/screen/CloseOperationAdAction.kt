/*
 * Zero-argument callback that forwards each call to editModuleVM.closeOperationAd(); the ad card
 * below takes it as its close action.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

internal class CloseOperationAdAction(
    private val editModuleVM: EditModuleVM,
) : () -> Unit {
    override fun invoke() {
        editModuleVM.closeOperationAd()
    }
}
