/*
 * Click handler for the unthrottled toolbar path, which only forwards to the view model's
 * exitEditor.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

internal class ToolBarDismissAction(
    private val editModuleVM: EditModuleVM
) : () -> Unit {
    override fun invoke() {
        editModuleVM.exitEditor()
    }
}
