/*
 * Callback that posts the LoadFailed event to TopBarEditVM each time it is invoked.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM

private class LoadFailedAction(
    private val vm: TopBarEditVM
) : () -> Unit {
    override fun invoke() {
        vm.postEvent(TopBarEditVM.Event.LoadFailed)
    }
}
