package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

/**
 * Back handler that asks the view model to send its back event. Unthrottled: every click sends
 * it.
 */
class SendBackAction(
    private val moduleVm: AddModuleVM
) : () -> Unit {
    override operator fun invoke() {
        moduleVm.backActivity()
    }
}
