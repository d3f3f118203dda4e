/*
 * Click handler that calls reloadAll on the view model, with no arguments.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

private class ReloadAllClick(private val editModuleVM: EditModuleVM) : () -> Unit {
    override fun invoke() {
        editModuleVM.reloadAll()
    }
}
