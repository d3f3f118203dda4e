/*
 * Click action for one scan-type option that stores its type as the picked value and then reports
 * the selection to TicketScanTracker.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.camera.TicketScanType
import unnamed.TicketScanTracker

private class BillScanTypePickerDialogPick(
    private val type: TicketScanType,
    private val picked: MutableState<TicketScanType>,
) : () -> Unit {
    override fun invoke() {
        picked.value = type
        TicketScanTracker.trackTicketTypeSelect(type)
    }
}
