/*
 * Click callback that sets the caller-owned prepareRemoving flag to true, then asks the view model
 * to prepare removal of the given module config.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import unnamed.ModuleConfig

class AlphaClickRemoveAction(
    private val editModuleVM: EditModuleVM,
    private val moduleConfig: ModuleConfig,
    private val prepareRemoving: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        prepareRemoving.value = true
        editModuleVM.onPrepareRemove(moduleConfig)
    }

}
