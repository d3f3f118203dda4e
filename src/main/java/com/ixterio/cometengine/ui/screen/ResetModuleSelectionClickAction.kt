/*
 * Throttled click callback that sets the clicked flag, which disables the clickable in
 * ThrottleClickModifier until its effect clears the flag, then resets the module selection.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

class ThrottleClickAction(
    private val clicked: MutableState<Boolean>,
    private val editModuleVM: EditModuleVM,
) : () -> Unit {
    override fun invoke() {
        clicked.value = true
        editModuleVM.resetModuleSelection()
    }
}
