package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState

/**
 * Resets the phone text to an empty string through updateCaptchaValue.
 */
internal class ClearPhoneAction(
    private val phoneState: MutableState<String>,
) : Function0<Unit> {

    override fun invoke() {
        updateCaptchaValue(phoneState, "")
    }
}
