/*
 * Click handler that calls onBottomAddModule on the view model with true.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

private class AddModuleBottomClick(private val editModuleVM: EditModuleVM) : () -> Unit {
    override fun invoke() {
        editModuleVM.onBottomAddModule(true)
    }
}
