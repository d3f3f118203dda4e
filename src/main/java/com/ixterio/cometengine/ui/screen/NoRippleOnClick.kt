/*
 * Marks the throttle flag as clicked, then calls navEditTopBar(false) on the view model.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import com.ixterio.cometengine.ui.viewmodel.EditModuleVM

fun noRippleOnClick(clicked: MutableState<Boolean>, editModuleVM: EditModuleVM) {
    clicked.value = true
    editModuleVM.navEditTopBar(false)
}
