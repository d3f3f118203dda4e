/*
 * Closes a dialog by setting the shared open flag to false.
 */
package com.ixterio.library.advance.dialog

import androidx.compose.runtime.MutableState

private class PreviewDismissAction(private val openDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
