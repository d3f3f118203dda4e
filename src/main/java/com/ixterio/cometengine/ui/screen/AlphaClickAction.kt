/*
 * Click callback that clears the edit module selection by calling resetModuleSelection on the view
 * model.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

class AlphaClickAction(
    private val editModuleVM: EditModuleVM,
) : () -> Unit {
    override fun invoke() {
        editModuleVM.resetModuleSelection()
    }
}
