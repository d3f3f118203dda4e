/*
 * Throttled remove callback that sets the clicked flag ThrottleClickRemoveModifier uses to block
 * repeat clicks and sets prepareRemoving to true. It then asks the view model to prepare removal
 * of the module config.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM
import unnamed.ModuleConfig

class ThrottleClickRemoveAction(
    private val clicked: MutableState<Boolean>,
    private val editModuleVM: EditModuleVM,
    private val moduleConfig: ModuleConfig,
    private val prepareRemoving: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        clicked.value = true
        prepareRemoving.value = true
        editModuleVM.onPrepareRemove(moduleConfig)
    }

}
