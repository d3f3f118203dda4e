/*
 * Wraps a confirm callback as a no-argument action that passes the book id held in the state when
 * invoked, not when created.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.runtime.MutableState

private class ConfirmSelectedBookAction(
    private val onConfirm: (String) -> Unit,
    private val selectBookId: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onConfirm(selectBookId.value)
    }
}
