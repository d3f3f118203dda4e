/*
 * Click handler that calls onPreviewClick on the view model to start a preview.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

private class PreviewClick(private val editModuleVM: EditModuleVM) : () -> Unit {
    override fun invoke() {
        editModuleVM.onPreviewClick()
    }
}
