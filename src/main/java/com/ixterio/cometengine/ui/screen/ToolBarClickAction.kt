/*
 * Sets the clicked flag to true before asking the view model to select another book, so code
 * reading the flag sees the click first.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

class ToolBarClickAction(
    private val clicked: MutableState<Boolean>,
    private val vm: AddModuleVM
) {
    operator fun invoke() {
        clicked.value = true
        vm.selectOtherBook()
    }
}
