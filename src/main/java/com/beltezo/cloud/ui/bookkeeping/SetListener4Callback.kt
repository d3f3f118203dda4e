/*
 * Calls updatePanelState(true) on the view model only when show is false; show true does nothing.
 */
package com.beltezo.cloud.ui.bookkeeping

import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookKeepingVM

internal inline fun togglePanelShowState(bookkeepingVm: CloudBookKeepingVM, show: Boolean) {
    if (!show) {
        bookkeepingVm.updatePanelState(true)
    }
}
