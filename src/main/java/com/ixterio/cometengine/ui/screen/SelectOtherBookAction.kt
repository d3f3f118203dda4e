/*
 * Forwards each call to the view model's selectOtherBook.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

class SelectOtherBookAction(
    private val vm: AddModuleVM
) {
    operator fun invoke() {
        vm.selectOtherBook()
    }
}
