/*
 * Adapts TopBarEditVM.complete into a no-argument callback.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM

private class CompleteAction(
    private val vm: TopBarEditVM
) : () -> Unit {
    override fun invoke(): Unit = vm.complete()
}
