/*
 * Shows the book sheet, then, once shown, logs its view and a formatted click event.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.material.ModalBottomSheetState
import unnamed.EventTracker

suspend fun showBookSelectSheet(state: ModalBottomSheetState) {
    state.show()
    EventTracker.logView("绑定个人账户代扣页_选择账本浮层")
    EventTracker.logClickEvent(
        String.format("绑定个人账户代扣页_选择账本浮层_%s", "全部")
    )
}
