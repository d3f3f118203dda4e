/*
 * Click handler that marks the throttle flag as clicked, which disables further clicks, then calls
 * the view model's back action.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

class ClickedSendBackAction(private val clicked: MutableState<Boolean>, private val vm: AddModuleVM) :
    () -> Unit {
    override fun invoke() {
        clicked.value = true
        vm.backActivity()
    }
}
