/*
 * Suspends until the tip sheet is shown, then logs the confirmation sheet's view.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.material.ModalBottomSheetState
import unnamed.EventTracker

suspend fun showUnbindConfirmSheet(tipState: ModalBottomSheetState) {
    tipState.show()
    EventTracker.logView("绑定个人账户代扣页_解除绑定二次确认浮层")
}
