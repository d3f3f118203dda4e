/*
 * Click handler that forwards to the view model's onBackClick with no arguments.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

private class BackClick(private val editModuleVM: EditModuleVM) : () -> Unit {
    override fun invoke() {
        editModuleVM.onBackClick()
    }
}
