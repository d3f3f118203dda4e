/*
 * Scan-type callback that accepts any TicketScanType and does nothing with it.
 */
package com.beltezo.cloud.ui.camera.shot

import com.beltezo.cloud.ui.camera.TicketScanType

private object BillScanTypePickerDialogNoOp : (TicketScanType) -> Unit {
    override fun invoke(type: TicketScanType) = Unit
}
