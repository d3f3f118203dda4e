/*
 * Click handler for the throttled toolbar exit: it sets the shared flag, which starts the throttle
 * window, and then calls exitEditor.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

internal class ToolBarClickedAction(
    private val clicked: MutableState<Boolean>,
    private val editModuleVM: EditModuleVM
) : () -> Unit {
    override fun invoke() {
        //Update the state to "clicked"
        clicked.value = true
        editModuleVM.exitEditor()
    }
}
