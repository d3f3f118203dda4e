package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState

/**
 * Empties the captcha field through setCaptchaState rather than writing the state directly.
 */
private class ClearCaptchaAction(private val captchaState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        setCaptchaState(captchaState, "")
    }
}
