package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

/**
 * Back handler that asks the view model to send its back event.
 */
class SendBackAction(
    private val moduleVm: AddModuleVM
) {
    operator fun invoke() {
        moduleVm.sendBackEvent()
    }
}
