package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

/**
 * Unthrottled handler: every click sends the back event.
 */
class SendBackAction(private val vm: AddModuleVM) : () -> Unit {
    override fun invoke() {
        vm.sendBackEvent()
    }
}
