package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState

/**
 * Resets the captcha text to an empty string.
 */
internal class ClearCaptchaAction(
    private val captchaState: MutableState<String>,
) : Function0<Unit> {

    override fun invoke() {
        writeStateText(captchaState, "")
    }
}
