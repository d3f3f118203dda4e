/*
 * Click handler that calls onBottomAddModule with false, where AddModuleBottomClick passes true.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

internal class AddModuleClick(private val editModuleVM: EditModuleVM) : () -> Unit {
    override fun invoke() {
        editModuleVM.onBottomAddModule(false)
    }
}
