/*
 * Calls the view model's navUpdateApp each time it is invoked.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

class NavigateToUpdateAppAction(
    private val moduleVm: AddModuleVM
) {
    operator fun invoke() {
        moduleVm.navUpdateApp()
    }
}
