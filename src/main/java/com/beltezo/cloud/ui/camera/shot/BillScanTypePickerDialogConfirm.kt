/*
 * Confirm action for the scan-type picker dialog: passes the currently picked ticket scan type to
 * onConfirm.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.camera.TicketScanType

private class BillScanTypePickerDialogConfirm(
    private val onConfirm: (TicketScanType) -> Unit,
    private val picked: MutableState<TicketScanType>,
) : () -> Unit {
    override fun invoke() {
        onConfirm(picked.value)
    }
}
