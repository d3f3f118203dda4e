/*
 * Suspends until the sheet is hidden, then logs the close click.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.material.ModalBottomSheetState
import unnamed.EventTracker

suspend fun hideBookSelectSheet(state: ModalBottomSheetState) {
    state.hide()
    EventTracker.logClickEvent("绑定个人账户代扣页_选择账本浮层_关闭")
}
