package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState

/**
 * Empties the phone field through setPhoneState rather than writing the state directly.
 */
private class ClearPhoneAction(private val phoneState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        setPhoneState(phoneState, "")
    }
}
