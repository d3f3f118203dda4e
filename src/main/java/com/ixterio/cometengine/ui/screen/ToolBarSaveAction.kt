/*
 * Click callback that forwards each call to the view model's saveBtnClick, with no throttling of
 * its own.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

internal class ToolBarSaveAction(
    private val editModuleVM: EditModuleVM
) : () -> Unit {
    override fun invoke() {
        editModuleVM.saveBtnClick()
    }
}
