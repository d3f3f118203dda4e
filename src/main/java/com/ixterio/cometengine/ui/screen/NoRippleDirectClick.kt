/*
 * Calls navEditTopBar(false) on the view model without setting any throttle flag.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

fun noRippleDirectClick(editModuleVM: EditModuleVM) {
    editModuleVM.navEditTopBar(false)
}
