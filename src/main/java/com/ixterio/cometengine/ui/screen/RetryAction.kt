/*
 * Forwards each call to the view model's retry.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.AddModuleVM

class RetryAction(
    private val moduleVm: AddModuleVM
) {
    operator fun invoke() {
        moduleVm.retry()
    }
}
